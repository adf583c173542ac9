/*
 * Fetches and updates the user's profile through ApiRepository and publishes each result to
 * LiveData for observers. The public methods launch coroutines in viewModelScope that run private
 * suspend helpers. Each helper posts the response body on success; on an HTTP failure it posts a
 * built object holding the status code, a false flag and an error message. Language and token are
 * read once, when the view model is created.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.auth.Profile
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Falls back to "ar" when no language has been stored; a later change is only picked up by a
     * new view model.
     */
    private val lang: String =
        Constant.getSharedPreferences(application.applicationContext).getString("LANG", "ar")!!
    private val token: String =
        Constant.getSharedPreferences(application.applicationContext).getString("token", "")!!
    private val repository = ApiRepository()

    val dataProfile =
        MutableLiveData<FullGeneral<Profile>>()
    private suspend fun getProfileData() {
        val response = repository.getProfile(lang, token)
        if (response.isSuccessful){
            dataProfile.postValue(response.body())
        }else{
            // An object is posted on non-success codes too, so observers always get a value and
            // can read the code and message.
            dataProfile.postValue(
                FullGeneral(
                    response.code(),
                    null,
                    false,
                    Constant.errorMessage(response)
                )
            )
        }
    }

    val dataUpdateProfile =
        MutableLiveData<General>()
    private suspend fun getUpdateProfileData(params: HashMap<String, RequestBody>) {
        val response = repository.updateProfile(lang, token,params)
        if (response.isSuccessful){
            dataUpdateProfile.postValue(response.body())
        }else{
            dataUpdateProfile.postValue(
                General(
                    response.code(),
                    false,
                    Constant.errorMessage(response)
                )
            )
        }
    }

    fun getProfile() {
        viewModelScope.launch {
            getProfileData()
        }
    }

    /**
     * The map is handed to the repository unchanged; results arrive on dataUpdateProfile, not as a
     * return value.
     */
    fun updateProfile(map: HashMap<String, RequestBody>) {
        viewModelScope.launch {
            getUpdateProfileData(map)
        }
    }

}
