/*
 * With the mgre.face property set, tests face-registration sign-up. The sign-up intent opens the
 * face registration URL. Reaching the registered URL with a token attaches the token. That saves
 * the access token and face token, marks the account logged in and regular, links the device to
 * the account, and starts MainActivity in a new, cleared task. Without a token, an error dialog
 * appears and its OK opens WebLoginActivity. faceOff clears the property after each test, so it
 * cannot affect other tests.
 */
package jp.tallevel.app

import android.content.DialogInterface
import android.content.Intent
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.delegate.ActivityLocatorDelegate
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** With face on, the sign-up page is the face registration page and every web view has FaceWebViewListener. */
@RunWith(RobolectricTestRunner::class)
class FaceTokenAttachTest {
    @After
    fun faceOff() {
        System.clearProperty("mgre.face")
    }

    private fun faceRegistrationPage(): MGReWebViewActivity {
        TestHost.server
        // Set before getSignUpIntent is called, so the intent carries the face registration URL
        // checked below.
        System.setProperty("mgre.face", "true")
        val page = TestHost.launch<MGReWebViewActivity>(ActivityLocatorDelegate.getSignUpIntent("Sign up")!!)
        assertEquals(page.getString(R.string.face_registration_url), page.intent.getStringExtra("url"))
        return page
    }

    @Test
    fun registeredPageWithATokenAttachesItSavesTheAccountAndOpensMain() {
        val page = faceRegistrationPage()
        // A random suffix keeps the token unique among the tokens the server has stored.
        val token = "face-${UUID.randomUUID()}"
        assertTrue(AccountSteps.navigate(page, "https://face.store.example/registered?token=$token"))
        val next = AccountSteps.awaitNext()

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Masks the flags, so any other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and
            (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(page.isFinishing)
        // The server maps the face token to an account id, and the account is looked up from that
        // id.
        val account = TestHost.server.state.account(TestHost.server.state.faceTokens[token]!!)
        val prefs = SharedPreferencesManager.getInstance()
        assertEquals(account.token, prefs.authorization!!.accessToken)
        assertEquals(token, prefs.face!!.token)
        assertTrue(AccountManager.isLoggedIn() && AccountManager.isRegular())
        // The server's record for this device's id must now name the account.
        assertEquals(account.id, TestHost.server.state.devices[prefs.deviceId]!!["account_id"])
    }

    @Test
    fun registeredPageWithoutATokenShowsTheFailureWhoseOkOpensAccountConnection() {
        val page = faceRegistrationPage()
        assertTrue(AccountSteps.navigate(page, "https://face.store.example/registered"))
        val dialog = AccountSteps.dialog(page)
        assertEquals(page.getString(R.string.face_registered_after_attach_is_error_message), AccountSteps.message(dialog))
        // On failure no authorization is stored.
        assertFalse(AccountManager.isAuthorized())
        AccountSteps.click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(WebLoginActivity::class.java.name, AccountSteps.next()!!.component!!.className)
    }
}
