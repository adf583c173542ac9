/*
 * Starts the app once and checks that Home fills from the server, drawing the screen to
 * target/start.png and printing its texts along the way. Native graphics mode and the fixed
 * w411dp-h891dp-xxhdpi screen let the decor view draw real pixels at a set size.
 */
package com.galrenia.fawalti

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The start: the splash reads the settings, opens MainActivity, and Home fills from the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStartTest {
    @After
    fun settleRequests() = settle()

    @Test
    fun startsOnHomeFilledFromTheServer() {
        val main = startApp()
        val root = main.window.decorView
        val products = main.findViewById<RecyclerView>(R.id.mostSaleRV)!!
        // Waits first for the adapter's data, then for rows laid out, since drawing needs child
        // views.
        waitFor { (products.adapter?.itemCount ?: 0) > 0 }
        waitFor { products.childCount > 0 }
        // Gives images three seconds of real time to load; here waitFor only serves as a delay.
        val imagesLoaded = System.currentTimeMillis() + 3000
        waitFor { System.currentTimeMillis() > imagesLoaded }
        // The bitmap takes the decor view's size, so the root must already be laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; PNG is lossless, so the quality 100 has
        // no effect.
        File("target/start.png").also { FileOutputStream(it).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) } }
        val shown = texts(root)
        println("Screen texts: " + shown.joinToString(" | "))
        // Categories must hold more than one row.
        assertTrue(main.findViewById<RecyclerView>(R.id.categoriesRV)!!.adapter!!.itemCount > 1)
    }
}
