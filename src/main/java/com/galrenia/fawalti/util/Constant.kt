/*
 * Shared helpers: preference keys, access to the single private "shared" preferences file, Glide
 * image loading, locale switching, plain-text multipart bodies, digit normalisation, error text,
 * toasts, dialogs and a cart kept as JSON in that file. The cart is a list of CartItem, one per
 * store, each holding CartProduct lines. Every cart change follows one order: loadCarts parses the
 * stored CARTS string, addToCart finds or creates the store's entry and merges the product, and
 * the whole list is written back. getCartTotal prices one store's entry, and saveCity and loadCity
 * keep the chosen city the same way.
 */
package com.galrenia.fawalti.util

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrenia.fawalti.R
import com.galrenia.fawalti.model.cart.CartItem
import com.galrenia.fawalti.model.cart.CartProduct
import com.galrenia.fawalti.model.city.City
import com.galrenia.fawalti.model.general.ErrorBody
import com.galrenia.fawalti.model.product.Feature
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.model.product.ProductDetails
import com.galrenia.fawalti.model.product.Service
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Response
import java.io.IOException
import java.util.Locale

object Constant {
    const val SEARCH = "search"
    const val TOKEN = "token"
    const val USER_ID = "UserID"
    const val NAME = "name"
    const val AUTHENTICATED = "authenticated"
    const val AUTHENTICATION_REQUIRED = "authenticatedRequired"
    const val PHONE_NUMBER = "phoneNumber"
    const val USER_NAME = "USERNAME"
    const val USER_IMAGE = "USER_IMAGE"
    const val DATA_PROFILE = "data_profile"
    const val SHOW_NOTIFICATIONS = "showNotifications"
    const val SKIP_LANDING = "showLandingPage"
    const val DETAILS_STORE = "details_store"
    const val DETAILS_PRODUCT = "details_product"
    const val REQUEST_IMAGE_CODE = 1
    const val LANG = "LANG";
    const val ACCOUNT_ACTIVATED = "accountACTIVATED"
    const val DARK_MODE = "darkMode"
    const val DEVICE_TOKEN = "deviceToken"
    const val CART_MARKET = "cartMarketID"
    const val START = "start"
    const val NIGHT_MODE = "nightMode"
    const val CURRENCY = "currency"
    const val TRAINING_MODEL = "trainingModel"
    const val CARTS = "carts"
    const val COUNTRY_CODE = "countryCode"
    const val CITY = "savedCity"
    const val USER_TYPE = "userType"
    const val Notification_Status = "enable"
    const val COUNTRY_IMAGE = "countryImage"
    const val COUNTRY = "selectedCountry"
    const val CALL = "CALL"
    const val LOGIN = "login"
    const val LOGIN_COUNTRY= "loginCountry"

    /**
     * Every read and write in this object goes through this one private file, and the key
     * constants above name entries in it.
     */
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("shared", Context.MODE_PRIVATE)

    /**
     * Each call returns a new editor, and nothing is stored until it is applied; the callers here
     * use apply, which updates memory at once and writes to disk in the background.
     */
    fun getSharedEditor(context: Context): SharedPreferences.Editor = getSharedPreferences(context).edit()



