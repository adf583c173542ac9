/*
 * Fetches the favourite products and toggles one product's favourite state through ApiRepository,
 * posting every outcome, success or error, to a LiveData. Language and token are read once at
 * construction, so each request from this instance sends those values.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch

class FavouritesViewModel(application: Application): AndroidViewModel(application) {
    private val repository = ApiRepository()
    private val lang: String
    private val token: String

    init {
        val sharedPref = Constant.getSharedPreferences(application.applicationContext)
        // Falls back to "ar" when no language was saved; the token falls back to an empty string.
        lang = sharedPref.getString("LANG", "ar")!!
        token = sharedPref.getString("token", "")!!
    }

    val dataFavourites = MutableLiveData<FullGeneral<ArrayList<Product>>>()
    val dataToggleFavourite = MutableLiveData<General>()

    private suspend fun getFavouritesData() {
        val result = repository.getFavourites(lang, token)
        if(result.isSuccessful) {
            // postValue can be called from any thread, and if several values are posted before the
            // main thread runs, observers see only the last one.
            dataFavourites.postValue(result.body())
        }else{
            val message = Constant.errorMessage(result)
            // A failure is still posted, carrying the HTTP status code and Constant.errorMessage's
            // text with null data and false, so observers get both outcomes from one LiveData.
            dataFavourites.postValue(FullGeneral(result.code(), null, false, message))
        }
    }

    private suspend fun getToggleFavouriteData(productID: Int) {
        val result = repository.toggleFavourite(lang, token, productID)
        if(result.isSuccessful) {
            dataToggleFavourite.postValue(result.body())
        }else{
            val message = Constant.errorMessage(result)
            dataToggleFavourite.postValue(General(result.code(), false, message))
        }
    }

    fun getFavourites() {
        viewModelScope.launch {
            getFavouritesData()
        }
    }

    fun toggleFavourite(productID: Int) {
        viewModelScope.launch {
            // Each call starts its own coroutine without cancelling earlier ones, unlike getHome
            // in HomeViewModel.
            getToggleFavouriteData(productID)
        }
    }
}
