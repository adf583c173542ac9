/*
 * Runs the shopping flows through MainActivity against StubServer: per-store carts, favourites,
 * cart editing, coupons, checkout with cash or online payment, the orders lists, order details and
 * rating. Small extension helpers find views inside a fragment and wait for the fragment on top of
 * frame_container or for a child fragment. Other helpers build a cart by adding products one at a
 * time from their details pages, reached from Home. Results are checked on screen, in the carts
 * Constant.loadCarts reads back, and on the server through api or StubServer.get.
 */
package com.galrenia.fawalti

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.adapter.HomeProductsAdapter
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.cart.CartDetailsFragment
import com.galrenia.fawalti.ui.fragment.cart.CartsFragment
import com.galrenia.fawalti.ui.fragment.cart.OnlinePaymentFragment
import com.galrenia.fawalti.ui.fragment.dialog.AddressesDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.CartDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.OrderDialogFragment
import com.galrenia.fawalti.ui.fragment.main.HomeFragment
import com.galrenia.fawalti.ui.fragment.order.OrderDetailsFragment
import com.galrenia.fawalti.ui.fragment.order.OrdersFragment
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.fragment.profile.FavouritesFragment
import com.galrenia.fawalti.ui.viewmodel.AddressViewModel
import com.galrenia.fawalti.util.Constant
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.willy.ratingbar.ScaleRatingBar
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Cart, favourites, checkout, online payment, orders and rating. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    @After
    fun settleRequests() = settle()

    /**
     * v, text and rv look ids up inside the fragment's own view and cast them; a wrong id or view
     * type throws.
     */
    private fun Fragment.v(id: Int): View = requireView().findViewById(id)
    private fun Fragment.text(id: Int) = (v(id) as TextView).text.toString()
    private fun Fragment.rv(id: Int) = v(id) as RecyclerView
    /**
     * Builds the expected money text from the f_dk format of x, passed through
     * Constant.replaceArabicDigits as the other expected texts are.
     */
    private fun dk(x: Double) = Constant.replaceArabicDigits(context.getString(R.string.f_dk, x))

    private inline fun <reified T : Fragment> MainActivity.shown(): T {
        var f: Fragment? = null
        // Waits until the fragment on top of frame_container is a T with a view. An older T lower
        // in the back stack does not count, unlike a search by type.
        waitFor { f = supportFragmentManager.fragments.lastOrNull { it.id == R.id.frame_container }; f is T && f!!.view != null }
        return f as T
    }

    private inline fun <reified T : Fragment> Fragment.child(): T {
        var f: T? = null
        // Waits for the newest child fragment of type T that has a view; sheets and dialogs open
        // here.
        waitFor { f = childFragmentManager.fragments.filterIsInstance<T>().lastOrNull(); f?.view != null }
        return f!!
    }

    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.bottomBar)!!.selectedItemId = id
    }

    private fun openProduct(main: MainActivity, id: Int): ProductDetailsFragment {
        var home: RecyclerView? = null
        // Waits for Home's most-sold list to fill, then finds the row by product id. An id that is
        // not listed gives index -1.
        waitFor { home = main.findViewById(R.id.mostSaleRV); (home?.adapter?.itemCount ?: 0) > 0 }
        val rv = home!!
        boundRow(rv, (rv.adapter as HomeProductsAdapter).data.indexOfFirst { it.id == id }).performClick()
        // A click listener on addToCartBtn marks the details page as loaded.
        return main.shown<ProductDetailsFragment>().also { p -> waitFor { p.v(R.id.addToCartBtn).hasOnClickListeners() } }
    }

    /** Adds product [id] from its details page (opened from Home); returns the cart sheet. */
    private fun add(main: MainActivity, id: Int): CartDialogFragment {
        val details = openProduct(main, id)
        details.v(R.id.addToCartBtn).performClick()
        // The cart sheet opens as a child of the details fragment.
        return details.child()
    }

    /** Continues shopping: closes the sheet and goes back to Home. */
    private fun back(main: MainActivity, sheet: CartDialogFragment) {
        sheet.v(R.id.continueBtn).performClick()
        // backBtn on the details page leaves it; the wait ends once no ProductDetailsFragment
        // remains.
        sheet.parentFragment!!.v(R.id.backBtn).performClick()
        waitFor { main.supportFragmentManager.fragments.none { it is ProductDetailsFragment } }
    }

    /** Fills the store cart with [ids] and opens it from the last cart sheet. */
    private fun cartOf(main: MainActivity, vararg ids: Int): CartDetailsFragment {
        // ids must hold at least one id.
        var sheet = add(main, ids[0])
        // Each later product is added after going back to Home.
        for (id in ids.drop(1)) { back(main, sheet); sheet = add(main, id) }
        // The sheet's cart button opens the cart of the last product's store.
        sheet.v(R.id.cartBtn).performClick()
        return main.shown()
    }

    /** Picks the first address and the payment method titled [method], then taps pay; returns the order dialog. */
    private fun orderDialog(cart: CartDetailsFragment, method: Int): OrderDialogFragment {
        // Waits for the addresses to load and for at least one payment method, so neither list is
        // empty when a row is picked.
        waitFor { ViewModelProvider(cart)[AddressViewModel::class.java].dataAddresses.value != null && cart.rv(R.id.paymentMethodsRV).adapter!!.itemCount > 0 }
        cart.v(R.id.selectAddressBtn).performClick()
        boundRow(cart.child<AddressesDialogFragment>().rv(R.id.addressesRV), 0).performClick()
        val methods = cart.rv(R.id.paymentMethodsRV)
        // Binds each method row in turn and picks the first whose title equals the method string;
        // first throws if none matches.
        boundRow(methods, (0 until methods.adapter!!.itemCount).first { (boundRow(methods, it).findViewById<TextView>(R.id.methodTitleTV)).text.toString() == context.getString(method) }).performClick()
        cart.v(R.id.payBtn).performClick()
        return cart.child()
    }

    /** Confirms the order that [orderDialog] shows. */
    private fun checkout(cart: CartDetailsFragment, method: Int) = orderDialog(cart, method).v(R.id.confirmBtn).performClick()

    /**
     * Null while no dialog is showing, so waitFor can poll until an error appears.
     */
    private fun errorText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvDialogText)?.text?.toString()

    @Test
    fun addsProductToTheCartOfItsStore() {
        val token = signIn("57030001")
        val main = startApp()
        // Product 1 gives one line and the added_successfully toast.
        var sheet = add(main, 1)
        assertEquals(context.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(1, sheet.rv(R.id.cartProductsRV).adapter!!.itemCount)
        back(main, sheet)
        // Adding product 1 again raises its quantity to 2 instead of adding a second line.
        back(main, add(main, 1))
        // Product 3 belongs to another store, so it starts a second cart; the sheet shows that
        // store's name as the server gives it.
        sheet = add(main, 3)
        assertEquals(api(token, "products/3").getJSONObject("data").getJSONObject("store").getString("name"), sheet.text(R.id.storeNameTV))
        val carts = Constant.loadCarts(context)
        // Carts are kept per store in the order they were first added: store 1 with product 1 at
        // quantity 2, then store 2.
        assertEquals(listOf(1, 2), carts.map { it.storeID })
        assertEquals(listOf(2), carts[0].cartProducts.map { it.quantity })
        sheet.v(R.id.cartBtn).performClick()
        // The cart button opens the cart of the store just added to.
        assertEquals(2, main.shown<CartDetailsFragment>().arguments!!.getInt("storeID"))
    }

    @Test
    fun heartsAProductAndListsItInFavourites() {
        val token = signIn("57030002")
        val main = startApp()
        main.tab(R.id.favouriteFragment)
        val empty = main.shown<FavouritesFragment>()
        // With nothing hearted, the empty label shows.
        waitFor { empty.v(R.id.noFavourites).visibility == View.VISIBLE }
        main.tab(R.id.homeFragment)
        val details = openProduct(main, 2)
        details.v(R.id.favBtn).performClick()
        // The wait ends when favIV shows ic_favorite, and the server then lists one favourite.
        waitFor { shadowOf((details.v(R.id.favIV) as ImageView).drawable).createdFromResId == R.drawable.ic_favorite }
        assertEquals(1, api(token, "favorites").getJSONArray("data").length())
        main.tab(R.id.favouriteFragment)
        val list = main.shown<FavouritesFragment>().rv(R.id.favouritesRV)
        waitFor { list.adapter!!.itemCount == 1 }
        // The favourites row shows the product's name as the server gives it.
        assertTrue(texts(boundRow(list, 0)).contains(api(token, "products/2").getJSONObject("data").getString("name")))
    }

    @Test
    fun cartsTabShowsOneCartPerStore() {
        signIn("57030003")
        val main = startApp()
        back(main, add(main, 1))
        back(main, add(main, 2))
        back(main, add(main, 3))
        main.tab(R.id.cartsFragment)
        val carts = main.shown<CartsFragment>().rv(R.id.cartsRV)
        // Three products from two stores give two carts.
        assertEquals(2, carts.adapter!!.itemCount)
        val first = texts(boundRow(carts, 0))
        // Store 1 holds products 1 and 2: two products totalling 5 + 6 = 11, the prices traced in
        // editsQuantitiesAndRemovesLines.
        assertTrue(first.toString(), first.containsAll(listOf(Constant.replaceArabicDigits(context.getString(R.string.products_count_d, 2)), dk(11.0))))
        // Store 2 holds product 3 alone at 15.
        assertTrue(texts(boundRow(carts, 1)).contains(dk(15.0)))
        boundRow(carts, 1).findViewById<View>(R.id.viewCartBtn).performClick()
        assertEquals(2, main.shown<CartDetailsFragment>().arguments!!.getInt("storeID"))
    }

    @Test
    fun editsQuantitiesAndRemovesLines() {
        signIn("57030004")
        val main = startApp()
        val cart = cartOf(main, 1, 2)
        val lines = cart.rv(R.id.cartProductsRV)
        // Product 1 at 5 goes to quantity 2 beside product 2 at 6: 10 + 6 = 16.
        boundRow(lines, 0).findViewById<View>(R.id.btnIncrease).performClick()
        assertEquals("2", boundRow(lines, 0).findViewById<TextView>(R.id.quantityTV).text)
        assertEquals(dk(16.0), cart.text(R.id.totalTV))
        boundRow(lines, 0).findViewById<View>(R.id.btnDecrease).performClick()
        // Two decreases from 2 leave 1, so the quantity stops at one and the total is back to 5 +
        // 6 = 11.
        boundRow(lines, 0).findViewById<View>(R.id.btnDecrease).performClick()
        assertEquals(1, Constant.loadCarts(context)[0].cartProducts[0].quantity)
        assertEquals(dk(11.0), cart.text(R.id.totalTV))
        // Deleting product 1 leaves product 2 alone at 6.
        boundRow(lines, 0).findViewById<View>(R.id.deleteProductBtn).performClick()
        assertEquals(listOf(2), Constant.loadCarts(context)[0].cartProducts.map { it.id })
        assertEquals(dk(6.0), cart.text(R.id.totalTV))
        // Deleting the last line removes the cart, and the screen returns to the carts list.
        boundRow(lines, 0).findViewById<View>(R.id.deleteProductBtn).performClick()
        main.shown<CartsFragment>()
        assertTrue(Constant.loadCarts(context).isEmpty())
    }

    @Test
    fun cartRowRecycledFromAServicedLineShowsNoServices() {
        signIn("57030012")
        val main = startApp()
        val details = openProduct(main, 1)
        // Picks service row 0 before adding, so product 1's cart line carries a service.
        boundRow(details.rv(R.id.servicesRV), 0).performClick()
        details.v(R.id.addToCartBtn).performClick()
        back(main, details.child())
        // Product 2, from the same store, joins that cart without a service.
        val lines = cartOf(main, 2).rv(R.id.cartProductsRV)
        assertEquals(View.VISIBLE, boundRow(lines, 0).findViewById<View>(R.id.productServicesTV).visibility)
        // A line without a service must show productServicesTV as GONE, even in the row view that
        // boundRow(lines, 0, 1) returns.
        assertEquals(View.GONE, boundRow(lines, 0, 1).findViewById<View>(R.id.productServicesTV).visibility)
    }

    /** Recreates [main] as a rotation does: the sheet it showed closes, and Home is shown. */
    private fun recreatedWithoutSheets(main: MainActivity): MainActivity = recreated(main).also { again ->
        again.shown<HomeFragment>()
        // No fragment may keep a DialogFragment child after recreation.
        assertTrue(again.supportFragmentManager.fragments.all { f -> f.childFragmentManager.fragments.none { it is DialogFragment } })
    }

    /** Opens the first cart from the Carts tab. */
    private fun firstCart(main: MainActivity): CartDetailsFragment {
        main.tab(R.id.homeFragment)
        // Home is selected first, so selecting Carts always switches tabs.
        main.tab(R.id.cartsFragment)
        boundRow(main.shown<CartsFragment>().rv(R.id.cartsRV), 0).findViewById<View>(R.id.viewCartBtn).performClick()
        return main.shown()
    }

    @Test
    fun cartAddressAndOrderSheetsCloseWhenTheScreenIsRecreated() {
        // The address gives the address sheet a row to show.
        addAddress(signIn("57030013"), "Flat", "2", "3")
        var main = startApp()
        val details = openProduct(main, 1)
        details.v(R.id.addToCartBtn).performClick()
        details.child<CartDialogFragment>()
        // The cart sheet is open when the screen is recreated.
        main = recreatedWithoutSheets(main)
        val cart = firstCart(main)
        waitFor { ViewModelProvider(cart)[AddressViewModel::class.java].dataAddresses.value != null }
        cart.v(R.id.selectAddressBtn).performClick()
        cart.child<AddressesDialogFragment>()
        // The addresses sheet is open when the screen is recreated.
        main = recreatedWithoutSheets(main)
        orderDialog(firstCart(main), R.string.cash)
        // Last, the order dialog is open when the screen is recreated.
        recreatedWithoutSheets(main)
    }

    @Test
    fun validCouponTakesItsPercentOff() {
        signIn("57030005")
        val cart = cartOf(startApp(), 1)
        // Typed in lower case; the applied coupon shows in upper case.
        cart.v(R.id.discountCouponET).let { (it as EditText).setText("save10") }
        cart.v(R.id.verifyCouponBtn).performClick()
        waitFor { cart.v(R.id.couponLayout).visibility == View.VISIBLE }
        assertEquals("SAVE10", cart.text(R.id.couponTV))
        // 10 % of product 1's 5 is 0.5 off, leaving 4.5.
        assertEquals(dk(0.5), cart.text(R.id.discountTV))
        assertEquals(dk(4.5), cart.text(R.id.totalTV))
    }

    @Test
    fun couponRefusals_emptyOnTheField_unknownWithTheServersMessage() {
        val token = signIn("57030006")
        val cart = cartOf(startApp(), 1)
        val field = cart.v(R.id.discountCouponET) as EditText
        cart.v(R.id.verifyCouponBtn).performClick()
        // An empty field is refused on the field itself, before any request.
        assertEquals(context.getString(R.string.required_field), field.error)
        field.setText("NOPE")
        cart.v(R.id.verifyCouponBtn).performClick()
        waitFor { errorText() != null }
        // The expected message is the server's own answer to the same code, so the text is not
        // written into the test.
        assertEquals(api(token, "coupons", mapOf("code" to "NOPE")).getString("msg"), errorText())
        // A refused coupon leaves the total at 5.
        assertEquals(dk(5.0), cart.text(R.id.totalTV))
    }

    @Test
    fun cashOrderIsPlacedAndTheCartCleared() {
        val token = signIn("57030007")
        addAddress(token, "Flat", "2", "3")
        val main = startApp()
        // Product 3 fills a store-2 cart, which the store-1 order must leave alone.
        back(main, add(main, 3))
        val cart = cartOf(main, 1, 2)
        checkout(cart, R.string.cash)
        val details = main.shown<OrderDetailsFragment>()
        val order = api(token, "orders").getJSONObject("data").getJSONArray("current_orders").getJSONObject(0)
        // Two items, products 1 and 2. 5 + 6 = 11, plus the 2 the address adds (5 becomes 7 in
        // checkoutRefusals_noAddressThenNoPaymentMethod), gives 13.000.
        assertEquals(2, order.getInt("order_items_count"))
        assertEquals("13.000", order.getString("grand_total"))
        waitFor { details.text(R.id.orderNumberTV).isNotEmpty() }
        assertEquals(Constant.replaceArabicDigits(context.getString(R.string.order_number_d, order.getInt("id"))), details.text(R.id.orderNumberTV))
        // Only the ordered store's cart is cleared.
        assertEquals(listOf(2), Constant.loadCarts(context).map { it.storeID })
    }

    @Test
    fun checkoutRefusals_noAddressThenNoPaymentMethod() {
        addAddress(signIn("57030008"), "Flat", "2", "3")
        val cart = cartOf(startApp(), 1)
        cart.v(R.id.payBtn).performClick()
        // Paying before an address is picked stops with a toast.
        assertEquals(context.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast())
        waitFor { ViewModelProvider(cart)[AddressViewModel::class.java].dataAddresses.value != null }
        cart.v(R.id.selectAddressBtn).performClick()
        boundRow(cart.child<AddressesDialogFragment>().rv(R.id.addressesRV), 0).performClick()
        assertEquals(context.getString(R.string.deliver_to_s, "Flat"), cart.text(R.id.cartAddressTV))
        // Picking the address raises product 1's total from 5 to 7.
        assertEquals(dk(7.0), cart.text(R.id.totalTV))
        cart.v(R.id.payBtn).performClick()
        assertEquals(context.getString(R.string.please_select_payment_method), ShadowToast.getTextOfLatestToast())
        // Paying still stops until a method is chosen, and no order dialog opens.
        assertTrue(cart.childFragmentManager.fragments.none { it is OrderDialogFragment })
    }

    /** Places a card order, then follows the payment page's [link] ("pay" or "cancel") as its WebView would. */
    private fun payOnline(phone: String, link: String): MainActivity {
        addAddress(signIn(phone), "Flat", "2", "3")
        val main = startApp()
        // knet is the method that leads to OnlinePaymentFragment.
        checkout(cartOf(main, 2), R.string.knet)
        val pay = main.shown<OnlinePaymentFragment>()
        val web = pay.v(R.id.webView) as WebView
        // lastLoadedUrl is the page the WebView was told to load.
        val page = shadowOf(web).lastLoadedUrl
        assertTrue(page, page.startsWith(StubServer.url + "/pay/"))
        // Finds the anchor with id link in the payment page's HTML and takes its relative href.
        val href = Regex("id='$link' href='([^']+)'").find(StubServer.get(page.removePrefix(StubServer.url)))!!.groupValues[1]
        // Robolectric's WebView loads no pages, so the test calls the client as a navigation to
        // that link would.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, StubServer.url + href)
        // The link is also requested from the server, as the page itself would load it.
        StubServer.get(href)
        return main
    }

    @Test
    fun onlinePaymentSuccessOpensTheOrder() {
        val main = payOnline("57030009", "pay")
        // The pay link ends in the paid_successfully toast.
        assertEquals(context.getString(R.string.paid_successfully), ShadowToast.getTextOfLatestToast())
        val details = main.shown<OrderDetailsFragment>()
        waitFor { details.rv(R.id.orderProductsRV).adapter != null }
        // A paid order empties its cart and closes the payment screen.
        assertTrue(Constant.loadCarts(context).isEmpty())
        assertTrue(main.supportFragmentManager.fragments.none { it is OnlinePaymentFragment })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomBar)!!.visibility)
        val dialog = ShadowDialog.getLatestDialog()
        main.onBackPressedDispatcher.onBackPressed()
        // A back press afterwards must not open another dialog, so the latest dialog is still the
        // same object.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun onlinePaymentFailure_goesHomeAndKeepsTheCart() {
        val main = payOnline("57030010", "cancel")
        assertEquals(context.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast())
        // The cancel link returns to the Home tab.
        assertEquals(R.id.homeFragment, main.findViewById<BottomNavigationView>(R.id.bottomBar)!!.selectedItemId)
        // A failed payment keeps store 1's cart.
        assertEquals(listOf(1), Constant.loadCarts(context).map { it.storeID })
    }

    private fun ordersOf(phone: String): Triple<MainActivity, OrdersFragment, String> {
        val token = signIn(phone)
        val main = startApp()
        main.tab(R.id.ordersFragment)
        // main.shown() infers OrdersFragment from the Triple's declared type.
        return Triple(main, main.shown(), token)
    }

    @Test
    fun ordersListSplitsCurrentAndFinished() {
        // This phone has stub orders: number 3 is current, 2 and 1 are finished.
        val (main, orders, _) = ordersOf("50000001")
        val current = orders.rv(R.id.currentOrdersRV)
        waitFor { current.adapter!!.itemCount > 0 }
        assertTrue(texts(boundRow(current, 0)).contains(Constant.replaceArabicDigits(context.getString(R.string.order_number_d, 3))))
        orders.v(R.id.finishedOrdersBtn).performClick()
        val finished = orders.rv(R.id.finishedOrdersRV)
        // The finished tab shows its list and hides the current one.
        assertTrue(finished.visibility == View.VISIBLE && current.visibility == View.GONE)
        // Finished orders are listed newest first: 2, then 1.
        assertEquals(listOf(2, 1).map { Constant.replaceArabicDigits(context.getString(R.string.order_number_d, it)) },
            (0 until finished.adapter!!.itemCount).map { (boundRow(finished, it).findViewById<TextView>(R.id.orderNumberTV)).text.toString() })
        orders.v(R.id.currentOrdersBtn).performClick()
        boundRow(current, 0).performClick()
        val details = main.shown<OrderDetailsFragment>()
        waitFor { details.text(R.id.orderStatusTV).isNotEmpty() }
        // A current order cannot be rated.
        assertEquals(View.GONE, details.v(R.id.rateBtn).visibility)
    }

    @Test
    fun ordersList_emptyTabsShowTheirLabels() {
        // A phone with no orders, so each tab can only show its empty label.
        val (_, orders, _) = ordersOf("57030011")
        orders.v(R.id.currentOrdersBtn).performClick()
        assertEquals(View.VISIBLE, orders.v(R.id.noCurrentOrders).visibility)
        orders.v(R.id.finishedOrdersBtn).performClick()
        assertEquals(View.VISIBLE, orders.v(R.id.noFinishedOrders).visibility)
        // Switching tabs hides the other tab's empty label.
        assertEquals(View.GONE, orders.v(R.id.noCurrentOrders).visibility)
    }

    private fun finishedOrder(phone: String, id: Int): Pair<OrderDetailsFragment, String> {
        val (main, orders, token) = ordersOf(phone)
        val finished = orders.rv(R.id.finishedOrdersRV)
        // Waits for finished orders to load before switching tabs and searching them.
        waitFor { finished.adapter!!.itemCount > 0 }
        orders.v(R.id.finishedOrdersBtn).performClick()
        val label = Constant.replaceArabicDigits(context.getString(R.string.order_number_d, id))
        // Picks the row whose texts contain the order label; first throws when none does.
        boundRow(finished, (0 until finished.adapter!!.itemCount).first { texts(boundRow(finished, it)).contains(label) }).performClick()
        // Waits for the details to show the same order number, so an earlier page is not read.
        return main.shown<OrderDetailsFragment>().also { d -> waitFor { d.text(R.id.orderNumberTV) == label } } to token
    }

    @Test
    fun orderDetailsShowTheServerOrder() {
        val (details, token) = finishedOrder("50000001", 1)
        val order = api(token, "orders/1").getJSONObject("data")
        // Order 1 holds two products.
        assertEquals(Constant.replaceArabicDigits(context.getString(R.string.products_count_d, 2)), details.text(R.id.orderCountTV))
        assertEquals(2, details.rv(R.id.orderProductsRV).adapter!!.itemCount)
        assertEquals(View.VISIBLE, boundRow(details.rv(R.id.orderProductsRV), 0).findViewById<View>(R.id.productServicesTV).visibility)
        // The first product has services and the second has none, so only the first shows
        // productServicesTV.
        assertEquals(View.GONE, boundRow(details.rv(R.id.orderProductsRV), 0, 1).findViewById<View>(R.id.productServicesTV).visibility)
        assertEquals(View.VISIBLE, details.v(R.id.serviceCostLayout).visibility)
        // Sums are the server's strings put through s_dk, with no rounding done in the test.
        assertEquals(context.getString(R.string.s_dk, order.getString("sub_total")), details.text(R.id.productsSumTV))
        assertEquals(context.getString(R.string.s_dk, order.getString("grand_total")), details.text(R.id.totalTV))
        // A finished order offers rating.
        assertEquals(View.VISIBLE, details.v(R.id.rateBtn).visibility)
    }

    @Test
    fun ratesAFinishedOrder() {
        val (details, _) = finishedOrder("50000001", 1)
        details.v(R.id.rateBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Sets the rating and comment directly on the dialog's views.
        dialog.findViewById<ScaleRatingBar>(R.id.ratingBar).rating = 4f
        dialog.findViewById<EditText>(R.id.commentET).setText("Fresh and on time")
        dialog.findViewById<View>(R.id.addBtn).performClick()
        // The dialog closes on send; the toast comes after the server answers.
        assertFalse(dialog.isShowing)
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.sent_successfully) }
        // The review is first in store 1's reviews, with the sent rate and comment.
        val review = JSONObject(StubServer.get("/api/stores/1")).getJSONObject("data").getJSONArray("reviews").getJSONObject(0)
        assertEquals(4, review.getInt("rate"))
        assertEquals("Fresh and on time", review.getString("comment"))
    }

    @Test
    fun rating_refusedByTheServerShowsItsMessage() {
        val (details, token) = finishedOrder("50000002", 4)
        details.v(R.id.rateBtn).performClick()
        // Sends without touching the rating.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.addBtn).performClick()
        waitFor { errorText() != null }
        // The expected text is the server's answer for order 4 with rate 0, the rating left unset.
        assertEquals(api(token, "reviews", mapOf("order_id" to "4", "rate" to "0")).getString("msg"), errorText())
    }
}
