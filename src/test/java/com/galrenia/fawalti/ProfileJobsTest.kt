/*
 * Drives the profile side of MainActivity under Robolectric against the stub server: addresses
 * (list, add with a map point, edit, delete), the map's device location, profile and phone edits,
 * notifications, contact us, gateway error pages and the info pages. Each test signs in its own
 * phone number, taps through screens with the helpers below, and compares what they show with what
 * the API returns for the same token. Since the main looper is paused, every step runs it through
 * waitFor, laying the window out each round, and @After settle lets pending requests finish.
 */
package com.galrenia.fawalti

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.address.AddAddressFragment
import com.galrenia.fawalti.ui.fragment.address.AddressesFragment
import com.galrenia.fawalti.ui.fragment.address.EditAddressFragment
import com.galrenia.fawalti.ui.fragment.changephone.ChangePhoneFragment
import com.galrenia.fawalti.ui.fragment.changephone.NewPhoneVerificationFragment
import com.galrenia.fawalti.ui.fragment.main.ProfileFragment
import com.galrenia.fawalti.ui.fragment.profile.ContactUsFragment
import com.galrenia.fawalti.ui.fragment.profile.EditProfileFragment
import com.galrenia.fawalti.ui.fragment.profile.InfoFragment
import com.galrenia.fawalti.ui.fragment.profile.NotificationsFragment
import com.galrenia.fawalti.ui.fragment.main.StoresFragment
import com.galrenia.fawalti.util.Constant
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

private fun addresses(token: String) = api(token, "addresses").getJSONArray("data")

private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
/**
 * Views get real sizes only after this pass: a RecyclerView creates rows only for space it has,
 * and tapMap aims at half the map's width and height.
 */
private fun layout(root: View) { root.measure(exactly(1080), exactly(1920)); root.layout(0, 0, 1080, 1920) }

/**
 * The fragment in frame_container is the screen on top; the !! throws when the container is empty.
 */
private val MainActivity.top: Fragment get() = supportFragmentManager.findFragmentById(R.id.frame_container)!!
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
private fun Fragment.text(id: Int) = v<TextView>(id).text.toString()
private fun Fragment.type(id: Int, text: String) = v<EditText>(id).setText(text)
/**
 * Null when no toast has been shown, which the guest contact test relies on.
 */
private fun toast() = ShadowToast.getTextOfLatestToast()
private fun string(id: Int) = context.getString(id)

/** Taps [view], then lets the app run, its window laid out, until [done]. */
private fun tap(view: View, done: () -> Boolean = { true }) {
    view.performClick()
    waitFor { layout(view.rootView); done() }
}

/** Taps [view] and returns the screen [T] it puts on top. */
private inline fun <reified T : Fragment> MainActivity.open(view: View): T {
    tap(view) { layout(window.decorView); top is T }
    return top as T
}

/**
 * Selecting the bottom bar item is what switches screens, so this waits for ProfileFragment rather
 * than returning at once.
 */
private fun MainActivity.profile(): ProfileFragment {
    findViewById<BottomNavigationView>(R.id.bottomBar)!!.selectedItemId = R.id.profileFragment
    waitFor { top is ProfileFragment }
    return top as ProfileFragment
}

/** The dialog fragment [T] that [host] shows, once its view is up. */
private inline fun <reified T : Fragment> shown(host: Fragment): T {
    waitFor { (host.childFragmentManager.fragments.lastOrNull() as? T)?.view != null }
    return host.childFragmentManager.fragments.last() as T
}

/**
 * A row holder exists only once a layout pass has placed that position, so each round lays the
 * root view out again.
 */
