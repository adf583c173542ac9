/*
 * Loads notifications for the stored language and token and publishes them through LiveData;
 * failed HTTP responses also become a FullGeneral, so observers handle both cases alike.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.notification.Notification
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ApiRepository()
    val dataNotifications = MutableLiveData<FullGeneral<ArrayList<Notification>>>()
    /**
     * Read once at construction, so later preference changes only take effect in a new instance; a
     * missing key gives "ar".
     */
    private val lang = Constant.getSharedPreferences(application.applicationContext).getString("LANG", "ar")!!
    private val token = Constant.getSharedPreferences(application.applicationContext).getString("token", "")!!

    /**
     * Each call launches a new request in viewModelScope, which is cancelled when the view model
     * is cleared.
     */
    fun getNotifications() {
        viewModelScope.launch {
            getNotificationsData()
        }
    }

    private suspend fun getNotificationsData() {
        val response = repository.getNotifications(lang, token)
        if (response.isSuccessful) {
            dataNotifications.postValue(response.body())
        } else {
            // Carries the status code, no data and a false flag.
            dataNotifications.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }
}
