package com.talretra

import android.content.ComponentName
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : ScreenTest() {

    @Test
    fun signInStoresTheUserAndOpensHome() {
        val login = signIn()

        assertTrue(login.isFinishing)
        assertEquals(ComponentName(app, HomeActivity::class.java), shadowOf(login).nextStartedActivity.component)
        assertTrue(token.matches(Regex("Bearer [0-9a-f-]{36}")))
        assertEquals("Society Staff", Prefs.getString("name", ""))
        assertEquals("staff@society.test", Prefs.getString("email", ""))
    }

    @Test
    fun refusedSignInSaysSoAndStays() {
        val login = signIn(password = "wrong")

        assertEquals("Invalid email or password", toast())
        assertFalse(login.isFinishing)
        assertEquals("", token)
    }
}
