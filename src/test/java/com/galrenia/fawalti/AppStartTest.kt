package com.galrenia.fawalti

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

/** The start: the splash reads the settings, opens MainActivity, and Home fills from the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun startsOnHomeFilledFromTheServer() {
        val main = startApp()
        val root = main.window.decorView
        val products = main.findViewById<RecyclerView>(R.id.mostSaleRV)!!
        waitFor { (products.adapter?.itemCount ?: 0) > 0 }
        waitFor { root.measure(exactly(1080), exactly(1920)); root.layout(0, 0, 1080, 1920); products.childCount > 0 }
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").also { FileOutputStream(it).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) } }
        val shown = texts(root)
        println("Screen texts: " + shown.joinToString(" | "))
        assertTrue(main.findViewById<RecyclerView>(R.id.categoriesRV)!!.adapter!!.itemCount > 1)
    }
}
