/*
 * Runs address and city requests against the remote API and publishes each outcome to its own
 * LiveData for the screen to observe. Each public method launches a coroutine in viewModelScope
 * that calls a private suspend method. That method calls the repository with the stored language
 * and token. It then posts either the response body or, for an HTTP error, a failure object built
 * from the status code and Constant.errorMessage.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.model.city.Governorate
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class AddressViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The repository is created directly by each view model instance rather than passed in.
     */
    private val repository: ApiRepository = ApiRepository()
    val dataCities = MutableLiveData<FullGeneral<ArrayList<Governorate>>>()
    val dataAddAddress = MutableLiveData<General>()
    val dataEditAddress = MutableLiveData<General>()
    val dataDeleteAddress = MutableLiveData<General>()
    val dataAddresses = MutableLiveData<FullGeneral<ArrayList<Address>>>()

    /**
     * Language and token are read once, at construction, so later changes to the stored
     * preferences are not seen by this instance; missing keys fall back to "ar" and an empty
     * token.
     */
    private val lang: String =
        Constant.getSharedPreferences(application.applicationContext).getString("LANG", "ar")!!
    private val token: String =
        Constant.getSharedPreferences(application.applicationContext).getString("token", "")!!

    private suspend fun getCitiesData() {
        val response = repository.getCities(lang)

        if (response.isSuccessful) {
            // postValue works from any thread; a successful response with no body posts null, so
            // observers must handle null.
            dataCities.postValue(response.body())
        } else {
            // On an HTTP error, data is null and the flag is false, alongside the status code and
            // the message from Constant.errorMessage.
            dataCities.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getAddAddressData(map: HashMap<String, RequestBody>) {
        val response = repository.createAddress(lang, token, map)

        if (response.isSuccessful) {
            dataAddAddress.postValue(response.body())
        } else {
            dataAddAddress.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getEditAddressData(addressID: Int, map: HashMap<String, RequestBody>) {
        val response = repository.editAddress(lang, token, addressID, map)

        if (response.isSuccessful) {
            dataEditAddress.postValue(response.body())
        } else {
            dataEditAddress.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getDeleteAddressData(addressID: Int) {
        val response = repository.deleteAddress(lang, token, addressID)

        if (response.isSuccessful) {
            dataDeleteAddress.postValue(response.body())
        } else {
            dataDeleteAddress.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getAddressesData() {
        val response = repository.getAddresses(lang, token)

        if (response.isSuccessful) {
            dataAddresses.postValue(response.body())
        } else {
            dataAddresses.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    /**
     * Narrows the listing by store ID but posts to the same dataAddresses as the unfiltered
     * overload, so observers receive whichever request finishes last.
     */
    private suspend fun getAddressesData(storeID: Int) {
        val response = repository.getAddresses(lang, token, storeID)

        if (response.isSuccessful) {
            dataAddresses.postValue(response.body())
        } else {
            dataAddresses.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    fun getCities() {
        // Each call starts a separate coroutine, so repeated calls may overlap and post in
        // completion order; pending work is cancelled when the view model is cleared.
        viewModelScope.launch { getCitiesData() }
    }

    fun addAddress(map: HashMap<String, RequestBody>) {
        viewModelScope.launch { getAddAddressData(map) }
    }

    fun editAddress(addressID: Int, map: HashMap<String, RequestBody>) {
        viewModelScope.launch { getEditAddressData(addressID, map) }
    }

    fun deleteAddress(addressID: Int) {
        viewModelScope.launch { getDeleteAddressData(addressID) }
    }

    fun getAddresses() {
        viewModelScope.launch { getAddressesData() }
    }

    fun getAddresses(storeID: Int) {
        viewModelScope.launch { getAddressesData(storeID) }
    }

}