private fun row(rv: RecyclerView, position: Int): View {
    waitFor { layout(rv.rootView); rv.findViewHolderForAdapterPosition(position) != null }
    return rv.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Picks row [position] of [spinner]; the spinner reports it at its next layout. */
private fun choose(spinner: Spinner, position: Int) {
    spinner.setSelection(position)
    waitFor { layout(spinner.rootView); spinner.selectedItemPosition == position }
    waitFor { true }
}

/** Opens the map of [screen], waits until it is ready, and returns it. */
private fun map(screen: Fragment): Fragment {
    screen.v<View>(R.id.locationBtn).performClick()
    val dialog = shown<Fragment>(screen)
    waitFor { layout(dialog.requireView().rootView); dialog.v<View>(R.id.showLocationBtn).hasOnClickListeners() }
    return dialog
}

/** Taps the map [dx], [dy] pixels off its centre. */
private fun tapMap(dialog: Fragment, dx: Float, dy: Float) {
    val map = dialog.v<View>(R.id.addressLocationMap)
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.width / 2f + dx, map.height / 2f + dy, 0))
}

/** A GPS fix at [lat], [lng], taken now. */
private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
    latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
}

/**
 * The two texts a row shows: the name, then governorate, city and street joined by " - ", in the
 * order texts() reads them.
 */
