package com.galrenia.fawalti.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galrenia.fawalti.R

/**
 * Run after the location permission is granted. It only checks that a location provider is on;
 * the caller requests the location updates itself.
 */
object GPSUtils {
    fun getInstance(): GPSUtils = this

    // When location is off, offers to open the system location settings.
    fun initPermissions(activity: Activity) {
        if (!isLocationOn(activity))
            AlertDialog.Builder(activity).setMessage(R.string.enable_gps)
                .setPositiveButton(R.string.ok) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                .setNegativeButton(R.string.cancel, null).show()
    }

    // True when the GPS or network provider is on; otherwise tells cant_get_location.
    fun findDeviceLocation(activity: Activity): Boolean {
        if (isLocationOn(activity)) return true
        Toast.makeText(activity, R.string.cant_get_location, Toast.LENGTH_SHORT).show()
        return false
    }

    private fun isLocationOn(activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
