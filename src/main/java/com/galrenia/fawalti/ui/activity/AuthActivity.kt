/*
 * Picks the first auth screen from the stored login token and activation flag. With no token it
 * shows LoginFragment, an activated account goes straight to MainActivity, and any other case
 * shows ActivationFragment. A removeAllLoginTokens extra set to true overrides the stored values
 * and forces the login screen.
 */
package com.galrenia.fawalti.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.galrenia.fawalti.R
import com.galrenia.fawalti.ui.fragment.auth.ActivationFragment
import com.galrenia.fawalti.ui.fragment.auth.LoginFragment
import com.galrenia.fawalti.util.Constant

class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        val sharedPreferences = Constant.getSharedPreferences(this)
        var token:String? = sharedPreferences.getString("token", "")
        var accountActivated = sharedPreferences.getBoolean("accountACTIVATED", false)

        // This is null when the intent has no extras, hence the == true comparison below.
        val removeAllLoginTokens = intent?.extras?.getBoolean("removeAllLoginTokens",false)

        if (removeAllLoginTokens == true){
            token = ""
            accountActivated = false
        }

        if (token.isNullOrEmpty()){
            supportFragmentManager.beginTransaction().replace(R.id.frame_container, LoginFragment()).commit()
        }else if (accountActivated){
            // go to home page
            val intentMainActivity = Intent(this,MainActivity::class.java)

            // Deep-link extras are passed on only when present and non-empty, so MainActivity gets
            // no key at all for a missing or empty value.
            val profileID = intent?.extras?.getString("profile_id", "")
            val adID = intent?.extras?.getString("ads_id", "")
            val catID = intent?.extras?.getString("cat_id", "")
            val catTitle = intent?.extras?.getString("cat_title", "")
            val url = intent?.extras?.getString("url", "")

            Log.v("intentContent", "Auth: profileID = $profileID")
            Log.v("intentContent", "Auth: adID = $adID")
            Log.v("intentContent", "Auth: catID = $catID")
            Log.v("intentContent", "Auth: catTitle = $catTitle")
            Log.v("intentContent", "Auth: url = $url")

            if (!profileID.isNullOrEmpty()) {
                intentMainActivity.putExtra("profile_id", profileID)
            }
            if (!adID.isNullOrEmpty()) {
                intentMainActivity.putExtra("ads_id", adID)
            }
            if (!catID.isNullOrEmpty()) {
                intentMainActivity.putExtra("cat_id", catID)
            }
            if (!catTitle.isNullOrEmpty()) {
                intentMainActivity.putExtra("cat_title", catTitle)
            }
            if (!url.isNullOrEmpty()) {
                intentMainActivity.putExtra("url", url)
            }

            startActivity(intentMainActivity)
            // Finishing removes this activity from the back stack, so Back from the home screen
            // does not return here.
            finish()
        }else{
            supportFragmentManager.beginTransaction().replace(R.id.frame_container, ActivationFragment()).commit()
        }
    }
}
