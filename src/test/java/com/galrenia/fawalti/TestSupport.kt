package com.galrenia.fawalti

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.galrenia.fawalti.ui.activity.MainActivity
import com.google.firebase.provider.FirebaseInitProvider
import com.karumi.dexter.DexterActivity
import com.galrenia.fawalti.ui.activity.SplashActivity
import com.galrenia.fawalti.util.Constant
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.ServerSocket

/** Starts the stub shop server once per test JVM and points the app at it. */
object StubServer {
    val url: String = System.getProperty("fawalti.stubUrl") ?: start()
    private val client = OkHttpClient()

    private fun start(): String {
        val port = ServerSocket(0).use { it.localPort }
        val base = System.getProperty("fawalti.basedir", ".")
        val process = ProcessBuilder("python3", "$base/stubs/server/server.py", "--port", "$port")
            .redirectError(File("$base/target/stub-server.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val out = process.inputStream.bufferedReader()
        check(out.readLine()?.startsWith("listening") == true) { "stub server did not start" }
        Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
        val url = "http://127.0.0.1:$port"
        System.setProperty("fawalti.stubUrl", url)
        System.setProperty("fawalti.baseUrl", "$url/api/")
        System.setProperty("fawalti.firebaseUrl", url)
        return url
    }

    fun get(path: String): String = client.newCall(Request.Builder().url(url + path).build()).execute().body!!.string()

    fun put(path: String, json: String) {
        client.newCall(Request.Builder().url(url + path).put(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    fun post(path: String, body: RequestBody): JSONObject =
        JSONObject(client.newCall(Request.Builder().url(url + path).post(body).build()).execute().body!!.string())

    fun smsCode(phone: String): String = JSONObject(get("/_sms/$phone")).getString("code")
}

/**
 * Launches the app as the host does: the manifest's FirebaseInitProvider (Robolectric runs no
 * providers by itself), the splash online, followed to MainActivity, whose notification request
 * Dexter shows in its DexterActivity, where the user allows it.
 */
fun startApp(): MainActivity {
    StubServer.url
    // The view-model factory is static and would keep the first test's Application (and token).
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    online()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = follow(splash, MainActivity::class.java)
    shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    Robolectric.buildActivity(DexterActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    waitFor { true }
    return main
}

/**
 * Signs [phone] up on the server (or logs it in when it exists) and verifies its SMS code, then
 * stores the user as ActivationFragment does; call before [startApp].
 */
fun signIn(phone: String, name: String = "Test user"): String {
    val form = { fields: Map<String, String> ->
        MultipartBody.Builder().setType(MultipartBody.FORM).apply { fields.forEach { addFormDataPart(it.key, it.value) } }.build()
    }
    val fields = mapOf("phone" to phone, "fcm_token" to "test")
    if (!StubServer.post("/api/auth/register", form(fields + mapOf("name" to name, "country_id" to "1"))).getBoolean("status"))
        StubServer.post("/api/auth/login", form(fields))
    val code = "{\"phone\":\"$phone\",\"code\":\"${StubServer.smsCode(phone)}\"}"
    val token = StubServer.post("/api/auth/verify-code", code.toRequestBody("application/json".toMediaType()))
        .getJSONObject("data").getString("token")
    Constant.getSharedEditor(context).putString("token", "Bearer $token").putBoolean("accountACTIVATED", true).apply()
    return token
}

/** Calls the shop API as the user of [token]: a GET, or a multipart POST of [fields]. */
fun api(token: String, path: String, fields: Map<String, String>? = null): JSONObject {
    val request = Request.Builder().url("${StubServer.url}/api/$path").header("Authorization", "Bearer $token")
    fields?.let { f -> request.post(MultipartBody.Builder().setType(MultipartBody.FORM).apply { f.forEach { addFormDataPart(it.key, it.value) } }.build()) }
    return JSONObject(OkHttpClient().newCall(request.build()).execute().body!!.string())
}

fun addAddress(token: String, name: String = "Home", governorate: String = "1", city: String = "2") = api(token, "addresses", mapOf(
    "governorate_id" to governorate, "city_id" to city, "name" to name, "street" to "Street 5", "building" to "3",
    "apartment" to "7", "lat" to "29.37", "lng" to "47.97"))

/** Builds a row of [rv] and binds it to each of [positions] in turn, as a scrolling list recycles it; returns its view. */
fun boundRow(rv: RecyclerView, vararg positions: Int): View {
    @Suppress("UNCHECKED_CAST") val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return a.createViewHolder(rv, a.getItemViewType(positions[0])).also { h -> positions.forEach { a.bindViewHolder(h, it) } }.itemView
}

val context: Context get() = RuntimeEnvironment.getApplication()

/** Robolectric's main looper is paused: run it until [done] holds. */
fun waitFor(seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * Lets the app's requests still running land while this test's app is alive (call it @After), so
 * that they do not reach the next test's fresh app.
 */
fun settle() {
    val end = System.currentTimeMillis() + 300
    waitFor { System.currentTimeMillis() > end && Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp http") } }
}

/** The device is online over Wi-Fi, as the splash requires. */
fun online() {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Follows the activity that [from] started, as the host does. */
fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    var intent: Intent? = null
    waitFor { shadowOf(from).peekNextStartedActivity()?.also { intent = shadowOf(from).nextStartedActivity } != null }
    check(intent!!.component!!.className == type.name) { "started ${intent!!.component}" }
    return Robolectric.buildActivity(type, intent).setup().also { followed = it }.get()
}

/** The activity [follow] built last, to drive its lifecycle. */
var followed: ActivityController<out Activity>? = null

/** Recreates the activity [follow] built last, as a rotation does, and returns the new one. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> recreated(activity: T): T = (followed as ActivityController<T>).also { check(it.get() === activity) }.recreate().get()

fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
