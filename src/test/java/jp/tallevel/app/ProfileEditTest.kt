/*
 * Robolectric tests for the custom profile screen that edit fields through the UI and check what
 * reaches the account's profile map on the test server. The setup helper logs in a new customer
 * and returns that account's live profile map, so asserting on it later shows what the screen
 * sent. open waits until the loaded nickname appears before any field is touched.
 */
package jp.tallevel.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.tallevel.app.profile.CustomProfileActivity
import jp.tallevel.app.profile.CustomProfileFragment
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.ui.dialog.DatePickerDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    /** Logs a new account in; gives its profile on the server stand-in, set to [profile]. */
    private fun profileOnServer(vararg profile: Pair<String, Any?>): MutableMap<String, Any?> {
        AccountSteps.webLogin(TestHost.newCustomer("regular"))
        val state = TestHost.server.state
        // The account is found through the access token saved in preferences after the web login;
        // the returned map is the server's own object, not a copy.
        return state.account(state.tokens[SharedPreferencesManager.getInstance().authorization!!.accessToken]!!).profile
            .apply { putAll(profile) }
    }

    /**
     * Waiting for a non-empty nickname makes sure the profile has loaded before the test reads or
     * edits fields.
     */
    private fun open(isFirst: Boolean, title: String?): CustomProfileActivity =
        TestHost.launch<CustomProfileActivity>(CustomProfileActivity.createIntent(isFirst, title))
            .also { TestHost.runUntil { it.text(R.id.nickname).isNotEmpty() } }

    private fun CustomProfileActivity.view(id: Int) = findViewById<TextView>(id)
    private fun CustomProfileActivity.text(id: Int) = view(id).text.toString()

    @Test
    fun editsNicknameBirthDateAndPrefectureAndRegistersThemOnTheServer() {
        // Prefecture IDs are 1-based while the string array is 0-based, so ID 13 shows as
        // prefectures[12].
        val profile = profileOnServer("nickname" to "Hana", "birth_date" to "1990-04-01", "prefecture_id" to 13L)
        val screen = open(false, "Profile")
        val prefectures = screen.resources.getStringArray(R.array.prefectures)
        assertEquals("Profile", screen.binding.toolbar.title)
        assertEquals(listOf("1990-04-01", prefectures[12], screen.getString(R.string.profile_register)),
            listOf(R.id.birth_date, R.id.prefecture, R.id.register_button).map { screen.text(it) })

        screen.view(R.id.nickname_clear).performClick()
        assertEquals("", screen.text(R.id.nickname))
        screen.view(R.id.nickname).text = "Taro"
        screen.view(R.id.birth_date).performClick()
        TestHost.idle()
        // The date picker dialog is a child of the profile fragment, not of the activity's own
        // fragment manager.
        val picker = screen.supportFragmentManager.fragments.filterIsInstance<CustomProfileFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<DatePickerDialogFragment>().single().dialog as DatePickerDialog
        assertEquals(1990, picker.datePicker.year)
        // The month is 0-based, so month 0 is shown as 01 in the expected date text.
        picker.updateDate(2000, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        assertEquals("2000-01-15", screen.text(R.id.birth_date))
        screen.view(R.id.prefecture).performClick()
        TestHost.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 26, 0)
        assertEquals(prefectures[26], screen.text(R.id.prefecture))

        screen.view(R.id.register_button).performClick()
        TestHost.runUntil { screen.isFinishing }
        // The server profile holds exactly these three keys; the values from the setup helper were
        // all replaced.
        assertEquals(mapOf("nickname" to "Taro", "birth_date" to "2000-01-15", "prefecture_id" to 27L), profile.toMap())
    }

    @Test
    fun cancelClosesWithoutRegistering() {
        val profile = profileOnServer("nickname" to "Hana")
        // A first-time launch with no title falls back to the membership-detail string and uses
        // the first-registration button label.
        val screen = open(true, null)
        assertEquals(screen.getString(R.string.sidemenu_membership_detail), screen.binding.toolbar.title)
        assertEquals(screen.getString(R.string.profile_register_first), screen.text(R.id.register_button))
        screen.view(R.id.nickname).text = "Taro"
        screen.view(R.id.cancel_button).performClick()
        // The cancel tap finishes the screen straight away, without waiting on the looper.
        assertTrue(screen.isFinishing)
        // Idling lets any pending work run, so a registration that slipped out would show in
        // profile.
        TestHost.idle()
        assertEquals("Hana", profile["nickname"])
    }
}
