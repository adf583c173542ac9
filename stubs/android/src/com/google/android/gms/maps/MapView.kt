// Stand-in for Google Maps' MapView: draws its GoogleMap's markers around the camera target and turns a tap into a LatLng.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import kotlin.math.pow

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val map = GoogleMap(this)
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    init {
        setWillNotDraw(false)
    }

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onResume() {}

    fun onDestroy() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    // The world is 256 dp wide at zoom 0 and twice as wide at each further zoom level; degrees are taken as linear.
    private fun degreesPerPixel() = 360.0 / (256 * resources.displayMetrics.density * 2.0.pow(map.zoom.toDouble()))

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val d = degreesPerPixel()
            map.clickListener?.onMapClick(
                LatLng(map.target.latitude - (event.y - height / 2f) * d, map.target.longitude + (event.x - width / 2f) * d)
            )
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val d = degreesPerPixel()
        for (marker in map.markers) canvas.drawCircle(
            (width / 2f + (marker.longitude - map.target.longitude) / d).toFloat(),
            (height / 2f - (marker.latitude - map.target.latitude) / d).toFloat(),
            8 * resources.displayMetrics.density, markerPaint
        )
    }
}
