package jp.tallevel.app

import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherReachesMainActivityWithItsTabs() {
        val main = TestHost.startApp() as MainActivity
        val binding = main.bindingForTesting
        val titles = (0 until binding.bottomNavigation.menu.size()).map { binding.bottomNavigation.menu.getItem(it).title.toString() }
        println(titles)
        assertEquals(5, titles.size)
        assertNotNull(SharedPreferencesManager.getInstance().version)
    }
}
