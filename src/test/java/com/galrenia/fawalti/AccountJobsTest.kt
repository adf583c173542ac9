/*
 * Drives the account flows of the app under Robolectric: the splash's settings checks, guest
 * browsing, sign-up, login, SMS activation, language change, logout, account deletion and push
 * notifications. Each test walks real activities and fragments. It finds screens with shown, acts
 * on them with click and type, and moves the main looper's clock with later. StubServer answers as
 * the backend, and tests also call it directly to create users, read SMS codes or check what the
 * server holds. settings and heldSettings swap the settings JSON the splash reads for one block,
 * then restore the default. FirebaseApp is initialised before each test, and settle runs after
 * each one.
 */
package com.galrenia.fawalti

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.service.MyFirebaseMessagingService
import com.galrenia.fawalti.ui.activity.AuthActivity
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.activity.SplashActivity
import com.galrenia.fawalti.ui.fragment.auth.ActivationFragment
import com.galrenia.fawalti.ui.fragment.auth.GuestLoginFragment
import com.galrenia.fawalti.ui.fragment.auth.LoginFragment
import com.galrenia.fawalti.ui.fragment.auth.SignupFragment
import com.galrenia.fawalti.ui.fragment.dialog.CountriesDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.ProblemDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.UpdateDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.UpdateOrNoDialogFragment
import com.galrenia.fawalti.ui.fragment.main.ProfileFragment
import com.galrenia.fawalti.util.Constant
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlin.concurrent.thread
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.Locale
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Account jobs: start, guest, sign up, log in, activation, country, language, log out, delete, push. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @After
    fun settleRequests() = settle()

    // Robolectric does not run the manifest's FirebaseInitProvider; the host's part is done here.
    @Before
    fun firebase() {
        // Runs before every test, ahead of any activity or service the test builds.
        FirebaseApp.initializeApp(context)
    }

    // ---- helpers ----
    private inline fun <reified T : Fragment> shown(activity: FragmentActivity, fm: FragmentManager = activity.supportFragmentManager): T {
        var f: T? = null
        // Polls until the newest fragment of type T in fm has a view, so a fragment that is added
        // but not yet created is not returned. lastOrNull picks the latest instance when a screen
        // of the same type was opened earlier.
        waitFor { f = fm.fragments.filterIsInstance<T>().lastOrNull(); f?.view != null }
        return f!!
    }

    /**
     * Looks the id up inside the fragment's own view, so the same id in another fragment is not
     * hit.
     */
    private fun click(f: Fragment, id: Int) = f.requireView().findViewById<View>(id).performClick()
    /**
     * setText fires the EditText's text watchers as typing does; the pin code field relies on this
     * to submit by itself.
     */
    private fun type(f: Fragment, id: Int, text: String) = f.requireView().findViewById<EditText>(id).setText(text)
    /**
     * Advances the paused main looper's clock by ms and runs everything that falls due, so delayed
     * posts and timers fire without real waiting.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Setting selectedItemId runs the bottom bar's item listener as a tap does, so the tab's
     * fragment is shown.
     */
    private fun tab(main: MainActivity, id: Int) { main.findViewById<BottomNavigationView>(R.id.bottomBar)!!.selectedItemId = id }

    /** The texts of the dialog shown last. */
    private fun dialogTexts() = texts(ShadowDialog.getLatestDialog()!!.window!!.decorView)

    /**
     * Reads the resource through an English configuration context, so the expected text stays
     * English whatever locale the app has set.
     */
    private fun inEnglish(id: Int) = context.createConfigurationContext(Configuration().apply { setLocale(Locale("en")) }).getString(id)

    /** From a started app to the auth screens as a guest does: Profile's "sign in". */
    private fun toAuth(main: MainActivity = startApp()): AuthActivity {
        // For a guest, Profile's logoutBtn is the sign-in row, and it starts AuthActivity, which
        // follow returns.
        tab(main, R.id.profileFragment)
        click(shown<ProfileFragment>(main), R.id.logoutBtn)
        return follow(main, AuthActivity::class.java)
    }

    /**
     * Creates a user with country_id 1 directly on the server, so a later login finds an existing
     * phone.
     */
    private fun register(phone: String) = StubServer.post("/api/auth/register", MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("name", "Acct").addFormDataPart("phone", phone).addFormDataPart("country_id", "1").build())

    /**
     * The Authorization value is sent exactly as given. Stored tokens already carry the Bearer
     * prefix, while tokens from signIn get it added by the caller.
     */
    private fun profile(token: String) = JSONObject(OkHttpClient().newCall(Request.Builder().url(StubServer.url + "/api/auth/profile")
        .header("Authorization", token).header("Accept-Language", "en").build()).execute().body!!.string())

    private fun pickCountry(host: Fragment, row: Int) {
        // The country dialog opens in host's child fragment manager, which is why shown is given
        // that manager.
        click(host, R.id.countryLayout)
        val dialog = shown<CountriesDialogFragment>(host.requireActivity(), host.childFragmentManager)
        val rv = dialog.requireView().findViewById<RecyclerView>(R.id.countriesRV)
        // Waits for more than one row, so the list has loaded and row 1 exists before it is
        // picked.
        waitFor { rv.adapter!!.itemCount > 1 }
        // Binds row into a fresh view holder of view type 0 and taps its item view. This skips
        // layout, so the row need not be on screen.
        rv.adapter!!.let { a -> a.createViewHolder(rv, 0).also { a.bindViewHolder(it, row) }.itemView.performClick() }
        // The dialog closes itself after a pick; waiting for that keeps the next step off a
        // closing dialog.
        waitFor { !dialog.isAdded }
    }

    private fun settings(json: String, body: () -> Unit) {
        StubServer.put("/Fawwalty/settings.json", json)
        // The finally block restores the default node (version 1.0, no close, no update) even when
        // body fails, so the next test starts normally.
        try { body() } finally { StubServer.put("/Fawwalty/settings.json", """{"android_version":"1.0","force_close":false,"force_update":false}""") }
    }

    /** Serves the settings node [json] from a server that answers only when [body] calls its argument. */
    private fun heldSettings(json: String, body: (answer: () -> Unit) -> Unit) {
        // Port 0 lets the system pick a free port.
        val server = ServerSocket(0)
        val held = CountDownLatch(1)
        // The thread is a daemon, so a request that never arrives cannot keep the JVM alive.
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val request = socket.getInputStream().bufferedReader()
                // Reads request lines up to the blank line that ends the headers; any body is
                // ignored.
                while (request.readLine()?.isNotEmpty() == true) Unit
                // Holds the answer back until body calls its argument.
                held.await()
                val bytes = json.toByteArray()
                // Writes one fixed 200 response with Content-Length and Connection: close; use
                // then closes the socket.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray() + bytes)
            }
        }
        // Points fawalti.firebaseUrl at this socket for the length of body. The finally restores
        // StubServer.url and closes the listening socket.
        System.setProperty("fawalti.firebaseUrl", "http://127.0.0.1:${server.localPort}")
        try { body { held.countDown() } } finally { System.setProperty("fawalti.firebaseUrl", StubServer.url); server.close() }
    }

    /**
     * setup() takes the splash through create, start, post-create, resume and visible.
     */
    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call sees the next
     * start, or null when none is left.
     */
    private fun nextUri(a: Activity) = shadowOf(a).nextStartedActivity?.dataString

    @Test
    fun startsThroughTheOptionalUpdate() = settings("""{"android_version":"2.0","force_close":false,"force_update":false}""") {
        StubServer.url; online()
        val s = splash()
        val dialog = shown<UpdateOrNoDialogFragment>(s)
        // Update starts the Play Store page for the app's package; the dialog stays open, so
        // Cancel can be tapped next.
        click(dialog, R.id.btnUpdate)
        assertEquals("https://play.google.com/store/apps/details?id=com.galrenia.fawalti", nextUri(s))
        // Cancel lets the splash go on to MainActivity.
        click(dialog, R.id.btnCancel)
        follow(s, MainActivity::class.java)
    }

    @Test
    fun splashStopsWhenOfflineClosedOrForcedToUpdate() {
        StubServer.url
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // A new NetworkCapabilities has no capabilities, so the active network reads as having no
        // internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val offline = splash()
        // One second of looper time lets the splash show its dialog; take(2) reads the title and
        // message.
        later(1000)
        assertEquals(listOf(context.getString(R.string.attention), context.getString(R.string.sorry_no_internet_connection)), dialogTexts().take(2))
        // Offline, the splash starts nothing.
        assertNull(shadowOf(offline).nextStartedActivity)
        online()
        // With force_close and force_update both true, the Problem dialog is the one shown, and
        // its button finishes the splash.
        settings("""{"android_version":"1.0","force_close":true,"force_update":true}""") {
            val s = splash()
            click(shown<ProblemDialogFragment>(s), R.id.btnProblem)
            assertTrue(s.isFinishing)
        }
        // Left before the settings arrive: the dialog waits for the splash's return.
        heldSettings("""{"android_version":"1.0","force_close":true,"force_update":false}""") { answer ->
            val left = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().saveInstanceState(Bundle()).stop()
            // The splash is already stopped with saved state when the held response is released,
            // so the settings arrive while it is in the background.
            answer()
            // The dialog fragment gets added even while the activity is stopped.
            waitFor { left.get().supportFragmentManager.fragments.isNotEmpty() }
            // Its view is only created after start and resume, and shown waits for that view.
            left.start().resume()
            shown<ProblemDialogFragment>(left.get())
        }
        // force_update with force_close false shows the forced dialog. Its button opens the store,
        // but the splash neither moves on nor finishes.
        settings("""{"android_version":"0.9","force_close":false,"force_update":true}""") {
            val s = splash()
            click(shown<UpdateDialogFragment>(s), R.id.btnUpdate)
            assertTrue(nextUri(s)!!.startsWith("https://play.google.com/store/apps/details"))
            later(1000)
            // nextUri already took the store intent, so null here means nothing else started in
            // the following second.
            assertNull(shadowOf(s).nextStartedActivity)
            assertFalse(s.isFinishing)
        }
    }

    @Test
    fun guestSkipsLoginAndMeetsTheGuestLoginScreen() {
        val main = startApp()
        // For a guest, the Carts tab shows GuestLoginFragment instead of carts.
        tab(main, R.id.cartsFragment)
        click(shown<GuestLoginFragment>(main), R.id.btnLogin)
        val auth = follow(main, AuthActivity::class.java)
        // skipBtn continues as a guest back into MainActivity.
        click(shown<LoginFragment>(auth), R.id.skipBtn)
        val again = follow(auth, MainActivity::class.java)
        // Favourites and Orders show the same guest screen.
        for (t in listOf(R.id.favouriteFragment, R.id.ordersFragment)) {
            tab(again, t)
            shown<GuestLoginFragment>(again)
        }
    }

    @Test
    fun signsUpWithAPickedCountry() {
        // The activation screen must echo this phone, and smsCode looks its code up by it.
        val phone = "57010031"
        val auth = toAuth()
        click(shown<LoginFragment>(auth), R.id.signupBtn)
        val signup = shown<SignupFragment>(auth)
        pickCountry(signup, 1)
        // Row 1 of the country list is the one with dial code +966.
        assertEquals("+966", signup.requireView().findViewById<TextView>(R.id.countryCodeTV).text.toString())
        type(signup, R.id.nameET, "Sara")
        type(signup, R.id.phoneET, phone)
        click(signup, R.id.signupBtn)
        val activation = shown<ActivationFragment>(auth)
        assertEquals(phone, activation.requireView().findViewById<TextView>(R.id.phoneTV).text.toString())
        // The server holds the user with the picked country and the code it sent.
        val code = """{"phone":"$phone","code":"${StubServer.smsCode(phone)}"}"""
        // Verifying with the code the server sent returns the user. The user's country id 2 shows
        // that the row-1 pick reached the server.
        val user = StubServer.post("/api/auth/verify-code", code.toRequestBody("application/json".toMediaType()))
        assertEquals(2, user.getJSONObject("data").getJSONObject("country").getInt("id"))
    }

    // Mistakes, and a second try after the server refused the first
    @Test
    fun loginRefusesMistakesAndRetries() {
        val auth = toAuth()
        val login = shown<LoginFragment>(auth)
        type(login, R.id.phoneET, "5701")
        click(login, R.id.loginBtn)
        // A four-digit phone is refused on the field with required_field, before any request.
        assertEquals(context.getString(R.string.required_field), login.requireView().findViewById<EditText>(R.id.phoneET).error)
        type(login, R.id.phoneET, "57019999")
        click(login, R.id.loginBtn)
        waitFor { ShadowDialog.getShownDialogs().isNotEmpty() }
        // A well-formed but unregistered phone reaches the server; its message is the dialog's
        // second text, after the title.
        assertEquals("This phone number is not registered", dialogTexts()[1])
        // Registers a new phone so the retry succeeds.
        register("57010071")
        retry(auth, login, "57010071", R.id.loginBtn)
    }

    @Test
    fun signupRefusesMistakesAndRetries() {
        val auth = toAuth()
        click(shown<LoginFragment>(auth), R.id.signupBtn)
        val signup = shown<SignupFragment>(auth)
        val required = context.getString(R.string.required_field)
        // With the form empty, the name is the field marked.
        click(signup, R.id.signupBtn)
        assertEquals(required, signup.requireView().findViewById<EditText>(R.id.nameET).error)
        type(signup, R.id.nameET, "Sara")
        type(signup, R.id.phoneET, "5701")
        click(signup, R.id.signupBtn)
        // Once the name is filled, a four-digit phone is refused on the phone field.
        assertEquals(required, signup.requireView().findViewById<EditText>(R.id.phoneET).error)
        // This phone already has an account on the stub server, so the server refuses it.
        type(signup, R.id.phoneET, "50000001")
        click(signup, R.id.signupBtn)
        waitFor { ShadowDialog.getShownDialogs().isNotEmpty() }
        assertEquals("This phone number is already used", dialogTexts()[1])
        retry(auth, signup, "57010081", R.id.signupBtn)
    }

    /** A second try opens one activation screen and shows no stale error. */
    private fun retry(auth: AuthActivity, form: Fragment, phone: String, button: Int) {
        // Counts the dialogs shown so far, so the one from the refused try is not counted again.
        val dialogs = ShadowDialog.getShownDialogs().size
        type(form, R.id.phoneET, phone)
        click(form, button)
        shown<ActivationFragment>(auth)
        // 100 ms of looper time gives any duplicate screen or stale dialog the chance to appear
        // before the counts are checked.
        later(100)
        // Exactly one ActivationFragment: the refused attempt must not have queued a second.
        assertEquals(1, auth.supportFragmentManager.fragments.count { it is ActivationFragment })
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun logsInAndActivatesWithTheSmsCode() {
        val phone = "57010041"
        val logged = StringBuilder()
        // Captures every message sent to the java.util.logging logger named okhttp3.OkHttpClient
        // while the flow runs. finally removes the handler, so it cannot collect logs from other
        // tests.
        val okHttpLog = Logger.getLogger("okhttp3.OkHttpClient")
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.appendLine(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        okHttpLog.addHandler(handler)
        try { logsInAndActivates(phone) } finally { okHttpLog.removeHandler(handler) }
        // The log has the requests, but not the token they carry or the code.
        assertTrue(logged.contains("--> POST"))
        // The stored token carries a Bearer prefix; stripping it lets the check look for the raw
        // token value itself.
        val token = Constant.getSharedPreferences(context).getString("token", "")!!.removePrefix("Bearer ")
        assertFalse(logged.contains(token))
        // A quoted code key in the log would mean a request body holding the SMS code was written
        // out.
        assertFalse(logged.contains("\"code\""))
    }

    private fun logsInAndActivates(phone: String) {
        register(phone)
        val auth = toAuth()
        val login = shown<LoginFragment>(auth)
        // Login has its own country picker; row 1 gives +966, as in sign-up.
        pickCountry(login, 1)
        assertEquals("+966", login.requireView().findViewById<TextView>(R.id.countryCodeTV).text.toString())
        type(login, R.id.phoneET, phone)
        click(login, R.id.loginBtn)
        val activation = shown<ActivationFragment>(auth)
        val v = activation.requireView()
        // Verifying with no code shows login_failed and empty_fields, and the button label turns
        // into try_again.
        click(activation, R.id.verifyBtn)
        assertEquals(listOf(context.getString(R.string.login_failed), context.getString(R.string.empty_fields)), dialogTexts().take(2))
        assertEquals(context.getString(R.string.try_again), v.findViewById<TextView>(R.id.verifyBtn).text.toString())
        val first = StubServer.smsCode(phone)
        // Types a code one above the real one, wrapped to four digits, so it is always wrong: 0420
        // gives 0421, and 9999 gives (9999 + 1) % 10000 = 0, printed as 0000. Four digits submit
        // by themselves, as the wait for the server's message shows.
        type(activation, R.id.pinCode, "%04d".format((first.toInt() + 1) % 10000))
        waitFor { dialogTexts().getOrNull(1) == "Invalid activation code" }
        // resendBtn stays disabled right after a wrong code.
        assertFalse(v.findViewById<View>(R.id.resendBtn).isEnabled)
        // Moves the clock on 11 seconds before tapping resend, which was just seen disabled.
        later(11_000)
        click(activation, R.id.resendBtn)
        // The first resend answers with resend_message.
        waitFor { dialogTexts().getOrNull(1) == context.getString(R.string.resend_message) }
        // A second resend shows its own answer, not the first one again at the tap.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btnOk).performClick()
        later(11_000)
        click(activation, R.id.resendBtn)
        assertFalse(ShadowDialog.getLatestDialog()!!.isShowing)
        waitFor { ShadowDialog.getLatestDialog()!!.isShowing }
        // smsCode now returns the resent code; typing it completes activation and leads back to
        // MainActivity.
        type(activation, R.id.pinCode, StubServer.smsCode(phone))
        follow(auth, MainActivity::class.java)
        val prefs = Constant.getSharedPreferences(context)
        // Activation stores accountACTIVATED, the phone and a token that the server's profile
        // endpoint accepts.
        assertTrue(prefs.getBoolean("accountACTIVATED", false))
        assertEquals(phone, prefs.getString("phoneNumber", ""))
        assertEquals(phone, profile(prefs.getString("token", "")!!).getJSONObject("data").getString("phone"))
    }

    @Test
    fun changesLanguageAndRestarts() {
        var main = startApp()
        // English first, then Arabic. Each round goes Profile, language dialog, splash,
        // MainActivity.
        for (lang in listOf("en", "ar")) {
            tab(main, R.id.profileFragment)
            click(shown<ProfileFragment>(main), R.id.languageBtn)
            ShadowDialog.getLatestDialog()!!.findViewById<View>(if (lang == "en") R.id.englishBtn else R.id.arabicBtn).performClick()
            // 600 ms of looper time passes before the splash start is expected.
            later(600)
            val splash = follow(main, SplashActivity::class.java)
            main = follow(splash, MainActivity::class.java)
            assertEquals(lang, Constant.getSharedPreferences(context).getString("LANG", ""))
            val home = main.findViewById<BottomNavigationView>(R.id.bottomBar)!!.menu.findItem(R.id.homeFragment).title.toString()
            // The home tab title is checked against the English resource or the Arabic literal, so
            // the menu must have been inflated in the chosen language.
            assertEquals(if (lang == "en") inEnglish(R.string.home) else "الرئيسية", home)
        }
    }

    @Test
    fun logsOutAndAGuestSignsIn() {
        val token = signIn("57010051")
        val main = startApp()
        tab(main, R.id.profileFragment)
        val profile = shown<ProfileFragment>(main)
        // The row reads logout, so the app is running as the user signIn created.
        assertEquals(context.getString(R.string.logout), profile.requireView().findViewById<TextView>(R.id.logoutTV).text.toString())
        click(profile, R.id.logoutBtn)
        shown<LoginFragment>(follow(main, AuthActivity::class.java))
        // The token is left as an empty string rather than removed, since the default null is not
        // what comes back.
        assertEquals("", Constant.getSharedPreferences(context).getString("token", null))
        // The old token stops working on the server. The wait allows the logout request to finish
        // after the screen change.
        waitFor { !profile("Bearer $token").getBoolean("status") }
        // A guest's row reads "sign in" and takes the same path.
        val guest = startApp()
        tab(guest, R.id.profileFragment)
        // With no token, the same row reads sign_in.
        assertEquals(context.getString(R.string.sign_in), shown<ProfileFragment>(guest).requireView().findViewById<TextView>(R.id.logoutTV).text.toString())
        shown<LoginFragment>(toAuth(guest))
    }

    @Test
    fun deletesAccountAsTheCodeDoes() {
        val token = signIn("57010061")
        // LANG is set so the later check that all preferences are empty covers more than the
        // account keys.
        Constant.getSharedEditor(context).putString("LANG", "ar").apply()
        val main = startApp()
        tab(main, R.id.profileFragment)
        click(shown<ProfileFragment>(main), R.id.deleteBtn)
        // The first text of the dialog is the confirmation question.
        assertEquals(context.getString(R.string.are_you_sure_you_want_to_delete_your_account), dialogTexts()[0])
        // The test confirms by tapping the button with id arabicBtn in this dialog, then expects
        // the auth screen.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.arabicBtn).performClick()
        shown<LoginFragment>(follow(main, AuthActivity::class.java))
        // Deletion clears every preference, the language included.
        assertTrue(Constant.getSharedPreferences(context).all.isEmpty())
        waitFor { !profile("Bearer $token").getBoolean("status") }
    }

    @Test
    fun showsAPushMessageThatOpensTheApp() {
        // create() runs the service's onCreate without binding it.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // gcm.n.e set to 1 marks the data as a notification message, with gcm.n.title and
        // gcm.n.body as its title and text. cat_id travels as extra data.
        service.onMessageReceived(RemoteMessage.Builder("x").setData(mapOf("gcm.n.e" to "1", "gcm.n.title" to "Sale",
            "gcm.n.body" to "Half price", "cat_id" to "7")).build())
        val nm = context.getSystemService(NotificationManager::class.java)
        val n = shadowOf(nm).allNotifications.single()
        // android.title and android.text are the values of Notification.EXTRA_TITLE and
        // Notification.EXTRA_TEXT.
        assertEquals("Sale", n.extras.getString("android.title"))
        assertEquals("Half price", n.extras.getString("android.text"))
        // savedIntent is the Intent wrapped in the notification's PendingIntent.
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("fromNotification", false))
        StubServer.url; online()
        // Starting the splash with a copy of the tap intent acts as the tap would; cat_id must
        // reach MainActivity's intent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(tap)).setup().get()
        assertEquals("7", follow(splash, MainActivity::class.java).intent.getStringExtra("cat_id"))
        // A data-only message shows nothing.
        service.onMessageReceived(RemoteMessage.Builder("x").setData(mapOf("cat_id" to "8")).build())
        // The data-only message adds no notification, so the count stays one.
        assertEquals(1, shadowOf(nm).allNotifications.size)
    }
}
