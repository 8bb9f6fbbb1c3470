/*
 * Robolectric tests that drive the customer's shopping screens against the stub server from the
 * AppTest base: categories, search, shops by distance, the basket, prescription upload,
 * suggestions, offers, banners and referral counts. Each test launches a screen, acts on its views
 * or list rows, takes the Intent that screen started, and launches the next screen with it, so a
 * flow is checked one step at a time. Assertions read both the UI and the server's store tables,
 * so a write is checked where it lands. Several tests stop and restart the server to check what
 * happens when a reply never comes.
 */
package com.garvario.freshnaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ShoppingTest extends AppTest {

    @Before
    public void loggedInCustomer() {
        // Runs before every test and marks a customer as logged in with a stored location. The
        // shop-distance test depends on these coordinates, and basket and order rows are checked
        // against this customer code.
        prefs().edit().putString("Login_status_key", "1").putString("customer_code_key", "CUS0001")
                .putString("customer_lattitude_key", "9.9312").putString("customer_longitude_key", "76.2673").commit();
    }

    /**
     * Reads a TextView's text as a String. If the id belongs to a view that is not a TextView, the
     * cast throws ClassCastException and the test fails there.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at the position as the list's adapter makes it (its listeners included). */
    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null convertView makes the adapter inflate a new row on each call, so two calls give
        // two separate views. A test that types into a row and then clicks in it must keep one
        // reference to that row.
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickItem(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // This goes through the list's OnItemClickListener, not a row's own listener. A null view
        // and an id of 0 are enough for listeners that only read the position.
        list.performItemClick(null, position, 0);
        idle();
    }

    private static Adapter adapter(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter();
    }

    private List<JSONObject> basket() {
        // Basket lines are the carts rows whose sessionid matches the session stored under
        // cur_regID_key. With no session stored, the lookup uses the empty string.
        return server.store().where("carts", "sessionid", prefs().getString("cur_regID_key", ""));
    }

    @Test
    public void homeKeepsOneBasketSessionAndListsTheCategories() {
        MainActivity home = launch(MainActivity.class, null);
        String session = prefs().getString("cur_regID_key", "");
        // Launching home creates a session. Launching it a second time must keep the same value,
        // so a customer's basket is not split across two sessions.
        assertFalse(session.isEmpty());
        launch(MainActivity.class, null);
        assertEquals(session, prefs().getString("cur_regID_key", ""));
        // The four categories come from the server's seed data.
        assertEquals(4, adapter(home, R.id.list_category).getCount());
    }

    @Test
    public void searchFromHomeListsMatchingProductsFiltersAndSaysWhenNone() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        // The upper-case "CA" matches both a carrot and a cashew product, so matching ignores
        // case.
        type(home, R.id.edt_search, "CA");
        click(home, R.id.btn_search);
        Intent search = started(home, ListDetails.class);
        assertEquals("search", search.getStringExtra("type"));
        // A search from home is sent with category_id "0" and type "search".
        assertEquals("0", search.getStringExtra("category_id"));
        ListDetails list = launch(ListDetails.class, search);
        Adapter found = adapter(list, R.id.list_details);
        assertEquals(2, found.getCount());
        assertEquals("Carrot 1kg", ((KeyList_CategoryProducts) found.getItem(0)).getPdt_name());
        assertEquals("Cashew Nuts 250g", ((KeyList_CategoryProducts) found.getItem(1)).getPdt_name());

        // setQuery without submit filters the rows already shown, and the filter may finish on
        // another thread. The loop polls up to 250 times at 20 ms, about 5 seconds, until one row
        // is left; if that never happens, the assertions after it report the failure.
        list.mySearchView.setQuery("cas", false);
        for (int i = 0; i < 250 && found.getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, found.getCount());
        assertEquals("Cashew Nuts 250g", ((KeyList_CategoryProducts) found.getItem(0)).getPdt_name());

        // A term with no match hides the list and shows the no-records layout instead.
        type(home, R.id.edt_search, "mango");
        click(home, R.id.btn_search);
        ListDetails none = launch(ListDetails.class, started(home, ListDetails.class));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_noRecords).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.list_details).getVisibility());
    }

    @Test
    public void subcategoryListsItsProductsAndAddOpensTheShopsSellingIt() {
        MainActivity home = launch(MainActivity.class, null);
        // Home category position 0 is passed on under the "search" extra as "1".
        clickItem(home, R.id.list_category, 0);
        Intent vegetables = started(home, SubCategory.class);
        assertEquals("1", vegetables.getStringExtra("search"));
        SubCategory sub = launch(SubCategory.class, vegetables);
        assertEquals(2, adapter(sub, R.id.list_category).getCount());
        // Subcategory rows carry their own click listener, so the row is clicked directly rather
        // than through the list.
        row(sub, R.id.list_category, 0).performClick();
        Intent products = started(sub, ListDetails.class);
        assertEquals("Root Vegetables", products.getStringExtra("category_name"));

        ListDetails list = launch(ListDetails.class, products);
        assertEquals(2, adapter(list, R.id.list_details).getCount());
        View carrot = row(list, R.id.list_details, 0);
        assertEquals("Carrot 1kg", text(carrot, R.id.txtPdtName));
        // On this screen btn_add does not touch the basket. It opens the shops that sell the
        // product, passing the product id "1".
        carrot.findViewById(R.id.btn_add).performClick();
        assertEquals("1", started(list, SearchVendor_Products.class).getStringExtra("id"));
    }

    @Test
    public void shopsSellingAProductComeNearestFirstAndNoneGivesTheMessage() {
        Intent carrot = new Intent().putExtra("id", "1");
        SearchVendor_Products shops = launch(SearchVendor_Products.class, carrot);
        // The title is the product name in upper case.
        assertEquals("CARROT 1KG", text(shops, R.id.txt_restaurant_name));
        Adapter near = adapter(shops, R.id.list_shop_details);
        assertEquals(2, near.getCount());
        assertEquals("Green Basket", ((KeyShopList) near.getItem(0)).getShop_name());
        assertEquals("Daily Fresh", ((KeyShopList) near.getItem(1)).getShop_name());
        String distance = ((KeyShopList) near.getItem(0)).getDistance();
        // From the seeded customer location the nearest shop is under a kilometre away. The row
        // prints the same distance string followed by " km".
        assertTrue(Double.parseDouble(distance) < 1);
        assertEquals(distance + " km", text(row(shops, R.id.list_shop_details, 0), R.id.text_distance));

        // Moving the customer changes which shop comes first, so the order follows distance from
        // the stored coordinates and is not fixed.
        prefs().edit().putString("customer_lattitude_key", "9.9900").putString("customer_longitude_key", "76.3000").commit();
        SearchVendor_Products elsewhere = launch(SearchVendor_Products.class, new Intent().putExtra("id", "1"));
        assertEquals("Daily Fresh", ((KeyShopList) adapter(elsewhere, R.id.list_shop_details).getItem(0)).getShop_name());
        row(elsewhere, R.id.list_shop_details, 0).performClick();
        assertEquals("VEN0002", started(elsewhere, Detail_Shop_Page.class).getStringExtra("vendor_code"));

        // Removing every stock row for product 8 leaves no seller, so the screen should show the
        // message and the no-records layout.
        server.store().table("stock").removeAll(server.store().where("stock", "product_id", "8"));
        SearchVendor_Products none = launch(SearchVendor_Products.class, new Intent().putExtra("id", "8"));
        assertEquals("No shop sells this product yet", text(none, R.id.txt_res_msg));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_noRecords).getVisibility());
    }

    @Test
    public void shopPageListsItsCategoriesAndOnlyTheSubcategoriesItStocks() {
        Detail_Shop_Page shop = launch(Detail_Shop_Page.class, new Intent().putExtra("vendor_code", "VEN0001"));
        assertEquals("Green Basket", text(shop, R.id.txt_shop_name));
        assertEquals(3, adapter(shop, R.id.list_shop_category).getCount());
        // Position 1 is the category with id "2". The "search" value "2" and the vendor code carry
        // the shop-scoped path into SubCategory.
        clickItem(shop, R.id.list_shop_category, 1);
        Intent fruits = started(shop, SubCategory.class);
        assertEquals("2", fruits.getStringExtra("category_id"));
        assertEquals("2", fruits.getStringExtra("search"));
        assertEquals("VEN0001", fruits.getStringExtra("vendor_code"));

        SubCategory sub = launch(SubCategory.class, fruits);
        // Only one subcategory is listed, the one this shop stocks, even though the same category
        // shows more from home.
        assertEquals(1, adapter(sub, R.id.list_category).getCount());
        assertEquals("Fresh Fruits", text(row(sub, R.id.list_category, 0), R.id.txt_category));
    }

    @Test
    public void shopProductsAddToTheBasketOnceAndAgainAddsQuantity() {
        // Home is launched first so a basket session exists under cur_regID_key before anything is
        // added. basket() reads that key.
        launch(MainActivity.class, null);
        SubCategory sub = launch(SubCategory.class, new Intent().putExtra("category_id", "2")
                .putExtra("category_name", "Fruits").putExtra("search", "2").putExtra("vendor_code", "VEN0001"));
        row(sub, R.id.list_category, 0).performClick();
        ListDetails_SearchCategory list = launch(ListDetails_SearchCategory.class,
                started(sub, ListDetails_SearchCategory.class));
        // The prescription button is hidden here, unlike category 20 in the next test.
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());
        View banana = row(list, R.id.list_details_search_category, 0);
        assertEquals("\u20B9 55.00", text(banana, R.id.txtPdtSellPrice));

        banana.findViewById(R.id.btn_add).performClick();
        idle();
        assertEquals("Added to your basket", customDialogText());
        // A second add of the same product raises the quantity of the existing line instead of
        // adding a new one. After two clicks there is one line with quantity 2, and the badge
        // counts one line, not two units.
        banana.findViewById(R.id.btn_add).performClick();
        idle();
        assertEquals("Quantity updated in your basket", customDialogText());
        assertEquals(1, basket().size());
        JSONObject line = basket().get(0);
        assertEquals("4", line.optString("product_id"));
        assertEquals("2", line.optString("quantity"));
        assertEquals("55.00", line.optString("price"));
        assertEquals("VEN0001", line.optString("vendor_code"));
        assertEquals("1", list.textCartItemCount.getText().toString());
        assertEquals("1", prefs().getString("cur_itemcount_key", ""));
    }

    @Test
    public void prescriptionPickedInCategory20IsUploadedAndBecomesAnOrder() throws Exception {
        SubCategory sub = launch(SubCategory.class, new Intent().putExtra("category_id", "20")
                .putExtra("category_name", "Medicines").putExtra("search", "2").putExtra("vendor_code", "VEN0003"));
        row(sub, R.id.list_category, 0).performClick();
        ListDetails_SearchCategory list = launch(ListDetails_SearchCategory.class,
                started(sub, ListDetails_SearchCategory.class));
        // In category 20 the floating button is shown and opens the prescription upload screen.
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab).getVisibility());
        click(list, R.id.fab);
        SuggestionActivity upload = launch(SuggestionActivity.class, started(list, SuggestionActivity.class));

        // The picked image is a four-byte temp file, and the upload check below expects exactly
        // those four bytes on the server.
        File picked = File.createTempFile("prescription", ".jpg");
        picked.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The provider answers every query with this static path, so the screen resolves the
        // picked content URI to the temp file. The path must be set before the provider is
        // registered.
        PickedImages.path = picked.getPath();
        Robolectric.setupContentProvider(PickedImages.class, "shoptest.images");
        // Permissions are granted before the click, so the pick intent is the next activity the
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(upload, R.id.btn_choose_file);
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the content URI as the picker's result fills in the file name, which starts
        // with the customer code and an underscore.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://shoptest.images/1")));
        String file = text(upload, R.id.tv_file_name);
        assertTrue(file.startsWith("CUS0001_"));

        click(upload, R.id.btn_submit);
        assertEquals("Your prescription has been sent to the shop", customDialogText());
        assertEquals(4, server.store().upload(file).length);
        JSONObject order = server.store().where("orders", "document", file).get(0);
        assertEquals("CUS0001", order.optString("customer_code"));
        assertEquals("VEN0003", order.optString("vendor_code"));
        // A prescription order has a zero total. It keeps the uploaded image's URL, and its
        // delivery status starts at "0".
        assertEquals("0.00", order.optString("totalamount"));
        assertEquals(server.store().imageUrl(file), order.optString("prescription"));
        assertEquals("0", order.optString("delivery_status"));
        // The OK button of the success dialog takes the customer back to the shop page of VEN0003.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("VEN0003", started(upload, Detail_Shop_Page.class).getStringExtra("vendor_code"));
    }

    /** Answers the picked image's content URI with the path of a file, as the media store does. */
    public static class PickedImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so each test sets the
         * path before setupContentProvider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // _data is the media store's file-path column. Every query returns one row with the
            // path, whatever the URI, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screensSurviveAServerThatCannotBeReached() {
        Detail_ViewPage loaded = launch(Detail_ViewPage.class, new Intent().putExtra("category_id", "7"));
        // The first product screen has already loaded. From here on, every action and every launch
        // gets no reply, and the test passes only if no screen finishes and the lists fall back to
        // their no-records layout.
        server.stop();
        click(loaded, R.id.btn_add); // the basket check gets no reply
        assertFalse(loaded.isFinishing());
        Detail_ViewPage product = launch(Detail_ViewPage.class, new Intent().putExtra("category_id", "7"));
        click(product, R.id.btn_add); // a product that never loaded
        assertFalse(product.isFinishing());

        ListDetails list = launch(ListDetails.class, new Intent().putExtra("category_id", "1")
                .putExtra("category_name", "Root Vegetables").putExtra("type", "any"));
        list.mySearchView.setQuery("ca", false);
        // Filtering with no server reply shows the no-records layout rather than leaving stale
        // rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_noRecords).getVisibility());
        ListDetails_SearchCategory shop = launch(ListDetails_SearchCategory.class, new Intent()
                .putExtra("category_id", "1").putExtra("category_name", "Root Vegetables").putExtra("vendor_code", "VEN0001"));
        shop.mySearchView.setQuery("ca", false);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_noRecords).getVisibility());
        SearchVendor_Products shops = launch(SearchVendor_Products.class, new Intent().putExtra("id", "1"));
        assertEquals(View.VISIBLE, shops.findViewById(R.id.ll_noRecords).getVisibility());
        assertFalse(launch(TopSavers.class, null).isFinishing());
        assertFalse(launch(BannerDetails.class, new Intent().putExtra("category_id", "1")
                .putExtra("bannertype", "1")).isFinishing());
    }

    @Test
    public void whatCouldNotBeSentIsNotShownAsSent() throws Exception {
        launch(MainActivity.class, null);
        // the basket check is answered, the add that follows it is not
        Detail_ViewPage product = launch(Detail_ViewPage.class, new Intent().putExtra("category_id", "7"));
        product.findViewById(R.id.btn_add).performClick();
        server.stop();
        idle();
        // Nothing counts as added: the item-count key stays unset, so its empty default is read,
        // and no carts row exists.
        assertEquals("", prefs().getString("cur_itemcount_key", ""));
        assertTrue(basket().isEmpty());

        // The server is restarted before each scenario so the first request succeeds and only the
        // one after it fails.
        startServer();
        ListDetails_SearchCategory list = launch(ListDetails_SearchCategory.class, new Intent().putExtra("category_id", "2")
                .putExtra("category_name", "Fresh Fruits").putExtra("vendor_code", "VEN0001"));
        row(list, R.id.list_details_search_category, 0).findViewById(R.id.btn_add).performClick();
        server.stop();
        idle();
        // The dialog shows the attention icon, not the success one.
        assertEquals(R.drawable.attention, customDialogIcon());

        startServer();
        SuggestionActivity suggestion = launch(SuggestionActivity.class, new Intent()
                .putExtra("vendor_code", "VEN0001").putExtra("category", "2"));
        type(suggestion, R.id.edt_suggestion, "Please stock mangoes");
        click(suggestion, R.id.btn_submit_suggestion);
        // The first suggestion gets the green check. The same button pressed after the server
        // stops must not reuse that success icon or the thank-you text.
        assertEquals(R.drawable.check_green, customDialogIcon());
        server.stop();
        click(suggestion, R.id.btn_submit_suggestion); // a second suggestion that gets no reply
        assertEquals(R.drawable.attention, customDialogIcon());
        assertFalse(customDialogText().startsWith("Thank you"));

        startServer();
        SuggestionActivity upload = launch(SuggestionActivity.class, new Intent()
                .putExtra("vendor_code", "VEN0003").putExtra("category", "20"));
        // a picked image whose file can't be opened
        PickedImages.path = new File(System.getProperty("java.io.tmpdir"), "no-such-prescription.jpg").getPath();
        Robolectric.setupContentProvider(PickedImages.class, "shoptest.images");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(upload, R.id.btn_choose_file);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://shoptest.images/1")));
        // Toasts are reset so the assertion reads only the toast this submit raises.
        ShadowToast.reset();
        click(upload, R.id.btn_submit);
        assertEquals("Unfortunately file is not Uploaded..", ShadowToast.getTextOfLatestToast());
        // No order is created for a file that never uploaded.
        assertTrue(server.store().where("orders", "document", text(upload, R.id.tv_file_name)).isEmpty());
    }

    @Test
    public void suggestionFromAShopsPageReachesThatShopsSuggestionList() {
        Detail_Shop_Page shop = launch(Detail_Shop_Page.class, new Intent().putExtra("vendor_code", "VEN0001"));
        click(shop, R.id.btn_suggestion);
        SuggestionActivity suggestion = launch(SuggestionActivity.class, started(shop, SuggestionActivity.class));
        assertEquals(View.VISIBLE, suggestion.findViewById(R.id.ll_sugestion).getVisibility());
        type(suggestion, R.id.edt_suggestion, "Please stock mangoes");
        click(suggestion, R.id.btn_submit_suggestion);
        assertEquals("Thank you, your suggestion has been sent to the shop", customDialogText());

        // Logging in as vendor VEN0001 shows the same suggestion from the shop's side, as the
        // first row.
        prefs().edit().putString("vendor_Login_status_key", "1").putString("vendor_code_key", "VEN0001").commit();
        Vendor_SuggestionList list = launch(Vendor_SuggestionList.class, null);
        View first = row(list, R.id.list_my_stocks, 0);
        assertEquals("Asha Menon", text(first, R.id.text_customer_name));
        assertEquals("Please stock mangoes", text(first, R.id.text_suggestion));
    }

    @Test
    public void topSaversListLargestSavingFirstAndAProductAddsToTheBasket() {
        MainActivity home = launch(MainActivity.class, null);
        click(home, R.id.btn_top_savers);
        TopSavers offers = launch(TopSavers.class, started(home, TopSavers.class));
        Adapter saving = adapter(offers, R.id.list_offer_details);
        // Six offer products, ordered by the largest saving first.
        assertEquals(6, saving.getCount());
        assertEquals("Cashew Nuts 250g", ((KeyList_OffersProducts) saving.getItem(0)).getPdt_name());
        assertEquals("Orange Juice 1L", ((KeyList_OffersProducts) saving.getItem(1)).getPdt_name());
        assertEquals("Butter Biscuits 200g", ((KeyList_OffersProducts) saving.getItem(5)).getPdt_name());
        View cashew = row(offers, R.id.list_offer_details, 0);
        assertEquals("You Save \u20B945.00", text(cashew, R.id.txtPdtDiscount));
        // Clicking an offer row opens the product's detail screen with the intent checked next.
        cashew.performClick();

        Detail_ViewPage product = launch(Detail_ViewPage.class, started(offers, Detail_ViewPage.class));
        assertEquals("Cashew Nuts 250g", text(product, R.id.item_name));
        assertEquals("Whole cashew nuts", text(product, R.id.txt_abt_item));
        click(product, R.id.btn_add);
        // This screen reports the add through a standard dialog message, not the custom dialog
        // text used by the list screens.
        assertEquals("Added to your basket", dialogMessage());
        JSONObject line = basket().get(0);
        assertEquals("7", line.optString("product_id"));
        assertEquals("VEN0002", line.optString("vendor_code"));
        // The basket line takes the shop's stock price and the logged-in customer code, and the
        // stored item count becomes "1".
        assertEquals("250.00", line.optString("price"));
        assertEquals("CUS0001", line.optString("customer_code"));
        assertEquals("1", prefs().getString("cur_itemcount_key", ""));
    }

    @Test
    public void homeBannerOpensItsTermsWhichContinueToTheBannerDetails() {
        MainActivity home = launch(MainActivity.class, null);
        LinearLayout banners = home.findViewById(R.id.ll_banners);
        // The two seeded banners are child views of a LinearLayout, not list rows.
        assertEquals(2, banners.getChildCount());
        banners.getChildAt(0).performClick();
        BannerTerms_Condition terms = launch(BannerTerms_Condition.class, started(home, BannerTerms_Condition.class));
        // The banner first opens its terms screen, and continuing there opens the banner details
        // for category "1" and bannertype "1".
        click(terms, R.id.card_continue);
        Intent details = started(terms, BannerDetails.class);
        assertEquals("1", details.getStringExtra("category_id"));
        assertEquals("1", details.getStringExtra("bannertype"));
        BannerDetails banner = launch(BannerDetails.class, details);
        // The banner type and image URL are fields set from the server's reply.
        assertEquals("1", banner.response_bannertype);
        assertEquals(server.store().imageUrl("banner_fruits.png"), banner.response_imageurl);
        assertEquals("Fresh fruits at twenty per cent off this week. Offer valid while stocks last.",
                text(banner, R.id.txtDescription));
    }

    @Test
    public void followersCountFirstAndSecondReferralLevels() {
        MainActivity home = launch(MainActivity.class, null);
        click(home, R.id.btn_followers);
        Followers followers = launch(Followers.class, started(home, Followers.class));
        // Each referral level counts one follower in the seed data.
        assertEquals("1", text(followers, R.id.fl_followers));
        assertEquals("1", text(followers, R.id.sl_followers));
    }

    @Test
    public void basketIconBeforeAddingAnythingAsksToAddAnItem() {
        Intent roots = new Intent().putExtra("category_id", "1").putExtra("category_name", "Root Vegetables")
                .putExtra("type", "any");
        Intent shop = new Intent().putExtra("category_id", "1").putExtra("category_name", "Root Vegetables")
                .putExtra("vendor_code", "VEN0001");
        // The same basket-icon check runs on the three screens that carry the add_item menu, each
        // launched with nothing in the basket.
        Activity[] screens = {launch(ListDetails.class, roots), launch(ListDetails_SearchCategory.class, shop),
                launch(Detail_ViewPage.class, new Intent().putExtra("category_id", "1"))};
        for (Activity screen : screens) {
            // Toasts are reset on each pass so a toast from the previous screen cannot satisfy the
            // check.
            ShadowToast.reset();
            shadowOf(screen).clickMenuItem(R.id.add_item);
            assertEquals("Please add Item", ShadowToast.getTextOfLatestToast());
        }
    }
}
