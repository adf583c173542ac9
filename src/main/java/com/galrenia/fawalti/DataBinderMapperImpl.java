/*
 * Connects this app's 59 layout resources to their binding classes, and connects view tag strings
 * back to those layouts. getDataBinder first turns a layout resource id into a dense local number
 * from 1 to 59 through INTERNAL_LAYOUT_ID_LOOKUP. That number picks one switch case, which checks
 * the root view's tag against the exact "layout/<name>_0" string before it builds the matching
 * binding. getLayoutId goes the other way, from a tag string back to the resource id, through a
 * map that is built lazily, and convertBrIdToString answers from a table with one entry. Every
 * table is static and filled once. An unknown id gives null or 0 instead of an error, and
 * collectDependencies returns one more mapper from the androidx base adapters library.
 */
package com.galrenia.fawalti;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galrenia.fawalti.databinding.ActivityAuthBindingImpl;
import com.galrenia.fawalti.databinding.ActivityMainBindingImpl;
import com.galrenia.fawalti.databinding.DialogAddressesBindingImpl;
import com.galrenia.fawalti.databinding.DialogCartBindingImpl;
import com.galrenia.fawalti.databinding.DialogCountriesBindingImpl;
import com.galrenia.fawalti.databinding.DialogFiltersBindingImpl;
import com.galrenia.fawalti.databinding.DialogLocationBindingImpl;
import com.galrenia.fawalti.databinding.DialogOrderBindingImpl;
import com.galrenia.fawalti.databinding.DialogRateBindingImpl;
import com.galrenia.fawalti.databinding.FragmentAddAddressBindingImpl;
import com.galrenia.fawalti.databinding.FragmentAddressesBindingImpl;
import com.galrenia.fawalti.databinding.FragmentCartDetailsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentCartsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentCategoriesBindingImpl;
import com.galrenia.fawalti.databinding.FragmentCategoryStoresBindingImpl;
import com.galrenia.fawalti.databinding.FragmentChangePhoneBindingImpl;
import com.galrenia.fawalti.databinding.FragmentContactUsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentEditProfileBindingImpl;
import com.galrenia.fawalti.databinding.FragmentFavouritesBindingImpl;
import com.galrenia.fawalti.databinding.FragmentGuestLoginBindingImpl;
import com.galrenia.fawalti.databinding.FragmentHomeBindingImpl;
import com.galrenia.fawalti.databinding.FragmentInfoBindingImpl;
import com.galrenia.fawalti.databinding.FragmentLoginBindingImpl;
import com.galrenia.fawalti.databinding.FragmentMostSaleBindingImpl;
import com.galrenia.fawalti.databinding.FragmentNotificationsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentOffersBindingImpl;
import com.galrenia.fawalti.databinding.FragmentOnlinePaymentBindingImpl;
import com.galrenia.fawalti.databinding.FragmentOrderDetailsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentOrdersBindingImpl;
import com.galrenia.fawalti.databinding.FragmentProductDetailsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentProfileBindingImpl;
import com.galrenia.fawalti.databinding.FragmentReviewsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentSearchBindingImpl;
import com.galrenia.fawalti.databinding.FragmentSignupBindingImpl;
import com.galrenia.fawalti.databinding.FragmentStoreDetailsBindingImpl;
import com.galrenia.fawalti.databinding.FragmentStoresBindingImpl;
import com.galrenia.fawalti.databinding.FragmentVerificationBindingImpl;
import com.galrenia.fawalti.databinding.FragmentWholesaleCategoriesBindingImpl;
import com.galrenia.fawalti.databinding.FragmentWholesaleStoreBindingImpl;
import com.galrenia.fawalti.databinding.ItemAddressBindingImpl;
import com.galrenia.fawalti.databinding.ItemCartBindingImpl;
import com.galrenia.fawalti.databinding.ItemCartProductBindingImpl;
import com.galrenia.fawalti.databinding.ItemCategoryBindingImpl;
import com.galrenia.fawalti.databinding.ItemCategoryGridBindingImpl;
import com.galrenia.fawalti.databinding.ItemCategoryLineBindingImpl;
import com.galrenia.fawalti.databinding.ItemCountryBindingImpl;
import com.galrenia.fawalti.databinding.ItemCountryShimmerBindingImpl;
import com.galrenia.fawalti.databinding.ItemNotificationBindingImpl;
import com.galrenia.fawalti.databinding.ItemOrderBindingImpl;
import com.galrenia.fawalti.databinding.ItemOrderProductBindingImpl;
import com.galrenia.fawalti.databinding.ItemPaymentMethodBindingImpl;
import com.galrenia.fawalti.databinding.ItemProductBindingImpl;
import com.galrenia.fawalti.databinding.ItemProductFeatureBindingImpl;
import com.galrenia.fawalti.databinding.ItemProductGridBindingImpl;
import com.galrenia.fawalti.databinding.ItemProductServiceBindingImpl;
import com.galrenia.fawalti.databinding.ItemReviewBindingImpl;
import com.galrenia.fawalti.databinding.ItemStoreBindingImpl;
import com.galrenia.fawalti.databinding.ItemStoreCategoryBindingImpl;
import com.galrenia.fawalti.databinding.ItemStoreSubcategoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields and reads only static tables, so separate instances give identical
 * answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout. Each number must stay unique and must match
   * exactly one lookup entry and one switch case.
   */
  private static final int LAYOUT_ACTIVITYAUTH = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  /**
   * Dialog layouts take 3 to 9, fragments 10 to 39 and item layouts 40 to 59, in the alphabetical
   * order of the layout names. Only uniqueness and being above 0 matter to the code; the order
   * itself does not.
   */
  private static final int LAYOUT_DIALOGADDRESSES = 3;

  private static final int LAYOUT_DIALOGCART = 4;

  private static final int LAYOUT_DIALOGCOUNTRIES = 5;

  private static final int LAYOUT_DIALOGFILTERS = 6;

  private static final int LAYOUT_DIALOGLOCATION = 7;

  private static final int LAYOUT_DIALOGORDER = 8;

  private static final int LAYOUT_DIALOGRATE = 9;

  private static final int LAYOUT_FRAGMENTADDADDRESS = 10;

  private static final int LAYOUT_FRAGMENTADDRESSES = 11;

  private static final int LAYOUT_FRAGMENTCARTDETAILS = 12;

  private static final int LAYOUT_FRAGMENTCARTS = 13;

  private static final int LAYOUT_FRAGMENTCATEGORIES = 14;

  private static final int LAYOUT_FRAGMENTCATEGORYSTORES = 15;

  private static final int LAYOUT_FRAGMENTCHANGEPHONE = 16;

  private static final int LAYOUT_FRAGMENTCONTACTUS = 17;

  private static final int LAYOUT_FRAGMENTEDITPROFILE = 18;

  private static final int LAYOUT_FRAGMENTFAVOURITES = 19;

  private static final int LAYOUT_FRAGMENTGUESTLOGIN = 20;

  private static final int LAYOUT_FRAGMENTHOME = 21;

  private static final int LAYOUT_FRAGMENTINFO = 22;

  private static final int LAYOUT_FRAGMENTLOGIN = 23;

  private static final int LAYOUT_FRAGMENTMOSTSALE = 24;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 25;

  private static final int LAYOUT_FRAGMENTOFFERS = 26;

  private static final int LAYOUT_FRAGMENTONLINEPAYMENT = 27;

  private static final int LAYOUT_FRAGMENTORDERDETAILS = 28;

  private static final int LAYOUT_FRAGMENTORDERS = 29;

  private static final int LAYOUT_FRAGMENTPRODUCTDETAILS = 30;

  private static final int LAYOUT_FRAGMENTPROFILE = 31;

  private static final int LAYOUT_FRAGMENTREVIEWS = 32;

  private static final int LAYOUT_FRAGMENTSEARCH = 33;

  private static final int LAYOUT_FRAGMENTSIGNUP = 34;

  private static final int LAYOUT_FRAGMENTSTOREDETAILS = 35;

  private static final int LAYOUT_FRAGMENTSTORES = 36;

  private static final int LAYOUT_FRAGMENTVERIFICATION = 37;

  private static final int LAYOUT_FRAGMENTWHOLESALECATEGORIES = 38;

  private static final int LAYOUT_FRAGMENTWHOLESALESTORE = 39;

  /**
   * First item-layout number. The case labels below use these constant names rather than literals,
   * so renumbering a constant moves its case along with it.
   */
  private static final int LAYOUT_ITEMADDRESS = 40;

  private static final int LAYOUT_ITEMCART = 41;

  private static final int LAYOUT_ITEMCARTPRODUCT = 42;

  private static final int LAYOUT_ITEMCATEGORY = 43;

  private static final int LAYOUT_ITEMCATEGORYGRID = 44;

  private static final int LAYOUT_ITEMCATEGORYLINE = 45;

  private static final int LAYOUT_ITEMCOUNTRY = 46;

  private static final int LAYOUT_ITEMCOUNTRYSHIMMER = 47;

  private static final int LAYOUT_ITEMNOTIFICATION = 48;

  private static final int LAYOUT_ITEMORDER = 49;

  private static final int LAYOUT_ITEMORDERPRODUCT = 50;

  private static final int LAYOUT_ITEMPAYMENTMETHOD = 51;

  private static final int LAYOUT_ITEMPRODUCT = 52;

  private static final int LAYOUT_ITEMPRODUCTFEATURE = 53;

  private static final int LAYOUT_ITEMPRODUCTGRID = 54;

  private static final int LAYOUT_ITEMPRODUCTSERVICE = 55;

  private static final int LAYOUT_ITEMREVIEW = 56;

  private static final int LAYOUT_ITEMSTORE = 57;

  private static final int LAYOUT_ITEMSTORECATEGORY = 58;

  /**
   * The highest local number, 59, equals the entry count both lookup tables are sized for. A new
   * layout would take 60 and need a put in each static table, a switch case and a tag string.
   */
  private static final int LAYOUT_ITEMSTORESUBCATEGORY = 59;

  /**
   * Translates an R.layout resource id into one of the local numbers above, so the switch branches
   * on the fixed constants declared in this class rather than on resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(59);

  static {
    // Runs once, when the class is initialized, and pairs each layout resource with its local
    // number. If a put is missing here, getDataBinder returns null for that layout even though its
    // switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.dialog_addresses, LAYOUT_DIALOGADDRESSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.dialog_cart, LAYOUT_DIALOGCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.dialog_countries, LAYOUT_DIALOGCOUNTRIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.dialog_filters, LAYOUT_DIALOGFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.dialog_location, LAYOUT_DIALOGLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.dialog_order, LAYOUT_DIALOGORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.dialog_rate, LAYOUT_DIALOGRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_add_address, LAYOUT_FRAGMENTADDADDRESS);
    // fragment_add_address and fragment_addresses are separate resources with separate numbers, 10
    // and 11. SparseIntArray.put replaces an existing key, so putting the same resource id twice
    // would keep only the later number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_addresses, LAYOUT_FRAGMENTADDRESSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_cart_details, LAYOUT_FRAGMENTCARTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_carts, LAYOUT_FRAGMENTCARTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_categories, LAYOUT_FRAGMENTCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_category_stores, LAYOUT_FRAGMENTCATEGORYSTORES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_change_phone, LAYOUT_FRAGMENTCHANGEPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_contact_us, LAYOUT_FRAGMENTCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_edit_profile, LAYOUT_FRAGMENTEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_favourites, LAYOUT_FRAGMENTFAVOURITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_guest_login, LAYOUT_FRAGMENTGUESTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_most_sale, LAYOUT_FRAGMENTMOSTSALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_offers, LAYOUT_FRAGMENTOFFERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_online_payment, LAYOUT_FRAGMENTONLINEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_order_details, LAYOUT_FRAGMENTORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_orders, LAYOUT_FRAGMENTORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_product_details, LAYOUT_FRAGMENTPRODUCTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_reviews, LAYOUT_FRAGMENTREVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_signup, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_store_details, LAYOUT_FRAGMENTSTOREDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_stores, LAYOUT_FRAGMENTSTORES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_verification, LAYOUT_FRAGMENTVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_wholesale_categories, LAYOUT_FRAGMENTWHOLESALECATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.fragment_wholesale_store, LAYOUT_FRAGMENTWHOLESALESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_address, LAYOUT_ITEMADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_cart, LAYOUT_ITEMCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_cart_product, LAYOUT_ITEMCARTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_category_grid, LAYOUT_ITEMCATEGORYGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_category_line, LAYOUT_ITEMCATEGORYLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_country, LAYOUT_ITEMCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_country_shimmer, LAYOUT_ITEMCOUNTRYSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_order, LAYOUT_ITEMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_order_product, LAYOUT_ITEMORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_payment_method, LAYOUT_ITEMPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_product, LAYOUT_ITEMPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_product_feature, LAYOUT_ITEMPRODUCTFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_product_grid, LAYOUT_ITEMPRODUCTGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_product_service, LAYOUT_ITEMPRODUCTSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_review, LAYOUT_ITEMREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_store, LAYOUT_ITEMSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_store_category, LAYOUT_ITEMSTORECATEGORY);
    // Last put; the table now holds one key per constant, so its size equals the highest local
    // number, 59.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrenia.fawalti.R.layout.item_store_subcategory, LAYOUT_ITEMSTORESUBCATEGORY);
  }

  /**
   * Builds the binding for a single root view. The layout id selects the binding class, and the
   * view's tag confirms that the view belongs to that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_cart gives 41 (LAYOUT_ITEMCART), while a resource id that was never
    // put gives the default 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids found in the table are handled. Any other id falls through to the final return
    // null, so an unrelated layout raises no exception here.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is recognised, so the views of unknown layouts are never
      // inspected.
      final Object tag = view.getTag();
      // A recognised layout whose root view has no tag cannot be checked, so it is rejected with a
      // RuntimeException instead of being bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one exact string. For item_cart, a tag with another suffix
      // such as "layout/item_cart_1" fails the check and throws an IllegalArgumentException that
      // names the layout and the received tag.
      switch(localizedLayoutId) {
        // Every case either returns a new binding or throws, so no case falls through to the next
        // and the order of the cases has no effect.
        case  LAYOUT_ACTIVITYAUTH: {
          // equals is called on the string literal, so a tag that is not a String compares unequal
          // and reaches the throw below; no cast is attempted.
          if ("layout/activity_auth_0".equals(tag)) {
            // A new binding object is built on every call and nothing is cached, so each caller
            // gets its own instance.
            return new ActivityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDRESSES: {
          if ("layout/dialog_addresses_0".equals(tag)) {
            return new DialogAddressesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_addresses is invalid. Received: " + tag);
        }
        // Example: a view tagged "layout/dialog_cart_0" passed with R.layout.dialog_cart reaches
        // case 4 and returns a DialogCartBindingImpl. The same view passed with
        // R.layout.dialog_order reaches case 8 and throws, because its tag names a different
        // layout.
        case  LAYOUT_DIALOGCART: {
          if ("layout/dialog_cart_0".equals(tag)) {
            return new DialogCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOUNTRIES: {
          if ("layout/dialog_countries_0".equals(tag)) {
            return new DialogCountriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_countries is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILTERS: {
          if ("layout/dialog_filters_0".equals(tag)) {
            return new DialogFiltersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_filters is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOCATION: {
          if ("layout/dialog_location_0".equals(tag)) {
            return new DialogLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_location is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGORDER: {
          if ("layout/dialog_order_0".equals(tag)) {
            return new DialogOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_order is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATE: {
          if ("layout/dialog_rate_0".equals(tag)) {
            return new DialogRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate is invalid. Received: " + tag);
        }
        // The local number, the lookup put and the tag string must all agree. fragment_add_address
        // is 10 here and "layout/fragment_add_address_0" in InnerLayoutIdLookup, so renaming a
        // layout means editing every one of these places.
        case  LAYOUT_FRAGMENTADDADDRESS: {
          if ("layout/fragment_add_address_0".equals(tag)) {
            return new FragmentAddAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDRESSES: {
          if ("layout/fragment_addresses_0".equals(tag)) {
            return new FragmentAddressesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_addresses is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARTDETAILS: {
          if ("layout/fragment_cart_details_0".equals(tag)) {
            return new FragmentCartDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cart_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARTS: {
          if ("layout/fragment_carts_0".equals(tag)) {
            return new FragmentCartsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_carts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORIES: {
          if ("layout/fragment_categories_0".equals(tag)) {
            return new FragmentCategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORYSTORES: {
          if ("layout/fragment_category_stores_0".equals(tag)) {
            return new FragmentCategoryStoresBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category_stores is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEPHONE: {
          if ("layout/fragment_change_phone_0".equals(tag)) {
            return new FragmentChangePhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTUS: {
          if ("layout/fragment_contact_us_0".equals(tag)) {
            return new FragmentContactUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPROFILE: {
          if ("layout/fragment_edit_profile_0".equals(tag)) {
            return new FragmentEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVOURITES: {
          if ("layout/fragment_favourites_0".equals(tag)) {
            return new FragmentFavouritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favourites is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUESTLOGIN: {
          if ("layout/fragment_guest_login_0".equals(tag)) {
            return new FragmentGuestLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new FragmentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        // Login, guest login, signup and verification each have their own number (23, 20, 34, 37)
        // and their own tag. Passing the id of one with the root view of another therefore throws
        // instead of building the wrong class.
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOSTSALE: {
          if ("layout/fragment_most_sale_0".equals(tag)) {
            return new FragmentMostSaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_most_sale is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOFFERS: {
          if ("layout/fragment_offers_0".equals(tag)) {
            return new FragmentOffersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONLINEPAYMENT: {
          if ("layout/fragment_online_payment_0".equals(tag)) {
            return new FragmentOnlinePaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_online_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERDETAILS: {
          if ("layout/fragment_order_details_0".equals(tag)) {
            return new FragmentOrderDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERS: {
          if ("layout/fragment_orders_0".equals(tag)) {
            return new FragmentOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTDETAILS: {
          if ("layout/fragment_product_details_0".equals(tag)) {
            return new FragmentProductDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREVIEWS: {
          if ("layout/fragment_reviews_0".equals(tag)) {
            return new FragmentReviewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reviews is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_signup_0".equals(tag)) {
            return new FragmentSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOREDETAILS: {
          if ("layout/fragment_store_details_0".equals(tag)) {
            return new FragmentStoreDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_store_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTORES: {
          if ("layout/fragment_stores_0".equals(tag)) {
            return new FragmentStoresBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stores is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFICATION: {
          if ("layout/fragment_verification_0".equals(tag)) {
            return new FragmentVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWHOLESALECATEGORIES: {
          if ("layout/fragment_wholesale_categories_0".equals(tag)) {
            return new FragmentWholesaleCategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wholesale_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWHOLESALESTORE: {
          if ("layout/fragment_wholesale_store_0".equals(tag)) {
            return new FragmentWholesaleStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wholesale_store is invalid. Received: " + tag);
        }
        // Item layouts follow the same one-tag rule as screens and dialogs: each root view passed
        // in must carry its exact tag, or the call throws IllegalArgumentException.
        case  LAYOUT_ITEMADDRESS: {
          if ("layout/item_address_0".equals(tag)) {
            return new ItemAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCART: {
          if ("layout/item_cart_0".equals(tag)) {
            return new ItemCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARTPRODUCT: {
          if ("layout/item_cart_product_0".equals(tag)) {
            return new ItemCartProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cart_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if ("layout/item_category_0".equals(tag)) {
            return new ItemCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYGRID: {
          if ("layout/item_category_grid_0".equals(tag)) {
            return new ItemCategoryGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYLINE: {
          if ("layout/item_category_line_0".equals(tag)) {
            return new ItemCategoryLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_line is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUNTRY: {
          if ("layout/item_country_0".equals(tag)) {
            return new ItemCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_country is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUNTRYSHIMMER: {
          if ("layout/item_country_shimmer_0".equals(tag)) {
            return new ItemCountryShimmerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_country_shimmer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTIFICATION: {
          if ("layout/item_notification_0".equals(tag)) {
            return new ItemNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDER: {
          if ("layout/item_order_0".equals(tag)) {
            return new ItemOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERPRODUCT: {
          if ("layout/item_order_product_0".equals(tag)) {
            return new ItemOrderProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYMENTMETHOD: {
          if ("layout/item_payment_method_0".equals(tag)) {
            return new ItemPaymentMethodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_payment_method is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCT: {
          if ("layout/item_product_0".equals(tag)) {
            return new ItemProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCTFEATURE: {
          if ("layout/item_product_feature_0".equals(tag)) {
            return new ItemProductFeatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCTGRID: {
          if ("layout/item_product_grid_0".equals(tag)) {
            return new ItemProductGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCTSERVICE: {
          if ("layout/item_product_service_0".equals(tag)) {
            return new ItemProductServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREVIEW: {
          if ("layout/item_review_0".equals(tag)) {
            return new ItemReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_review is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORE: {
          if ("layout/item_store_0".equals(tag)) {
            return new ItemStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORECATEGORY: {
          if ("layout/item_store_category_0".equals(tag)) {
            return new ItemStoreCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_category is invalid. Received: " + tag);
        }
        // The switch has no default branch. A number that is in INTERNAL_LAYOUT_ID_LOOKUP but has
        // no case here would skip straight to return null without any error.
        case  LAYOUT_ITEMSTORESUBCATEGORY: {
          if ("layout/item_store_subcategory_0".equals(tag)) {
            return new ItemStoreSubcategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_subcategory is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the lookup table. Null tells the caller that this mapper
    // has no binding for the id.
    return null;
  }

  /**
   * Handles layouts bound from several root views. The views array must be non-null and non-empty,
   * and only its first element's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload, where 0 again means an unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; the tags on the other roots are not checked here.
      final Object tag = views[0].getTag();
      // A recognised id whose first root has no tag throws RuntimeException, the same as in the
      // single-view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here. No layout in this mapper maps to a multi-root
    // binding, so even a recognised id with a tagged first view returns null.
    return null;
  }

  /**
   * The reverse of the tag check in getDataBinder: turns a root view's tag string into its
   * R.layout resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 straight away, so the nested lookup class does not need to be
    // initialized just to answer null.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static initializer.
    // The 59-entry map is therefore built on the first call here, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is mapped to 0
    // explicitly. Example: "layout/item_cart_0" returns R.layout.item_cart, while
    // "layout/item_cart_1" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric id into its name through InnerBrLookup; the only id the table holds is 0.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id other than 0 gives null instead of
    // an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the further mappers this one depends on: a list with exactly one entry, the mapper
   * from the androidx data binding base adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new dependency instance is created on each call rather than shared between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested so that its table is built only when convertBrIdToString first reads sKeys. Java class
   * initialization runs the static block exactly once.
   */
  private static class InnerBrLookup {
    /**
     * Sized for its single entry, which maps a numeric id to its name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is named "_all"; it is the only id this table can convert.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Nested so that the string-keyed map is built on the first getLayoutId call, not when the outer
   * class loads. Java runs the static block once, even when several threads make the first call at
   * the same time.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that the switch in getDataBinder accepts, and values are
     * R.layout ids. INTERNAL_LAYOUT_ID_LOOKUP then maps those ids to local numbers, so the tables
     * form one round trip from tag to binding.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(59);

    static {
      // Each key has the form "layout/<layout name>_0". A duplicate key would silently overwrite
      // the earlier put, so tag strings must stay unique across layouts.
      sKeys.put("layout/activity_auth_0", com.galrenia.fawalti.R.layout.activity_auth);
      sKeys.put("layout/activity_main_0", com.galrenia.fawalti.R.layout.activity_main);
      sKeys.put("layout/dialog_addresses_0", com.galrenia.fawalti.R.layout.dialog_addresses);
      sKeys.put("layout/dialog_cart_0", com.galrenia.fawalti.R.layout.dialog_cart);
      sKeys.put("layout/dialog_countries_0", com.galrenia.fawalti.R.layout.dialog_countries);
      sKeys.put("layout/dialog_filters_0", com.galrenia.fawalti.R.layout.dialog_filters);
      sKeys.put("layout/dialog_location_0", com.galrenia.fawalti.R.layout.dialog_location);
      sKeys.put("layout/dialog_order_0", com.galrenia.fawalti.R.layout.dialog_order);
      sKeys.put("layout/dialog_rate_0", com.galrenia.fawalti.R.layout.dialog_rate);
      sKeys.put("layout/fragment_add_address_0", com.galrenia.fawalti.R.layout.fragment_add_address);
      sKeys.put("layout/fragment_addresses_0", com.galrenia.fawalti.R.layout.fragment_addresses);
      sKeys.put("layout/fragment_cart_details_0", com.galrenia.fawalti.R.layout.fragment_cart_details);
      sKeys.put("layout/fragment_carts_0", com.galrenia.fawalti.R.layout.fragment_carts);
      sKeys.put("layout/fragment_categories_0", com.galrenia.fawalti.R.layout.fragment_categories);
      sKeys.put("layout/fragment_category_stores_0", com.galrenia.fawalti.R.layout.fragment_category_stores);
      sKeys.put("layout/fragment_change_phone_0", com.galrenia.fawalti.R.layout.fragment_change_phone);
      sKeys.put("layout/fragment_contact_us_0", com.galrenia.fawalti.R.layout.fragment_contact_us);
      sKeys.put("layout/fragment_edit_profile_0", com.galrenia.fawalti.R.layout.fragment_edit_profile);
      sKeys.put("layout/fragment_favourites_0", com.galrenia.fawalti.R.layout.fragment_favourites);
      sKeys.put("layout/fragment_guest_login_0", com.galrenia.fawalti.R.layout.fragment_guest_login);
      sKeys.put("layout/fragment_home_0", com.galrenia.fawalti.R.layout.fragment_home);
      sKeys.put("layout/fragment_info_0", com.galrenia.fawalti.R.layout.fragment_info);
      sKeys.put("layout/fragment_login_0", com.galrenia.fawalti.R.layout.fragment_login);
      sKeys.put("layout/fragment_most_sale_0", com.galrenia.fawalti.R.layout.fragment_most_sale);
      sKeys.put("layout/fragment_notifications_0", com.galrenia.fawalti.R.layout.fragment_notifications);
      sKeys.put("layout/fragment_offers_0", com.galrenia.fawalti.R.layout.fragment_offers);
      sKeys.put("layout/fragment_online_payment_0", com.galrenia.fawalti.R.layout.fragment_online_payment);
      sKeys.put("layout/fragment_order_details_0", com.galrenia.fawalti.R.layout.fragment_order_details);
      sKeys.put("layout/fragment_orders_0", com.galrenia.fawalti.R.layout.fragment_orders);
      sKeys.put("layout/fragment_product_details_0", com.galrenia.fawalti.R.layout.fragment_product_details);
      sKeys.put("layout/fragment_profile_0", com.galrenia.fawalti.R.layout.fragment_profile);
      sKeys.put("layout/fragment_reviews_0", com.galrenia.fawalti.R.layout.fragment_reviews);
      sKeys.put("layout/fragment_search_0", com.galrenia.fawalti.R.layout.fragment_search);
      sKeys.put("layout/fragment_signup_0", com.galrenia.fawalti.R.layout.fragment_signup);
      sKeys.put("layout/fragment_store_details_0", com.galrenia.fawalti.R.layout.fragment_store_details);
      sKeys.put("layout/fragment_stores_0", com.galrenia.fawalti.R.layout.fragment_stores);
      sKeys.put("layout/fragment_verification_0", com.galrenia.fawalti.R.layout.fragment_verification);
      sKeys.put("layout/fragment_wholesale_categories_0", com.galrenia.fawalti.R.layout.fragment_wholesale_categories);
      sKeys.put("layout/fragment_wholesale_store_0", com.galrenia.fawalti.R.layout.fragment_wholesale_store);
      sKeys.put("layout/item_address_0", com.galrenia.fawalti.R.layout.item_address);
      sKeys.put("layout/item_cart_0", com.galrenia.fawalti.R.layout.item_cart);
      sKeys.put("layout/item_cart_product_0", com.galrenia.fawalti.R.layout.item_cart_product);
      sKeys.put("layout/item_category_0", com.galrenia.fawalti.R.layout.item_category);
      sKeys.put("layout/item_category_grid_0", com.galrenia.fawalti.R.layout.item_category_grid);
      sKeys.put("layout/item_category_line_0", com.galrenia.fawalti.R.layout.item_category_line);
      sKeys.put("layout/item_country_0", com.galrenia.fawalti.R.layout.item_country);
      sKeys.put("layout/item_country_shimmer_0", com.galrenia.fawalti.R.layout.item_country_shimmer);
      sKeys.put("layout/item_notification_0", com.galrenia.fawalti.R.layout.item_notification);
      sKeys.put("layout/item_order_0", com.galrenia.fawalti.R.layout.item_order);
      sKeys.put("layout/item_order_product_0", com.galrenia.fawalti.R.layout.item_order_product);
      sKeys.put("layout/item_payment_method_0", com.galrenia.fawalti.R.layout.item_payment_method);
      sKeys.put("layout/item_product_0", com.galrenia.fawalti.R.layout.item_product);
      sKeys.put("layout/item_product_feature_0", com.galrenia.fawalti.R.layout.item_product_feature);
      sKeys.put("layout/item_product_grid_0", com.galrenia.fawalti.R.layout.item_product_grid);
      sKeys.put("layout/item_product_service_0", com.galrenia.fawalti.R.layout.item_product_service);
      sKeys.put("layout/item_review_0", com.galrenia.fawalti.R.layout.item_review);
      sKeys.put("layout/item_store_0", com.galrenia.fawalti.R.layout.item_store);
      sKeys.put("layout/item_store_category_0", com.galrenia.fawalti.R.layout.item_store_category);
      // Final entry, which brings the map to 59 keys: one for each local layout number from 1 to
      // 59.
      sKeys.put("layout/item_store_subcategory_0", com.galrenia.fawalti.R.layout.item_store_subcategory);
    }
  }
}
