/*
 * Collects the details of one cattle listing, validates them, uploads the photo and then sends the
 * listing through AddCattlePresenter. The presenter calls back into the AddCattleView.View
 * overrides: the set* methods fill the option lists, setLocations fills the post-office list, and
 * onError, ImageUploadSuccess and onSuccess report request results. Dropdown picks go through
 * showCategoryMenu and populateData, which store both a visible name and a numeric id in the
 * activity's fields. The submit chain runs in a fixed order: isValidDetails, then uploadImage,
 * then ImageUploadSuccess builds the form map and calls addCattle, and onSuccess opens
 * HomeActivity. All dropdowns share the popupWindow field, and the mDialog progress dialog stays
 * open across that chain until a result callback dismisses it.
 */
package com.talretra.ui.add_cattle

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.R
import com.talretra.data.model.addcattle.AddCattleBean
import com.talretra.data.model.addcattleoptions.AgeItem
import com.talretra.data.model.address.Address
import com.talretra.data.model.address.PostOfficeItem
import com.talretra.data.model.imageupload.ImageUploadBean
import com.talretra.ui.add_cattle.optiondropdown.AgeDropDown
import com.talretra.ui.home.HomeActivity

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_add_cattle.*

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * The presenter reports back through the AddCattleView.View overrides further down, so the result
 * of each call it starts arrives here asynchronously and not as a return value.
 */
class AddCattleActivity : AppCompatActivity(), AddCattleView.View {

    /**
     * onActivityResult compares against this code to send the place-search result to the Places
     * branch and not to EasyImage.
     */
    private val AUTOCOMPLETE_REQUEST_CODE: Int = 1

    /**
     * Holds the photo to upload. It is set either from the "BitmapImage" extra in onCreate or from
     * the compressed copy in onImagesPicked. isValidDetails blocks submit while it is null.
     */
    private var imageFile: File? = null
    private val RESULT_LOAD_IMAGE: Int = 103
    private val RESULT_CAMERA_IMAGE: Int = 104
    /**
     * Used when asking for the storage and camera permissions, and checked again in
     * onRequestPermissionsResult before the chooser opens.
     */
    private val PERMISSION_REQUEST_CODE: Int = 105
    /**
     * The selected ids are filled only by populateData, at the same time as the matching field
     * text. They are sent in the form map as string templates, so a null id becomes the text
     * "null".
     */
    private var breedId: Int? = null
    private var ageId: Int? = null
    private var colorId: Int? = null
    private var calvingId: Int? = null
    private var districtId: Int? = null
    private var milkYeildId: Int? = null
    private var latitude: String? = null
    private var longitude: String? = null
    private var pricerangeId: Int? = null
    private var categoryId: Int? = null
    /**
     * These are filled by the presenter's set* callbacks. While one of them is null or empty,
     * tapping its field shows nothing.
     */
    private var ageList: List<AgeItem>? = null
    private var breedList: List<AgeItem>? = null
    private var colorList: List<AgeItem>? = null
    private var districtList: List<AgeItem>? = null
    private var cattleCategoryItem: List<AgeItem>? = null
    private var priceRangeItem: List<AgeItem>? = null
    private var calvingList: List<AgeItem>? = null
    private var milkYieldList: List<AgeItem>? = null
    /**
     * Post offices from the first Address of the last pincode lookup. If a later lookup returns a
     * null postOffice, the previous list stays.
     */
    private var addressList: List<PostOfficeItem>? = null
    /**
     * These type keys go into showCategoryMenu and come back through populateData, which matches
     * on them to choose the field and id to fill, so each must be distinct.
     */
    private val BREED = "breed"
    private val AGE = "Age"
    private val COLOR = "color"
    private val MILKYIELD = "milk yield"
    private val DISTRICT = "district"
    private val PRICERANGE = "price range"
    private val CALVING = "calving"
    private val CATTLECATEGORY = "cattle category"
    /**
     * One reference is shared by every category dropdown and the address dropdown. Showing a new
     * menu overwrites it, so dismiss calls reach only the most recent one.
     */
    var popupWindow: PopupWindow? = null
    private var presenter: AddCattlePresenter? = null
    /**
     * Shown before each network call. It is dismissed in onError, onSuccess and setLocations, but
     * not between the image upload and the addCattle call.
     */
    private var mDialog: ProgressDialog? = null
    private var imageUrl: String = ""
    /**
     * Set to "1" or "0" by the radio group. It stays null until the user checks one, and
     * isValidDetails rejects the form while it is null.
     */
    private var pregnant_val: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, otherwise the window throws.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        supportActionBar?.hide()
        setContentView(R.layout.activity_add_cattle)
        hideKeyboard(this)
        mDialog = ProgressDialog(this)
        // The presenter gets this activity as both the Context and the view that receives the
        // callbacks.
        presenter = AddCattlePresenter(this, this)


