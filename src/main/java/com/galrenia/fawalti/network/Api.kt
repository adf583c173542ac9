/*
 * Declares the app's HTTP endpoints as a Retrofit interface; each suspend function becomes a
 * request against the base URL of the Retrofit instance that creates it. Every call except logout
 * takes an Accept header and a language header from the caller, and user-scoped calls also take an
 * Authorization token; header values are sent exactly as given. Results come back wrapped in
 * Response, so a non-2xx status does not throw and callers must check isSuccessful and body, while
 * network failures still throw. Most payloads are FullGeneral wrappers around a model; the rest
 * use General.
 */
package com.galrenia.fawalti.network

import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.model.auth.Activation
import com.galrenia.fawalti.model.auth.ActivationBody
import com.galrenia.fawalti.model.auth.Profile
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.model.city.Governorate
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.model.general.PaginationResponse
import com.galrenia.fawalti.model.general.Settings
import com.galrenia.fawalti.model.home.HomeData
import com.galrenia.fawalti.model.notification.Notification
import com.galrenia.fawalti.model.order.CouponDetails
import com.galrenia.fawalti.model.order.Order
import com.galrenia.fawalti.model.order.OrderResponse
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.model.product.ProductDetails
import com.galrenia.fawalti.model.store.Store
import com.galrenia.fawalti.model.store.StoreDetails
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface Api {

    @Multipart
    @POST("auth/login")
    suspend fun login(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * Unlike every other endpoint here, only the Authorization header is sent, with no Accept or
     * language header.
     */
    @POST("auth/logout")
    suspend fun logout(
        @Header("Authorization") token: String
    ): Response<General>

    /**
     * Same multipart layout as login; the caller supplies all registration fields as parts.
     */
    @Multipart
    @POST("auth/register")
    suspend fun register(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * Unlike the multipart calls, the body object is serialized whole by Retrofit's converter.
     */
    @POST("auth/verify-code")
    suspend fun activate(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Body activationBody: ActivationBody
    ): Response<FullGeneral<Activation>>

    /**
     * Takes no Authorization header, so it can be called without a token.
     */
    @GET("countries")
    suspend fun getCountries(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String
    ): Response<FullGeneral<ArrayList<Country>>>

    /**
     * Returns Governorate entries from the governorates path, with no token.
     */
    @GET("governorates")
    suspend fun getCities(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
    ): Response<FullGeneral<ArrayList<Governorate>>>

    /**
     * type is inserted into the path, URL-encoded by Retrofit, and the payload is a plain String.
     */
    @GET("general/setting/{type}")
    suspend fun getInfo(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Path("type") type: String,
    ): Response<FullGeneral<String>>

    /**
     * Overload that adds delivery_city_id; for example cityId 5 requests home?delivery_city_id=5.
     */
    @GET("home")
    suspend fun getHome(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Query("delivery_city_id") cityId: Int,
    ): Response<FullGeneral<HomeData>>

    /**
     * Overload without the city query, so the key is left out of the URL entirely.
     */
    @GET("home")
    suspend fun getHome(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String
    ): Response<FullGeneral<HomeData>>

    @GET("favorites")
    suspend fun getFavourites(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String
    ): Response<FullGeneral<ArrayList<Product>>>

    /**
     * Sends product_id as a form-urlencoded field to the same path that getFavourites reads with
     * GET.
     */
    @FormUrlEncoded
    @POST("favorites")
    suspend fun toggleFavourite(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Field("product_id") productId: Int
    ): Response<General>

    /**
     * cityId is an Int, so delivery_city_id is always sent.
     */
    @GET("categories")
    suspend fun getCategories(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Query("delivery_city_id") cityId: Int,
    ): Response<FullGeneral<ArrayList<Category>>>

    /**
     * Takes no city filter, unlike the other category and product listings.
     */
    @GET("wholesale-categories")
    suspend fun getWholesaleCategories(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
    ): Response<FullGeneral<ArrayList<Category>>>

    /**
     * Filtered by delivery city through the required cityId query.
     */
    @GET("products/most-sale")
    suspend fun getMostSale(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Query("delivery_city_id") cityId: Int,
    ): Response<FullGeneral<ArrayList<Product>>>

    @GET("products/offers")
    suspend fun getOffers(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Query("delivery_city_id") cityId: Int,
    ): Response<FullGeneral<ArrayList<Product>>>

    /**
     * productID fills the id path segment, for example 12 gives products/12.
     */
    @GET("products/{id}")
    suspend fun getProductDetails(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Path("id") productID: Int
    ): Response<FullGeneral<ProductDetails>>

    /**
     * storeID fills the path, and the details come back as StoreDetails.
     */
    @GET("stores/{storeID}")
    suspend fun getStoreDetails(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Path("storeID") storeID: Int,
    ): Response<FullGeneral<StoreDetails>>

    /**
     * Both queries are non-null Ints, so category_id and delivery_city_id are always sent
     * together.
     */
    @GET("stores")
    suspend fun getStores(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Query("category_id") categoryId: Int,
        @Query("delivery_city_id") cityId: Int,
    ): Response<FullGeneral<ArrayList<Store>>>

    /**
     * Int queries are always sent, so a caller not filtering still sends a value such as
     * category_id=0; nullable String queries are dropped when null. For example search null and
     * page 2 give no search key but page=2. Results are paged through PaginationResponse.
     */
    @GET("products")
    suspend fun getProducts(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Query("category_id") categoryId: Int,
        @Query("sub_category_id") subCatId: Int,
        @Query("store_id") storeId: Int,
        @Query("delivery_city_id") cityId: Int,
        @Query("most_sale") mostSale: String?,
        @Query("top_rated") topRated: String?,
        @Query("sort_by") sortBy: String?,
        @Query("search") search: String?,
        @Query("page") page: Int
    ): Response<FullGeneral<PaginationResponse<Product>>>

    /**
     * Returns one OrderResponse object, not a bare list.
     */
    @GET("orders")
    suspend fun getOrders(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String
    ): Response<FullGeneral<OrderResponse>>

    /**
     * The id path segment is filled from orderId.
     */
    @GET("orders/{id}")
    suspend fun getOrder(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Path("id") orderId: Int
    ): Response<FullGeneral<Order>>

    /**
     * Overload without store_id, listing addresses with no store filter.
     */
    @GET("addresses")
    suspend fun getAddresses(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String
    ): Response<FullGeneral<ArrayList<Address>>>

    /**
     * Overload that adds the store_id query to the same path.
     */
    @GET("addresses")
    suspend fun getAddresses(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Query("store_id") storeID: Int,
    ): Response<FullGeneral<ArrayList<Address>>>

    /**
     * Uses HTTP DELETE with the address id in the path.
     */
    @DELETE("addresses/{id}")
    suspend fun deleteAddress(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Path("id") addressID: Int
    ): Response<General>


    /**
     * New address fields go as multipart parts named by the map keys.
     */
    @Multipart
    @POST("addresses")
    suspend fun createAddress(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * Edits use POST with the id in the path, not PUT, and send the same multipart layout as
     * createAddress.
     */
    @Multipart
    @POST("addresses/{id}")
    suspend fun editAddress(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Path("id") addressID: Int,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * Contact form fields are sent as multipart parts with the user's token.
     */
    @Multipart
    @POST("contact")
    suspend fun contactUs(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * Needs no token, so it can run before login.
     */
    @GET("settings")
    suspend fun getSettings(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String
    ): Response<FullGeneral<Settings>>

    @POST("auth/change-phone")
    @Multipart
    suspend fun getNewPhoneCode(
        @Header("Accept") acceptHeader: String,
        @Header("x-localization") language: String,
        @Header("Authorization") token: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * Also uses x-localization, and returns the updated Profile on success.
     */
    @POST("auth/verify-change-phone")
    @Multipart
    suspend fun verifyNewPhone(
        @Header("Accept") acceptHeader: String,
        @Header("x-localization") language: String,
        @Header("Authorization") token: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<FullGeneral<Profile>>

    /**
     * Order fields go as multipart parts, and the response carries the resulting Order.
     */
    @Multipart
    @POST("orders")
    suspend fun addOrder(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<FullGeneral<Order>>


    /**
     * Returns notifications as a list inside FullGeneral.
     */
    @GET("notifications")
    suspend fun getNotifications(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String
    ): Response<FullGeneral<ArrayList<Notification>>>

    /**
     * POST to the same path that getProfile reads with GET, with the new values as multipart
     * parts.
     */
    @POST("auth/profile")
    @Multipart
    suspend fun updateProfile(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * GET on auth/profile returns the current user's Profile.
     */
    @GET("auth/profile")
    suspend fun getProfile(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String
    ): Response<FullGeneral<Profile>>

    /**
     * Review fields are sent as multipart parts named by the caller.
     */
    @POST("reviews")
    @Multipart
    suspend fun sendReview(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<General>

    /**
     * The coupon code goes as a form-urlencoded field, and its details come back in CouponDetails.
     */
    @FormUrlEncoded
    @POST("coupons")
    suspend fun checkCoupon(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Field("code") code: String
    ): Response<FullGeneral<CouponDetails>>

    @FormUrlEncoded
    @POST("change-price-offer-status/{offer_id}")
    suspend fun changeOfferStatus(
        @Header("Accept") acceptHeader: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") token: String,
        @Path("offer_id") offerID: Int,
        @Field("status") status: String,
    ): Response<General>
}
