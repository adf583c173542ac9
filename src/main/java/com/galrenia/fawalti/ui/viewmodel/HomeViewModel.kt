/*
 * Loads the home screen data, optionally for a given city, through ApiRepository and posts the
 * success or error result to dataHome. Language and token are read once from shared preferences
 * when the view model is created.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.home.HomeData
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeViewModel(application: Application): AndroidViewModel(application) {
    private val repository = ApiRepository()
    private val lang: String
    private val token: String

    init {
        val sharedPref = Constant.getSharedPreferences(application.applicationContext)
        lang = sharedPref.getString("LANG", "ar")!!
        token = sharedPref.getString("token", "")!!
    }

    /**
     * Both getHome overloads post here. A new call cancels the one still running, so the last
     * requested city wins.
     */
    val dataHome = MutableLiveData<FullGeneral<HomeData>>()

    private suspend fun getHomeData() {
        val result = repository.getHome(lang, token)
        if(result.isSuccessful) {
            dataHome.postValue(result.body())
        }else{
            val message = Constant.errorMessage(result)
            // On failure the HTTP status code and Constant.errorMessage's text are posted with
            // null data and false, so observers receive errors through the same LiveData.
            dataHome.postValue(FullGeneral(result.code(), null, false, message))
        }
    }

    private suspend fun getHomeData(cityID: Int) {
        // Same as the no-argument overload, except that the city ID is also passed to the
        // repository.
        val result = repository.getHome(lang, token, cityID)
        if(result.isSuccessful) {
            dataHome.postValue(result.body())
        }else{
            val message = Constant.errorMessage(result)
            dataHome.postValue(FullGeneral(result.code(), null, false, message))
        }
    }

    /**
     * Holds the coroutine of the latest getHome call of either overload, and is null until the
     * first call.
     */
    private var homeJob: Job? = null

    fun getHome() {
        // Cancelling a job whose coroutine has already finished has no effect, so calling getHome
        // after a completed load just starts a new request.
        homeJob?.cancel()
        homeJob = viewModelScope.launch {
            getHomeData()
        }
    }

    fun getHome(cityID: Int) {
        homeJob?.cancel()
        homeJob = viewModelScope.launch {
            getHomeData(cityID)
        }
    }
}
