/*
 * Loads product data from ApiRepository and publishes each result as a FullGeneral through
 * LiveData for screens to observe. Each public method launches a coroutine in viewModelScope that
 * calls a private suspend loader. On success the loader posts the response body. On an HTTP
 * failure it posts a FullGeneral with the status code, no data, false and the text from
 * Constant.errorMessage. Product listing is paged: productsList, page and nextPageAvailable
 * persist across getProducts calls, so repeated calls append further pages.
 */
package com.galrenia.fawalti.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.model.product.ProductDetails
import com.galrenia.fawalti.repository.ApiRepository
import com.galrenia.fawalti.util.Constant
import kotlinx.coroutines.launch

class ProductsViewModel(application: Application): AndroidViewModel(application) {

    private val repository = ApiRepository()
    private var inProgress = false

    /**
     * Language and token are read once at construction, so later changes to the stored values are
     * not seen by this instance; language falls back to "ar".
     */
    private val lang: String = Constant.getSharedPreferences(application.applicationContext).getString("LANG", "ar")!!
    private val token: String = Constant.getSharedPreferences(application.applicationContext).getString("token", "")!!

    /**
     * Page number sent with the next products request; it starts at 1 and advances only after a
     * page that returned items.
     */
    var page: Int
    /**
     * Holds the items of every page loaded so far, and this same list instance is posted on each
     * non-empty page.
     */
    val productsList: ArrayList<Product>
    var nextPageAvailable: Boolean

    /**
     * Each LiveData carries the latest result of its loader, whether data or an error wrapper.
     */
    val dataOffers = MutableLiveData<FullGeneral<ArrayList<Product>>>()
    val dataMostSale = MutableLiveData<FullGeneral<ArrayList<Product>>>()
    val dataProductDetails = MutableLiveData<FullGeneral<ProductDetails>>()
    val dataProducts = MutableLiveData<FullGeneral<ArrayList<Product>>>()

    init {
        productsList = ArrayList()
        page = 1
        nextPageAvailable = true
    }

    private suspend fun getOffersData(cityID: Int){

        val response = repository.getOffers(lang, token, cityID)

        if (response.isSuccessful){
            dataOffers.postValue(response.body())

        }else{

            dataOffers.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))

        }

    }

    private suspend fun getMostSaleData(cityID: Int){

        val response = repository.getMostSale(lang, token, cityID)

        if (response.isSuccessful){
            dataMostSale.postValue(response.body())

        }else{

            dataMostSale.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))

        }

    }

    private suspend fun getProductDetailsData(productID: Int){

        val response = repository.getProductDetails(lang, token, productID)

        if (response.isSuccessful){
            dataProductDetails.postValue(response.body())

        }else{

            dataProductDetails.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))

        }

    }

    private suspend fun getProductsData(categoryID: Int, subcategoryID: Int, storeID: Int, cityID: Int, mostSale: String, topRated: String, sortBy: String, search: String){

        val response = repository.getProducts(lang, token, categoryID, subcategoryID, storeID, cityID, mostSale, topRated, sortBy, search, page)

        // A null response means no HTTP result was obtained and is handled in the final branch.
        if (response != null){
            inProgress = false

            if (response.isSuccessful){

                // A page counts as loaded only when its items are present and non-empty; otherwise
                // paging stops.
                if (response.body()?.data?.items != null && response.body()?.data?.items?.isNotEmpty() == true){

                    // Example: page 1 returns 10 items, so the list holds 10 and page becomes 2;
                    // page 2 returns 5, so the list holds 15 and all 15 are posted.
                    productsList.addAll(response.body()?.data?.items!!)
                    dataProducts.postValue(FullGeneral(response.code(), productsList, true, response.body()!!.msg))

                    // More pages remain only while the paginate nextPageUrl is non-null and
                    // non-empty.
                    page++

                    nextPageAvailable = response.body()?.data?.paginate?.nextPageUrl != null && response.body()?.data?.paginate?.nextPageUrl?.isNotEmpty() == true

                }else{
                    //there is no items to be displayed
                    dataProducts.postValue(FullGeneral(response.code(), ArrayList<Product>(), true, response.message()))

                    // An empty page posts an empty list rather than the accumulated one.
                    nextPageAvailable = false

                }

            }else{

                dataProducts.postValue(FullGeneral(response.code(), null, false, Constant.errorMessage(response)))

            }

        }else{

            // Posts status code 0, no data and a fixed message, and stops further paging.
            dataProducts.postValue(FullGeneral(0, null, false, "حدث خطأ ما"))

            nextPageAvailable = false

        }

    }

    fun getOffers(cityID: Int){

        viewModelScope.launch {
            getOffersData(cityID)
        }

    }

    fun getMostSale(cityID: Int){

        viewModelScope.launch {
            getMostSaleData(cityID)
        }

    }

    fun getProductDetails(productID: Int){

        viewModelScope.launch {
            getProductDetailsData(productID)
        }

    }

    fun getProducts(categoryID: Int, subcategoryID: Int, storeID: Int, cityID: Int, mostSale: String, topRated: String, sortBy: String, search: String){

        viewModelScope.launch {

            // Skips the request once the last page is reached or while a previous request is still
            // pending.
            if(nextPageAvailable && !inProgress) {

                // Set before the suspending call, so a call arriving during the network wait sees
                // the flag and does nothing.
                inProgress = true
                getProductsData(categoryID, subcategoryID, storeID, cityID, mostSale, topRated, sortBy, search)

            }

        }

    }

}
