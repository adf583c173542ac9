package com.galrenia.fawalti;

public final class R {

    public static final class color {
        public static final int background = 2131034141;
        public static final int black = 2131034146;
        public static final int color_nav = 2131034166;
        public static final int grey_29 = 2131034229;
        public static final int grey_35 = 2131034230;
        public static final int grey_87 = 2131034231;
        public static final int grey_d9 = 2131034232;
        public static final int grey_f2 = 2131034233;
        public static final int ic_launcher_background = 2131034237;
        public static final int primary = 2131034722;
        public static final int primary_alpha = 2131034723;
        public static final int red = 2131034733;
        public static final int secondary = 2131034736;
        public static final int secondary_alt = 2131034737;
        public static final int white = 2131034757;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_logo = 2131165270;
        public static final int background_white = 2131165273;
        public static final int bg_curved_top = 2131165274;
        public static final int bot_carts = 2131165275;
        public static final int bot_fav = 2131165276;
        public static final int bot_home = 2131165277;
        public static final int bot_orders = 2131165278;
        public static final int bot_profile = 2131165279;
        public static final int cash = 2131165288;
        public static final int edittext_white = 2131165321;
        public static final int ic_address = 2131165575;
        public static final int ic_address_location = 2131165576;
        public static final int ic_arrow_back = 2131165577;
        public static final int ic_arrow_forward = 2131165579;
        public static final int ic_back = 2131165580;
        public static final int ic_call = 2131165582;
        public static final int ic_check = 2131165589;
        public static final int ic_check_circle_outline = 2131165590;
        public static final int ic_checked = 2131165591;
        public static final int ic_close_ = 2131165594;
        public static final int ic_contact = 2131165595;
        public static final int ic_down = 2131165596;
        public static final int ic_drop_down = 2131165597;
        public static final int ic_favorite = 2131165598;
        public static final int ic_favorite_border = 2131165599;
        public static final int ic_language = 2131165601;
        public static final int ic_launcher_background = 2131165602;
        public static final int ic_launcher_foreground = 2131165603;
        public static final int ic_location = 2131165604;
        public static final int ic_orders = 2131165612;
        public static final int ic_privacy = 2131165613;
        public static final int ic_profile_addresses = 2131165614;
        public static final int ic_profile_contact = 2131165615;
        public static final int ic_profile_edit = 2131165616;
        public static final int ic_profile_favourite = 2131165617;
        public static final int ic_profile_lang = 2131165618;
        public static final int ic_profile_offers = 2131165619;
        public static final int ic_profile_privacy = 2131165620;
        public static final int ic_profile_stores = 2131165621;
        public static final int ic_profile_terms = 2131165622;
        public static final int ic_radio_checked = 2131165623;
        public static final int ic_radio_unchecked = 2131165624;
        public static final int ic_rating = 2131165625;
        public static final int ic_rating_empty = 2131165626;
        public static final int ic_search = 2131165627;
        public static final int ic_terms = 2131165628;
        public static final int img_add = 2131165629;
        public static final int img_cart_address = 2131165630;
        public static final int img_cart_delete = 2131165631;
        public static final int img_drop_down = 2131165632;
        public static final int img_home_address = 2131165633;
        public static final int img_home_notification = 2131165634;
        public static final int img_insta = 2131165635;
        public static final int img_store_filter = 2131165636;
        public static final int img_sub = 2131165637;
        public static final int img_tiktok = 2131165638;
        public static final int img_wholesale = 2131165639;
        public static final int img_wholesale_background = 2131165640;
        public static final int img_x = 2131165641;
        public static final int intro = 2131165642;
        public static final int knet = 2131165643;
        public static final int kuwait_flag = 2131165644;
        public static final int selected_dot = 2131165691;
        public static final int show_location = 2131165692;
        public static final int spinner_background = 2131165693;
        public static final int test_category = 2131165696;
        public static final int test_product = 2131165699;
        public static final int test_seller = 2131165700;
        public static final int title_bg = 2131165702;
        public static final int visa_master = 2131165705;
        public static final int white_bg = 2131165706;

