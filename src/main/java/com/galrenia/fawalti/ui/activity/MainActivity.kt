/*
 * Hosts the main screens behind a bottom navigation bar and swaps fragments into frame_container.
 * onCreate reads the login token once, shows HomeFragment and wires the bar. The carts, favourites
 * and orders items fall back to GuestLoginFragment when that token is empty, while home and
 * profile open for everyone. On Android 13 and up it also asks for the notification permission,
 * and fixLocale can apply the saved language to both the activity and application resources.
 */
package com.galrenia.fawalti.ui.activity

import android.Manifest
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ActivityMainBinding
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.ui.fragment.auth.GuestLoginFragment
import com.galrenia.fawalti.ui.fragment.cart.CartsFragment
import com.galrenia.fawalti.ui.fragment.main.HomeFragment
import com.galrenia.fawalti.ui.fragment.main.ProfileFragment
import com.galrenia.fawalti.ui.fragment.order.OrdersFragment
import com.galrenia.fawalti.ui.fragment.profile.FavouritesFragment
import com.galrenia.fawalti.util.Constant
import java.util.Locale

class MainActivity : AppCompatActivity() {
    lateinit var mBinding: ActivityMainBinding
    lateinit var bottomNavigation: BottomNavigationView
    private var token: String? = ""

    private val countries: ArrayList<Country> = ArrayList()
    var mBackedUpLocale: Locale = Locale("ar")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)




        // The token is read only here, so the guest checks in the bottom bar keep using this value
        // for the activity's lifetime, even if a login happens in a fragment.
        token = Constant.getSharedPreferences(this).getString("token", "")
        setupBottomNavigation()

        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, notifications
        // are allowed without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askForNotificationsPermission()
        }


    }


    //=================================================== set up BottomNavigationView ==============================================================
    private fun setupBottomNavigation() {
        // Home is shown before the listener is attached, and each selection builds a fresh
        // fragment instance instead of reusing one.
        setCurrentFragment(HomeFragment())
        bottomNavigation = findViewById(R.id.bottomBar)
        bottomNavigation
            .setOnItemSelectedListener {
                when (it.itemId) {
                    R.id.cartsFragment -> {
                        if (token.isNullOrEmpty())
                            setCurrentFragment(GuestLoginFragment())
                        else
                            setCurrentFragment(CartsFragment())

                    }
                    R.id.favouriteFragment -> {
                        if (token.isNullOrEmpty())
                            setCurrentFragment(GuestLoginFragment())
                        else
                            setCurrentFragment(FavouritesFragment())
                    }
                    R.id.homeFragment -> {
                        setCurrentFragment(HomeFragment())
                    }
                    R.id.ordersFragment -> {
                        if (token.isNullOrEmpty())
                            setCurrentFragment(GuestLoginFragment())
                        else
                            setCurrentFragment(OrdersFragment())
                    }
                    R.id.profileFragment -> {

                        setCurrentFragment(ProfileFragment())
                    }

                    else -> setCurrentFragment(HomeFragment())
                }
                // Returning true marks the tapped item as selected in the bar.
                true
            }
    }//end setupBottomNavigation() Function

    /**
     * Because replace is used without addToBackStack, Back leaves the activity instead of stepping
     * through earlier tabs.
     */
    fun setCurrentFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, fragment)
            .commit()
    }

    fun fixLocale() {
        // The default "ar" is used when no language was saved. A value such as "en" becomes a
        // language-only Locale, since its country is empty.
        val sharedPrefLang = "${Constant.getSharedPreferences(this).getString("LANG", "ar")}"
        mBackedUpLocale = Locale(sharedPrefLang)
        Log.v("languageTag", mBackedUpLocale.language)
        val originalConfiguration = resources.configuration
        if (mBackedUpLocale != null) {
            Log.v("languageTag112", mBackedUpLocale.language)
            Locale.setDefault(mBackedUpLocale)
            val config = Configuration(originalConfiguration)
            config.setLocale(Locale(mBackedUpLocale.language, mBackedUpLocale.country))
            // The activity's own resources are updated first; the application resources below hold
            // their own configuration and are handled separately.
            resources.updateConfiguration(config, null)
        }
        val context = applicationContext
        val appResources = context.resources
        val appConfig = appResources.configuration
        // The application resources are updated only when their first locale differs from the
        // saved one, which skips a needless configuration update.
        if (mBackedUpLocale != null && appConfig.locales[0] != mBackedUpLocale) {
            Log.v("languageTag129", mBackedUpLocale.language)
            Locale.setDefault(mBackedUpLocale)
            val config = Configuration(appConfig)
            config.setLocale(Locale(mBackedUpLocale.language, mBackedUpLocale.country))
            appResources.updateConfiguration(config, null)
        }
    }

    private fun askForNotificationsPermission() {
        Dexter.withContext(this)
            .withPermission(Manifest.permission.POST_NOTIFICATIONS)
            .withListener(object : PermissionListener {
                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // Continuing at once skips any rationale UI and lets the system dialog appear
                    // again. The granted and denied results are not acted on here, and if the
                    // permission is denied, posted notifications are not displayed on Android 13
                    // and up.
                    token?.continuePermissionRequest()

                }

                override fun onPermissionGranted(response: PermissionGrantedResponse?) {

                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {

                }

            })
            .check()
    }
}