        // When another screen passes a file, it becomes the upload source. The preview, however,
        // is decoded from the base64 text stored in Prefs under "image", not from that file.
        if (intent!!.hasExtra("BitmapImage")) {
            imageFile = intent.getSerializableExtra("BitmapImage") as File
            val base64Image = Prefs.getString("image", "")
            ivCattle.setImageBitmap(decodeBase64(base64Image))
        }

        tvChoose.setOnClickListener {
            choosePlacesFromGoogle()
        }

        // A calving count of exactly "0" empties and disables the last-calving and milk-yield
        // inputs, matching isValidDetails, which then skips both. Any other value, such as "2",
        // enables them again, but the cleared text is not restored.
        etNoOfCalving.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Log.e("DATTA", "" + s.toString())
                if (s.toString().equals("0")) {

                    Log.e("DATTA", "" + s.toString())
                    etMilkYield.setText("")
                    tilLastCaving.isEnabled = false
                    tilLastCaving.isClickable = false
                    tilMilkYield.isClickable = false
                    etLastCaving.setText("")
                    tilMilkYield.isEnabled = false

                } else {
                    Log.e("ELSE", "" + s.toString())
                    tilMilkYield.isEnabled = true
                    tilLastCaving.isEnabled = true
                    tilMilkYield.isClickable = true
                    tilLastCaving.isClickable = true
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Only a valid form starts a request. Because validation requires imageFile, submit first
        // uploads the image, and the listing itself is sent from ImageUploadSuccess once the
        // server returns the stored image path.
        tvSubmit.setOnClickListener {


            if (isValidDetails()) {
                mDialog?.setMessage("Adding cattle.. please wait..")
                mDialog!!.show()
                if (imageFile != null) {
                    presenter?.uploadImage(imageFile!!)
                } else {
                    val param: HashMap<String, String> = HashMap()
                    param["contact_no"] = "${etPhone.text}"
                    param["latitude"] = "8.500435999999999"
                    param["longitude"] = "76.948667"
                    param["price"] = "${etPrice.text}"
                    param["age"] = "$ageId"
                    param["price_range"] = "$pricerangeId"
                    param["colour"] = "$colorId"
                    param["breed"] = "$breedId"
                    param["calving_month"] = "${etLastCaving.text}"
                    param["calving"] = "$calvingId"
                    param["address"] = tv_address.text.toString()
                    param["insurance_no"] = "${etInsuranceNo.text}"
                    param["image"] = imageUrl
                    param["owner_name"] = "${etFarmerName.text}"
                    param["milk_yield"] = "$milkYeildId"
                    param["district"] = "$districtId"
                    param["cattle_category"] = "$categoryId"
                    param["pregnant"] = "$pregnant_val"
                    presenter!!.addCattle(param)
                }

            }


        }
    }

