package com.talretra

import android.app.Application
import com.pixplicity.easyprefs.library.Prefs

/**
 * The app's start: Prefs is set up here, before the first screen reads it.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
    }
}
