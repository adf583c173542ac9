/*
 * Robolectric tests that drive MainActivity through the catalogue screens and check each screen
 * against fixed Arabic names or against the stub server's JSON. Each step waits until a fragment
 * of the expected type is last in frame_container and has a view, then reads or taps views by id.
 * The helpers stack: await finds the screen, list waits for a row count and then reads one text
 * per row, tapRow clicks a bound row, and fromProfile and openStore chain tab switches and taps.
 * Lists fill in after their screen appears, so every read of rows waits for the expected count
 * first.
 */
package com.galrenia.fawalti

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.address.AddressesFragment
import com.galrenia.fawalti.ui.fragment.category.CategoriesFragment
import com.galrenia.fawalti.ui.fragment.dialog.AddressesDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.FiltersDialogFragment
import com.galrenia.fawalti.ui.fragment.main.HomeFragment
import com.galrenia.fawalti.ui.fragment.main.MostSaleFragment
import com.galrenia.fawalti.ui.fragment.main.OffersFragment
import com.galrenia.fawalti.ui.fragment.main.ProfileFragment
import com.galrenia.fawalti.ui.fragment.main.SearchFragment
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.fragment.store.ReviewsFragment
import com.galrenia.fawalti.ui.fragment.store.StoreDetailsFragment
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
import java.time.Duration
import com.galrenia.fawalti.ui.fragment.category.StoresFragment as CategoryStoresFragment
import com.galrenia.fawalti.ui.fragment.main.StoresFragment as AllStoresFragment

/**
 * Product and store names that several tests compare rows against and look up with indexOf.
 */
private const val CAKE = "كيكة شوكولاتة"
private const val BOX = "علبة شوكولاتة"
private const val DATES = "تمر بالشوكولاتة"
private const val SWEETS_STORE = "حلويات السعادة"

/** Browsing the catalogue: Home, categories, stores, a store's page and reviews, search, lists, a product. */
@RunWith(RobolectricTestRunner::class)
class CatalogueJobsTest {
    /**
     * JUnit runs settle() after every test, even one that failed.
     */
    @After
    fun settleRequests() = settle()

    /**
     * Takes the last fragment placed in frame_container, so fragments in other containers and
     * child dialogs are skipped; last throws if that container holds no fragment yet.
     */
    private fun MainActivity.top(): Fragment = supportFragmentManager.fragments.last { it.id == R.id.frame_container }

    private inline fun <reified T : Fragment> MainActivity.await(): T {
        // The view check is needed because v() calls requireView, which throws until the fragment
        // has created its view.
        waitFor { top() is T && top().view != null }
        return top() as T
    }

    /**
     * The !! makes a wrong or absent id fail right at the lookup instead of at a later use of a
     * null view.
     */
    private fun <V : View> Fragment.v(id: Int): V = requireView().findViewById(id)!!
    private fun Fragment.text(id: Int) = v<TextView>(id).text.toString()
    private fun Fragment.click(id: Int) = v<View>(id).performClick()

    /** Builds and binds the row at [pos] as the list does and returns its view. */
    private fun RecyclerView.row(pos: Int) = boundRow(this, pos)

    /**
     * Binds every position from 0 to itemCount − 1 through row(), not only the rows a screen would
     * show, and every row must contain [id] or the text read throws.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    /** Waits for [n] rows in the list [id] of this screen and returns the texts of [textId] in them. */
    private fun Fragment.list(id: Int, n: Int, textId: Int): List<String> {
        val rv = v<RecyclerView>(id)
        // A timeout is reported with both counts, for example "2 rows, not 3"; the count shown is
        // read after waiting ended.
        runCatching { waitFor { rv.adapter?.itemCount == n } }.onFailure { error("${rv.adapter?.itemCount} rows, not $n") }
        return rv.texts(textId)
    }

    /**
     * Clicks the view that row() just built and bound, not a view laid out on screen.
     */
    private fun Fragment.tapRow(id: Int, pos: Int) = v<RecyclerView>(id).row(pos).performClick()

