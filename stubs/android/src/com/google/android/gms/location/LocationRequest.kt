// Stand-in for play-services-location's LocationRequest: how often and how precisely updates are wanted.
package com.google.android.gms.location

class LocationRequest {
    var interval = 3600000L
    var fastestInterval = 600000L
    var priority = PRIORITY_BALANCED_POWER_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create() = LocationRequest()
    }
}
