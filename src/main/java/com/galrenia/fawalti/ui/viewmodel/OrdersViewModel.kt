/*
 * Runs the order screens' server calls (coupon check, placing an order, listing orders, one
 * order's details, sending a review) and hands each result to the UI through its own LiveData.
 * Each public method starts a coroutine in viewModelScope that calls a private suspend helper.
 * That helper calls ApiRepository with the stored language and token, then posts either the
 * response body or a failure object built from the HTTP status and server message. The language
 * and token are read once, when the view model is created, and shared by every call.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.model.order.CouponDetails
import com.galrenia.fawalti.model.order.Order
import com.galrenia.fawalti.model.order.OrderResponse
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import java.util.HashMap

class OrdersViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ApiRepository()
    /**
     * Each LiveData carries both successes and failures, so one observer handles both outcomes.
     * Values are posted from coroutines, so if two are posted before the main thread runs,
     * observers see only the last.
     */
    val dataCheckCoupon = MutableLiveData<FullGeneral<CouponDetails>>()
    val dataAddOrder = MutableLiveData<FullGeneral<Order>>()
    val dataOrder = MutableLiveData<FullGeneral<Order>>()
    val dataOrders = MutableLiveData<FullGeneral<OrderResponse>>()
    val dataSendReview = MutableLiveData<General>()
    /**
     * Read once at construction, falling back to "ar" when no LANG key is stored, so a later
     * language change is not seen by this instance.
     */
    private val lang =
        Constant.getSharedPreferences(application.applicationContext).getString("LANG", "ar")!!
    /**
     * Read once at construction, so a token saved after this view model exists is not sent.
     */
    private val token =
        Constant.getSharedPreferences(application.applicationContext).getString("token", "")!!

    private suspend fun getCouponData(code: String) {
        val response = repository.checkCoupon(lang, token, code)
        if (response.isSuccessful) dataCheckCoupon.postValue(response.body()) else {
            // The error body is a one-shot stream, so it is read once, by Constant.errorMessage, and parsed into
            // ErrorBody.
            // On failure observers receive the HTTP status, null data, a false flag and the server
            // message, so they must check the flag before using the data.
            dataCheckCoupon.postValue(
                FullGeneral(
                    response.code(),
                    null, false, Constant.errorMessage(response)
                )
            )
        }
    }

    private suspend fun getAddOrderData(params: HashMap<String, RequestBody>) {
        val response = repository.addOrder(lang, token, params)
        // Failure has the same shape as in the coupon check: status code, null order, false flag
        // and message.
        if (response.isSuccessful) dataAddOrder.postValue(response.body()) else {
            dataAddOrder.postValue(
                FullGeneral(
                    response.code(),
                    null, false, Constant.errorMessage(response)
                )
            )
        }
    }

    private suspend fun getOrdersData() {
        val response = repository.getOrders(lang, token)
        if (response.isSuccessful) dataOrders.postValue(response.body()) else {
            dataOrders.postValue(
                FullGeneral(
                    response.code(),
                    null, false, Constant.errorMessage(response)
                )
            )
        }
    }

    private suspend fun getOrderData(orderID: Int) {
        val response = repository.getOrder(lang, token, orderID)
        if (response.isSuccessful) dataOrder.postValue(response.body()) else {
            dataOrder.postValue(
                FullGeneral(
                    response.code(),
                    null, false, Constant.errorMessage(response)
                )
            )
        }
    }

    private suspend fun getSendReviewData(params: HashMap<String, RequestBody>) {
        val response = repository.sendReview(lang, token, params)
        // General has no data slot, so a failed review carries only the status code, the false
        // flag and the message.
        if (response.isSuccessful) dataSendReview.postValue(response.body()) else {
            dataSendReview.postValue(
                General(
                    response.code(),
                    false, Constant.errorMessage(response)
                )
            )
        }
    }

    /**
     * Each public method returns at once, and its result arrives later on the matching LiveData.
     * Pending calls are cancelled when the view model is cleared.
     */
    fun checkCoupon(code: String) {
        viewModelScope.launch { getCouponData(code) }
    }

    fun getOrders() {
        viewModelScope.launch { getOrdersData() }
    }

    fun getOrderDetails(orderID: Int) {
        viewModelScope.launch { getOrderData(orderID) }
    }

    /**
     * The caller builds the map of parts, and it is passed unchanged to the repository.
     */
    fun addOrder(map: HashMap<String, RequestBody>) {
        viewModelScope.launch { getAddOrderData(map) }
    }

    fun sendReview(map: HashMap<String, RequestBody>) {
        viewModelScope.launch { getSendReviewData(map) }
    }
}
