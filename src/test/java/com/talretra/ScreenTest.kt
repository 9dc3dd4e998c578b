package com.talretra

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.data.webservice.RestServiceBuilder
import com.talretra.data.webservice.ServiceGenerator
import com.talretra.ui.login.LoginActivity
import java.io.File
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The screens run under Robolectric against the backend stand-in, started here on a free port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {

    private lateinit var backend: BackendServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // A device has one data folder per process; here each test has its own, so FileProvider's
        // static cache of folder roots must not outlive a test.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
        backend = BackendServer(0)
        ServiceGenerator.API_BASE_URL = "http://localhost:${backend.port()}/"
        ServiceGenerator.LOCATION_BASE_URL = ServiceGenerator.API_BASE_URL
    }

    @After
    fun stopBackend() = backend.stop()

    /** Runs the main thread, where the server's replies arrive, until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun signIn(password: String = "dairy123"): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.email.setText("staff@society.test")
        login.password.setText(password)
        login.btn_sign_in.performClick()
        waitUntil { login.isFinishing || toast() != null }
        return login
    }

    val token: String get() = Prefs.getString("token", "")

    fun cattleOnServer() = RestServiceBuilder.getApiService().getAllCattles(token).execute().body()!!.data

    fun addCattleOnServer(farmer: String, image: String = "") = RestServiceBuilder.getApiService().AddCattle(token,
        hashMapOf("breed" to "2", "owner_name" to farmer, "price" to "38000", "image" to image)).execute()

    /** Uploads a photo as the add form does, and gives the name that the server stored it under. */
    fun uploadPhoto(): String = RestServiceBuilder.getApiService().uploadImage(token, MultipartBody.Part.createFormData(
        "image", "cow.jpg", RequestBody.create(MediaType.parse("image/jpeg"), photo()))).execute().body()!!.data[0].image

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** A small JPEG, as the camera or the gallery gives it. */
    fun photo() = File(app.cacheDir, "cow.jpg").apply {
        outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Plays the camera app: writes a photo where the activity's request asked, and answers OK. */
    fun takePhoto(activity: Activity) {
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
        val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { it.write(photo().readBytes()) }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
    }

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    fun choose(item: String) = shadowOf(dialog()).clickOnItem(shadowOf(dialog()).items.indexOf(item))

    /** Taps the field until its list opens (the lists come from the server), then picks the option. */
    fun pick(field: View, option: String) {
        val before = shadowOf(app).latestPopupWindow
        waitUntil { field.performClick(); shadowOf(app).latestPopupWindow !== before }
        pickFromPopup(option)
    }

    fun pickFromPopup(option: String) {
        val list = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it as android.widget.TextView).text.startsWith(option) }.performClick()
    }
}