        private drawable() {
        }
    }

    public static final class font {
        public static final int app_font = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static final int addAddressBtn = 2131296409;
        public static final int addBtn = 2131296410;
        public static final int addMoreBtn = 2131296411;
        public static final int addToCartBtn = 2131296412;
        public static final int addressDetailsTV = 2131296413;
        public static final int addressIcon = 2131296414;
        public static final int addressLayout = 2131296415;
        public static final int addressLocationMap = 2131296416;
        public static final int addressNameET = 2131296417;
        public static final int addressTitleTV = 2131296418;
        public static final int addressesBtn = 2131296419;
        public static final int addressesRV = 2131296420;
        public static final int apartmentET = 2131296434;
        public static final int appLogo = 2131296435;
        public static final int applyBtn = 2131296436;
        public static final int arabicBtn = 2131296437;
        public static final int backBtn = 2131296445;
        public static final int bannerCard = 2131296446;
        public static final int bannerIS = 2131296447;
        public static final int bottom = 2131296455;
        public static final int bottomBar = 2131296456;
        public static final int btnAccept = 2131296464;
        public static final int btnCancel = 2131296465;
        public static final int btnDecrease = 2131296466;
        public static final int btnIncrease = 2131296467;
        public static final int btnLogin = 2131296468;
        public static final int btnOk = 2131296469;
        public static final int btnProblem = 2131296470;
        public static final int btnUpdate = 2131296471;
        public static final int buildingET = 2131296472;
        public static final int callBtn = 2131296475;
        public static final int cartAddressTV = 2131296480;
        public static final int cartBtn = 2131296481;
        public static final int cartCountTV = 2131296482;
        public static final int cartItems = 2131296483;
        public static final int cartProductsRV = 2131296484;
        public static final int cartTotalTV = 2131296485;
        public static final int cartsFragment = 2131296486;
        public static final int cartsRV = 2131296487;
        public static final int categoriesLayout = 2131296488;
        public static final int categoriesRV = 2131296489;
        public static final int categoryCard = 2131296490;
        public static final int categoryIV = 2131296491;
        public static final int categoryTitleTV = 2131296492;
        public static final int chooseCountry = 2131296508;
        public static final int cityLayout = 2131296511;
        public static final int citySP = 2131296512;
        public static final int closePaymentBtn = 2131296517;
        public static final int commentET = 2131296520;
        public static final int commentTV = 2131296521;
        public static final int confirmBtn = 2131296524;
        public static final int contactBtn = 2131296527;
        public static final int contactPhoneTV = 2131296528;
        public static final int contactUs = 2131296529;
        public static final int continueBtn = 2131296534;
        public static final int countriesRV = 2131296539;
        public static final int countryCodeTV = 2131296541;
        public static final int countryFlagIV = 2131296542;
        public static final int countryLayout = 2131296543;
        public static final int countryNameTV = 2131296544;
        public static final int couponLayout = 2131296545;
        public static final int couponTV = 2131296546;
        public static final int currentOrdersBtn = 2131296548;
        public static final int currentOrdersCard = 2131296549;
        public static final int currentOrdersRV = 2131296550;
        public static final int d1 = 2131296555;
        public static final int d2 = 2131296556;
        public static final int dateTV = 2131296559;
        public static final int deleteBtn = 2131296565;
        public static final int deleteProductBtn = 2131296566;
        public static final int deliveryAddressTV = 2131296567;
        public static final int deliveryCostTV = 2131296568;
        public static final int deliveryFeeTV = 2131296569;
        public static final int descriptionTV = 2131296572;
        public static final int design_bottom_sheet = 2131296573;
        public static final int dialogTextTV = 2131296578;
        public static final int dialogTitle = 2131296579;
        public static final int discountCouponET = 2131296587;
        public static final int discountTV = 2131296588;
        public static final int editCouponBtn = 2131296607;
        public static final int emailET = 2131296614;
        public static final int emailTV = 2131296615;
        public static final int englishBtn = 2131296618;
        public static final int enterPhone = 2131296621;
        public static final int favBtn = 2131296627;
        public static final int favIV = 2131296628;
        public static final int favouriteFragment = 2131296629;
        public static final int favouritesRV = 2131296630;
        public static final int favs = 2131296631;
        public static final int featureCard = 2131296632;
        public static final int featureTV = 2131296633;
        public static final int featuresLayout = 2131296634;
        public static final int featuresRV = 2131296635;
        public static final int filterBtn = 2131296640;
        public static final int finishedOrdersBtn = 2131296641;
        public static final int finishedOrdersCard = 2131296642;
        public static final int finishedOrdersRV = 2131296643;
        public static final int frame_container = 2131296654;
        public static final int fromMapLayout = 2131296655;
        public static final int governorateLayout = 2131296662;
        public static final int governorateSP = 2131296663;
        public static final int header = 2131296670;
        public static final int homeFragment = 2131296676;
        public static final int infoTV = 2131296696;
        public static final int instagramBtn = 2131296697;
        public static final int itemCard = 2131296702;
        public static final int languageBtn = 2131296708;
        public static final int languageTV = 2131296709;
        public static final int llLanguageForm = 2131296724;
        public static final int location = 2131296726;
        public static final int locationBtn = 2131296727;
        public static final int locationTV = 2131296728;
        public static final int loginBtn = 2131296729;
        public static final int logoutBtn = 2131296730;
        public static final int logoutTV = 2131296731;
        public static final int main = 2131296733;
        public static final int mainLayout = 2131296734;
        public static final int messageET = 2131296759;
        public static final int messageTV = 2131296760;
        public static final int methodCB = 2131296761;
        public static final int methodIV = 2131296762;
        public static final int methodTitleTV = 2131296763;
        public static final int mostSaleLayout = 2131296772;
        public static final int mostSaleRV = 2131296773;
        public static final int mostSaleSortRB = 2131296774;
        public static final int name = 2131296800;
        public static final int nameET = 2131296801;
        public static final int nameTV = 2131296802;
        public static final int noAddresses = 2131296813;
        public static final int noCarts = 2131296814;
        public static final int noCurrentOrders = 2131296815;
        public static final int noFavourites = 2131296816;
        public static final int noFinishedOrders = 2131296818;
        public static final int no_addresses = 2131296821;
        public static final int notification = 2131296825;
        public static final int notificationBtn = 2131296826;
        public static final int notificationDateTV = 2131296827;
        public static final int notificationDetailsTV = 2131296828;
        public static final int notificationTitleTV = 2131296829;
        public static final int notificationsRV = 2131296833;
        public static final int numberView = 2131296834;
        public static final int offersBtn = 2131296836;
        public static final int offersRV = 2131296837;
        public static final int orContactVia = 2131296842;
        public static final int orderCountTV = 2131296843;
        public static final int orderDateTV = 2131296844;
        public static final int orderNumberTV = 2131296845;
        public static final int orderProductsRV = 2131296846;
        public static final int orderStatusTV = 2131296847;
        public static final int orderTotalTV = 2131296848;
        public static final int orders = 2131296849;
        public static final int ordersFragment = 2131296850;
        public static final int pageTitle = 2131296855;
        public static final int pageTitleTV = 2131296856;
        public static final int payBtn = 2131296866;
        public static final int paymentMethodsRV = 2131296867;
        public static final int phoneET = 2131296870;
        public static final int phoneLayout = 2131296871;
        public static final int phoneNumber = 2131296872;
        public static final int phoneTV = 2131296873;
        public static final int pinCode = 2131296875;
        public static final int priceAscRB = 2131296885;
        public static final int priceDescRB = 2131296886;
        public static final int priceTV = 2131296887;
        public static final int privacyBtn = 2131296888;
        public static final int productCategoryTV = 2131296889;
        public static final int productFeaturesTV = 2131296890;
        public static final int productImageIV = 2131296891;
        public static final int productImagesCard = 2131296892;
        public static final int productImagesIS = 2131296893;
        public static final int productNameTV = 2131296894;
        public static final int productOldPriceTV = 2131296895;
        public static final int productOptionsTV = 2131296896;
        public static final int productPriceTV = 2131296897;
        public static final int productRateRV = 2131296898;
        public static final int productServicesTV = 2131296899;
        public static final int productsRV = 2131296900;
        public static final int productsSumTV = 2131296901;
        public static final int profileBtn = 2131296902;
        public static final int profileFragment = 2131296903;
        public static final int quantityLayout = 2131296906;
        public static final int quantityTV = 2131296907;
        public static final int radioGroup = 2131296910;
        public static final int rateBtn = 2131296911;
        public static final int rateRV = 2131296912;
        public static final int rateSortRB = 2131296913;
        public static final int ratingBar = 2131296914;
        public static final int relativeLayout3 = 2131296919;
        public static final int resendBtn = 2131296921;
        public static final int resendLayout = 2131296922;
        public static final int result = 2131296924;
        public static final int returnBtn = 2131296925;
        public static final int reviewsRV = 2131296928;
        public static final int saveBtn = 2131296941;
        public static final int searchBtn = 2131296952;
        public static final int searchET = 2131296953;
        public static final int searchLayout = 2131296954;
        public static final int selectAddressBtn = 2131296967;
        public static final int sendBtn = 2131296971;
        public static final int serviceCB = 2131296972;
        public static final int serviceCard = 2131296973;
        public static final int serviceCostLayout = 2131296974;
        public static final int serviceCostTV = 2131296975;
        public static final int serviceTV = 2131296976;
        public static final int servicesLayout = 2131296977;
        public static final int servicesRV = 2131296978;
        public static final int shimmerCountries = 2131296981;
        public static final int showLocationBtn = 2131296985;
        public static final int signIn = 2131296987;
        public static final int signupBtn = 2131296988;
        public static final int skipBtn = 2131296990;
        public static final int storeAddressTV = 2131297020;
        public static final int storeCard = 2131297021;
        public static final int storeDetailsCard = 2131297022;
        public static final int storeIV = 2131297023;
        public static final int storeImageIV = 2131297024;
        public static final int storeNameTV = 2131297025;
        public static final int storeRateRV = 2131297026;
        public static final int storesBtn = 2131297027;
        public static final int storesRV = 2131297028;
        public static final int streetET = 2131297029;
        public static final int subcategoriesRV = 2131297031;
        public static final int termsBtn = 2131297050;
        public static final int textView6 = 2131297063;
        public static final int tiktokBtn = 2131297080;
        public static final int timerTV = 2131297082;
        public static final int title = 2131297083;
        public static final int toolbar = 2131297087;
        public static final int total = 2131297093;
        public static final int totalTV = 2131297094;
        public static final int tvDialogText = 2131297104;
        public static final int tvDialogTitle = 2131297105;
        public static final int txtNameStore = 2131297106;
        public static final int userNameTV = 2131297112;
        public static final int verifyBtn = 2131297113;
        public static final int verifyCouponBtn = 2131297114;
        public static final int viewCartBtn = 2131297116;
        public static final int viewCategoriesBtn = 2131297117;
        public static final int viewMostSaleBtn = 2131297118;
        public static final int viewRateBtn = 2131297119;
        public static final int webView = 2131297129;
        public static final int wholesale = 2131297131;
        public static final int xBtn = 2131297139;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_auth = 2131492892;
        public static final int activity_main = 2131492893;
        public static final int activity_splash = 2131492894;
        public static final int custom_dialog = 2131492895;
        public static final int dialog_accept_or_cancel = 2131492911;
        public static final int dialog_addresses = 2131492912;
        public static final int dialog_cart = 2131492913;
        public static final int dialog_countries = 2131492914;
        public static final int dialog_filters = 2131492915;
        public static final int dialog_location = 2131492916;
        public static final int dialog_order = 2131492917;
        public static final int dialog_problem = 2131492918;
        public static final int dialog_rate = 2131492919;
        public static final int dialog_select_language = 2131492920;
        public static final int dialog_update = 2131492921;
        public static final int dialog_update_or_no = 2131492922;
        public static final int fragment_add_address = 2131492926;
        public static final int fragment_addresses = 2131492927;
        public static final int fragment_cart_details = 2131492928;
        public static final int fragment_carts = 2131492929;
        public static final int fragment_categories = 2131492930;
        public static final int fragment_category_stores = 2131492931;
        public static final int fragment_change_phone = 2131492932;
        public static final int fragment_contact_us = 2131492933;
        public static final int fragment_edit_profile = 2131492934;
        public static final int fragment_favourites = 2131492935;
        public static final int fragment_guest_login = 2131492936;
        public static final int fragment_home = 2131492937;
        public static final int fragment_info = 2131492938;
        public static final int fragment_login = 2131492939;
        public static final int fragment_most_sale = 2131492940;
        public static final int fragment_notifications = 2131492941;
        public static final int fragment_offers = 2131492942;
        public static final int fragment_online_payment = 2131492943;
        public static final int fragment_order_details = 2131492944;
        public static final int fragment_orders = 2131492945;
        public static final int fragment_product_details = 2131492946;
        public static final int fragment_profile = 2131492947;
        public static final int fragment_reviews = 2131492948;
        public static final int fragment_search = 2131492949;
        public static final int fragment_signup = 2131492950;
        public static final int fragment_store_details = 2131492951;
        public static final int fragment_stores = 2131492952;
        public static final int fragment_verification = 2131492953;
        public static final int fragment_wholesale_categories = 2131492954;
        public static final int fragment_wholesale_store = 2131492955;
        public static final int item_address = 2131492960;
        public static final int item_cart = 2131492961;
        public static final int item_cart_product = 2131492962;
        public static final int item_category = 2131492963;
        public static final int item_category_grid = 2131492964;
        public static final int item_category_line = 2131492965;
        public static final int item_country = 2131492966;
        public static final int item_country_shimmer = 2131492967;
        public static final int item_notification = 2131492968;
        public static final int item_order = 2131492969;
        public static final int item_order_product = 2131492970;
        public static final int item_payment_method = 2131492971;
        public static final int item_product = 2131492972;
        public static final int item_product_feature = 2131492973;
        public static final int item_product_grid = 2131492974;
        public static final int item_product_service = 2131492975;
        public static final int item_review = 2131492976;
        public static final int item_store = 2131492977;
        public static final int item_store_category = 2131492978;
        public static final int item_store_subcategory = 2131492979;
        public static final int simple_dropdown_item_1line = 2131493061;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_navigation_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int add = 2131820571;
        public static final int add_address = 2131820572;
        public static final int add_more = 2131820573;
        public static final int add_new_address = 2131820574;
        public static final int add_to_cart = 2131820575;
        public static final int add_to_cart_s = 2131820576;
        public static final int added_succesfully = 2131820577;
        public static final int added_successfully = 2131820578;
        public static final int additions = 2131820579;
        public static final int address_name = 2131820580;
        public static final int addresses = 2131820581;
        public static final int all = 2131820582;
        public static final int all_categories = 2131820583;
        public static final int apartment_number = 2131820585;
        public static final int app_language = 2131820586;
        public static final int app_name = 2131820587;
        public static final int apply = 2131820589;
        public static final int arabic = 2131820590;
        public static final int are_you_sure_you_want_to_delete_this_address = 2131820591;
        public static final int are_you_sure_you_want_to_delete_your_account = 2131820592;
        public static final int attention = 2131820593;
        public static final int building_number = 2131820596;
        public static final int cancel = 2131820604;
        public static final int cancel_payment = 2131820605;
        public static final int cant_get_location = 2131820606;
        public static final int cart_details = 2131820607;
        public static final int cart_products = 2131820608;
        public static final int cash = 2131820609;
        public static final int categories = 2131820610;
        public static final int center = 2131820611;
        public static final int check = 2131820615;
        public static final int choose_country = 2131820617;
        public static final int closed_maintenance = 2131820620;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820621;
        public static final int confirm_order = 2131820640;
        public static final int confirm_payment = 2131820641;
        public static final int contact_us = 2131820642;
        public static final int continue_shopping = 2131820643;
        public static final int create_account = 2131820645;
        public static final int current_orders = 2131820646;
        public static final int cutting_method = 2131820647;
        public static final int cutting_s = 2131820648;
        public static final int delete_account = 2131820649;
        public static final int deleted_succesfully = 2131820650;
        public static final int deliver_to_s = 2131820651;
        public static final int delivery_address = 2131820652;
        public static final int delivery_cost = 2131820653;
        public static final int delivery_cost_to_s = 2131820654;
        public static final int didnt_receive_code = 2131820655;
        public static final int discount = 2131820656;
        public static final int discount_coupon = 2131820657;
        public static final int dont_have_account = 2131820659;
        public static final int edit = 2131820660;
        public static final int edit_account_info = 2131820661;
        public static final int edit_address = 2131820662;
        public static final int edit_profile = 2131820663;
        public static final int edited_succesfully = 2131820664;
        public static final int email = 2131820665;
        public static final int empty_fields = 2131820666;
        public static final int enable_gps = 2131820667;
        public static final int english = 2131820668;
        public static final int enter_address_name = 2131820669;
        public static final int enter_apartment_number = 2131820670;
        public static final int enter_building_number = 2131820671;
        public static final int enter_code_sent = 2131820672;
        public static final int enter_discount_coupon = 2131820673;
        public static final int enter_email = 2131820674;
        public static final int enter_info_create_account = 2131820675;
        public static final int enter_name = 2131820676;
        public static final int enter_phone_number = 2131820677;
        public static final int enter_street_name = 2131820678;
        public static final int expiry_date_s = 2131820681;
        public static final int f_dk = 2131820683;
        public static final int favourite = 2131820686;
        public static final int features_s = 2131820688;
        public static final int finished_orders = 2131820689;
        public static final int firebase_database_url = 2131820690;
        public static final int gcm_defaultSenderId = 2131820691;
        public static final int google_api_key = 2131820692;
        public static final int google_app_id = 2131820693;
        public static final int google_crash_reporting_api_key = 2131820694;
        public static final int google_maps_key = 2131820695;
        public static final int google_storage_bucket = 2131820696;
        public static final int governorate = 2131820697;
        public static final int have_account = 2131820698;
        public static final int have_question_contact_us = 2131820699;
        public static final int home = 2131820701;
        public static final int knet = 2131820704;
        public static final int language = 2131820706;
        public static final int locate = 2131820708;
        public static final int location = 2131820709;
        public static final int login_failed = 2131820710;
        public static final int logout = 2131820711;
        public static final int message = 2131820747;
        public static final int most_sale = 2131820748;
        public static final int must_register = 2131820785;
        public static final int must_select_city = 2131820786;
        public static final int must_select_governorate = 2131820787;
        public static final int must_select_location = 2131820788;
        public static final int must_select_option = 2131820789;
        public static final int must_select_weight = 2131820790;
        public static final int my_carts = 2131820791;
        public static final int my_orders = 2131820792;
        public static final int name = 2131820793;
        public static final int no = 2131820794;
        public static final int no_addresses = 2131820795;
        public static final int no_application_can_handle_this_request = 2131820796;
        public static final int no_carts = 2131820797;
        public static final int no_current_orders = 2131820798;
        public static final int no_favourites = 2131820799;
        public static final int no_finished_orders = 2131820800;
        public static final int not_valid_email = 2131820803;
        public static final int notifications = 2131820804;
        public static final int offers = 2131820805;
        public static final int ok = 2131820806;
        public static final int options = 2131820807;
        public static final int or_contact_via = 2131820808;
        public static final int order_details = 2131820809;
        public static final int order_number_d = 2131820810;
        public static final int packaging_method = 2131820811;
        public static final int packaging_s = 2131820812;
        public static final int paid_successfully = 2131820813;
        public static final int payment = 2131820819;
        public static final int payment_failed = 2131820820;
        public static final int payment_method = 2131820821;
        public static final int payment_s = 2131820822;
        public static final int payment_summary = 2131820823;
        public static final int permission_denied = 2131820824;
        public static final int phone_number = 2131820825;
        public static final int please_enter_phone_number = 2131820826;
        public static final int please_select_address = 2131820827;
        public static final int please_select_language = 2131820828;
        public static final int please_select_payment_method = 2131820829;
        public static final int price_ascending = 2131820831;
        public static final int price_descending = 2131820832;
        public static final int privacy_policy = 2131820833;
        public static final int product_description = 2131820834;
        public static final int products = 2131820835;
        public static final int products_count_d = 2131820836;
        public static final int products_sum = 2131820837;
        public static final int profile = 2131820838;
        public static final int project_id = 2131820839;
        public static final int quantity = 2131820840;
        public static final int quantity_s = 2131820841;
        public static final int rate_order = 2131820842;
        public static final int rate_sort = 2131820843;
        public static final int region = 2131820844;
        public static final int required_field = 2131820845;
        public static final int resend = 2131820846;
        public static final int resend_message = 2131820847;
        public static final int return_cart = 2131820848;
        public static final int reviews = 2131820849;
        public static final int s_dk = 2131820850;
        public static final int save = 2131820851;
        public static final int save_with_wholesale = 2131820852;
        public static final int saved_successfully = 2131820853;
        public static final int search = 2131820854;
        public static final int search_for_product = 2131820855;
        public static final int search_results = 2131820858;
        public static final int select_address = 2131820859;
        public static final int select_city = 2131820860;
        public static final int select_governorate = 2131820862;
        public static final int send = 2131820863;
        public static final int send_review = 2131820864;
        public static final int sent_successfully = 2131820865;
        public static final int service_cost = 2131820866;
        public static final int services_s = 2131820867;
        public static final int shop_by_category = 2131820868;
        public static final int sign_in = 2131820869;
        public static final int signup = 2131820870;
        public static final int skip = 2131820871;
        public static final int something_went_wrong = 2131820872;
        public static final int sorry_no_internet_connection = 2131820873;
        public static final int sort_by = 2131820874;
        public static final int sort_most_sale = 2131820875;
        public static final int store_details = 2131820877;
        public static final int stores = 2131820878;
        public static final int street_name = 2131820879;
        public static final int sum = 2131820880;
        public static final int terms_and_conditions = 2131820882;
        public static final int total = 2131820883;
        public static final int try_again = 2131820884;
        public static final int update = 2131820885;
        public static final int update_available = 2131820886;
        public static final int verify = 2131820889;
        public static final int verify_phone_number = 2131820890;
        public static final int view_all = 2131820891;
        public static final int view_cart = 2131820892;
        public static final int visa_master = 2131820893;
        public static final int weight = 2131820894;
        public static final int weight_s_s = 2131820895;
        public static final int wholesale = 2131820896;
        public static final int wholesale_offers = 2131820897;
        public static final int write_comment_here = 2131820898;
        public static final int write_here = 2131820899;
        public static final int yes = 2131820900;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomBottomSheetDialogTheme = 2131886353;
        public static final int CustomBottomSheetStyle = 2131886354;
        public static final int Theme_Fuwaltty = 2131886651;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