    /**
     * asBitmap decodes into one static bitmap, so an animated source shows a single frame, and the
     * placeholder resource shows while loading.
     */
    fun setImage(context: Context, url: Any?, iv: ImageView, ivPlaceHolder: Int) {
        Glide.with(context).asBitmap().load(url).placeholder(ivPlaceHolder)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv)
    }

    /**
     * Locale.setDefault changes the process-wide default, and updateConfiguration also rewrites
     * the passed context's own resources, so both the old context and the returned one use the new
     * language.
     */
    fun setLanguage(lang: String, context: Context): Context {
        val config = context.resources.configuration
        val locale = Locale(lang)
        Locale.setDefault(locale)
        config.setLocale(locale)
        val c = context.createConfigurationContext(config)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return c
    }

    /**
     * A null or empty string becomes an empty text/plain part, so the server gets the field with
     * no value.
     */
    fun toRequestBody(value: String?): RequestBody {
        return if (value.isNullOrEmpty())
            RequestBody.create("text/plain".toMediaTypeOrNull(), "")
        else
            RequestBody.create("text/plain".toMediaTypeOrNull(), value)
    }

    /**
     * A null number is sent as "0", the same text a real zero produces.
     */
    fun toRequestBody(value: Int?): RequestBody {
        return if (value == null)
            RequestBody.create("text/plain".toMediaTypeOrNull(), "0")
        else
            RequestBody.create("text/plain".toMediaTypeOrNull(), value.toString())
    }

    /**
     * Double.toString is used, so 2.5 is sent as "2.5" but 12345678.0 as "1.2345678E7".
     */
    fun toRequestBody(value: Double?): RequestBody {
        return if (value == null)
            RequestBody.create("text/plain".toMediaTypeOrNull(), "0")
        else
            RequestBody.create("text/plain".toMediaTypeOrNull(), value.toString())
    }

    /**
     * The extensions delegate to the nullable overloads above, which turn a value into its text.
     */
    fun Int.toRequestBody(): RequestBody = toRequestBody(this)
    /**
     * String.toRequestBody() would compile to the same JVM signature as toRequestBody(String?), so
     * it needs its own JVM name; the Int and Double forms take primitives and do not clash.
     */
    @JvmName("stringToRequestBody")
    fun String.toRequestBody(): RequestBody = toRequestBody(this)
    fun Double.toRequestBody(): RequestBody = toRequestBody(this)

    /**
     * Arabic-Indic digits become ASCII, and both the Arabic comma and the Arabic decimal separator
     * become '.', so "١٢٫٥" turns into "12.5"; all other characters pass through unchanged.
     */
    fun replaceArabicDigits(original: String): String {
        return original.replace("١", "1")
            .replace("٢", "2")
            .replace("٣", "3")
            .replace("٤", "4")
            .replace("٥", "5")
            .replace("٦", "6")
            .replace("٧", "7")
            .replace("٨", "8")
            .replace("٩", "9")
            .replace("٠", "0")
            .replace("،", ".")
            .replace("٫", ".")
    }

    /**
     * The body is written into an in-memory okio buffer and read back as UTF-8; an IOException
     * gives the fixed text below instead of a throw.
     */
    fun bodyToString(request: RequestBody): String {
        return try {
            val buffer = Buffer()
            request.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }

    /**
     * The msg of a failed response's JSON error body, or the HTTP status text when the body is
     * empty or not JSON, as a gateway's error page is.
     */
    fun errorMessage(response: Response<*>): String =
        runCatching { Gson().fromJson(response.errorBody()?.string(), ErrorBody::class.java) }.getOrNull()?.msg ?: response.message()

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive sizes: at density 1.5,
     * 15 dp gives 22.5 + 0.5 = 23 px.
     */
    fun dpToPx(mContext: Context, dps: Int): Int {
        val scale = mContext.resources.displayMetrics.density
        return (dps * scale + 0.5f).toInt()
    }

    /**
     * Pads single digits for times and dates: 7 gives "07", while 12 stays "12".
     */
    fun addLeadingZero(myInt: Int): String {
        return if (myInt < 10) "0$myInt" else myInt.toString()
    }

    fun showToast(mContext: Context, message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    fun openUrl(url: String?, activity: FragmentActivity) {
        // A null or empty url does nothing at all.
        if (url.isNullOrEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_application_can_handle_this_request),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun showErrorDialog(mContext: Context, message: String?) {
        // Null or empty messages fall back to the generic text, but a whitespace-only message is
        // shown as is.
        val newMessage = message.takeIf { !message.isNullOrEmpty() }
            ?: mContext.getString(R.string.something_went_wrong)
        val dialog = Dialog(mContext)
        // custom_dialog must contain tvDialogTitle, tvDialogText and btnOk, because the lookups
        // below are used without null checks.
        dialog.setContentView(R.layout.custom_dialog)
        val tvDialogTitle = dialog.findViewById<TextView>(R.id.tvDialogTitle)
        val tvDialogText = dialog.findViewById<TextView>(R.id.tvDialogText)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        tvDialogTitle.text = mContext.getString(R.string.attention)
        tvDialogText.text = newMessage
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * A missing or empty CARTS value gives an empty list. Each call parses a new list, so changes
     * to it last only once written back, as addToCart does.
     */
    fun loadCarts(context: Context) = ArrayList<CartItem>().apply {
        val json = getSharedPreferences(context).getString(CARTS, null)
        // The TypeToken keeps the ArrayList<CartItem> element type, which Gson cannot see at
        // runtime otherwise.
        val type = object : TypeToken<ArrayList<CartItem>>() {}.type
        if (!json.isNullOrEmpty()) addAll(Gson().fromJson(json, type))
    }

    /**
     * Each line costs its offer price when that string is non-empty, else its price, plus every
     * service price, times quantity. For example, offer "8", services "2" and "1.5", quantity 3
     * gives (8 + 2 + 1.5) × 3 = 34.5. Strings that are not numbers throw NumberFormatException.
     */
    fun getCartTotal(cartItem: CartItem): Double {
        return cartItem.cartProducts.sumOf {
            var price =
                (if (!it.feature.offerPrice.isNullOrEmpty()) it.feature.offerPrice!!.toDouble() else it.feature.price.toDouble())
            if (it.service.isNotEmpty())
                it.service.forEach { service ->
                    price += service.price.toDouble()
                }
            price * it.quantity
        }
    }

    fun addToCart(context: Context, product: Product) {
        val carts = loadCarts(context)
        // Cart entries are grouped by store, one CartItem per storeID.
        val cartItem = carts.find { it.storeID == product.store.id }
        if (cartItem != null) {
            val cartProduct =
                cartItem.cartProducts.find { it.id == product.id && it.feature.id == product.defaultFeature.id && it.service.isEmpty() }
            if (cartProduct != null)
                cartProduct.quantity++
            else {
                val newCartProduct = CartProduct(product.id, product.name, product.image, product.defaultFeature, quantity = 1)
                cartItem.cartProducts.add(newCartProduct)
            }
        } else {
            val newCartItem = CartItem(
                product.store.id,
                product.store.name,
                product.store.image,
                arrayListOf(
                    CartProduct(
                        product.id,
                        product.name,
                        product.image,
                        product.defaultFeature,
                        quantity = 1
                    )
                )
            )

            carts.add(newCartItem)
        }
        // The whole list is saved, and apply updates memory at once, so the next loadCarts already
        // sees this change.
        getSharedEditor(context).putString(CARTS, Gson().toJson(carts)).apply()
    }

    fun addToCart(
        context: Context,
        product: ProductDetails,
        feature: Feature,
        service: ArrayList<Service>,
        quantity: Int
    ) {
        val carts = loadCarts(context)
        val cartItem = carts.find { it.storeID == product.store.id }
        if (cartItem != null) {
            val cartProduct =
                cartItem.cartProducts.find { it.id == product.id && it.feature.id == feature.id && it.service.toSet() == service.toSet() }
            if (cartProduct != null) {
                cartProduct.quantity += quantity
            } else {
                val newCartProduct =
                    CartProduct(product.id, product.name, product.image, feature, service, quantity)
                cartItem.cartProducts.add(newCartProduct)
            }
        } else {
            val newCartItem = CartItem(
                product.store.id,
                product.store.name,
                product.store.image,
                arrayListOf(
                    CartProduct(
                        product.id,
                        product.name,
                        product.image,
                        feature,
                        service,
                        quantity
                    )
                )
            )
            carts.add(newCartItem)
        }

        // This saves the whole list the same way as the quick add above.
        getSharedEditor(context).putString(CARTS, Gson().toJson(carts)).apply()
    }

    fun saveCity(city: City, context: Context) {
        val cityJson = Gson().toJson(city)
        // The city is stored as JSON under CITY, replacing any earlier one.
        getSharedEditor(context).putString(CITY, cityJson).apply()
    }

    /**
     * With nothing saved this returns City("", "", 0) rather than null, and stored JSON that is
     * malformed makes Gson throw.
     */
    fun loadCity(context: Context): City {
        val cityJson =
            (getSharedPreferences(context).getString(CITY, "") ?: "")
        return if (!cityJson.isNullOrEmpty()) {
            Gson().fromJson(cityJson, City::class.java)
        } else City("", "", 0)
    }
}
