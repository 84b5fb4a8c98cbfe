/*
 * Checks the generated data binding mapper against the app's layouts. The first test keeps each
 * R.layout field whose tag the mapper resolves to that same id, and expects 31 such layouts. It
 * inflates each one, checks that the binding class name follows from the layout name, and checks
 * that the root view maps back to its binding. The second test shows that a view tagged for
 * another layout is refused.
 */
package jp.tallevel.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBindingLookupTest {
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    private val mapper = DataBinderMapperImpl()

    @Test
    fun everyLayoutTheMapperListsInflatesToItsBinding() {
        // For example, a field named activity_main is kept only if
        // getLayoutId("layout/activity_main_0") returns R.layout.activity_main.
        val listed = R.layout::class.java.fields.filter { mapper.getLayoutId("layout/${it.name}_0") == it.getInt(null) }
        assertEquals(31, listed.size)
        for (layout in listed) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout.getInt(null), null, false)
            // For example, "activity_main" becomes "ActivityMain", so the expected class is
            // ActivityMainBindingImpl.
            val name = layout.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
            assertEquals("jp.tallevel.app.databinding.${name}BindingImpl", binding.javaClass.name)
            assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
    }

    @Test
    fun aViewTaggedForAnotherLayoutIsRefused() {
        val restore = inflater.inflate(R.layout.restore, null)
        // The restore layout's root carries the tag "layout/restore_0", which does not match
        // activity_main.
        val refused = assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, restore, R.layout.activity_main) }
        assertEquals("The tag for activity_main is invalid. Received: layout/restore_0", refused.message)
    }
}
