/*
 * Handles the two calls for changing the account phone number: requesting a code and verifying the
 * new number. Each call sends a map of RequestBody values keyed by name. Each public method
 * launches a coroutine in viewModelScope. That coroutine calls ApiRepository with the language and
 * token read at construction, then posts the outcome to its own LiveData. The code does not
 * require getNewPhoneCode to run before verifyNewPhone.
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

class ChangePhoneViewModel(application: Application): AndroidViewModel(application) {

    private val repository = ApiRepository()
    /**
     * These values are captured once; missing keys give "ar" and an empty token.
     */
    private val lang = Constant.getSharedPreferences(application.applicationContext)
        .getString(
            "LANG", "ar"
        )!!
    private val token = Constant.getSharedPreferences(application.applicationContext)
        .getString(
            "token", ""
        )!!
    val dataNewPhoneCode = MutableLiveData<General>()
    val dataNewPhoneVerification = MutableLiveData<FullGeneral<Profile>>()

    private suspend fun getNewPhoneCodeData(params: HashMap<String, RequestBody>){
        val response = repository.getNewPhoneCode(lang, token, params)
        if (response.isSuccessful){
            dataNewPhoneCode.postValue(response.body())
        }else{
            // A failed response still posts a value: a General built from the status code, false
            // and the text from Constant.errorMessage.
            dataNewPhoneCode.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getNewPhoneVerifyData(map: HashMap<String, RequestBody>){
        val response = repository.verifyNewPhone(lang, token, map)
        if (response.isSuccessful){
            dataNewPhoneVerification.postValue(response.body())
        }else{
            dataNewPhoneVerification.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    fun getNewPhoneCode(map: HashMap<String, RequestBody>){
        viewModelScope.launch {
            getNewPhoneCodeData(map)
        }
    }

    fun verifyNewPhone(map: HashMap<String, RequestBody>){
        // The coroutine is cancelled with viewModelScope when the ViewModel is cleared, so a
        // pending verification then posts nothing.
        viewModelScope.launch {
            getNewPhoneVerifyData(map)
        }
    }

}
