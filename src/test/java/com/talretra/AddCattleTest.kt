/*
 * Robolectric tests of the add-cattle form against BackendServer. Each test signs in through
 * ScreenTest, builds the form and drives it by clicks, popups and dialogs, idling the main looper
 * until server replies land. The private helpers wrap three gestures that take several steps:
 * picking a gallery photo, choosing a month in the picker dialog, and looking up a pincode.
 * Results are checked on the views, in toasts, in started activities and, through the API service,
 * on the cattle the server has stored.
 */
package com.talretra

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.talretra.data.webservice.RestServiceBuilder
import com.talretra.ui.add_cattle.AddCattleActivity
import com.talretra.ui.home.HomeActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_add_cattle.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AddCattleTest : ScreenTest() {

    /**
     * These are the permissions the image picker requests, in this order; the permission test
     * compares this list with the request the form made.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    private fun openForm(): AddCattleActivity = Robolectric.buildActivity(AddCattleActivity::class.java).setup().get()

    /** Picks a photo from the gallery through the form's image picker. */
    private fun AddCattleActivity.choosePhoto() {
        // They are granted before the click, so the click goes straight to the photo choice dialog
        // and no permission request comes first.
        shadowOf(app).grantPermissions(*permissions)
        imagePicker.performClick()
        choose("Choose from Gallery")
        // The gallery intent the form started is answered with a file URI of the test JPEG, as a
        // gallery app returns it.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))
    }

    private fun AddCattleActivity.chooseMonth(month: Int, year: Int) {
        etLastCaving.performClick()
        // The month picker is a DialogFragment, so the test waits until it is attached and then
        // takes the AlertDialog of the last fragment.
        waitUntil { supportFragmentManager.fragments.isNotEmpty() }
        val dialog = (supportFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        // The custom view's first child holds two NumberPickers, with the zero-based month at
        // index 0 and the year at index 1.
        val pickers = dialog.findViewById<ViewGroup>(android.R.id.custom).let { (it.getChildAt(0) as ViewGroup) }
        (pickers.getChildAt(0) as NumberPicker).value = month
        (pickers.getChildAt(1) as NumberPicker).value = year
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Returning only once the fragment is gone keeps the next step from finding the old
        // dialog.
        waitUntil { supportFragmentManager.fragments.isEmpty() }
    }

    private fun AddCattleActivity.findAddress(pincode: String, office: String) {
        // The current popup is remembered so that the wait below notices the new one, which opens
        // when the pincode reply arrives.
        val before = shadowOf(app).latestPopupWindow
        edt_pincode.setText(pincode)
        waitUntil { shadowOf(app).latestPopupWindow !== before }
        pickFromPopup(office)
    }

    @Test
    fun optionListsFillTheirFieldsAndZeroCalvingsLocksTheRest() {
        signIn()
        val form = openForm()
        with(form) {
            pick(etBreed, "Gir")
            pick(etAge, "2 - 4 years")
            pick(etCattleCategory, "Heifer")
            pick(etColor, "Brown")
            pick(etDistrict, "Kollam")
            pick(etMilkYield, "5 - 10 litres")
            pick(etPriceRage, "Above 60000")
            pick(etNoOfCalving, "1")
            // Month index 2 is shown as 3/2019, because the field shows the picker's zero-based
            // month plus one.
            chooseMonth(2, 2019)
            listOf(etBreed, etAge, etCattleCategory, etColor, etDistrict, etMilkYield, etPriceRage, etNoOfCalving, etLastCaving)
                .zip(listOf("Gir", "2 - 4 years", "Heifer", "Brown", "Kollam", "5 - 10 litres", "Above 60000", "1", "3/2019"))
                .forEach { (field, text) -> assertEquals(text, field.text.toString()) }

            // Zero calvings clears and disables the last calving and milk yield fields, as the
            // asserts below check.
            pick(etNoOfCalving, "0")
            assertEquals("", etLastCaving.text.toString())
            assertEquals("", etMilkYield.text.toString())
            assertFalse(tilLastCaving.isEnabled)
            assertFalse(tilMilkYield.isEnabled)

            ivBack.performClick()
            assertTrue(isFinishing)
        }
        // The same options, read as search filters.
        assertEquals(3, RestServiceBuilder.getApiService().getCategories(token).execute().body()!!.data.price.size)
    }

    @Test
    fun lastCalvingMustBeBeforeTheCurrentMonth() {
        signIn()
        val form = openForm()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, like the picker's month index, so passing it picks the
        // current month.
        val month = Calendar.getInstance().get(Calendar.MONTH)

        form.chooseMonth(11, year - 1)
        assertEquals("12/${year - 1}", form.etLastCaving.text.toString())
        // The current month and any month of next year are each refused with their own toast.
        // Neither refusal replaces the accepted 12/(year-1), as the last assert shows.
        form.chooseMonth(month, year)
        assertEquals("Month is not valid, Please select previous Date.", toast())
        form.chooseMonth(0, year + 1)
        assertEquals("Year is not valid, Please select previous Date.", toast())
        assertEquals("12/${year - 1}", form.etLastCaving.text.toString())
    }

    @Test
    fun pincodeOfSixCharactersListsItsPostOffices() {
        signIn()
        val form = openForm()

        // Five characters start no lookup, so no progress dialog shows. Six characters, passed in
        // through findAddress, do start one.
        form.edt_pincode.setText("69500")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        form.findAddress("695001", "Fort")
        assertTrue(form.tv_address.text.startsWith("Fort ,Kerala , Sub Post Office"))
        // Seven characters start no lookup either, so only exactly six characters trigger the
        // pincode service.
        form.edt_pincode.setText("6950011")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        form.edt_pincode.setText("691001")
        // The test waits for the automatic lookup of 691001 to end, so the search action below can
        // be seen to start its own lookup.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        val before = shadowOf(app).latestPopupWindow
        // The keyboard's search action repeats the lookup. Its progress dialog shows at once, and
        // a new popup follows the reply.
        form.edt_pincode.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { shadowOf(app).latestPopupWindow !== before }
        pickFromPopup("Kollam H.O")
        assertTrue(form.tv_address.text.endsWith("Kollam ,691001"))
    }

    @Test
    fun imagePickerAsksForPermissionsThenShowsTheCompressedPhoto() {
        signIn()
        val form = openForm()

        form.imagePicker.performClick()
        assertEquals(permissions.toList(), shadowOf(form).lastRequestedPermission.requestedPermissions.toList())
        // With request code 105 and every permission denied, the form shows no photo choice
        // dialog.
        form.onRequestPermissionsResult(105, permissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(app).grantPermissions(*permissions)
        // IntArray(3) holds only zeros, and zero is PERMISSION_GRANTED, so here all three
        // permissions count as granted and the choice dialog opens.
        form.onRequestPermissionsResult(105, permissions, IntArray(3))
        assertEquals(listOf("Take Photo", "Choose from Gallery", "Cancel"), shadowOf(dialog()).items.map { it.toString() })
        choose("Take Photo")
        takePhoto(form)
        assertNotNull((form.ivCattle.drawable as BitmapDrawable).bitmap)

        form.choosePhoto()
        assertNotNull((form.ivCattle.drawable as BitmapDrawable).bitmap)

        // With no room for the compressed copy, the photo shows as it is.
        File(app.cacheDir, "images").apply { deleteRecursively(); createNewFile() }
        // The image is cleared first, so the assert below proves that the next choice set a new
        // bitmap.
        form.ivCattle.setImageDrawable(null)
        form.choosePhoto()
        assertNotNull((form.ivCattle.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun submitUploadsThePhotoThenAddsTheCattle() {
        signIn()
        val form = openForm()
        with(form) {
            choosePhoto()
            etFarmerName.setText("Ravi")
            etPhone.setText("9447000000")
            etPrice.setText("45000")
            pick(etBreed, "Vechur")
            pick(etAge, "Below 2 years")
            pick(etColor, "Black")
            pick(etNoOfCalving, "0")
            pick(etCattleCategory, "Cow")
            pick(etPriceRage, "30000 - 60000")
            pick(etDistrict, "Thiruvananthapuram")
            findAddress("695001", "Fort")
            // The pregnant answer is the last thing submit checks; without it, submit stops with a
            // toast, as the next test shows.
            yes.performClick()
            tvSubmit.performClick()

            // The form finishes only after the add reply, which comes after the upload reply, so
            // the test waits instead of asserting at once.
            waitUntil { isFinishing }
        }
        assertEquals("Cattle Added Successfully.", toast())
        assertEquals(ComponentName(app, HomeActivity::class.java), shadowOf(form).nextStartedActivity.component)
        // single() also proves that submit added exactly one cattle.
        val added = cattleOnServer().single()
        assertEquals(listOf("Vechur", "45000", "Ravi"), listOf(added.breed, added.price, added.farmer_name))
        // BackendServer names an upload with a random UUID plus the extension of the sent file
        // name, so .jpg here shows the chosen photo was the image sent.
        assertTrue(added.images[0].avatar_url.endsWith(".jpg"))
    }

    @Test
    fun submitStopsAtTheFirstMissingField() {
        signIn()
        val form = openForm()
        with(form) {
            // Each press of submit should stop at the first field still empty and set that field's
            // error text.
            val submitShows = { field: android.widget.TextView, error: String ->
                tvSubmit.performClick()
                assertEquals(error, field.error?.toString())
            }
            tvSubmit.performClick()
            assertEquals("Select image", toast())
            choosePhoto()
            submitShows(etFarmerName, "Enter Farmer Name")
            etFarmerName.setText("Ravi")
            submitShows(etBreed, "Select Breed")
            pick(etBreed, "Gir")
            submitShows(etAge, "Select Age")
            pick(etAge, "Below 2 years")
            submitShows(etColor, "Select Color")
            pick(etColor, "Black")
            submitShows(etNoOfCalving, "Select No of calving")
            pick(etNoOfCalving, "2")
            submitShows(etLastCaving, "Select Last Calving Month")
            chooseMonth(0, 2020)
            // With two calvings, the last calving month and the milk yield are both required.
            // Going back to zero calvings drops both, so the next error lands on the category.
            submitShows(etMilkYield, "Select Milk Yield capacity ")
            pick(etNoOfCalving, "0")
            submitShows(etCattleCategory, "Select Cattle Category ")
            pick(etCattleCategory, "Cow")
            submitShows(etPriceRage, "Select Price Range ")
            pick(etPriceRage, "Below 30000")
            submitShows(etDistrict, "Select District")
            pick(etDistrict, "Kollam")
            submitShows(edt_pincode, "Select Location")
            findAddress("691001", "Kollam")
            tvSubmit.performClick()
            assertEquals("Please select pregnant or not", toast())
            assertFalse(isFinishing)
        }
        // Nothing reached the server, because submit stopped at the pregnant check.
        assertTrue(cattleOnServer().isEmpty())
    }

    @Test
    fun aFailingCallShowsItsMessage() {
        // Without a sign-in, the form's opening request to the server is refused, and the toast
        // shows Unauthorized.
        openForm()
        waitUntil { toast() != null }
        assertEquals("Unauthorized", toast())

        signIn()
        val form = openForm()
        // With the backend stopped, the pincode lookup cannot connect, and the toast carries the
        // connection error text.
        stopBackend()
        form.edt_pincode.setText("695001")
        // The test waits for a different toast, because the old Unauthorized toast is still the
        // latest one.
        waitUntil { toast() != "Unauthorized" }
        assertTrue(toast()!!.startsWith("Failed to connect to localhost"))
    }

    @Test
    fun placeSearchPrintsThePickedPlace() {
        signIn()
        val form = openForm()
        val printed = ByteArrayOutputStream()
        val out = System.out
        // The form prints the picked place to standard output, so the output is captured here and
        // restored in finally.
        System.setOut(PrintStream(printed, true))
        try {
            repeat(2) {
                form.tvChoose.performClick()
                val request = shadowOf(form).nextStartedActivityForResult
                // Request code 1 is the place search the form started.
                assertEquals(1, request.requestCode)
                assertEquals(ComponentName(app, AutocompleteActivity::class.java), request.intent.component)
                val search = Robolectric.buildActivity(AutocompleteActivity::class.java, request.intent).setup().get()
                // The search screen's content holds a text field followed by a view that submits
                // the query.
                val screen = search.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
                (screen.getChildAt(0) as EditText).setText("Pattom")
                screen.getChildAt(1).performClick()
                assertTrue(search.isFinishing)
                shadowOf(form).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
            }
            form.tvChoose.performClick()
            // RESULT_ERROR with a "status" extra makes the form print an error line instead of a
            // place.
            shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, AutocompleteActivity.RESULT_ERROR, Intent().putExtra("status", "Quota"))
        } finally {
            System.setOut(out)
        }
        val lines = printed.toString().lines()
        assertTrue(lines[0].matches(Regex("Place: Pattom [0-9a-f-]{36}")))
        // Both rounds print the same line, so searching for Pattom again gives the same
        // 36-character id. The last empty element comes from the final newline.
        assertEquals(listOf(lines[0], lines[0], "Places error message : Quota", ""), lines)
    }
}
