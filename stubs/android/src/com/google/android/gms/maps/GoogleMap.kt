// Stand-in for Google Maps' GoogleMap and OnMapReadyCallback: the camera, markers and map-click listener of a MapView.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class GoogleMap(private val view: MapView) {
    var target = LatLng(0.0, 0.0)
        private set
    var zoom = 0f
        private set
    val markers = ArrayList<LatLng>()
    var clickListener: OnMapClickListener? = null
        private set

    fun addMarker(options: MarkerOptions) {
        markers.add(options.latLng)
        view.invalidate()
    }

    fun clear() {
        markers.clear()
        view.invalidate()
    }

    fun moveCamera(update: CameraUpdate) {
        target = update.target
        zoom = update.zoom ?: zoom
        view.invalidate()
    }

    /**
     * This stub moves the camera at once, while Google Maps' animateCamera moves it over an
     * animation.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        clickListener = listener
    }

    fun interface OnMapClickListener {
        fun onMapClick(latLng: LatLng)
    }
}
