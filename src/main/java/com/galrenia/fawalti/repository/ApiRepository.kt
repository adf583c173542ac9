/*
 * Forwards each screen-level request to the shared Retrofit Api proxy, adding a fixed JSON Accept
 * value and passing language, auth token, IDs and form parts through unchanged. Every method is a
 * suspend call, so it must run in a coroutine, and the explicitly typed ones hand back Retrofit's
 * Response, so callers check the status code and body themselves. No state is kept besides the
 * Accept string, and each call reaches the proxy through RetrofitInstance.api, whose first access
 * builds the client.
 */
package com.galrenia.fawalti.repository

import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.model.auth.ActivationBody
import com.galrenia.fawalti.model.auth.Profile
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.model.general.Settings
import com.galrenia.fawalti.model.order.CouponDetails
import com.galrenia.fawalti.model.order.Order
import com.galrenia.fawalti.model.order.OrderResponse
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.model.store.Store
import com.galrenia.fawalti.model.store.StoreDetails
import com.galrenia.fawalti.network.RetrofitInstance

import okhttp3.RequestBody

import retrofit2.Response

/**
 * Holds no connection of its own, so separate instances all share the one client built in
 * RetrofitInstance.
 */
class ApiRepository {
    /**
     * Passed as the Accept argument on every call except logout, which sends only the token.
     */
    private val accept = "application/json"

    /**
     * Registration and login take no token; params maps form field names to request parts that the
     * caller builds.
     */
    suspend fun register(lang: String, params: HashMap<String, RequestBody>) =
        RetrofitInstance.api!!.register(accept, lang, params)

    suspend fun login(lang: String, params: HashMap<String, RequestBody>) =
        RetrofitInstance.api!!.login(accept, lang, params)

    /**
     * Activation sends a typed ActivationBody object rather than a map of form parts.
     */
    suspend fun activate(lang: String, activation: ActivationBody) =
        RetrofitInstance.api!!.activate(accept, lang, activation)

    /**
     * Sends neither an Accept value nor a language, only the token.
     */
    suspend fun logout(token: String) =
        RetrofitInstance.api!!.logout(token)

    suspend fun getProfile(lang: String, token: String) =
        RetrofitInstance.api!!.getProfile(accept, lang, token)

    /**
     * Cities, like countries and settings below, need only the language and no token.
     */
    suspend fun getCities(lang: String) =
        RetrofitInstance.api!!.getCities(accept, lang)

    suspend fun updateProfile(lang: String, token: String, params: HashMap<String, RequestBody>) =
        RetrofitInstance.api!!.updateProfile(accept, lang, token, params)

    suspend fun getNotifications(lang: String, token: String) =
        RetrofitInstance.api!!.getNotifications(accept, lang, token)

    suspend fun getFavourites(lang: String, token: String) =
        RetrofitInstance.api!!.getFavourites(accept, lang, token)

    suspend fun toggleFavourite(lang: String, token: String, productID: Int) =
        RetrofitInstance.api!!.toggleFavourite(accept, lang, token, productID)

    suspend fun getHome(lang: String, token: String) =
        RetrofitInstance.api!!.getHome(accept, lang, token)
    /**
     * This overload adds the delivery city, so the response can depend on the chosen address's
     * city. The two-argument form omits it.
     */
    suspend fun getHome(lang: String, token: String, cityID: Int) = RetrofitInstance.api!!.getHome(accept, lang, token, cityID)

    /**
     * The explicit return types make callers receive product lists wrapped in FullGeneral without
     * relying on inference.
     */
    suspend fun getOffers(lang: String, token: String, cityID: Int): Response<FullGeneral<ArrayList<Product>>> = RetrofitInstance.api!!.getOffers(accept, lang, token, cityID)
    suspend fun getMostSale(lang: String, token: String, cityID: Int): Response<FullGeneral<ArrayList<Product>>> = RetrofitInstance.api!!.getMostSale(accept, lang, token, cityID)

    /**
     * Arguments are forwarded positionally in the Api method's order. Five of them are Ints and
     * several are Strings, so swapping two of the same type still compiles but sends the wrong
     * filter.
     */
    suspend fun getProducts(
        lang: String, token: String, categoryID: Int, subcategoryID: Int, storeID: Int, cityID: Int,
        mostSale: String, topRated: String, sortBy: String, search: String, page: Int
    ) = RetrofitInstance.api!!.getProducts(
        accept, lang, token, categoryID, subcategoryID, storeID, cityID,
        mostSale, topRated, sortBy, search, page
    )