    private fun MainActivity.tab(item: Int) {
        // Setting selectedItemId goes through the same selection path as a tap on that bottom bar
        // item.
        findViewById<BottomNavigationView>(R.id.bottomBar)!!.selectedItemId = item
    }

    /** Taps [button] on the Profile tab and returns the screen [T] that it opens. */
    private inline fun <reified T : Fragment> MainActivity.fromProfile(button: Int): T {
        tab(R.id.profileFragment)
        await<ProfileFragment>().click(button)
        return await()
    }

    private fun openStore(main: MainActivity, name: String): StoreDetailsFragment {
        val stores = main.fromProfile<AllStoresFragment>(R.id.storesBtn)
        // indexOf gives −1 for a name that is not listed, so [name] must be one of the three
        // stores shown.
        stores.tapRow(R.id.storesRV, stores.list(R.id.storesRV, 3, R.id.storeNameTV).indexOf(name))
        // The details view exists before its data is shown, so the step also waits for the store
        // name to appear.
        return main.await<StoreDetailsFragment>().also { s -> waitFor { s.text(R.id.storeNameTV) == name } }
    }

    private fun sort(store: Fragment, radio: Int) {
        store.click(R.id.filterBtn)
        lateinit var dialog: FiltersDialogFragment
        // The dialog is a child of the screen, not of frame_container, so top() cannot find it;
        // the lateinit is set inside the condition and holds the dialog once its view exists.
        waitFor { store.childFragmentManager.fragments.filterIsInstance<FiltersDialogFragment>().firstOrNull()?.also { dialog = it }?.view != null }
        dialog.click(radio)
        dialog.click(R.id.applyBtn)
    }

