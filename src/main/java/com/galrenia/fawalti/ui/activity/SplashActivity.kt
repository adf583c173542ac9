/*
 * Decides at launch whether the app may start, based on connectivity and a remote settings record.
 * With a Wi-Fi or cellular network it reads the record once from Firebase Realtime Database. It
 * then shows one of three dialogs or opens MainActivity. The dialogs report back through the three
 * implemented callbacks: the problem dialog ends the splash, "go" opens the store listing, and
 * "cancel" continues to MainActivity. Every path that starts MainActivity goes through startApp,
 * which carries a fixed set of string extras forward and finishes the splash.
 */
package com.galrenia.fawalti.ui.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.galrenia.fawalti.R
import com.galrenia.fawalti.ui.fragment.dialog.ProblemDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.UpdateDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.UpdateOrNoDialogFragment
import com.galrenia.fawalti.util.Constant

class SplashActivity : AppCompatActivity (), ProblemDialogFragment.ProblemFragmentMessage,
    UpdateDialogFragment.GoFragmentMessage, UpdateOrNoDialogFragment.GoFragmentMessage {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        checkInternet()

    }

    private fun checkInternet(){
        if (isInternetConnected()){
            fetchData(this)
        }
        else{
            // No database read happens on this branch, so the splash stays up behind whatever
            // Constant.showErrorDialog shows.
            Constant.showErrorDialog(this,getString(R.string.sorry_no_internet_connection))
        }

    }

    private fun fetchData(activity: SplashActivity){
        val databaseReference = FirebaseDatabase.getInstance().getReference("Fawwalty/settings")
        databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The installed versionName is the reference value, and it is also the fallback
                // when the record has no android_version, so a missing field counts as up to date.
                val version=packageManager.getPackageInfo(packageName, 0).versionName
                val android_version = dataSnapshot.child("android_version").getValue(String::class.java) ?: version
                // Missing or non-boolean flags read as false, so an empty settings node leads
                // straight to startApp.
                val forceClose = dataSnapshot.child("force_close").getValue(Boolean::class.java) ?: false
                val forceUpdate = dataSnapshot.child("force_update").getValue(Boolean::class.java) ?: false

                Log.v("firebaseDataLog", "android_version = $android_version, force_close = $forceClose, force_update = $forceUpdate")

                // force_close is checked before any version logic, so it wins over both update
                // flags. A dialog that arrives after the splash was left is shown on its return.
                if (forceClose){
                    supportFragmentManager.beginTransaction().add(ProblemDialogFragment(activity), "").commitAllowingStateLoss()
                }else if (version!=android_version){

                    // Versions are compared as plain string inequality, not ordered. For example,
                    // installed "1.3" against remote "1.2" still counts as different and shows an
                    // update dialog.
                    if (forceUpdate){
                        supportFragmentManager.beginTransaction().add(UpdateDialogFragment(activity), "").commitAllowingStateLoss()
                    }else{
                        supportFragmentManager.beginTransaction().add(UpdateOrNoDialogFragment(activity), "").commitAllowingStateLoss()
                    }

                }else {
                     startApp()
                }


            }

            // A failed or denied read does not block the user; the app starts as if no settings
            // existed.
            override fun onCancelled(databaseError: DatabaseError) {
                startApp()
                Log.v("firebaseDataLog", "onCancelled")
            }
        })
    }

    private fun startApp(){
        val intent = Intent(this, MainActivity::class.java)
        // Forward the extras this activity was started with to MainActivity
        if (this.intent?.extras!=null) {
            Log.v("intentContent", " "+this.intent!!.extras)


            for (key in this.intent.extras!!.keySet()) {
                Log.v("intentContent", "key: " + key + " , value: " + this.intent?.extras?.get(key))

            }


            // Only these five keys are copied; other extras are only logged. An absent key gives
            // null, and putExtra still stores that null under the key.
            val adsId = this.intent?.extras?.getString("ads_id")
            val catId = this.intent?.extras?.getString("cat_id")
            val catTitle = this.intent?.extras?.getString("cat_title")
            val profileId = this.intent?.extras?.getString("profile_id")
            val url = this.intent?.extras?.getString("url")


            intent.putExtra("ads_id", adsId)
            intent.putExtra("cat_id", catId)
            intent.putExtra("cat_title", catTitle)
            intent.putExtra("profile_id", profileId)
            intent.putExtra("url", url)

        }

        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    private fun isInternetConnected(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // No active network, or no capabilities for it, counts as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only Wi-Fi and cellular transports count; a network with only another transport, such as
        // Ethernet, returns false.
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    override fun onClickProblem() {
        // Leaves the app without starting MainActivity; this is how force_close blocks use.
        finish()
    }

    /**
     * The splash is not finished here, so returning from the store comes back to this activity.
     */
    override fun onClickGo() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id="+this.packageName)
            )
        )
    }

    override fun onClickCancel() {
        // Declining an optional update continues exactly as an up-to-date start would.
        startApp()
    }
}
