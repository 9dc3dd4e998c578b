/*
 * Tests of the sign-in screen against BackendServer. A good login stores the token, the name and
 * the email in Prefs, then opens home and finishes. A wrong password, or a reply that lacks the
 * user, leaves the screen open with a toast and no token.
 */
package com.talretra

import android.content.ComponentName
import com.pixplicity.easyprefs.library.Prefs
import com.sun.net.httpserver.HttpServer
import com.talretra.data.webservice.ServiceGenerator
import com.talretra.ui.home.HomeActivity
import java.net.InetAddress
import java.net.InetSocketAddress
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
        // The token is stored as "Bearer " followed by the server's UUID, ready to be sent as the
        // Authorization header.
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

    @Test
    fun signInReplyWithoutTheUserIsRefused() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The content length 2 matches the two bytes of "{}", which this server sends for every
        // path.
        server.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { body -> body.write("{}".toByteArray()) } }
        server.start()
        // The API base URL now points at this server; ScreenTest's @Before resets it for the next
        // test.
        ServiceGenerator.API_BASE_URL = "http://localhost:${server.address.port}/"
        try {
            val login = signIn()
            assertEquals("Invalid email or password", toast())
            assertFalse(login.isFinishing)
            assertEquals("", token)
        } finally {
            server.stop(0)
        }
    }
}