    suspend fun getStores(lang: String, token: String, categoryID: Int, cityID: Int): Response<FullGeneral<ArrayList<Store>>> = RetrofitInstance.api!!.getStores(accept, lang, token, categoryID, cityID)
    suspend fun getCategories(lang: String, token: String, cityID: Int): Response<FullGeneral<ArrayList<Category>>> = RetrofitInstance.api!!.getCategories(accept, lang, token, cityID)
    /**
     * Unlike getCategories, the wholesale list takes no city ID.
     */
    suspend fun getWholesaleCategories(lang: String, token: String): Response<FullGeneral<ArrayList<Category>>> = RetrofitInstance.api!!.getWholesaleCategories(accept, lang, token)

    suspend fun getProductDetails(lang: String, token: String, productID: Int) =
        RetrofitInstance.api!!.getProductDetails(accept, lang, token, productID)

    suspend fun getStoreDetails(lang: String, token: String, storeID: Int): Response<FullGeneral<StoreDetails>> = RetrofitInstance.api!!.getStoreDetails(accept, lang, token, storeID)

    /**
     * status is passed through as a String with no check here, and the reply is a plain General
     * result.
     */
    suspend fun changeOfferStatus(lang: String, token: String, offerID: Int, status: String): Response<General> = RetrofitInstance.api!!.changeOfferStatus(accept, lang, token, offerID, status)

    suspend fun checkCoupon(lang: String, token: String, code: String): Response<FullGeneral<CouponDetails>> = RetrofitInstance.api!!.checkCoupon(accept, lang, token, code)

    /**
     * Order creation returns the created Order inside FullGeneral, while sendReview and contactUs
     * return only General.
     */
    suspend fun addOrder(lang: String, token: String, params: HashMap<String, RequestBody>): Response<FullGeneral<Order>> = RetrofitInstance.api!!.addOrder(accept, lang, token, params)

    suspend fun sendReview(lang: String, token: String, params: HashMap<String, RequestBody>): Response<General> = RetrofitInstance.api!!.sendReview(accept, lang, token, params)

    suspend fun getOrders(lang: String, token: String): Response<FullGeneral<OrderResponse>> = RetrofitInstance.api!!.getOrders(accept, lang, token)

    suspend fun getOrder(lang: String, token: String, orderID: Int): Response<FullGeneral<Order>> =
        RetrofitInstance.api!!.getOrder(accept, lang, token, orderID)

    suspend fun getCountries(lang: String): Response<FullGeneral<ArrayList<Country>>> = RetrofitInstance.api!!.getCountries(accept, lang)

    suspend fun getSettings(lang: String): Response<FullGeneral<Settings>> = RetrofitInstance.api!!.getSettings(accept, lang)

    suspend fun contactUs(lang: String, token: String, params: HashMap<String, RequestBody>): Response<General> =
        RetrofitInstance.api!!.contactUs(accept, lang, token, params)

    suspend fun getAddresses(lang: String, token: String): Response<FullGeneral<ArrayList<Address>>> =
        RetrofitInstance.api!!.getAddresses(accept, lang, token)

    /**
     * This overload adds a store ID to the address request, while the two-argument form sends
     * none.
     */
    suspend fun getAddresses(lang: String, token: String, storeID: Int): Response<FullGeneral<ArrayList<Address>>> =
        RetrofitInstance.api!!.getAddresses(accept, lang, token, storeID)

    suspend fun createAddress(lang: String, token: String, params: HashMap<String, RequestBody>): Response<General> =
        RetrofitInstance.api!!.createAddress(accept, lang, token, params)

    /**
     * The address ID is a separate argument from the form parts in params.
     */
    suspend fun editAddress(lang: String, token: String, addressID: Int, params: HashMap<String, RequestBody>): Response<General> =
        RetrofitInstance.api!!.editAddress(accept, lang, token, addressID, params)

    suspend fun deleteAddress(lang: String, token: String, addressID: Int): Response<General> =
        RetrofitInstance.api!!.deleteAddress(accept, lang, token, addressID)

    /**
     * Pairs with verifyNewPhone below: this call returns only a General status, while the verify
     * call returns a Profile.
     */
    suspend fun getNewPhoneCode(lang: String, token: String, params: HashMap<String, RequestBody>): Response<General> =
        RetrofitInstance.api!!.getNewPhoneCode(accept, lang, token, params)

    suspend fun verifyNewPhone(lang: String, token: String, params: HashMap<String, RequestBody>): Response<FullGeneral<Profile>> =
        RetrofitInstance.api!!.verifyNewPhone(accept, lang, token, params)
}
