/*
 * Loads settings and countries, sends a contact form and logs out through a remote API, publishing
 * each result to its own LiveData for the UI to observe. Each public method launches a coroutine
 * that runs a private suspend helper. On success the helper posts the response body. On failure it
 * posts an error object built from the HTTP status code and Constant.errorMessage. Language and
 * token are read from shared preferences only once, at construction, so later changes to them are
 * not seen by this instance.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.model.general.Settings
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ApiRepository = ApiRepository()

    val dataSettings: MutableLiveData<FullGeneral<Settings>> = MutableLiveData()
    val dataCountries: MutableLiveData<FullGeneral<ArrayList<Country>>> = MutableLiveData()
    val dataContactUs: MutableLiveData<General> = MutableLiveData()
    val dataLogout: MutableLiveData<General> = MutableLiveData()

    /**
     * Falls back to "ar" when no language has been stored.
     */
    private val lang: String = Constant.getSharedPreferences(application.applicationContext).getString("LANG", "ar")!!
    private val token: String = Constant.getSharedPreferences(application.applicationContext).getString("token", "")!!

    private suspend fun getSettingsData() {
        val response = repository.getSettings(lang)
        if (response.isSuccessful)
            // A successful response can still have a null body, in which case observers receive
            // null.
            dataSettings.postValue(response.body())
        else {
            // On failure there is no payload, so observers get the status code and the parsed
            // error message instead.
            dataSettings.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getCountriesData() {
        val response = repository.getCountries(lang)
        if (response.isSuccessful)
            dataCountries.postValue(response.body())
        else {
            dataCountries.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getContactUsData(params: HashMap<String, RequestBody>) {
        val response = repository.contactUs(lang, token, params)
        if (response.isSuccessful)
            dataContactUs.postValue(response.body())
        else {
            dataContactUs.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getLogoutData() {
        // Logout sends only the token, without the language.
        val response = repository.logout(token)
        if (response.isSuccessful) {
            dataLogout.postValue(response.body())
        } else {
            dataLogout.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    fun getSettings() {
        // The coroutine is cancelled when the ViewModel is cleared. Repeated calls run
        // concurrently, and whichever posts last wins.
        viewModelScope.launch { getSettingsData() }
    }

    fun getCountries() {
        viewModelScope.launch { getCountriesData() }
    }

    fun contactUs(map: HashMap<String, RequestBody>) {
        viewModelScope.launch { getContactUsData(map) }
    }

    fun logout() {
        viewModelScope.launch { getLogoutData() }
    }
}
