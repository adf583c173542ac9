/*
 * Inflates every layout id found by reflection on R.layout inside a started AppCompatActivity in
 * the app theme, and collects the names of layouts that throw or whose binding class is not named
 * after the layout.
 */
package com.galrenia.fawalti

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every layout inflates in the app's theme, and each data-binding layout gets its binding class. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyLayoutInflatesAndBinds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Fuwaltty)
        val inflater = LayoutInflater.from(activity)
        val failed = R.layout::class.java.fields.filter { field ->
            val id = field.getInt(null)
            runCatching {
                val binding: ViewDataBinding? = DataBindingUtil.inflate(inflater, id, FrameLayout(activity), false)
                // The binding name comes from the layout name, so fragment_add_address must give
                // FragmentAddAddressBinding.
                val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
                // The superclass's simple name is compared, so the bound object must subclass the
                // class named after the layout.
                val bound = binding?.javaClass?.superclass?.simpleName
                // DataBindingUtil returned null, so the layout is not a binding layout and only
                // has to inflate plainly.
                if (binding == null) inflater.inflate(id, FrameLayout(activity), false) else check(bound == name)
            }.isFailure
        }.map { it.name }
        // Comparing against an empty list makes one failure name every broken layout at once.
        assertEquals(emptyList<String>(), failed)
    }
}
