// Stand-in for play-services-location's FusedLocationProviderClient: locations from the platform's LocationManager.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FusedLocationProviderClient(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // The newest last-known location of any enabled provider, or null when none has one.
    val lastLocation: Task<Location>
        get() = Tasks.forResult(locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time })

    // High accuracy listens to GPS and network, other priorities to network only; each only when enabled.
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper) {
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        listeners[callback] = listener
        val providers = if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY)
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER) else listOf(LocationManager.NETWORK_PROVIDER)
        for (provider in providers.filter { locationManager.isProviderEnabled(it) })
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper)
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
    }

    // Each call to LocationServices gives a new client, so the listener of each callback is kept here.
    private companion object {
        val listeners = HashMap<LocationCallback, LocationListener>()
    }
}