    /**
     * Opens the full-screen Places autocomplete, asking only for the place ID and name. The result
     * returns to onActivityResult under AUTOCOMPLETE_REQUEST_CODE. The isInitialized guard makes
     * sure only the first call initializes the SDK.
     */
    private fun choosePlacesFromGoogle() {
        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, "YOUR_PLACES_API_KEY")
        }

        // Set the fields to specify which types of place data to return after the user has made a selection.
        val fields = listOf(Place.Field.ID, Place.Field.NAME)

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.FULLSCREEN, fields
        )
            .build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. Each passing field has its old error cleared. For example, with a name and breed but
     * no age, only etAge gets "Select Age" and the method returns false.
     */
    private fun isValidDetails(): Boolean {
        if (imageFile == null) {
            Toast.makeText(this, "Select image", Toast.LENGTH_SHORT).show()
            return false
        }
        if ("${etFarmerName.text}".isEmpty()) {
            etFarmerName.setError("Enter Farmer Name")
            return false
        }
        etBreed.setError(null)
        if ("${etBreed.text}".isEmpty()) {
            etBreed.setError("Select Breed")
            return false
        }
        etBreed.setError(null)

        if ("${etAge.text}".isEmpty()) {
            etAge.setError("Select Age")
            return false
        }
        etAge.setError(null)
        if ("${etColor.text}".isEmpty()) {
            etColor.setError("Select Color")
            return false
        }
        etColor.setError(null)
        if ("${etNoOfCalving.text}".isEmpty()) {
            etNoOfCalving.setError("Select No of calving")
            return false
        }
        etNoOfCalving.setError(null)
        // Last calving month and milk yield are required only when the calving count text is not
        // exactly "0".
        if ("${etNoOfCalving.text}" != "0") {
            if ("${etLastCaving.text}".isEmpty()) {
                etLastCaving.setError("Select Last Calving Month")
                return false
            }
            etLastCaving.setError(null)
            if ("${etMilkYield.text}".isEmpty()) {
                etMilkYield.setError("Select Milk Yield capacity ")
                return false
            }
            etMilkYield.setError(null)
        }
        if ("${etCattleCategory.text}".isEmpty()) {
            etCattleCategory.setError("Select Cattle Category ")
            return false
        }
        etCattleCategory.setError(null)
        if ("${etPriceRage.text}".isEmpty()) {
            etPriceRage.setError("Select Price Range ")
            return false
        }
        etPriceRage.setError(null)
        if ("${etDistrict.text}".isEmpty()) {
            etDistrict.setError("Select District")
            return false
        }
        etDistrict.setError(null)
        // The address comes from the pincode lookup, so an empty address puts the error on the
        // pincode field.
        if (tv_address.text.toString().isEmpty()) {
            edt_pincode.setError("Select Location")
            return false
        }
        edt_pincode.setError(null)
        if (pregnant_val == null) {
            Toast.makeText(this, "Please select pregnant or not", Toast.LENGTH_SHORT).show()
            return false

        }
        return true
    }

    /**
     * Wires every input listener. The dropdown taps depend on the lists the presenter delivers
     * through the set* callbacks.
     */
    override fun initView() {
        etBreed.setOnClickListener {
            showCategoryMenu(breedList, etBreed, BREED)
        }
        etAge.setOnClickListener {
            showCategoryMenu(ageList, etAge, AGE)
        }
        etCattleCategory.setOnClickListener {
            showCategoryMenu(cattleCategoryItem, etCattleCategory, CATTLECATEGORY)
        }
        etColor.setOnClickListener {
            showCategoryMenu(colorList, etColor, COLOR)
        }
        etDistrict.setOnClickListener {
            showCategoryMenu(districtList, etDistrict, DISTRICT)
        }
        // Tapping the calving count opens the CALVING list under etLastCaving. populateData
        // writes the pick back into etNoOfCalving, which then runs the watcher above.
        etNoOfCalving.setOnClickListener {
            showCategoryMenu(calvingList, etLastCaving, CALVING)
        }
        etLastCaving.setOnClickListener {
            selectMonth()
        }
        etMilkYield.setOnClickListener {
            showCategoryMenu(milkYieldList, etMilkYield, MILKYIELD)
        }
        etPriceRage.setOnClickListener {
            showCategoryMenu(priceRangeItem, etPriceRage, PRICERANGE)
        }
        imagePicker.setOnClickListener {
            // The chooser opens straight away if all three permissions are held. Otherwise it
            // opens from onRequestPermissionsResult once they are granted.
            if (checkPermission())
                selectImage(this)
            else
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ), PERMISSION_REQUEST_CODE
                )
        }
        // The search key starts a lookup only when the pincode has exactly 6 characters. The
        // action is reported as handled for any search press, even with fewer digits.
        edt_pincode.setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (edt_pincode.text.toString().length == 6) {
                    mDialog?.setMessage("Fetching location...")
                    mDialog?.show()
                    hideKeyboard(this)
                    presenter!!.getAllLocations(edt_pincode.text.toString());
                }
                handled = true
            }
            handled
        }

        // Only the yes and no ids change pregnant_val. Any other checked id leaves the previous
        // value.
        pregnant.setOnCheckedChangeListener { group, id ->
            if (id == R.id.yes) {
                pregnant_val = "1"
            } else if (id == R.id.no) {
                pregnant_val = "0"
            }
        }

        edt_pincode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Typing the sixth character also starts a lookup, so a pincode can be fetched without
            // pressing search. setLocations dismisses the dialog shown here.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 6){
                    mDialog?.setMessage("Fetching location...")
                    mDialog?.show()
                    presenter!!.getAllLocations(s.toString());
                }
            }

        })

        // Closes the screen without saving anything typed.
        ivBack.setOnClickListener { finish() }
    }

    /**
     * The chosen month is stored as "M/YYYY", with 1 added to monthOfYear. For example,
     * monthOfYear 2 in year Y becomes "3/Y".
     */
    private fun selectMonth() {
        val dialog = MonthYearPickerDialogFragment
            .getInstance(0, 2020, "Select Last Calving")

        dialog.show(supportFragmentManager, null)

        dialog.setOnDateSetListener { year, monthOfYear ->
            Log.e("DATEEEE", "" + monthOfYear)
            val newDate = "${monthOfYear + 1}/${year}"
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH)

            // A year later than the current one is rejected with a toast. Any earlier year is
            // accepted with no month check.
            if (year == currentYear) {
                if ((monthOfYear + 1) > currentMonth) {
                    Toast.makeText(
                        this,
                        "Month is not valid, Please select previous Date.",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    etLastCaving.setText(newDate)
                }
            } else if (year > currentYear) {
                // year is after the current one
                Toast.makeText(this, "Year is not valid, Please select previous Date.", Toast.LENGTH_SHORT)
                    .show()

            } else {
                etLastCaving.setText(newDate)

            }


        }
    }

    /**
     * The options are matched by their label text, so renaming a label without changing the
     * comparisons below turns it into a no-op. Both camera and gallery pass type 1, and the picked
     * file comes back through onActivityResult to EasyImage.
     */
    private fun selectImage(context: Context) {
        val options = arrayOf<CharSequence>(
            "Take Photo",
            "Choose from Gallery",
            "Cancel"
        )
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Choose your profile picture")
        builder.setItems(options, DialogInterface.OnClickListener { dialog, item ->
            if (options[item] == "Take Photo") {

                EasyImage.openCamera(this@AddCattleActivity, 1)

            } else if (options[item] == "Choose from Gallery") {

                EasyImage.openChooserWithGallery(this@AddCattleActivity, "Choose Cattle Image", 1)

            } else if (options[item] == "Cancel") {
                dialog.dismiss()
            }
        })
        builder.show()
    }

    /**
     * Returns true only when write, read and camera are all granted. A single denial keeps the
     * chooser closed.
     */
    private fun checkPermission(): Boolean {
        val write = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val read =
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)
        val camera =
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA)
        return (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED
                && camera == PackageManager.PERMISSION_GRANTED)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The chooser opens only once all three permissions are granted.
        if (requestCode == PERMISSION_REQUEST_CODE && checkPermission()) {
            selectImage(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result but a cancel is handed to EasyImage, but for the place search's, which goes
        // to the Places branch.
        if (resultCode != Activity.RESULT_CANCELED && requestCode != AUTOCOMPLETE_REQUEST_CODE) {

            // EasyImage reads the result and calls onImagesPicked with the files it obtained, or
            // onImagePickerError on failure.
            EasyImage.handleActivityResult(
                requestCode,
                resultCode,
                data,
                this@AddCattleActivity,
                object : DefaultCallback() {
                    // Errors are ignored, so imageFile and the preview keep whatever they held
                    // before.
                    override fun onImagePickerError(
                        e: Exception,
                        source: EasyImage.ImageSource,
                        type: Int
                    ) {
                    }

                    override fun onImagesPicked(
                        imageFiles: List<File>,
                        source: EasyImage.ImageSource,
                        type: Int
                    ) {
                        // Only the first picked file is used. imageFile is replaced by the
                        // compressed copy, so the upload sends that copy and not the original
                        // (unless it can't be compressed).
                        imageFile = compressImage(this@AddCattleActivity, imageFiles[0])
                        // The preview is decoded from the compressed file, so it shows the same
                        // image that will be uploaded.
                        ivCattle.setImageBitmap(BitmapFactory.decodeFile(imageFile!!.absolutePath))
                        ivCattle.requestLayout()
                    }
                })
        } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            // The selected place's name and id are only written to standard output, and nothing on
            // the form changes. On RESULT_ERROR only the status message is printed.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val place: Place? = data?.let { Autocomplete.getPlaceFromIntent(it) }
                    println("Place: ${place?.name} ${place?.id}")

                }
                AutocompleteActivity.RESULT_ERROR -> {
                    val status = Autocomplete.getStatusFromIntent(data!!)
                    val message = "Places error message : ${status.statusMessage}"
                    println(message)
                }
            }
        }

        // The superclass always receives the result too, whichever branch ran above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Compresses at quality 20. If compressToFile throws IOException, the photo goes on as it is.
     */
    private fun compressImage(context: Activity, avatar: File): File {
        var compressed: File? = null
        try {
            // Compressor writes a new file at quality 20 and returns it. The caller then uses that
            // copy in place of the picked file.
            compressed = Compressor(context).setQuality(20).compressToFile(avatar)

        } catch (e: IOException) {
            e.printStackTrace()
            return avatar
        }
        return compressed!!
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // Hiding uses the window token of the focused view, or of the new View when nothing has
        // focus.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun setImageToView(data: Intent?) {

        val uri: Uri? = data!!.data
        val projection = arrayOf(MediaStore.Images.Media.DATA)

        val cursor: Cursor? = uri?.let { contentResolver.query(it, projection, null, null, null) }
        cursor?.moveToFirst()
        val columnIndex: Int? = cursor?.getColumnIndex(projection[0])
        val picturePath: String? = columnIndex?.let { cursor?.getString(it) }
        cursor?.close()
        var bitmap: Bitmap? = null
        if (uri != null) {
            try {
                bitmap = getBitmapFromUri(uri)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        ivCattle.setImageBitmap(bitmap)
    }

    @Throws(IOException::class)
    private fun getBitmapFromUri(uri: Uri): Bitmap {
        val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
        val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
        val image = BitmapFactory.decodeFileDescriptor(fileDescriptor)
        parcelFileDescriptor.close()
        return image
    }

    /**
     * This does nothing while the list is null or empty, which is the case until the presenter has
     * delivered it. The menu drops down under anchor.
     */
    private fun showCategoryMenu(
        items: List<AgeItem>?,
        anchor: TextInputEditText,
        type: String
    ) {
        // The soft keyboard is hidden first, so it does not cover the dropdown.
        hideKeyboard(this)
        if (!items.isNullOrEmpty()) {
            val ageDropDown =
                AgeDropDown(this, items, object : AgeDropDown.CategorySelectedListener {
                    override fun onCategorySelected(id: Int?, category: String?) {
                        popupWindow?.dismiss()
                        populateData(category, type, id)
                    }

                })
            // The dropdown is kept in popupWindow so the selection callback can dismiss it before
            // populateData fills the field.
            popupWindow = ageDropDown
            popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true
            // With MATCH_PARENT width and a focusable window, the list opens just below the anchor
            // field, and a tap outside closes it.
            popupWindow?.showAsDropDown(anchor)


        }
    }

    /**
     * Each pick stores an id for the request and shows the name in the field.
     */
    private fun populateData(category: String?, type: String, id: Int?) {
        // Matching is by string equality on the type keys. A type that matches none of them
        // changes nothing.
        if (type == BREED) {
            this.breedId = id
            etBreed.setText(category)
        } else if (type == AGE) {
            this.ageId = id
            etAge.setText(category)
        } else if (type == CATTLECATEGORY) {
            this.categoryId = id
            etCattleCategory.setText(category)
        } else if (type == CALVING) {
            this.calvingId = id
            etNoOfCalving.setText(category)
        } else if (type == PRICERANGE) {
            this.pricerangeId = id
            etPriceRage.setText(category)
        } else if (type == DISTRICT) {
            this.districtId = id
            etDistrict.setText(category)
        } else if (type == MILKYIELD) {
            this.milkYeildId = id
            etMilkYield.setText(category)
        } else if (type == COLOR) {
            this.colorId = id
            etColor.setText(category)
        }
    }

    private fun getPxFromDp(dp: Int): Int {
        val scale: Float = resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    /**
     * Closes the progress dialog and shows the error text, so the user can fix the input and
     * submit again.
     */
    override fun onError(error: String) {
        mDialog?.dismiss()
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each setter replaces the stored list. A null list leaves that field's menu disabled.
     */
    override fun setAgeList(ageList: List<AgeItem>?) {
        this.ageList = ageList
    }

    override fun setBreedList(breedList: List<AgeItem>?) {
        this.breedList = breedList
    }

    override fun setCattleColor(colorList: List<AgeItem>?) {
        this.colorList = colorList
    }

    override fun setMilkYield(milkYieldList: List<AgeItem>?) {
        this.milkYieldList = milkYieldList
    }

    override fun setDistrict(districtList: List<AgeItem>?) {
        this.districtList = districtList
    }

    override fun setPriceRange(priceRangeItem: List<AgeItem>?) {
        this.priceRangeItem = priceRangeItem
    }

    override fun setCalvingList(calvingList: List<AgeItem>?) {
        this.calvingList = calvingList
    }

    override fun setCattleCategory(cattleCategoryItem: List<AgeItem>?) {
        this.cattleCategoryItem = cattleCategoryItem
    }

    /**
     * Only the first Address entry is read. After the dialog closes, the post-office dropdown
     * opens under the pincode field, but only when the stored list has entries.
     */
    override fun setLocations(body: List<Address?>) {
        if (body[0]!!.postOffice != null) {
            addressList = body[0]!!.postOffice
        }
        mDialog?.dismiss()
        hideKeyboard(this)
        if (!addressList.isNullOrEmpty()) {
            hideKeyboard(this)
            val addressDropDown =
                AddressDropDown(
                    this,
                    addressList,
                    object : AddressDropDown.CategorySelectedListener {
                        // The chosen post office goes into tv_address, which submit reads. The
                        // dropdown is closed after the text is set.
                        override fun onCategorySelected(category: String?) {
                            // category.toString() turns a null category into the text "null",
                            // which isValidDetails then treats as a non-empty address.
                            tv_address.setText(category.toString())
                            popupWindow?.dismiss()
                        }

                    })
            popupWindow = addressDropDown
            popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true
            popupWindow?.showAsDropDown(edt_pincode)


        }
    }

    /**
     * Finishing after starting HomeActivity takes this form off the back stack, so pressing back
     * does not return to the filled-in screen.
     */
    override fun onSuccess(body: AddCattleBean) {
        mDialog?.dismiss()
        Toast.makeText(this, "Cattle Added Successfully.", Toast.LENGTH_SHORT).show()
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Runs after the image upload succeeds. It builds the same form map as the submit path and
     * sends it with addCattle. The progress dialog stays open until onSuccess or onError.
     */
    override fun ImageUploadSuccess(body: ImageUploadBean) {
        val param: HashMap<String, String> = HashMap()
        param["contact_no"] = "${etPhone.text}"
        param["latitude"] = "8.500435999999999"
        param["longitude"] = "76.948667"
        param["price"] = "${etPrice.text}"
        param["age"] = "$ageId"
        param["price_range"] = "$pricerangeId"
        param["colour"] = "$colorId"
        param["breed"] = "$breedId"
        param["calving_month"] = "${etLastCaving.text}"
        param["calving"] = "$calvingId"
        param["address"] = tv_address.text.toString()
        param["insurance_no"] = "${etInsuranceNo.text}"
        param["image"] = imageUrl
        param["owner_name"] = "${etFarmerName.text}"
        // This second "image" assignment replaces the empty imageUrl with the path the server
        // returned in body.data[0].image, which is what addCattle sends.
        param["image"] = body.data[0].image
        param["milk_yield"] = "$milkYeildId"
        param["district"] = "$districtId"
        param["cattle_category"] = "$categoryId"
        param["pregnant"] = "$pregnant_val"
        Log.e("IMAGE UPLOAD SUCCCESS", "" + body.data[0].image)
        presenter!!.addCattle(param)
    }

    /**
     * Used only for the preview in onCreate. The Prefs string is decoded with Base64.DEFAULT and
     * then decoded into a bitmap.
     */
    private fun decodeBase64(image: String): Bitmap {
        val decodedString: ByteArray = Base64.decode(image, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

    }
}
