// Stand-in for play-services-location's LocationCallback and LocationResult: receives the locations of an update.
package com.google.android.gms.location

import android.location.Location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

class LocationResult(val locations: List<Location>)
