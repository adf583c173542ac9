/*
 * Runs the account calls (register, login, activation and resending activation) and hands each
 * outcome to the UI through LiveData. Each public method launches a coroutine in viewModelScope
 * that calls a matching private suspend function. That function calls the repository with the
 * stored language and posts either the response body or an error object built from the HTTP code
 * and Constant.errorMessage. A non-successful response still posts a value, so an observer sees
 * failures on the same field as successes.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.auth.Activation
import com.galrenia.fawalti.model.auth.ActivationBody
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class AuthViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ApiRepository()

    val dataRegister: MutableLiveData<General> = MutableLiveData()
    val dataLogin: MutableLiveData<General> = MutableLiveData()
    val dataLogout: MutableLiveData<General> = MutableLiveData()
    val dataResend: MutableLiveData<General> = MutableLiveData()
    val dataActivate: MutableLiveData<FullGeneral<Activation>> = MutableLiveData()

    /**
     * Read once when the ViewModel is created, defaulting to "en", so a language change saved
     * later is not seen by this instance.
     */
    private val lang: String = Constant.getSharedPreferences(application.applicationContext).getString("LANG", "en")!!
    private val token: String = Constant.getSharedPreferences(application.applicationContext).getString("token", "")!!
    private val country: Int = Constant.getSharedPreferences(application.applicationContext).getInt("selectedCountry",3)

    private suspend fun getRegisterData(params: HashMap<String, RequestBody>) {
        val response = repository.register(lang, params)
        if (response.isSuccessful) {
            // If body() returns null, observers receive null and must handle it.
            dataRegister.postValue(response.body())
        } else {
            // The false flag and extracted message let the observer tell this error value apart
            // from a server reply.
            dataRegister.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    private suspend fun getLoginData(params: HashMap<String, RequestBody>) {
        val response = repository.login(lang, params)
        if (response.isSuccessful) {
            dataLogin.postValue(response.body())
        } else {
            dataLogin.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    private suspend fun activate(activation: ActivationBody) {
        val response = repository.activate(lang, activation)
        if (response.isSuccessful) {
            dataActivate.postValue(response.body())
        } else {
            // The error value carries null where the Activation data would be.
            dataActivate.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))
        }
    }

    /**
     * Results go to dataResend rather than dataLogin, so login observers are not triggered by a
     * resend.
     */
    private suspend fun getResendData(params: HashMap<String, RequestBody>) {
        val response = repository.login(lang, params)
        if (response.isSuccessful) {
            dataResend.postValue(response.body())
        } else {
            dataResend.postValue(General(response.code(), false, Constant.errorMessage(response)))
        }
    }

    fun login(params: HashMap<String, RequestBody>) {
        // The coroutine is cancelled when the ViewModel is cleared, and then no result is posted.
        viewModelScope.launch { getLoginData(params) }
    }

    fun register(params: HashMap<String, RequestBody>) {
        viewModelScope.launch { getRegisterData(params) }
    }

    fun activateAccount(activation: ActivationBody) {
        viewModelScope.launch { activate(activation) }
    }

    fun resendActivation(params: HashMap<String, RequestBody>) {
        viewModelScope.launch { getResendData(params) }
    }
}
