/*
 * Home screen that hosts HomeFragment, a left navigation drawer and a button that opens a chooser
 * for a quick photo post or adding cattle. EasyImage hands the camera result to onActivityResult,
 * where the photo is compressed, stored in Prefs under "image" as Base64 and passed as an extra to
 * AddCattleActivity. The header name comes from Prefs, and logout clears all of Prefs before going
 * to login. Back must be pressed twice within two seconds to leave.
 */
package com.talretra.ui.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.R
import com.talretra.ui.add_cattle.AddCattleActivity
import com.talretra.ui.login.LoginActivity

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class HomeActivity : Activity(),NavigationView.OnNavigationItemSelectedListener {

    private var imageFile: File? = null
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later, and while it is
     * true the next back press exits.
     */
    var doubleBackToExitPressedOnce: Boolean = false
    private val PERMISSION_REQUEST_CODE = 105

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Listeners are set up before the fragment is added, and each onCreate call puts a new
        // HomeFragment into the container in place of whatever is there.
        clickActions()
        fragmentManager.beginTransaction().apply {
            replace(R.id.container,HomeFragment())
            commit()
        }
    }

    private fun clickActions() {

        // Shows an empty name when no "name" was saved.
        findViewById<TextView>(R.id.name).setText(Prefs.getString("name",""))
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            selectImage(this@HomeActivity)
        }

        findViewById<ImageView>(R.id.img_menu).setOnClickListener(View.OnClickListener {
            // One button toggles the drawer, opening it when closed and closing it when open.
            if (!findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.LEFT)) {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT) // left side
            } else {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT) // left side
            }
        })

        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.id_location -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
            }
            R.id.logout -> {
                // Clears every saved preference, including the name and image, and finishAffinity
                // then closes this task's activities so Back cannot return here.
                Prefs.clear()
                startActivity(Intent(this,LoginActivity::class.java))
                finishAffinity()
            }
        }
        // Returning false leaves the tapped item unmarked in the drawer.
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Reopens the chooser whatever grantResults hold.
                selectImage(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(requestCode, resultCode, data, this,
            object : DefaultCallback() {
                override fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource, type: Int) {

                    // Only the first picked file is used, and the compressed copy replaces it, or
                    // the original if compression failed.
                    imageFile = compressImage(this@HomeActivity, imageFiles[0])
                    val bmimage = BitmapFactory.decodeFile(imageFile!!.absolutePath)

                    val intent = Intent(this@HomeActivity,AddCattleActivity::class.java)
                    intent.putExtra("BitmapImage",imageFile)
                    Prefs.putString("image",encodeTobase64(bmimage))
                    startActivity(intent)

                }

                override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                }

            })
    }

    /**
     * Quality 20 on a 0–100 scale gives a smaller file with less detail, and any IOException falls
     * back to the uncompressed file.
     */
    private fun compressImage(context: Activity, avatar: File): File {
        var absolute: File? = null
        try {
            absolute = Compressor(context)
                .setQuality(20)
                .compressToFile(avatar)
        } catch (e: IOException) {
            e.printStackTrace()
            // A photo that can't be compressed goes on as it is.
            return avatar
        }

        return absolute!!

    }

    fun encodeTobase64(image: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect, and the Base64.DEFAULT output
        // contains line breaks.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b = baos.toByteArray()
        val imageEncoded = Base64.encodeToString(b, Base64.DEFAULT)

        Log.d("Image Log:", imageEncoded)
        return imageEncoded
    }

    private fun selectImage(context: Context) {
        val options = arrayOf<CharSequence>("QuickPost", "Add Cattle", "Cancel")
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Milma Society")
        // The choice is matched on the label text, so changing a label in options means changing
        // its branch as well.
        builder.setItems(options) { dialog, item ->
            if (options[item] == "QuickPost") {
                EasyImage.openCamera(this@HomeActivity, 1)
            } else if (options[item] == "Add Cattle") {
                val intent = Intent(this@HomeActivity, AddCattleActivity::class.java)
                startActivity(intent)
            } else if (options[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this,"Please click BACK again to exit",Toast.LENGTH_SHORT).show()

        // For example, a back press at 0 ms shows the toast, and another at 1500 ms finishes
        // through super, while one at 2500 ms only shows the toast again.
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }
}
