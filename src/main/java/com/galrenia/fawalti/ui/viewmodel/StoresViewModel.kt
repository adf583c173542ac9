/*
 * Fetches store lists and single-store details through ApiRepository and publishes each result as
 * LiveData for the UI to observe. Each public method launches a coroutine that awaits the
 * repository and posts either the response body or a failure FullGeneral.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.store.Store
import com.galrenia.fawalti.model.store.StoreDetails
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch

class StoresViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ApiRepository()
    val dataStores = MutableLiveData<FullGeneral<ArrayList<Store>>>()
    val dataStoreDetails = MutableLiveData<FullGeneral<StoreDetails>>()
    /**
     * Language and token are read once at construction, so later changes in shared preferences
     * don't reach this instance.
     */
    private val lang = Constant.getSharedPreferences(application.applicationContext).getString(
        "LANG", "ar"
    )!!
    private val token = Constant.getSharedPreferences(application.applicationContext).getString(
        "token", ""
    )!!

    private suspend fun getStoresData(categoryID: Int, cityID: Int) {
        val result = repository.getStores(lang, token, categoryID, cityID)
        if (result.isSuccessful) {
            dataStores.postValue(result.body())
        } else {
            // Failures still post a value: the HTTP status, no data, a false flag and the message
            // from Constant.errorMessage.
            dataStores.postValue(FullGeneral(result.code(), null, false, Constant.errorMessage(result)))
        }
    }

    private suspend fun getStoreDetailsData(storeID: Int) {
        val result = repository.getStoreDetails(lang, token, storeID)
        if (result.isSuccessful) {
            dataStoreDetails.postValue(result.body())
        } else {
            dataStoreDetails.postValue(FullGeneral(result.code(), null, false, Constant.errorMessage(result)))
        }
    }

    fun getStores(categoryID: Int, cityID: Int) {
        // Overlapping calls aren't cancelled, so whichever request finishes last sets dataStores;
        // viewModelScope cancels pending work when the ViewModel is cleared.
        viewModelScope.launch {
            getStoresData(categoryID, cityID)
        }
    }

    fun getStoreDetails(storeID: Int) {
        viewModelScope.launch {
            getStoreDetailsData(storeID)
        }
    }

}