private fun addressLine(a: JSONObject) =
    listOf(a.getString("name"), "${a.getJSONObject("governorate").getString("name")} - ${a.getJSONObject("city").getString("name")} - ${a.getString("street")}")

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @After
    fun settleRequests() = settle()

    // Stays empty for a guest; start sets it only when a phone is given.
    private var token = ""
    private val locations get() = shadowOf(context.getSystemService(LocationManager::class.java))

    /** Signs [phone] in (a guest for null), allows location, and starts the app. */
    private fun start(phone: String?): MainActivity {
        phone?.let { token = signIn(it) }
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        return startApp()
    }

    // Profile, then the addresses list, then the add screen, each waited for in turn.
    private fun addScreen(main: MainActivity) =
        main.open<AddAddressFragment>(main.open<AddressesFragment>(main.profile().v(R.id.addressesBtn)).v(R.id.addAddressBtn))

    @Test
    fun listsTheAddresses() {
        // The addresses are added through the API before the list opens, so the first load must
        // show both in server order.
        val main = start("57040001")
        addAddress(token, "Home")
        addAddress(token, "Work", "2", "3")
        val list = main.open<AddressesFragment>(main.profile().v(R.id.addressesBtn))
        val rv = list.v<RecyclerView>(R.id.addressesRV)
        waitFor { rv.adapter!!.itemCount == 2 }
        val saved = addresses(token)
        for (i in 0..1) assertEquals(addressLine(saved.getJSONObject(i)), texts(row(rv, i)))
        assertEquals(View.GONE, list.v<View>(R.id.noAddresses).visibility)
    }

    // A point tapped on the map
    @Test
    fun addsAnAddressWithAPointOnTheMap() {
        val main = start("57040002")
        val empty = main.open<AddressesFragment>(main.profile().v(R.id.addressesBtn))
        // A new phone has no addresses, so the list first shows its empty view.
        waitFor { empty.v<View>(R.id.noAddresses).visibility == View.VISIBLE }
        val add = main.open<AddAddressFragment>(empty.v(R.id.addAddressBtn))
        val map = map(add)
        // The tap lands off the centre.
        tapMap(map, 40f, -30f)
        tap(map.v(R.id.saveBtn))
        // The governorate spinner must hold more than one row from the server before a row can be
        // chosen.
        waitFor { layout(main.window.decorView); add.v<Spinner>(R.id.governorateSP).count > 1 }
        choose(add.v(R.id.governorateSP), 1)
        // City row 2 must save city id 2, as checked below.
        choose(add.v(R.id.citySP), 2)
        add.type(R.id.addressNameET, "Home"); add.type(R.id.streetET, "Street 5")
        add.type(R.id.buildingET, "3"); add.type(R.id.apartmentET, "7")
        val list = main.open<AddressesFragment>(add.v(R.id.addBtn))
        assertEquals(string(R.string.added_succesfully), toast())
        val saved = addresses(token).getJSONObject(0)
        // The location text must match the saved lat and lng, joined by a comma and space.
        assertEquals("${saved.getString("lat")}, ${saved.getString("lng")}", add.text(R.id.locationTV))
        assertEquals(2, saved.getJSONObject("city").getInt("id"))
        val rv = list.v<RecyclerView>(R.id.addressesRV)
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals(addressLine(saved), texts(row(rv, 0)))
    }

    // The checks, in their order
    @Test
    fun addAddressRefusesAMissingField() {
        val main = start("57040003")
        val add = addScreen(main)
        tap(add.v(R.id.addBtn))
        assertEquals(string(R.string.must_select_location), toast())
        val map = map(add)
        tapMap(map, 40f, -30f)
        tap(map.v(R.id.saveBtn))
        tap(add.v(R.id.addBtn))
        assertEquals(string(R.string.must_select_governorate), toast())
        waitFor { layout(main.window.decorView); add.v<Spinner>(R.id.governorateSP).count > 1 }
        choose(add.v(R.id.governorateSP), 1)
        tap(add.v(R.id.addBtn))
        assertEquals(string(R.string.must_select_city), toast())
        choose(add.v(R.id.citySP), 1)
        // A street of only spaces counts as empty.
        add.type(R.id.addressNameET, "Home"); add.type(R.id.streetET, "  ")
        tap(add.v(R.id.addBtn))
        assertEquals(string(R.string.required_field), add.v<EditText>(R.id.streetET).error)
        // No refused attempt may reach the server.
        assertEquals(0, addresses(token).length())
    }

    /** Adds one address for the user and opens its edit screen from the addresses list. */
    private fun editScreen(main: MainActivity): EditAddressFragment {
        addAddress(token, "Home")
        val rv = main.open<AddressesFragment>(main.profile().v(R.id.addressesBtn)).v<RecyclerView>(R.id.addressesRV)
        waitFor { rv.adapter!!.itemCount == 1 }
        return main.open(row(rv, 0))
    }

    @Test
    fun editsAnAddress() {
        val main = start("57040004")
        val edit = editScreen(main)
        // addAddress saves city 2, so selected row 2 shows that the saved address has been loaded
        // into the spinners; the extra idle lets its other fields fill in.
        waitFor { layout(main.window.decorView); edit.v<Spinner>(R.id.citySP).selectedItemPosition == 2 }
        waitFor { true }
        // These are the name and coordinates addAddress saved.
        assertEquals(listOf("Home", "29.37, 47.97"), listOf(edit.text(R.id.addressNameET), edit.text(R.id.locationTV)))
        edit.type(R.id.streetET, "Street 9")
        main.open<AddressesFragment>(edit.v(R.id.addBtn))
        assertEquals(string(R.string.edited_succesfully), toast())
        val saved = addresses(token).getJSONObject(0)
        // Only the street changed; the name and city must survive the save.
        assertEquals(listOf("Street 9", "Home", "2"), listOf(saved.getString("street"), saved.getString("name"), saved.getJSONObject("city").getString("id")))
        backToProfile(main)
    }

    /** Back from the list that an edit or delete shows leads to Profile, with no old screen left. */
    private fun backToProfile(main: MainActivity) {
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.top is ProfileFragment }
        assertTrue(main.supportFragmentManager.fragments.none { it is AddressesFragment || it is EditAddressFragment })
    }

    @Test
    fun deletesAnAddress() {
        val main = start("57040005")
        val edit = editScreen(main)
        tap(edit.v(R.id.deleteBtn))
        // The confirmation is the latest shown dialog; its accept button opens the list.
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(string(R.string.are_you_sure_you_want_to_delete_this_address), ask.findViewById<TextView>(R.id.dialogTitle).text.toString())
        val list = main.open<AddressesFragment>(ask.findViewById(R.id.btnAccept))
        assertEquals(string(R.string.deleted_succesfully), toast())
        assertEquals(0, addresses(token).length())
        waitFor { list.v<View>(R.id.noAddresses).visibility == View.VISIBLE }
        backToProfile(main)
    }

    // "Show my location" moves the point to the device's location, and save hands it back
    @Test
    fun showMyLocationTakesTheDeviceLocation() {
        val main = start("57040006")
        // GPS is enabled so the map can ask it for a location.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val add = addScreen(main)
        val map = map(add)
        tapMap(map, 40f, -30f)
        tap(map.v(R.id.showLocationBtn))
        // Show my location registers exactly one GPS request.
        assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size)
        locations.simulateLocation(fix(29.3375, 48.0))
        waitFor { true }
        // Saving closes the map dialog, so the tap waits until it is no longer added.
        tap(map.v(R.id.saveBtn)) { !map.isAdded }
        // The device fix replaced the point tapped earlier.
        assertEquals("29.3375, 48.0", add.text(R.id.locationTV))
        // Closing the map removes the request.
        assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size)
        // A point tapped after the device location is kept when the next location comes.
        val again = map(add)
        locations.simulateLocation(fix(29.5, 48.5))
        waitFor { true }
        tapMap(again, 40f, -30f)
        // The main looper clock moves on 61 seconds before the next fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        locations.simulateLocation(fix(29.6, 48.6))
        waitFor { true }
        tap(again.v(R.id.saveBtn)) { !again.isAdded }
        // The tapped point must outlast both fixes that came before and after it.
        assertTrue(add.text(R.id.locationTV), add.text(R.id.locationTV) !in listOf("29.5, 48.5", "29.6, 48.6"))
    }

    // With location off GPSUtils asks to turn it on and no point is taken; saving no point is refused
    @Test
    fun withLocationOffTheMapAsksToTurnItOnAndRefusesToSaveNoPoint() {
        val main = start("57040007")
        // Both providers off leave the map no way to locate.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val add = addScreen(main)
        val before = add.text(R.id.locationTV)
        val map = map(add)
        // Opening the map raises the enable_gps AlertDialog and the cant_get_location toast.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(string(R.string.enable_gps), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(string(R.string.cant_get_location), toast())
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE))
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)
        tap(map.v(R.id.saveBtn))
        // With no point taken, save shows must_select_location in a dialog and leaves the map open
        // and the location text unchanged.
        assertEquals(string(R.string.must_select_location), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogText).text.toString())
        assertTrue(map.isAdded)
        assertEquals(before, add.text(R.id.locationTV))
    }

    @Test
    fun editsTheProfileNameAndCountry() {
        val main = start("57040010")
        val edit = main.open<EditProfileFragment>(main.profile().v(R.id.profileBtn))
        // signIn registered the phone as Test user with country 1, shown here as +965.
        waitFor { edit.text(R.id.nameET) == "Test user" }
        assertEquals(listOf("57040010", "+965"), listOf(edit.text(R.id.phoneET), edit.text(R.id.countryCodeTV)))
        edit.type(R.id.nameET, "Sara")
        tap(edit.v(R.id.countryLayout))
        val rv = shown<Fragment>(edit).v<RecyclerView>(R.id.countriesRV)
        waitFor { rv.adapter!!.itemCount == 2 }
        // Picker row 1 is country 2, +966, which the server must then hold.
        tap(row(rv, 1))
        assertEquals("+966", edit.text(R.id.countryCodeTV))
        main.open<ProfileFragment>(edit.v(R.id.saveBtn))
        assertEquals(string(R.string.saved_successfully), toast())
        val profile = api(token, "auth/profile").getJSONObject("data")
        assertEquals(listOf("Sara", "57040010", "2"), listOf(profile.getString("name"), profile.getString("phone"), profile.getJSONObject("country").getString("id")))
    }

    @Test
    fun changesThePhoneWithTheCodeSentToIt() {
        val main = start("57040011")
        val edit = main.open<EditProfileFragment>(main.profile().v(R.id.profileBtn))
        // The phone field fills only after the profile loads; tapping it opens the change screen.
        waitFor { edit.text(R.id.phoneET).isNotEmpty() }
        val change = main.open<ChangePhoneFragment>(edit.v(R.id.phoneET))
        waitFor { change.text(R.id.countryCodeTV) == "+965" }
        change.type(R.id.phoneET, "57040012")
        val verify = main.open<NewPhoneVerificationFragment>(change.v(R.id.saveBtn))
        assertEquals("57040012", verify.text(R.id.phoneTV))
        // The stub server reports the code it sent to the new phone.
        verify.type(R.id.pinCode, StubServer.smsCode("57040012"))
        // A verified change starts a new MainActivity.
        follow(main, MainActivity::class.java)
        assertEquals("57040012", api(token, "auth/profile").getJSONObject("data").getString("phone"))
        // The new phone is stored both on the server and in shared preferences.
        assertEquals("57040012", Constant.getSharedPreferences(context).getString("phoneNumber", ""))
    }

    // An empty name, an empty new phone and a wrong code are refused
    @Test
    fun profileRefusesAnEmptyNameAnEmptyPhoneAndAWrongCode() {
        val main = start("57040013")
        val edit = main.open<EditProfileFragment>(main.profile().v(R.id.profileBtn))
        waitFor { edit.text(R.id.nameET).isNotEmpty() }
        // A name of one space counts as empty.
        edit.type(R.id.nameET, " ")
        tap(edit.v(R.id.saveBtn))
        assertEquals(string(R.string.required_field), edit.v<EditText>(R.id.nameET).error)
        val change = main.open<ChangePhoneFragment>(edit.v(R.id.phoneET))
        // An empty new phone is refused and the change screen stays on top.
        tap(change.v(R.id.saveBtn))
        assertEquals(string(R.string.required_field), change.v<EditText>(R.id.phoneET).error)
        assertTrue(main.top is ChangePhoneFragment)
        change.type(R.id.phoneET, "57040014")
        val verify = main.open<NewPhoneVerificationFragment>(change.v(R.id.saveBtn))
        // Adding 1 modulo 10000 and padding to four digits always gives a different four-digit
        // code, e.g. 9999 becomes 0000.
        verify.type(R.id.pinCode, "%04d".format((StubServer.smsCode("57040014").toInt() + 1) % 10000))
        waitFor { verify.text(R.id.verifyBtn) == string(R.string.try_again) }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Neither refused name nor unverified phone reached the server.
        assertEquals(listOf("Test user", "57040013"), api(token, "auth/profile").getJSONObject("data").let { listOf(it.getString("name"), it.getString("phone")) })
    }

    @Test
    fun listsTheNotifications() {
        val main = start("50000001")
        val rv = main.open<NotificationsFragment>(main.top.v(R.id.notificationBtn)).v<RecyclerView>(R.id.notificationsRV)
        val saved = api(token, "notifications").getJSONArray("data")
        // More than one notification must exist, or the row checks below prove little.
        assertTrue(saved.length() > 1)
        waitFor { rv.adapter!!.itemCount == saved.length() }
        for (i in 0 until saved.length()) saved.getJSONObject(i).let {
            // Each row shows the title and body from extra, then created_at.
            assertEquals(listOf(it.getJSONObject("extra").getString("title"), it.getJSONObject("extra").getString("body"), it.getString("created_at")), texts(row(rv, i)))
        }
    }

    @Test
    fun contactUsShowsTheLinksAndSendsAMessage() {
        val main = start("57040015")
        val contact = main.open<ContactUsFragment>(main.profile().v(R.id.contactBtn))
        // The screen must show the values that the settings endpoint returns.
        val settings = JSONObject(StubServer.get("/api/settings")).getJSONObject("data")
        waitFor { contact.text(R.id.contactPhoneTV) == settings.getString("phone") }
        for ((button, key) in listOf(R.id.xBtn to "twitter", R.id.instagramBtn to "instagram", R.id.tiktokBtn to "tiktok")) {
            tap(contact.v(button))
            // Each social button opens the settings link for its key.
            assertEquals(settings.getString(key), shadowOf(main).nextStartedActivity.dataString)
        }
        tap(contact.v(R.id.callBtn))
        shadowOf(main).nextStartedActivity.let { assertEquals(listOf(Intent.ACTION_DIAL, "tel:" + settings.getString("phone")), listOf(it.action, it.dataString)) }
        // This email, with a plus, dots, capitals and digits, must pass the email check.
        contact.type(R.id.nameET, "Ali"); contact.type(R.id.emailET, "Ali.K+orders@mail.My-Shop1.com"); contact.type(R.id.messageET, "Hello")
        tap(contact.v(R.id.sendBtn)) { toast() != null }
        assertEquals(string(R.string.sent_successfully), toast())
        // A sent message clears all three fields.
        assertEquals(listOf("", "", ""), listOf(R.id.nameET, R.id.emailET, R.id.messageET).map { contact.text(it) })
    }

    // The checks, for a guest
    @Test
    fun contactUsRefusesAnEmptyNameABadEmailOrAnEmptyMessage() {
        val main = start(null)
        val contact = main.open<ContactUsFragment>(main.profile().v(R.id.contactBtn))
        // Each case is name, email, field and error; the message is always blank, so the case
        // shows which check comes first.
        val cases = listOf(listOf(" ", "ali@shop.com", R.id.nameET, R.string.enter_name), listOf("Ali", "ali@shop", R.id.emailET, R.string.not_valid_email),
            listOf("Ali", "ali@shop.com", R.id.messageET, R.string.required_field))
        for ((name, email, field, error) in cases) {
            contact.type(R.id.nameET, name as String); contact.type(R.id.emailET, email as String); contact.type(R.id.messageET, " ")
            tap(contact.v(R.id.sendBtn))
            assertEquals(string(error as Int), contact.v<EditText>(field as Int).error)
            // The error is cleared so the next case's assertion cannot see a stale one.
            contact.v<EditText>(field).error = null
        }
        // No refused case may send.
        assertNull(toast())
    }

    // Notifications, addresses, profile, contact us and the stores list: a gateway's error page shows as an error, with no crash
    @Test
    fun aGatewayErrorPageShowsAsAnError() {
        val main = start("57040016")
        // Notifications opens from the top screen; the others open from Profile.
        gatewayDown(main, NotificationsFragment::class.java) { main.top.v(R.id.notificationBtn) }
        for ((button, screen) in listOf(R.id.addressesBtn to AddressesFragment::class.java, R.id.profileBtn to EditProfileFragment::class.java,
                R.id.contactBtn to ContactUsFragment::class.java, R.id.storesBtn to StoresFragment::class.java)) {
            gatewayDown(main, screen) { main.profile().v(button) }
        }
    }

    /** Opens the screen that [button] leads to while the gateway answers the next request with its own page. */
    private fun gatewayDown(main: MainActivity, type: Class<out Fragment>, button: () -> View) {
        // The button is looked up first because profile() itself loads a screen, whose requests
        // settle must finish before the gateway flag is set.
        val view = button()
        settle()
        // The stub server answers the next request with its error page, so that request must
        // belong to the screen being opened.
        StubServer.put("/_gateway-down", "1")
        tap(view) { layout(main.window.decorView); type.isInstance(main.top) }
        // The page must appear as a Bad Gateway error dialog rather than a crash.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvDialogText)?.text?.toString() == "Bad Gateway" }
        ShadowDialog.getLatestDialog().dismiss()
        main.onBackPressedDispatcher.onBackPressed()
        // Back must leave the screen before the next case starts.
        waitFor { !type.isInstance(main.top) }
    }

    @Test
    fun showsThePrivacyPolicyAndTheTerms() {
        val main = start(null)
        val settings = JSONObject(StubServer.get("/api/settings")).getJSONObject("data")
        main.profile()
        for ((button, key, title) in listOf(Triple(R.id.privacyBtn, "privacy", R.string.privacy_policy), Triple(R.id.termsBtn, "terms", R.string.terms_and_conditions))) {
            val info = main.open<InfoFragment>(main.top.v(button))
            waitFor { info.text(R.id.infoTV).isNotEmpty() }
            assertEquals(string(title), info.text(R.id.pageTitleTV))
            // The info text must equal the settings HTML rendered in legacy mode.
            assertEquals(Html.fromHtml(settings.getString(key), Html.FROM_HTML_MODE_LEGACY).toString(), info.text(R.id.infoTV))
            // The back button returns to Profile for the next page.
            main.open<ProfileFragment>(info.v(R.id.backBtn))
        }
    }
}