    /** The Arabic names the server gives for [path], in its order. */
    private fun serverNames(path: String): List<String> =
        JSONObject(StubServer.get(path)).getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }

    @Test
    fun browsesHomeBannersCategoriesAndMostSold() {
        val main = startApp()
        val home = main.await<HomeFragment>()
        assertEquals(listOf("حلويات", "زهور", "عطور"), home.list(R.id.categoriesRV, 3, R.id.categoryTitleTV))
        assertEquals(serverNames("/api/products/most-sale").take(6), home.list(R.id.mostSaleRV, 6, R.id.productNameTV))
        // No one signs in here and the favourite button is gone; the next test signs in and
        // expects it visible.
        assertEquals(View.GONE, home.v<RecyclerView>(R.id.mostSaleRV).row(0).findViewById<View>(R.id.favBtn).visibility)
        val slides = home.v<ViewGroup>(R.id.bannerIS).getChildAt(0) as ViewGroup
        waitFor { slides.childCount == 2 }
        // Drains activities started earlier, so the next nextStartedActivity can only be the one
        // the banner tap starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        slides.getChildAt(1).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The second slide opens a browser view intent for its link.
        assertEquals("https://www.example.com/", opened.dataString)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        slides.getChildAt(0).performClick()
        // After a second of looper time, tapping the first slide starts no activity.
        assertNull(shadowOf(main).nextStartedActivity)

        // Position 1 is "زهور" in the list checked above, so the stores screen shows that category
        // and its one store.
        home.tapRow(R.id.categoriesRV, 1)
        val stores = main.await<CategoryStoresFragment>()
        assertEquals("زهور", stores.text(R.id.categoryTitleTV))
        assertEquals(listOf("زهور الربيع"), stores.list(R.id.storesRV, 1, R.id.storeNameTV))
    }

    @Test
    fun homeOfAUserWithoutAddressSendsTheAddressTapToTheAddressesScreen() {
        // The new user has no saved address, so Home asks for one and the address tap leads to the
        // addresses screen.
        signIn("57020001")
        val main = startApp()
        val home = main.await<HomeFragment>()
        home.list(R.id.mostSaleRV, 6, R.id.productNameTV)
        assertEquals(View.VISIBLE, home.v<RecyclerView>(R.id.mostSaleRV).row(0).findViewById<View>(R.id.favBtn).visibility)
        waitFor { home.text(R.id.deliveryAddressTV) == context.getString(R.string.select_address) }
        home.click(R.id.addressLayout)
        main.await<AddressesFragment>()
    }

    @Test
    fun choosesTheDeliveryAddressOnHome() {
        val token = signIn("57020002")
        addAddress(token, "Home", "1", "1")
        addAddress(token, "Work", "2", "3")
        val main = startApp()
        val home = main.await<HomeFragment>()
        // With two saved addresses Home starts on "الشرق", shows two categories and hides the
        // banner card.
        waitFor { home.text(R.id.deliveryAddressTV) == context.getString(R.string.deliver_to_s, "الشرق") }
        assertEquals(listOf("حلويات", "عطور"), home.list(R.id.categoriesRV, 2, R.id.categoryTitleTV))
        assertEquals(View.GONE, home.v<View>(R.id.bannerCard).visibility)

        home.click(R.id.addressLayout)
        lateinit var sheet: AddressesDialogFragment
        // The address sheet is a child fragment of Home, found the same way as the filters dialog.
        waitFor { home.childFragmentManager.fragments.filterIsInstance<AddressesDialogFragment>().firstOrNull()?.also { sheet = it }?.view != null }
        assertEquals(listOf("Home", "Work"), sheet.list(R.id.addressesRV, 2, R.id.addressTitleTV))
        sheet.tapRow(R.id.addressesRV, 1)
        // Read without waiting, so the row tap must update the label before it returns.
        assertEquals(context.getString(R.string.deliver_to_s, "السالمية"), home.text(R.id.deliveryAddressTV))
        // After the switch to "السالمية" the third category comes back and the banner card shows.
        assertEquals(listOf("حلويات", "زهور", "عطور"), home.list(R.id.categoriesRV, 3, R.id.categoryTitleTV))
        waitFor { home.v<View>(R.id.bannerCard).visibility == View.VISIBLE }
        home.click(R.id.viewMostSaleBtn)
        main.await<MostSaleFragment>().list(R.id.mostSaleRV, 6, R.id.productNameTV)
    }

    @Test
    fun browsesCategoriesThenTheStoresOfOneThenAStore() {
        val main = startApp()
        main.await<HomeFragment>().click(R.id.viewCategoriesBtn)
        val categories = main.await<CategoriesFragment>()
        assertEquals(listOf("حلويات", "زهور", "عطور"), categories.list(R.id.categoriesRV, 3, R.id.categoryTitleTV))
        // Position 2 is "عطور", whose one store opens next.
        categories.tapRow(R.id.categoriesRV, 2)
        val stores = main.await<CategoryStoresFragment>()
        assertEquals("عطور", stores.text(R.id.categoryTitleTV))
        assertEquals(listOf("عطور الشرق"), stores.list(R.id.storesRV, 1, R.id.storeNameTV))
        stores.tapRow(R.id.storesRV, 0)
        val store = main.await<StoreDetailsFragment>()
        waitFor { store.text(R.id.storeNameTV) == "عطور الشرق" }
    }

    @Test
    fun browsesAllStoresFromProfile() {
        val main = startApp()
        val stores = main.fromProfile<AllStoresFragment>(R.id.storesBtn)
        assertEquals(listOf(SWEETS_STORE, "زهور الربيع", "عطور الشرق"), stores.list(R.id.storesRV, 3, R.id.storeNameTV))
        stores.tapRow(R.id.storesRV, 1)
        val store = main.await<StoreDetailsFragment>()
        waitFor { store.text(R.id.storeNameTV) == "زهور الربيع" }
    }

    @Test
    fun storePageFiltersByChipsAndSorts() {
        val store = openStore(startApp(), SWEETS_STORE)
        assertEquals("الشرق", store.text(R.id.storeAddressTV))
        assertEquals(listOf(context.getString(R.string.all), "حلويات"), store.list(R.id.categoriesRV, 2, R.id.categoryTitleTV))
        assertEquals(listOf(CAKE, BOX), store.list(R.id.productsRV, 2, R.id.productNameTV))
        // Picking the "حلويات" chip keeps both products and shows a subcategory row: "all", then
        // two subcategories.
        store.tapRow(R.id.categoriesRV, 1)
        assertEquals(listOf(CAKE, BOX), store.list(R.id.productsRV, 2, R.id.productNameTV))
        assertEquals(listOf(context.getString(R.string.all), "كيك", "شوكولاتة"), store.list(R.id.subcategoriesRV, 3, R.id.categoryTitleTV))
        // Subcategory 2 ("شوكولاتة") leaves only BOX; tapping "all" at position 0 brings back both
        // products.
        store.tapRow(R.id.subcategoriesRV, 2)
        assertEquals(listOf(BOX), store.list(R.id.productsRV, 1, R.id.productNameTV))
        store.tapRow(R.id.subcategoriesRV, 0)
        assertEquals(listOf(CAKE, BOX), store.list(R.id.productsRV, 2, R.id.productNameTV))

        // Filtering the server's most-sold list down to the two store products keeps the server's
        // order between them.
        val mostSold = serverNames("/api/products/most-sale").filter { it == CAKE || it == BOX }
        // Each pair is a sort radio and the order it must produce; the filters dialog is opened
        // again for every pair.
        for ((radio, order) in listOf(R.id.priceDescRB to listOf(BOX, CAKE), R.id.priceAscRB to listOf(CAKE, BOX),
                R.id.mostSaleSortRB to mostSold, R.id.rateSortRB to listOf(CAKE, BOX))) {
            sort(store, radio)
            assertEquals(order, store.list(R.id.productsRV, 2, R.id.productNameTV))
        }
    }

    @Test
    fun choosingAnotherCategoryDropsTheSubcategoryChosenBefore() {
        val store = openStore(startApp(), SWEETS_STORE)
        store.list(R.id.productsRV, 2, R.id.productNameTV)
        store.tapRow(R.id.categoriesRV, 1)
        store.list(R.id.productsRV, 2, R.id.productNameTV)
        // Subcategory 1 ("كيك") narrows the list to CAKE before the category changes.
        store.tapRow(R.id.subcategoriesRV, 1)
        assertEquals(listOf(CAKE), store.list(R.id.productsRV, 1, R.id.productNameTV))
        store.tapRow(R.id.categoriesRV, 0)
        // Returning to "all" hides the subcategory row and drops the "كيك" filter, so both
        // products show again.
        assertEquals(View.GONE, store.v<View>(R.id.subcategoriesRV).visibility)
        assertEquals(listOf(CAKE, BOX), store.list(R.id.productsRV, 2, R.id.productNameTV))
    }

    @Test
    fun readsAStoresReviews() {
        val main = startApp()
        openStore(main, SWEETS_STORE).click(R.id.viewRateBtn)
        val reviews = main.await<ReviewsFragment>()
        assertEquals(SWEETS_STORE, reviews.text(R.id.storeNameTV))
        // Expected count comes from /api/stores/1; the test relies on the sweets store being that
        // store on the stub server.
        val n = JSONObject(StubServer.get("/api/stores/1")).getJSONObject("data").getJSONArray("reviews").length()
        val rv = reviews.v<RecyclerView>(R.id.reviewsRV)
        // Rows are read without waiting, so the reviews must already be in the adapter when the
        // view exists.
        assertTrue(rv.texts(R.id.commentTV).contains("Tasty") && rv.texts(R.id.userNameTV).contains("Sara"))
        assertEquals(n, rv.adapter!!.itemCount)
    }

    @Test
    fun searchesProductsFromHomeAndSortsThem() {
        val main = startApp()
        val home = main.await<HomeFragment>()
        val field = home.v<EditText>(R.id.searchET)
        // Spaces alone count as empty: the field gets the required error and, after the looper
        // idles, Home is still on top.
        field.setText("   ")
        home.click(R.id.searchBtn)
        assertEquals(context.getString(R.string.required_field), field.error)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.top() is HomeFragment)

        field.setText("شوكولاتة")
        home.click(R.id.searchBtn)
        val search = main.await<SearchFragment>()
        // "شوكولاتة" matches three products; sorting by ascending price then puts DATES first.
        assertEquals(listOf(CAKE, BOX, DATES), search.list(R.id.productsRV, 3, R.id.productNameTV))
        sort(search, R.id.priceAscRB)
        assertEquals(listOf(DATES, CAKE, BOX), search.list(R.id.productsRV, 3, R.id.productNameTV))
    }

    @Test
    fun listsMostSoldProductsAndOpensOne() {
        val main = startApp()
        main.await<HomeFragment>().click(R.id.viewMostSaleBtn)
        val list = main.await<MostSaleFragment>()
        val names = serverNames("/api/products/most-sale")
        // All six server names must match the list exactly, and the first row opens its product.
        assertEquals(names, list.list(R.id.mostSaleRV, 6, R.id.productNameTV))
        list.tapRow(R.id.mostSaleRV, 0)
        val product = main.await<ProductDetailsFragment>()
        waitFor { product.text(R.id.productNameTV) == names[0] }
    }

    @Test
    fun listsOffersFromProfile() {
        val offers = startApp().fromProfile<OffersFragment>(R.id.offersBtn)
        // Offers include the two sweets products and two products from other stores, in this
        // order.
        assertEquals(listOf(CAKE, BOX, "نبتة صبار", "عود ملكي"), offers.list(R.id.offersRV, 4, R.id.productNameTV))
    }

    @Test
    fun productDetailsPricesOptionsServicesAndQuantity() {
        val main = startApp()
        val home = main.await<HomeFragment>()
        // indexOf relies on CAKE being among the six most-sold rows Home shows.
        home.tapRow(R.id.mostSaleRV, home.list(R.id.mostSaleRV, 6, R.id.productNameTV).indexOf(CAKE))
        val product = main.await<ProductDetailsFragment>()
        waitFor { product.text(R.id.productNameTV) == CAKE }
        assertEquals(2, (product.v<ViewGroup>(R.id.productImagesIS).getChildAt(0) as ViewGroup).childCount)
        assertEquals(context.getString(R.string.s_dk, "5.000"), product.text(R.id.productPriceTV))
        assertEquals(listOf(context.getString(R.string.s_dk, "5.000"), context.getString(R.string.s_dk, "8.000")),
            product.list(R.id.featuresRV, 2, R.id.priceTV))
        // Without a signed-in user the add-to-cart button is gone.
        assertEquals(View.GONE, product.v<View>(R.id.addToCartBtn).visibility)

        product.tapRow(R.id.featuresRV, 1)
        // Choosing the second option moves the price to 8.000 and shows 9.000 as the old price.
        assertEquals(context.getString(R.string.s_dk, "8.000"), product.text(R.id.productPriceTV))
        assertEquals(context.getString(R.string.s_dk, "9.000"), product.text(R.id.productOldPriceTV))
        assertEquals(2, product.list(R.id.servicesRV, 2, R.id.serviceTV).size)
        product.tapRow(R.id.servicesRV, 0)
        // Adding service 0 turns 8.000 into a total of 8.500, so that service costs 0.500;
        // startsWith allows text after the number.
        assertTrue(product.text(R.id.totalTV).startsWith("8.500"))
        product.click(R.id.btnIncrease)
        assertEquals("2", product.text(R.id.quantityTV))
        // Quantity 2 gives 2 × 8.500 = 17.000, so the service is counted once per unit.
        assertTrue(product.text(R.id.totalTV).startsWith("17.000"))
        product.click(R.id.btnDecrease)
        // Two decreases from 2 stop at 1: the second tap leaves the quantity and the 8.500 total
        // unchanged.
        product.click(R.id.btnDecrease)
        assertEquals("1", product.text(R.id.quantityTV))
        assertTrue(product.text(R.id.totalTV).startsWith("8.500"))
    }
}
