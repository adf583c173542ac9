/*
 * Lets the user pick a point on a Google map, either by tapping it or by taking the device's
 * current location, and returns it through OnClick.onSave. onViewCreated wires the buttons and
 * starts the map. Once the map is ready, it registers the tap handler, resumes the MapView and
 * runs the location-permission check, which on grant starts fused location updates. Each update
 * fetches the last known location and moves the marker there. Taps and location results both write
 * the shared lat and lng, so Save sends whichever came last. Only one update callback is kept
 * registered at a time.
 */
package com.galrenia.fawalti.ui.fragment.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.DialogLocationBinding
import com.galrenia.fawalti.util.Constant
import com.galrenia.fawalti.util.GPSUtils

class LocationDialogFragment(val onClick: OnClick? = null) : DialogFragment() {
    private lateinit var mBinding : DialogLocationBinding

    /**
     * The selected point. 0.0 for both means nothing has been chosen yet.
     */
    private var lat = 0.0
    private var lng = 0.0
    /**
     * Set only in fetchLastLocation, immediately before updateCurrentLocation reads it.
     */
    private lateinit var currentLocation: Location
    /**
     * The running location request's callback: replaced by the next request, and removed by a tap
     * on the map or when the view goes.
     */
    private var locationCallback: LocationCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored by the system has lost its caller and data, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogLocationBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()

        // The dialog is non-null here because DialogFragment creates it before calling
        // onCreateView.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)

        return mBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout()
        setupMap(savedInstanceState)
    }

    private fun setupLayout() {
        requireView().findViewById<MaterialButton>(R.id.saveBtn)
            .setOnClickListener {
                // Both coordinates must be nonzero. Otherwise an error dialog is shown, no
                // callback runs and the dialog stays open.
                if (lat != 0.0 && lng != 0.0) {
                    onClick?.onSave(
                        lat,
                        lng
                    )
                    dismiss()

                } else Constant.showErrorDialog(requireContext(), getString(R.string.must_select_location))
            }

        requireView().findViewById<ImageView>(R.id.backBtn)
            .setOnClickListener { dismiss() }
    }

    private fun setupMap(savedInstanceState: Bundle?) {
        // Forwards the saved state into MapView.onCreate. The map itself is delivered later,
        // asynchronously, to the callback built below.
        requireView().findViewById<MapView>(R.id.addressLocationMap).let {
            it.onCreate(savedInstanceState)
            it.getMapAsync(onMapReadyCallback())
        }
    }

    private fun onMapReadyCallback(): OnMapReadyCallback {
        // Captured when the callback is built, before any tap or location result, so later changes
        // to lat and lng do not move this initial marker.
        val defaultLatLng = LatLng(lat, lng)

        return OnMapReadyCallback { googleMap ->
            if (lat != 0.0 || lng != 0.0) {
                googleMap.addMarker(MarkerOptions().position(defaultLatLng))
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 15f))
            }

            // clear() removes the previous marker so only one is shown. The tapped point becomes
            // the value Save sends, and device location updates stop until asked for again.
            googleMap.setOnMapClickListener { latLng ->
                stopLocationUpdates()
                googleMap.clear()
                googleMap.addMarker(MarkerOptions().position(latLng))
                lat = latLng.latitude
                lng = latLng.longitude
            }

            // MapView renders only when its lifecycle calls are forwarded: onCreate, this onResume
            // and, in onDestroyView, onDestroy.
            requireView().findViewById<MapView>(R.id.addressLocationMap).onResume()
            // The permission check runs once as soon as the map is ready, and again each time the
            // show-location button is tapped.
            checkPermission(googleMap)

            requireView().findViewById<ImageView>(R.id.showLocationBtn)
                .setOnClickListener {
                    checkPermission(googleMap)
                }
        }
    }

    private fun checkPermission(googleMap: GoogleMap) {
        // Asks for fine location through Dexter. requestLocation starts updates only when
        // permission is granted and GPSUtils.findDeviceLocation returns true.
        Dexter.withContext(requireContext())
            .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    GPSUtils.getInstance().initPermissions(requireActivity())
                    if (GPSUtils.getInstance().findDeviceLocation(requireActivity())) {
                        requestLocation(googleMap)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // Continues straight to the system prompt without showing any rationale first.
                    token!!.continuePermissionRequest()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    // A denial is logged as JSON and reported with a short toast, and no location
                    // updates start.
                    Log.v("onPermissionDenied", Gson().toJson(response))
                    Toast.makeText(
                        context,
                        getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }).check()
    }

    private fun requestLocation(googleMap: GoogleMap) {
        val locationRequest = LocationRequest.create().apply {
            // Asks for updates about every 60 seconds at high accuracy, accepting them as often as
            // every 5 seconds when fixes are available sooner.
            interval = 60000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // Removing the previous callback first keeps repeated button taps from stacking several
        // live update streams.
        stopLocationUpdates()
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult.equals(null)) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Each delivered location triggers a lookup of the provider's last known location
                // instead of using the delivered one, so a batch of three locations starts three
                // lookups.
                for (location in locationResult.locations) {
                    if (location != null) {
                        fetchLastLocation(googleMap)
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        LocationServices.getFusedLocationProviderClient(requireContext()).requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.myLooper()!!
        )
        // Stored so that stopLocationUpdates and the next requestLocation can remove it.
        this.locationCallback = locationCallback
    }

    private fun stopLocationUpdates() {
        // Does nothing when no callback is registered, so it can be called repeatedly.
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(it) }
        locationCallback = null
    }

    override fun onDestroyView() {
        // Updates stop and the MapView is destroyed before super, while requireView still returns
        // the view.
        stopLocationUpdates()
        requireView().findViewById<MapView>(R.id.addressLocationMap).onDestroy()
        super.onDestroyView()
    }

    private fun fetchLastLocation(googleMap: GoogleMap) {
        try {
            // The lookup completes asynchronously. A null location shows an error toast and leaves
            // lat and lng unchanged. An exception while starting the lookup is caught and ignored.
            val task = FusedLocationProviderClient(requireContext()).lastLocation
            task.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    currentLocation = location
                    updateCurrentLocation(googleMap)
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun updateCurrentLocation(googleMap: GoogleMap) {
        val latLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        val markerOptions = MarkerOptions().position(latLng)

        // clear() drops any tapped marker too, so the device location replaces a point the user
        // picked earlier and becomes what Save sends.
        googleMap.clear()
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
        // This second animation, at zoom 14, is the one the camera settles on.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        lat = latLng.latitude
        lng = latLng.longitude
        googleMap.addMarker(markerOptions)


    }

    override fun onStart() {
        super.onStart()
        // Sized to fill the screen each time the dialog starts.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    interface OnClick {
        fun onSave(lat : Double, lng : Double)
    }
}
