/*
 * Robolectric tests of the home screen: the cattle list, deleting, the drawer, the add button and
 * back handling. Cattle are put on BackendServer through ScreenTest's API helpers before the
 * screen opens. The list arrives after the screen is built, so card() waits until the RecyclerView
 * has laid out the wanted row.
 */
package com.talretra

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.data.webservice.RestServiceBuilder
import com.talretra.ui.add_cattle.AddCattleActivity
import com.talretra.ui.home.HomeActivity
import com.talretra.ui.login.LoginActivity
import java.io.File
import java.time.Duration
import kotlinx.android.synthetic.main.activity_add_cattle.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class HomeTest : ScreenTest() {

    private fun openHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun HomeActivity.cards(): RecyclerView = findViewById(R.id.cattle_recyclerview)

    private fun HomeActivity.card(position: Int): View {
        // Rows exist only after the list reply is bound and laid out, so the wait covers both.
        waitUntil { cards().childCount > position }
        return cards().getChildAt(position)
    }

    private val HomeActivity.drawer get() = findViewById<DrawerLayout>(R.id.drawer_layout)

    @Test
    fun listShowsACardPerCattle() {
        signIn()
        // Breed "1" is an option id; BackendServer stores that option's title, and the card shows
        // it as Gir.
        RestServiceBuilder.getApiService().AddCattle(token,
            hashMapOf("breed" to "1", "owner_name" to "Ravi", "price" to "45000", "image" to uploadPhoto())).execute()

        val card = openHome().card(0)

        assertEquals("Gir", card.findViewById<TextView>(R.id.cattle_breed).text)
        assertEquals("Price: 45000/-", card.findViewById<TextView>(R.id.cattile_price).text)
        assertEquals("Farmer: Ravi", card.findViewById<TextView>(R.id.farmer_name).text)
        assertNotNull(card.findViewById<android.widget.ImageView>(R.id.cattle_image).drawable)
    }

    @Test
    fun aCardWithoutImagesShowsNoOtherCattlesPhoto() {
        signIn()
        addCattleOnServer("Ravi", uploadPhoto())
        addCattleOnServer("Anil")
        val home = openHome()
        val image = { home.card(0).findViewById<ImageView>(R.id.cattle_image) }
        // createdFromResId of -1 means the drawable did not come from a resource, so the first
        // card shows the downloaded photo.
        waitUntil { shadowOf(image().drawable).createdFromResId == -1 }

        home.card(0).findViewById<View>(R.id.img_delete).performClick()
        choose("Yes")
        waitUntil { home.card(0).findViewById<TextView>(R.id.farmer_name).text == "Farmer: Anil" }
        // Deleting the first card moves Anil's cattle, which has no image, into a row that had
        // shown Ravi's photo. The row must show the placeholder, not the old photo.
        assertEquals(R.drawable.place_holder, shadowOf(image().drawable).createdFromResId)
    }

    @Test
    fun emptyListShowsTheEmptyText() {
        signIn()
        val home = openHome()

        waitUntil { home.findViewById<View>(R.id.empty_text).visibility == View.VISIBLE }
        // The list is hidden when the empty text shows.
        assertEquals(View.GONE, home.cards().visibility)
    }

    @Test
    fun aListReplyAfterLeavingIsDroppedAndAFailedListSaysWhy() {
        signIn()
        addCattleOnServer("Ravi")
        // Home is left before the list arrives; the presenter logs the reply once the screen took it.
        Robolectric.buildActivity(HomeActivity::class.java).create().destroy()
        // Only a log line is expected here; an exception thrown while the looper idles would fail
        // the test.
        waitUntil { ShadowLog.getLogsForTag("ERRROR").isNotEmpty() }

        // Clearing Prefs drops the token, so the next list request is refused.
        Prefs.clear()
        val refused = openHome()
        waitUntil { toast() != null }
        assertEquals("Unauthorized", toast())
        // The loader is hidden when the request fails as well.
        assertEquals(View.GONE, refused.findViewById<View>(R.id.mLoader).visibility)
    }

    @Test
    fun deleteAsksFirstThenRemovesTheCattle() {
        signIn()
        addCattleOnServer("Ravi")
        addCattleOnServer("Anil")
        val home = openHome()

        home.card(0).findViewById<View>(R.id.img_delete).performClick()
        assertEquals("Are you sure want to delete?", shadowOf(dialog()).title)
        choose("No")
        assertFalse(dialog().isShowing)
        // Choosing No deletes nothing on the server.
        assertEquals(2, cattleOnServer().size)

        home.card(0).findViewById<View>(R.id.img_delete).performClick()
        choose("Yes")
        waitUntil { cattleOnServer().size == 1 }
        assertEquals("Anil", cattleOnServer()[0].farmer_name)
        // The adapter drops the row once the delete reply comes, without reloading the list.
        assertEquals(1, home.cards().adapter!!.itemCount)
    }

    @Test
    fun drawerOpensClosesAndSignsOut() {
        signIn()
        val home = openHome()
        val menu = home.findViewById<View>(R.id.img_menu)
        // The drawer slides as it is drawn: draw the window while the clock runs.
        val frame = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        // Thirty steps of 20 ms give the drawer animation 600 ms of clock, and each step draws a
        // frame.
        val settle = { repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); home.window.decorView.draw(frame) } }

        // The drawer shows the name that sign-in saved from the login reply.
        assertEquals("Society Staff", home.findViewById<TextView>(R.id.name).text)
        menu.performClick(); settle()
        assertTrue(home.drawer.isDrawerOpen(Gravity.LEFT))
        menu.performClick(); settle()
        assertFalse(home.drawer.isDrawerOpen(Gravity.LEFT))
        menu.performClick(); settle()
        val items = home.findViewById<NavigationView>(R.id.navigationView).menu
        // Choosing a menu item closes the drawer.
        items.performIdentifierAction(R.id.id_location, 0); settle()
        assertFalse(home.drawer.isDrawerOpen(Gravity.LEFT))

        // Logout clears the token and the name, opens the login screen and finishes home.
        items.performIdentifierAction(R.id.logout, 0)
        assertEquals("", token)
        assertEquals("", Prefs.getString("name", ""))
        assertEquals(ComponentName(app, LoginActivity::class.java), shadowOf(home).nextStartedActivity.component)
        assertTrue(home.isFinishing)
    }

    @Test
    fun addButtonOffersQuickPostAddCattleAndCancel() {
        signIn()
        val home = openHome()
        val fab = home.findViewById<View>(R.id.fab)

        fab.performClick()
        choose("Cancel")
        assertFalse(dialog().isShowing)

        fab.performClick()
        choose("Add Cattle")
        val empty = shadowOf(home).nextStartedActivity
        assertEquals(ComponentName(app, AddCattleActivity::class.java), empty.component)
        // Add Cattle opens an empty form, with no photo extra.
        assertFalse(empty.hasExtra("BitmapImage"))

        fab.performClick()
        choose("QuickPost")
        takePhoto(home)
        val quickPost = shadowOf(home).nextStartedActivity
        // QuickPost takes a photo first and hands its compressed copy to the form as a File in the
        // BitmapImage extra.
        assertTrue((quickPost.getSerializableExtra("BitmapImage") as File).length() > 0)
        val form = Robolectric.buildActivity(AddCattleActivity::class.java, quickPost).setup().get()
        assertNotNull(form.ivCattle.drawable)

        // With no room for the compressed copy, the photo goes on as it is.
        File(app.cacheDir, "images").apply { deleteRecursively(); createNewFile() }
        fab.performClick()
        choose("QuickPost")
        takePhoto(home)
        val original = shadowOf(home).nextStartedActivity.getSerializableExtra("BitmapImage") as File
        // With the cache folder blocked by a file, the extra is the camera's own file, kept in a
        // folder named easyimage.
        assertEquals("easyimage", original.parentFile!!.name)
    }

    @Test
    fun backTwiceLeavesHome() {
        signIn()
        val home = openHome()

        // The first back press only warns with a toast; a second press finishes the screen.
        home.onBackPressed()
        assertEquals("Please click BACK again to exit", toast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
