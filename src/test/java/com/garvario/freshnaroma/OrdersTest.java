/*
 * Tests the customer's basket, payment, wallet recharge, order history, tracking, rating and
 * repeat-order screens against the stub server. A @Before step writes the customer session to
 * preferences, and helpers seed basket rows straight into the server's carts table with the same
 * session id. Screens are reached in the order the app opens them: home, basket, payment, then
 * order complete or My Orders, each launched from the intent the previous one started. Assertions
 * check both the text on screen and what the app wrote to the server's tables. Card and recharge
 * tests switch between the real Checkout class and the PaidCheckout shadow that reports success at
 * once.
 */
package com.garvario.freshnaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OrdersTest extends AppTest {

    @Before
    public void logIn() {
        // Marks the customer as logged in; S1 is the same session id the basket() rows carry, so
        // the server's carts belong to this session.
        prefs().edit().putString("Login_status_key", "1").putString("customer_code_key", "CUS0001")
                .putString("cur_mobile_no", "9876543210").putString("cur_regID_key", "S1").commit();
    }

    /** Adds basket rows: product id, quantity, shop, price. */
    private void basket(String... rows) throws Exception {
        // Rows come in groups of four, so the argument count must be a multiple of four or rows[i
        // + 3] throws; an empty call adds nothing.
        for (int i = 0; i < rows.length; i += 4) {
            server.store().insert("carts", new JSONObject().put("sessionid", "S1").put("product_id", rows[i])
                    .put("quantity", rows[i + 1]).put("vendor_code", rows[i + 2]).put("price", rows[i + 3])
                    .put("customer_code", "CUS0001"));
        }
    }

    /** CheckReviewBasket as the home screen's basket icon opens it. */
    private static CheckReviewBasket basketScreen() {
        // Going through the home screen's basket icon checks that navigation as well as the basket
        // screen itself.
        MainActivity home = launch(MainActivity.class, null);
        click(home, R.id.img_basket);
        return launch(CheckReviewBasket.class, started(home, CheckReviewBasket.class));
    }

    /**
     * Requires a non-empty basket, since an empty basket hides the checkout button.
     */
    private static PaymentMethod payScreen() {
        CheckReviewBasket basket = basketScreen();
        click(basket, R.id.btn_checkout);
        return launch(PaymentMethod.class, started(basket, PaymentMethod.class));
    }

    /**
     * Builds a fresh row from the adapter and clicks it, then runs the looper so dialogs or
     * network results the click triggers are handled.
     */
    private static void row(Activity activity, int list, int position) {
        ListView lv = activity.findViewById(list);
        lv.getAdapter().getView(position, null, lv).performClick();
        idle();
    }

    /**
     * Confirms the newest AppCompat alert dialog and runs the main looper afterwards.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pays a basket of one shop (2 carrots, 1 banana: 147 + 20) from the wallet; returns the order. */
    private JSONObject placeOrder() throws Exception {
        // Both lines are from one shop, so exactly one order is stored: 2 × 46 + 55 = 147, plus 20
        // delivery gives the 167 the later tests expect.
        basket("1", "2", "VEN0001", "46.00", "4", "1", "VEN0001", "55.00");
        // The wallet checkbox plus Pay Secure is the wallet payment path; the seeded wallet covers
        // the 167.
        PaymentMethod pay = payScreen();
        ((CheckBox) pay.findViewById(R.id.chkButton5)).setChecked(true);
        click(pay, R.id.btn_paySecure);
        ok();
        return server.store().table("orders").get(0);
    }

    /**
     * Set by myOrdersRow so tests can read which activities My Orders started after clicks on the
     * returned row.
     */
    private My_Orders_Activity_New orders;

    /** The one row of My Orders, opened by the intent or else from the home screen (kept in orders). */
    private View myOrdersRow(Intent intent) {
        // A null intent means navigating from the home screen; a non-null one reuses an intent
        // another screen started, such as after feedback.
        if (intent == null) {
            MainActivity home = launch(MainActivity.class, null);
            click(home, R.id.btn_my_orders);
            intent = started(home, My_Orders_Activity_New.class);
        }
        orders = launch(My_Orders_Activity_New.class, intent);
        ListView lv = orders.findViewById(R.id.list_checkout);
        // The order tests create a single order for this customer, so any other count means a
        // duplicate or missing order.
        assertEquals(1, lv.getAdapter().getCount());
        return lv.getAdapter().getView(0, null, lv);
    }

    @Test
    public void basketShowsItemsAndTotalThenOpensPayment() throws Exception {
        basket("1", "3", "VEN0001", "38.40", "2", "1", "VEN0002", "35.00");
        CheckReviewBasket basket = basketScreen();
        ListView lines = basket.findViewById(R.id.list_basket);
        assertEquals(2, lines.getAdapter().getCount());
        assertTrue(lines.getAdapter().getItem(0).toString().endsWith("\n3 x ₹ 38.4 = ₹ 115.2"));
        // Total 115.2 + 35 = 150.2, across two shops, with no delivery charge at this stage.
        assertEquals("Total ₹ 150.2", text(basket, R.id.txt_basket_total));
        click(basket, R.id.btn_checkout);
        Intent pay = started(basket, PaymentMethod.class);
        // The payment screen gets the amount and the product ids and quantities as list-formatted
        // strings, in basket order.
        assertEquals("150.2", pay.getStringExtra("item_amount"));
        assertEquals("[1, 2]", pay.getStringExtra("item_pdtIdArray"));
        assertEquals("[3, 1]", pay.getStringExtra("item_pdtQtyArray"));
    }

    @Test
    public void emptyBasketHidesCheckout() {
        // No rows are seeded, so the basket screen shows its empty message and hides checkout.
        CheckReviewBasket empty = basketScreen();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_basket_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.btn_checkout).getVisibility());
    }

    @Test
    public void walletPaysWholeOrderOnePerShop() throws Exception {
        // Two shops: 2 × 46 = 92 from VEN0001 and 35 from VEN0002, 127 in products.
        basket("1", "2", "VEN0001", "46.00", "2", "1", "VEN0002", "35.00");
        PaymentMethod pay = payScreen();
        // With the 20 delivery charge the payable amount is 127 + 20 = 147; the wallet shows the
        // seeded 500.
        assertEquals("₹ 20.0", text(pay, R.id.delivery_charge));
        assertEquals("₹ 147.0", text(pay, R.id.total_payable_amt));
        assertEquals("₹ 500.0", text(pay, R.id.wallet_amt));
        ((CheckBox) pay.findViewById(R.id.chkButton5)).setChecked(true);
        click(pay, R.id.btn_paySecure);
        ok();
        // The order-complete screen receives 127, the product amount without delivery.
        assertEquals(127.0, started(pay, OrderComplete.class).getDoubleExtra("tot_amt", 0), 0.001);

        List<JSONObject> orders = server.store().table("orders");
        assertEquals(2, orders.size());
        JSONObject first = orders.get(0);
        assertEquals("VEN0001", first.getString("vendor_code"));
        // One order per shop; the delivery charge is added only to the first, so 92 + 20 = 112
        // while the second stays 35.
        assertEquals("112.00", first.getString("totalamount"));
        assertEquals("20.00", first.getString("delivery_charge"));
        // Wallet alone pays the whole first order, leaving 0.00 net to pay.
        assertEquals("112.00", first.getString("wallet_use"));
        assertEquals("0.00", first.getString("net_amount"));
        assertEquals("1", first.getString("payment_type"));
        assertEquals("0", first.getString("delivery_status"));
        assertEquals("Carrot 1kg", first.getJSONArray("products").getJSONObject(0).getString("pdt_name"));
        assertEquals("92.00", first.getJSONArray("products").getJSONObject(0).getString("subtotal"));
        assertEquals("0", first.getJSONArray("history").getJSONObject(0).getString("status"));
        assertEquals("35.00", orders.get(1).getString("totalamount"));
        assertEquals("VEN0002", orders.get(1).getString("vendor_code"));
        assertTrue(!first.getString("orderno").equals(orders.get(1).getString("orderno")));
        // 500 − (112 + 35) = 353 left in the wallet.
        assertEquals("353.00", server.store().find("customers", "customer_code", "CUS0001").getString("wallet_point"));
        // A placed order empties the server basket.
        assertTrue(server.store().table("carts").isEmpty());
    }

    @Test
    public void cashWithAndWithoutWalletAndNoDeliveryChargeFrom1000() throws Exception {
        // Cash for a single 55 item: 55 + 20 delivery = 75.
        basket("4", "1", "VEN0001", "55.00");
        PaymentMethod cash = payScreen();
        // Row 2 of the payment list is cash, confirmed by three dialogs before the order is
        // placed.
        row(cash, R.id.lv, 2);
        ok();
        ok();
        ok();
        started(cash, OrderComplete.class);
        JSONObject plain = server.store().table("orders").get(0);
        assertEquals("2", plain.getString("payment_type"));
        assertEquals("75.00", plain.getString("net_amount"));
        assertEquals("0.00", plain.getString("wallet_use"));

        // Sets the wallet directly in the stored customer row so the mixed payment has exactly 100
        // to draw on.
        server.store().find("customers", "customer_code", "CUS0001").put("wallet_point", "100");
        // 4 × 250 = 1000, which the payment screen treats as free of delivery charge.
        basket("7", "4", "VEN0002", "250.00");
        PaymentMethod part = payScreen();
        assertEquals("₹ 0.0", text(part, R.id.delivery_charge));
        ((CheckBox) part.findViewById(R.id.chkButton5)).setChecked(true);
        // Ticking the wallet before choosing cash shows the debit; the whole wallet, 100, is
        // taken.
        assertEquals("₹ 100.0 will be debited", text(part, R.id.debit_wallet_amount));
        row(part, R.id.lv, 2);
        ok();
        ok();
        ok();
        JSONObject mixed = server.store().table("orders").get(1);
        // Wallet plus cash is stored as payment_type 3 with 1000 − 100 = 900 net.
        assertEquals("3", mixed.getString("payment_type"));
        assertEquals("1000.00", mixed.getString("totalamount"));
        assertEquals("0.00", mixed.getString("delivery_charge"));
        assertEquals("100.00", mixed.getString("wallet_use"));
        assertEquals("900.00", mixed.getString("net_amount"));
        assertEquals("0.00", server.store().find("customers", "customer_code", "CUS0001").getString("wallet_point"));
    }

    @Test
    public void unpaidCardPaymentFailsAndGoesBack() throws Exception {
        // Without the PaidCheckout shadow the real Checkout is used and reports no success here.
        basket("1", "1", "VEN0001", "46.00");
        PaymentMethod pay = payScreen();
        row(pay, R.id.lv, 0);
        RazorPayment card = launch(RazorPayment.class, started(pay, RazorPayment.class));
        // The failure dialog appears on launch, before any input.
        assertEquals("Payment process failed.Kindly retry.", dialogMessage());
        ok();
        // Confirming the failure closes the card screen.
        assertTrue(card.isFinishing());
        assertTrue(server.store().table("orders").isEmpty());
        // The basket row stays on the server when payment fails.
        assertEquals(1, server.store().table("carts").size());
    }

    @Test
    @Config(shadows = AppTest.PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void paidCardPaymentPlacesOrderAndShowsSummary() throws Exception {
        // 2 × 46 + 17.20 = 109.20, plus 20 delivery = 129.20.
        basket("1", "2", "VEN0001", "46.00", "4", "1", "VEN0001", "17.20");
        PaymentMethod pay = payScreen();
        row(pay, R.id.lv, 1);
        RazorPayment card = launch(RazorPayment.class, started(pay, RazorPayment.class));
        // The shadow captured the options given to Checkout.open; 12920 is 129.20 × 100.
        assertEquals(12920L, AppTest.PaidCheckout.options.get("amount"));
        JSONObject order = server.store().table("orders").get(0);
        assertEquals("5", order.getString("payment_type"));
        assertEquals("pay_test_1", order.getString("transactionid"));
        // The order is stored with payment_type 5 and the transaction id the shadow reported.
        assertEquals("129.20", order.getString("net_amount"));

        OrderComplete done = launch(OrderComplete.class, started(card, OrderComplete.class));
        assertEquals(2, ((ListView) done.findViewById(R.id.list_yourOrder)).getAdapter().getCount());
        // The summary splits 109.2 in products and 20 delivery into the 129.2 total.
        assertEquals("109.2", text(done, R.id.oc_pdt_amt));
        assertEquals("20.0", text(done, R.id.oc_delivery_charge));
        assertEquals("129.2", text(done, R.id.oc_total_amount));
        click(done, R.id.txt_proced);
        started(done, MainActivity.class);
        // A new basket row added after the order checks what leaving the summary does to the
        // server basket.
        basket("3", "1", "VEN0001", "24.00");
        // Pressing back on the order-complete screen clears the server basket, including the row
        // just added.
        done.onBackPressed();
        idle();
        assertTrue(server.store().table("carts").isEmpty());
    }

    /** The home screen, which hosts RechargeMyWalletFragment in its recharge_container. */
    private static MainActivity rechargeScreen() {
        // The recharge form is part of the home screen, so no separate activity is launched to
        // reach it.
        MainActivity host = launch(MainActivity.class, null);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.recharge_container)
                instanceof RechargeMyWalletFragment);
        return host;
    }

    @Test
    public void rechargeAmountBoundsAndUnpaidAnswer() {
        MainActivity host = rechargeScreen();
        EditText amount = host.findViewById(R.id.edt_amount);
        // Empty, zero, above the limit and an amount too large for an int each set a field error
        // rather than starting payment.
        String[][] cases = {{"", "Enter Valid Amount"}, {"0", "Minimum value"}, {"20000", "Maximum value"},
                {"99999999999", "Maximum value"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            click(host, R.id.btn_recharge);
            // Prints the actual error as the assertion message when the expected phrase is
            // missing.
            assertTrue(String.valueOf(amount.getError()), String.valueOf(amount.getError()).contains(c[1]));
        }
        // None of the rejected amounts started the recharge payment.
        assertNull(shadowOf(host).getNextStartedActivity());
        // 19999 is accepted, so the upper bound lies at 20000.
        amount.setText("19999");
        click(host, R.id.btn_recharge);
        Intent next = started(host, RazorPayment_Recharge.class);
        // The amount is passed on as entered, as a string.
        assertEquals("19999", next.getStringExtra("net_amount"));
        launch(RazorPayment_Recharge.class, next);
        assertEquals("Payment process failed.Kindly retry.", dialogMessage());
        // The real Checkout reports no payment, so no recharge is recorded.
        assertTrue(server.store().table("recharges").isEmpty());
    }

    @Test
    @Config(shadows = AppTest.PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void paidRechargeAddsToWallet() {
        MainActivity host = rechargeScreen();
        // With PaidCheckout the recharge succeeds at once when the payment screen launches.
        type(host, R.id.edt_amount, "250");
        click(host, R.id.btn_recharge);
        launch(RazorPayment_Recharge.class, started(host, RazorPayment_Recharge.class));
        // 500 seeded + 250 recharged = 750.00.
        assertEquals("750.00", server.store().find("customers", "customer_code", "CUS0001").optString("wallet_point"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.res_msg);
        assertTrue(message.getText().toString().contains("250.00"));
    }

    @Test
    @Config(shadows = AppTest.PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void screensSurviveAServerThatCannotBeReached() throws Exception {
        // Intents are collected while the server is up, so the screens can be relaunched after it
        // stops.
        basket("1", "1", "VEN0001", "46.00");
        CheckReviewBasket basket = basketScreen();
        click(basket, R.id.btn_checkout);
        Intent toPay = started(basket, PaymentMethod.class);
        PaymentMethod pay = launch(PaymentMethod.class, toPay);
        row(pay, R.id.lv, 0);
        // With PaidCheckout, launching the card screen pays and starts the order-complete screen;
        // its intent is kept for later.
        Intent done = started(launch(RazorPayment.class, started(pay, RazorPayment.class)), OrderComplete.class);
        MainActivity host = rechargeScreen();
        // From here every request fails because nothing listens at the server address.
        server.stop();

        ((CheckBox) pay.findViewById(R.id.chkButton5)).setChecked(true);
        // The wallet path is tried first, then unticked so the cash path below runs alone.
        click(pay, R.id.btn_paySecure);
        ((CheckBox) pay.findViewById(R.id.chkButton5)).setChecked(false);
        // Only two confirmations happen before the failed request; the third dialog never appears.
        row(pay, R.id.lv, 2);
        ok();
        ok();
        // The failed request shows a network-error toast instead of a dialog.
        assertEquals("A Network error occurred while communicating with the server.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Each screen that loads data on launch stays open when the request fails.
        assertFalse(launch(PaymentMethod.class, toPay).isFinishing());
        assertFalse(launch(MyOrders_ViewDetails.class, new Intent().putExtra("order_no", "ORD10001")).isFinishing());
        assertFalse(launch(View_TrackOrders.class, new Intent().putExtra("invoice_number", "ORD10001")).isFinishing());

        OrderComplete complete = launch(OrderComplete.class, done);
        complete.onBackPressed();
        idle();
        // Back on the order-complete screen tries to clear the basket; with no server it keeps the
        // screen open.
        assertFalse(complete.isFinishing());

        type(host, R.id.edt_amount, "250");
        click(host, R.id.btn_recharge);
        launch(RazorPayment_Recharge.class, started(host, RazorPayment_Recharge.class));
        // The paid recharge cannot reach the server, so the toast reports the transaction id
        // instead.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("pay_test_1"));
    }

    @Test
    public void myOrdersListsOrderAndOpensDetailsTrackingAndRepeat() throws Exception {
        // placeOrder leaves one order of two items totalling 167.
        JSONObject order = placeOrder();
        String no = order.getString("orderno");
        View row = myOrdersRow(null);
        assertEquals(no, ((TextView) row.findViewById(R.id.txtInvoiceNumber)).getText().toString());
        assertEquals("2 items", ((TextView) row.findViewById(R.id.txtTotalItems)).getText().toString());
        // The list shows the total with delivery, 147 + 20.
        assertEquals("₹167.0", ((TextView) row.findViewById(R.id.txtTotalAmt)).getText().toString());
        assertEquals("Order Placed", ((TextView) row.findViewById(R.id.txtDeliverySts)).getText().toString());
        // Clicking the row, its track button and its repeat link each start a different screen;
        // started() reads them in order.
        row.performClick();
        Intent details = started(orders, MyOrders_ViewDetails.class);
        assertEquals(no, details.getStringExtra("order_no"));
        assertEquals("VEN0001", details.getStringExtra("vendor_code"));
        row.findViewById(R.id.btn_track).performClick();
        assertEquals(no, started(orders, View_TrackOrders.class).getStringExtra("invoice_number"));
        row.findViewById(R.id.txtRepeat_order).performClick();
        Intent repeat = started(orders, Repeat_Checkout.class);
        assertEquals("CUS0001", repeat.getStringExtra("customer_code"));
        assertEquals("VEN0001", repeat.getStringExtra("vendor_code"));
    }

    @Test
    public void orderDetailsShowShopProductsAndPrescription() throws Exception {
        // The details screen shows the shop's name in the customer-name field.
        placeOrder();
        View row = myOrdersRow(null);
        row.performClick();
        MyOrders_ViewDetails details = launch(MyOrders_ViewDetails.class,
                started(orders, MyOrders_ViewDetails.class));
        assertEquals("Green Basket", text(details, R.id.txt_customer_name));
        assertEquals("₹167.00", text(details, R.id.txt_total_amount));
        assertEquals(2, ((ListView) details.findViewById(R.id.list_vendor_vOrders)).getAdapter().getCount());

        // A second order with no products but a prescription image; it is reached by order number,
        // so My Orders still holds one row.
        server.store().insert("orders", new JSONObject().put("orderno", "ORD20000").put("customer_code", "CUS0001")
                .put("vendor_code", "VEN0003").put("products", new JSONArray()).put("totalamount", "0")
                .put("prescription", server.address() + "/uploads/rx.jpg").put("delivery_status", "0"));
        // With a prescription, the image is shown and the product list is hidden.
        MyOrders_ViewDetails rx = launch(MyOrders_ViewDetails.class, new Intent().putExtra("order_no", "ORD20000"));
        assertEquals("City Pharmacy", text(rx, R.id.txt_customer_name));
        assertEquals(View.VISIBLE, rx.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, rx.findViewById(R.id.list_vendor_vOrders).getVisibility());
    }

    @Test
    public void trackingShowsStatusHistory() throws Exception {
        JSONObject order = placeOrder();
        // Edits the stored order in place to mark it accepted, with a history entry for that step.
        order.put("delivery_status", "1");
        order.getJSONArray("history").put(new JSONObject().put("status", "1").put("time", "2026-01-02 10:00:00"));
        View row = myOrdersRow(null);
        row.findViewById(R.id.btn_track).performClick();
        View_TrackOrders track = launch(View_TrackOrders.class,
                started(orders, View_TrackOrders.class));
        assertEquals("2", text(track, R.id.tot_items));
        assertEquals("₹167.00", text(track, R.id.tot_amt));
        assertEquals("₹43.00", text(track, R.id.tot_save));
        assertTrue(((CheckBox) track.findViewById(R.id.chkButton2)).isChecked());
        // The first history time comes from the order's created_date set by the server when the
        // order was placed.
        assertEquals(order.getString("created_date"), text(track, R.id.time_op));
        assertEquals("2026-01-02 10:00:00", text(track, R.id.time_accept));
    }

    @Test
    public void ratingStoresOnOrderAndMyOrdersShowsIt() throws Exception {
        // A rating link appears once delivery_status is 1.
        JSONObject order = placeOrder();
        order.put("delivery_status", "1");
        View row = myOrdersRow(null);
        TextView rate = row.findViewById(R.id.txtedt_Review);
        assertEquals("Rate this Order", rate.getText().toString());
        rate.performClick();
        Intent feedback = started(orders, Vendor_OrderFeedback.class);
        assertEquals("CUS0001", feedback.getStringExtra("customer_code"));
        Vendor_OrderFeedback screen = launch(Vendor_OrderFeedback.class, feedback);
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4f);
        click(screen, R.id.rt_submit);
        assertEquals("Thank you for your feedback", dialogMessage());
        assertEquals("4.0", order.getString("rating"));
        ok();

        // the shop's rating of its customer, from Vendor_Orders, is kept apart from the customer's own
        prefs().edit().putString("vendor_Login_status_key", "1").putString("vendor_code_key", "VEN0001").commit();
        // Switching to the shop session lets the same test rate the customer from the shop's side.
        Vendor_Orders shopOrders = launch(Vendor_Orders.class, null);
        ListView shopList = shopOrders.findViewById(R.id.list_vOrders);
        // Before the shop rates, its row shows the zero-star image despite the customer's own 4.
        assertEquals(R.drawable.star_zero, shadowOf(((ImageView) shopList.getAdapter().getView(0, null, shopList)
                .findViewById(R.id.img_rating)).getDrawable()).getCreatedFromResId());
        shopList.getAdapter().getView(0, null, shopList).findViewById(R.id.rate_now).performClick();
        Vendor_OrderFeedback shopRating = launch(Vendor_OrderFeedback.class,
                started(shopOrders, Vendor_OrderFeedback.class));
        ((RatingBar) shopRating.findViewById(R.id.ratingBar)).setRating(5f);
        click(shopRating, R.id.rt_submit);
        assertEquals("Thank you for your feedback", dialogMessage());
        // Relaunching the shop's list shows the shop's five stars.
        shopList = launch(Vendor_Orders.class, null).findViewById(R.id.list_vOrders);
        assertEquals(R.drawable.star_five, shadowOf(((ImageView) shopList.getAdapter().getView(0, null, shopList)
                .findViewById(R.id.img_rating)).getDrawable()).getCreatedFromResId());

        // Confirming the customer's feedback started My Orders; that intent is reused here.
        row = myOrdersRow(started(screen, My_Orders_Activity_New.class));
        assertEquals("Edit Review", ((TextView) row.findViewById(R.id.txtedt_Review)).getText().toString());
        // The customer's row still shows its own four stars, separate from the shop's five.
        assertEquals(R.drawable.star_four, shadowOf(((ImageView) row.findViewById(R.id.img_rating)).getDrawable())
                .getCreatedFromResId());

        row.performClick();
        MyOrders_ViewDetails details = launch(MyOrders_ViewDetails.class,
                started(orders, MyOrders_ViewDetails.class));
        // Rating from the details screen passes the order number as invoice_number.
        click(details, R.id.rate_now);
        Intent again = started(details, Vendor_OrderFeedback.class);
        assertEquals(order.getString("orderno"), again.getStringExtra("invoice_number"));
        assertEquals("CUS0001", again.getStringExtra("customer_code"));
    }

    @Test
    public void repeatOrderRefillsBasket() throws Exception {
        placeOrder();
        View row = myOrdersRow(null);
        row.findViewById(R.id.txtRepeat_order).performClick();
        Repeat_Checkout repeat = launch(Repeat_Checkout.class,
                started(orders, Repeat_Checkout.class));
        // The repeat screen refills the basket and opens it directly.
        CheckReviewBasket basket = launch(CheckReviewBasket.class, started(repeat, CheckReviewBasket.class));
        assertEquals(2, ((ListView) basket.findViewById(R.id.list_basket)).getAdapter().getCount());
        // The refilled basket totals 147 in products, without delivery.
        assertEquals("Total ₹ 147.0", text(basket, R.id.txt_basket_total));
        // Refilled rows carry the original quantity and the current session id.
        JSONObject line = server.store().find("carts", "product_id", "1");
        assertEquals("2", line.getString("quantity"));
        assertEquals("S1", line.getString("sessionid"));
    }
}
