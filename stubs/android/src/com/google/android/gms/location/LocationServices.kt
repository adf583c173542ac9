// Stand-in for play-services-location's LocationServices: hands out a FusedLocationProviderClient.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
