// Stand-in for Google Maps' MarkerOptions: where a marker goes.
package com.google.android.gms.maps.model

class MarkerOptions {
    lateinit var latLng: LatLng

    fun position(latLng: LatLng) = apply { this.latLng = latLng }
}
