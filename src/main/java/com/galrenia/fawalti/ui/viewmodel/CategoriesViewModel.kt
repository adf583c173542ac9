/*
 * Loads the categories for a city through ApiRepository and publishes the result on one LiveData.
 * getCategories starts a coroutine in viewModelScope, which calls the repository with the language
 * and token read at construction, then posts either the response body or a failure FullGeneral.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch

class CategoriesViewModel(application: Application):AndroidViewModel(application) {
    private val repository = ApiRepository()
    /**
     * Both preference values are read once, so later changes to LANG or token take effect only in
     * a new instance; missing keys give "ar" and an empty string.
     */
    private val lang = Constant.getSharedPreferences(application.applicationContext)
        .getString(
            "LANG", "ar"
        )!!
    private val token = Constant.getSharedPreferences(application.applicationContext)
        .getString(
            "token", ""
        )!!
    val dataRetailCategories = MutableLiveData<FullGeneral<ArrayList<Category>>>()

    private suspend fun getCategoriesData(cityID: Int){
        val response = repository.getCategories(lang, token, cityID)
        if (response.isSuccessful){
            dataRetailCategories.postValue(response.body())
        }else{
            // On failure, the HTTP status code, null, false and the text from
            // Constant.errorMessage are posted, so observers get a value on both paths.
            dataRetailCategories.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    fun getCategories(cityID: Int){
        viewModelScope.launch {
            getCategoriesData(cityID)
        }
    }
}
