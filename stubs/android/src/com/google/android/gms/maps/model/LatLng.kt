// Stand-in for Google Maps' LatLng: a point in degrees, latitude kept within ±90 and longitude wrapped into [-180, 180).
package com.google.android.gms.maps.model

class LatLng(latitude: Double, longitude: Double) {
    val latitude = latitude.coerceIn(-90.0, 90.0)
    val longitude = if (longitude >= -180 && longitude < 180) longitude else ((longitude + 180) % 360 + 360) % 360 - 180
}
