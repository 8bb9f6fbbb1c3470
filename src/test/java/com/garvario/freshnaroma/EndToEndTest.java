/*
 * Drives one customer order through the real screens against the stub server, from customer log-in
 * to vendor acceptance to customer tracking. Each step launches the next screen from the intent
 * the previous one started, so a wrong navigation fails at started() rather than later. The
 * server's order row is read back to check what the app sent, and the same row is checked again
 * after the vendor accepts. Customer and vendor sessions come from logging in, not from preset
 * preferences.
 */
package com.garvario.freshnaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A customer's order from log-in to payment, its acceptance by the shop, and the customer's tracking of it. */
public class EndToEndTest extends AppTest {

    /** The row at the position as the list's adapter makes it (its listeners included). */
    private static View row(Activity activity, int list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row, so clicks on it reach
        // the listeners the adapter attaches, even though the row is never laid out in the list.
        ListView lv = activity.findViewById(list);
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Goes through the list's OnItemClickListener rather than a row's own listener, for lists that
     * react to item clicks; the null view and id 0 are enough for those handlers.
     */
    private static void item(Activity activity, int list, int position) {
        ((ListView) activity.findViewById(list)).performItemClick(null, position, 0);
        idle();
    }

    /**
     * Presses the positive button of the most recent AppCompat alert dialog and then lets the main
     * looper run whatever that button started.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Fills the two credential fields, submits, and launches the screen the log-in started,
     * asserting it is the expected class; the log-in's network call completes within click()
     * because AsyncTasks run inline.
     */
    private static <T extends Activity> T logIn(Activity login, String mobile, String password, Class<T> next) {
        type(login, R.id.edt_username, mobile);
        type(login, R.id.edt_login_password, password);
        click(login, R.id.btn_submit);
        return launch(next, started(login, next));
    }

    @Test
    public void customerOrdersFromAShopWhichAcceptsAndTheCustomerSeesIt() throws Exception {
        // The customer's mobile and password must match a customer in the server seed, or no
        // MainActivity is started and started() fails.
        MainActivity home = logIn(launch(Customer_Login.class, null), "9876543210", "asha123", MainActivity.class);
        item(home, R.id.list_category, 0);
        SubCategory sub = launch(SubCategory.class, started(home, SubCategory.class));
        // A direct performClick on the row is not followed by idle(), but the next launch() idles
        // once the following screen is set up.
        row(sub, R.id.list_category, 0).performClick();
        ListDetails products = launch(ListDetails.class, started(sub, ListDetails.class));
        // The add button inside the product row is what opens the shop search, not the row itself.
        row(products, R.id.list_details, 0).findViewById(R.id.btn_add).performClick();
        SearchVendor_Products shops = launch(SearchVendor_Products.class,
                started(products, SearchVendor_Products.class));
        row(shops, R.id.list_shop_details, 0).performClick();
        Detail_Shop_Page shop = launch(Detail_Shop_Page.class, started(shops, Detail_Shop_Page.class));
        assertEquals("Green Basket", ((TextView) shop.findViewById(R.id.txt_shop_name)).getText().toString());
        // Position 1 of the shop's category list maps to the search extra "2" checked below.
        item(shop, R.id.list_shop_category, 1);
        SubCategory fruits = launch(SubCategory.class, started(shop, SubCategory.class));
        assertEquals("2", fruits.getIntent().getStringExtra("search"));
        row(fruits, R.id.list_category, 0).performClick();
        ListDetails_SearchCategory stock = launch(ListDetails_SearchCategory.class,
                started(fruits, ListDetails_SearchCategory.class));
        row(stock, R.id.list_details_search_category, 0).findViewById(R.id.btn_add).performClick();
        // Adding to the basket from this list goes to the server, so the looper must run before
        // the menu opens the basket.
        idle();
        shadowOf(stock).clickMenuItem(R.id.add_item);
        CheckReviewBasket basket = launch(CheckReviewBasket.class, started(stock, CheckReviewBasket.class));
        click(basket, R.id.btn_checkout);
        PaymentMethod pay = launch(PaymentMethod.class, started(basket, PaymentMethod.class));
        // Row 2 of the payment list is the choice that needs three confirming dialogs before the
        // order is placed.
        row(pay, R.id.lv, 2).performClick();
        idle();
        ok();
        ok();
        ok();
        OrderComplete done = launch(OrderComplete.class, started(pay, OrderComplete.class));
        // 75.0 is the banana's price plus the delivery charge shown elsewhere for small orders.
        assertEquals("75.0", ((TextView) done.findViewById(R.id.oc_total_amount)).getText().toString());
        // Reads the order as the server stored it, checking the shop and the first product sent by
        // the app.
        JSONObject order = server.store().table("orders").get(0);
        assertEquals("VEN0001", order.getString("vendor_code"));
        assertEquals("Banana 1 dozen", order.getJSONArray("products").getJSONObject(0).getString("pdt_name"));

        // Logs in as the shop that received the order, with credentials from the server seed.
        VendorDashboard dashboard = logIn(launch(Vendor_Login.class, null), "9123456780", "green123",
                VendorDashboard.class);
        click(dashboard, R.id.btn_today_orders);
        Vendor_Orders orders = launch(Vendor_Orders.class, started(dashboard, Vendor_Orders.class));
        View placed = row(orders, R.id.list_vOrders, 0);
        assertEquals(order.getString("orderno"),
                ((TextView) placed.findViewById(R.id.text_order_id)).getText().toString());
        // Accepting updates the stored order; the assertion reads back the same JSONObject fetched
        // before and expects it to show delivery_status 1.
        placed.findViewById(R.id.accept).performClick();
        idle();
        assertEquals("1", order.getString("delivery_status"));

        // Relaunches the customer's home screen without logging in again, relying on the customer
        // session saved in preferences earlier.
        home = launch(MainActivity.class, null);
        click(home, R.id.btn_my_orders);
        My_Orders_Activity_New myOrders = launch(My_Orders_Activity_New.class,
                started(home, My_Orders_Activity_New.class));
        row(myOrders, R.id.list_checkout, 0).findViewById(R.id.btn_track).performClick();
        View_TrackOrders track = launch(View_TrackOrders.class, started(myOrders, View_TrackOrders.class));
        // The second step of the tracking screen is checked once the shop has accepted.
        assertTrue(((CheckBox) track.findViewById(R.id.chkButton2)).isChecked());
    }
}
