/*
 * Robolectric tests for the vendor side: dashboard, today's orders, stock price changes and
 * additions, the stock-assistance photo upload, suggestions and subscription renewal, run against
 * AppTest's stub server. Each test reaches the dashboard through the vendor login screen with a
 * seeded account. Helpers seed orders straight into the store and read stock prices back from it,
 * so assertions check what the server holds and not only what the screen shows. Payment tests swap
 * the checkout for AppTest.PaidCheckout through Config, and the last test loads screens and then
 * stops the server to check how they handle missing replies.
 */
package com.garvario.freshnaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import stubserver.Store;

public class VendorTest extends AppTest {

    private VendorDashboard dashboard() {
        // Logs in with the seeded VEN0001 account and launches the dashboard with the intent the
        // login started. Later assertions depend on the shop being VEN0001.
        Vendor_Login login = launch(Vendor_Login.class, null);
        type(login, R.id.edt_username, "9123456780");
        type(login, R.id.edt_login_password, "green123");
        click(login, R.id.btn_submit);
        return launch(VendorDashboard.class, started(login, VendorDashboard.class));
    }

    /** The category row of the dashboard with that name. */
    private static View categoryRow(VendorDashboard dashboard, String name) {
        LinearLayout rows = dashboard.findViewById(R.id.ll_categories);
        // Rows are matched by label text. An unknown name fails the test with AssertionError
        // instead of returning null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.txt_category);
            if (label.getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static View row(ListView list, int position) {
        // Each call inflates a new row, so a test keeps one reference when it types into a row and
        // then clicks in it.
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickIn(View row, int id) {
        row.findViewById(id).performClick();
        // Runs the click's posted work before the caller asserts.
        idle();
    }

    private static Intent category(String id) {
        // Builds the stock-screen intent: the category id plus chk_flag "1", the flag the
        // dashboard's add-stock button also passes.
        return new Intent().putExtra("category_id", id).putExtra("chk_flag", "1");
    }

    private static void takePhoto(VendorDashboard dashboard) {
        click(dashboard, R.id.takePhoto);
        // The dashboard must start an image-capture intent for a result. The test answers it with
        // an 8x8 bitmap under "data", the extra where the camera returns a thumbnail.
        ShadowActivity.IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(dashboard).receiveResult(camera.intent, Activity.RESULT_OK, photo);
    }

    private JSONObject order(String orderno, String vendor, String date, String document) throws Exception {
        // Seeds an order for customer CUS0001. An empty document gives a plain order with one line
        // of 2 x 46.00 = 92.00. Any other document gives a prescription order with no products and
        // a URL under the server's uploads path. History starts with one status "0" entry at the
        // given date. The returned object is the stored row, and tests read it later to see the
        // server's changes.
        JSONObject item = new JSONObject().put("id", "1").put("pdt_name", "Carrot 1kg").put("qty", "2")
                .put("price", "46.00").put("subtotal", "92.00").put("vendor_code", vendor);
        JSONObject order = new JSONObject().put("orderno", orderno).put("customer_code", "CUS0001")
                .put("customer_name", "Asha Menon").put("mobile", "9876543210").put("vendor_code", vendor)
                .put("products", document.isEmpty() ? new JSONArray().put(item) : new JSONArray())
                .put("totalamount", "92.00").put("net_amount", "92.00").put("delivery_charge", "0")
                .put("wallet_use", "0").put("payment_type", "2").put("transactionid", "")
                .put("prescription", document.isEmpty() ? "" : server.address() + "/uploads/" + document)
                .put("document", document).put("delivery_status", "0").put("created_date", date)
                .put("rating", "0").put("comments", "")
                .put("history", new JSONArray().put(new JSONObject().put("status", "0").put("time", date)));
        return server.store().insert("orders", order);
    }

    private String stockPrice(String vendor, String product) {
        // Returns the vendor's stock price for the product, or null when there is no such row.
        // Tests use null to mean removed or never stocked.
        for (JSONObject line : server.store().where("stock", "vendor_code", vendor)) {
            if (line.optString("product_id").equals(product)) {
                return line.optString("price");
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsShopExpiryAndCategories() {
        VendorDashboard dashboard = dashboard();
        assertEquals("Green Basket", ((TextView) dashboard.findViewById(R.id.txt_shop_name)).getText().toString());
        assertEquals("Subscription till 2027-06-30", ((TextView) dashboard.findViewById(R.id.txt_expiry)).getText().toString());
        // Four category rows are added to a LinearLayout rather than a list.
        assertEquals(4, ((LinearLayout) dashboard.findViewById(R.id.ll_categories)).getChildCount());
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_stock_assistance));
    }

    @Test
    public void todaysOrdersOfThisShopAreAcceptedRejectedAndOpened() throws Exception {
        String now = Store.now();
        JSONObject plain = order("ORD1001", "VEN0001", now, "");
        JSONObject prescription = order("ORD1002", "VEN0001", now, "CUS0001_1.jpg");
        // One order from another day and one from another shop are seeded so the list can be shown
        // to skip them, leaving two rows.
        order("ORD1003", "VEN0001", "2020-01-15 10:00:00", "");
        order("ORD1004", "VEN0002", now, "");
        VendorDashboard dashboard = dashboard();
        click(dashboard, R.id.btn_today_orders);
        Vendor_Orders orders = launch(Vendor_Orders.class, started(dashboard, Vendor_Orders.class));
        ListView list = orders.findViewById(R.id.list_vOrders);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("ORD1001", ((TextView) first.findViewById(R.id.text_order_id)).getText().toString());
        // A plain order lists its lines as quantity, " X ", then the name. A prescription order
        // shows a fixed label instead.
        assertEquals("2 X Carrot 1kg", ((TextView) first.findViewById(R.id.text_items_list)).getText().toString());
        assertEquals("Prescription Added", ((TextView) row(list, 1).findViewById(R.id.text_items_list)).getText().toString());

        first.performClick();
        Intent view = started(orders, MyOrders_ViewDetails.class);
        assertEquals("ORD1001", view.getStringExtra("order_no"));
        assertEquals(plain.getString("id"), view.getStringExtra("order_id"));
        clickIn(first, R.id.rate_now);
        Intent rate = started(orders, Vendor_OrderFeedback.class);
        assertEquals("ORD1001", rate.getStringExtra("invoice_number"));
        assertEquals("CUS0001", rate.getStringExtra("customer_code"));

        // Accept sets the status to "1" and appends a history entry with status "1". Reject on the
        // prescription order sets "2", and its history grows to two entries.
        clickIn(first, R.id.accept);
        assertEquals("Order accepted", customDialogText());
        assertEquals("1", plain.getString("delivery_status"));
        assertEquals("1", plain.getJSONArray("history").getJSONObject(1).getString("status"));
        clickIn(row(list, 1), R.id.reject);
        assertEquals("Order rejected", customDialogText());
        assertEquals("2", prescription.getString("delivery_status"));
        assertEquals(2, prescription.getJSONArray("history").length());

        // Vendor_TodayOrders, the empty copy, still opens
        assertNotNull(launch(Vendor_TodayOrders.class, null).findViewById(R.id.list_vOrders));
    }

    @Test
    public void myStockChangesAPriceAndRemovesAProduct() {
        VendorDashboard dashboard = dashboard();
        clickIn(categoryRow(dashboard, "Vegetables"), R.id.btn_my_stock);
        Intent intent = started(dashboard, Vendor_MyStock_Update.class);
        assertEquals("1", intent.getStringExtra("category_id"));
        Vendor_MyStock_Update stock = launch(Vendor_MyStock_Update.class, intent);
        ListView list = stock.findViewById(R.id.list_details_search_category);
        assertEquals(2, list.getAdapter().getCount());
        View carrot = row(list, 0);
        assertEquals("Carrot 1kg", ((TextView) carrot.findViewById(R.id.txtPdtName)).getText().toString());
        // The MRP field shows this vendor's stock price.
        assertEquals("₹ 46.00", ((TextView) carrot.findViewById(R.id.txtPdtMRP)).getText().toString());

        clickIn(carrot, R.id.img_btn_modify);
        TextView price = carrot.findViewById(R.id.edt_price);
        // A lone "." is not a valid price: the field gets an error and the stored price stays
        // 46.00.
        price.setText(".");
        clickIn(carrot, R.id.btn_add);
        assertEquals("Price is not valid !", String.valueOf(price.getError()));
        assertEquals("46.00", stockPrice("VEN0001", "1"));
        // "50" is stored with two decimals as "50.00".
        price.setText("50");
        clickIn(carrot, R.id.btn_add);
        assertEquals("Stock updated", customDialogText());
        assertEquals("50.00", stockPrice("VEN0001", "1"));

        // Removing goes through the confirm dialog's positive button. It deletes only this
        // vendor's row for product 3, and VEN0002's stock is untouched.
        clickIn(row(list, 1), R.id.img_btn_remove);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(stockPrice("VEN0001", "3"));
        assertEquals("45.00", stockPrice("VEN0002", "1"));

        // nothing of Medicines in stock: searching there keeps the screen
        Vendor_MyStock_Update none = launch(Vendor_MyStock_Update.class, category("20"));
        ((SearchView) none.findViewById(R.id.mySearchView)).setQuery("car", false);
        assertFalse(none.isFinishing());
    }

    @Test
    public void categoryProductsGoIntoStockAtTheTypedPrice() {
        VendorDashboard dashboard = dashboard();
        clickIn(categoryRow(dashboard, "Fruits"), R.id.btn_add_stock);
        Intent intent = started(dashboard, Vendor_Categorywise_StockUpdate.class);
        assertEquals("1", intent.getStringExtra("chk_flag"));
        Vendor_Categorywise_StockUpdate update = launch(Vendor_Categorywise_StockUpdate.class, intent);
        ListView list = update.findViewById(R.id.list_details_search_category);
        assertEquals(2, list.getAdapter().getCount());

        View juice = row(list, 1);
        assertEquals("Orange Juice 1L", ((TextView) juice.findViewById(R.id.txtPdtName)).getText().toString());
        TextView price = juice.findViewById(R.id.edt_price);
        price.setText(".");
        clickIn(juice, R.id.btn_add);
        assertEquals("Price is not valid !", String.valueOf(price.getError()));
        // The rejected price adds no stock row.
        assertNull(stockPrice("VEN0001", "5"));
        price.setText("85");
        clickIn(juice, R.id.btn_add);
        assertEquals("Stock updated", customDialogText());
        assertEquals("85.00", stockPrice("VEN0001", "5"));

        View banana = row(list, 0);
        ((TextView) banana.findViewById(R.id.edt_price)).setText("52.5");
        clickIn(banana, R.id.btn_add);
        assertEquals("52.50", stockPrice("VEN0001", "4"));
        // Counting this vendor's rows after both adds shows how many stock rows they left, so an
        // extra copy would change the total.
        assertEquals(5, server.store().where("stock", "vendor_code", "VEN0001").size());
    }

    @Test
    public void stockAssistanceUploadsThePhotoAndStoresTheRequest() {
        VendorDashboard dashboard = dashboard();
        // The text link is clicked first, then takePhoto clicks the camera button and answers its
        // intent.
        click(dashboard, R.id.tv_take_photo);
        takePhoto(dashboard);
        click(dashboard, R.id.uploadImage);

        assertEquals("Your request has been sent", customDialogText());
        // There is one request row, for the logged-in shop, and its document names an upload the
        // store holds.
        List<JSONObject> requests = server.store().table("stock_assistance");
        assertEquals(1, requests.size());
        assertEquals("VEN0001", requests.get(0).optString("vendor_code"));
        assertNotNull(server.store().upload(requests.get(0).optString("document")));
    }

    @Test
    public void suggestionListShowsThisShopsSuggestionsWithNames() throws Exception {
        // One suggestion is for this shop and one for another. Only this shop's is listed, with
        // the customer's name looked up from the customer code.
        server.store().insert("suggestions", new JSONObject().put("customer_code", "CUS0002")
                .put("vendor_code", "VEN0001").put("suggestion", "Please stock kiwis").put("created_date", Store.now()));
        server.store().insert("suggestions", new JSONObject().put("customer_code", "CUS0001")
                .put("vendor_code", "VEN0002").put("suggestion", "Open on Sundays").put("created_date", Store.now()));
        VendorDashboard dashboard = dashboard();
        click(dashboard, R.id.btn_suggestions);
        Vendor_SuggestionList suggestions = launch(Vendor_SuggestionList.class,
                started(dashboard, Vendor_SuggestionList.class));
        ListView list = suggestions.findViewById(R.id.list_my_stocks);
        assertEquals(1, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Ravi Kumar", ((TextView) first.findViewById(R.id.text_customer_name)).getText().toString());
        assertEquals("Please stock kiwis", ((TextView) first.findViewById(R.id.text_suggestion)).getText().toString());
    }

    @Test
    public void unpaidSubscriptionLeadsBackToTheDashboard() {
        VendorDashboard dashboard = dashboard();
        click(dashboard, R.id.btn_renew);
        Intent intent = started(dashboard, RazorPayment_VendorSubscription.class);
        // The renew button passes 999.0 as the net amount.
        assertEquals(999.0, intent.getDoubleExtra("net_amount", 0), 0.001);
        RazorPayment_VendorSubscription payment = launch(RazorPayment_VendorSubscription.class, intent);
        // Without the paid checkout shadow the payment fails. Confirming returns to the dashboard
        // with the expiry unchanged and no subscription row.
        assertEquals("Payment process failed.Kindly retry.", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        started(payment, VendorDashboard.class);
        assertEquals("2027-06-30", server.store().find("vendors", "vendor_code", "VEN0001").optString("expire_date"));
        assertEquals(0, server.store().table("subscriptions").size());
    }

    @Test
    @Config(shadows = AppTest.PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void paidSubscriptionExtendsTheExpiry() {
        VendorDashboard dashboard = dashboard();
        click(dashboard, R.id.btn_renew);
        RazorPayment_VendorSubscription payment = launch(RazorPayment_VendorSubscription.class,
                started(dashboard, RazorPayment_VendorSubscription.class));
        LocalDate seeded = LocalDate.parse("2027-06-30");
        // Renewal adds twelve months to the later of the stored expiry and today, so the expected
        // value stays correct after the seeded expiry has passed.
        String renewed = (seeded.isBefore(LocalDate.now()) ? LocalDate.now() : seeded).plusMonths(12).toString();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.res_msg);
        assertEquals("Subscription renewed till " + renewed, message.getText().toString());
        assertEquals(renewed, server.store().find("vendors", "vendor_code", "VEN0001").optString("expire_date"));
        JSONObject paid = server.store().table("subscriptions").get(0);
        // The transaction id is the one the paid checkout reports, and the plan is twelve months.
        assertEquals("pay_test_1", paid.optString("transaction"));
        assertEquals("12", paid.optString("plan"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        started(payment, VendorDashboard.class);
    }

    @Test
    @Config(shadows = AppTest.PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void subscriptionIsChargedInWholePaise() throws Exception {
        launch(RazorPayment_VendorSubscription.class, new Intent().putExtra("net_amount", 19.99).putExtra("plan", "12"));
        // 19.99 is sent to the checkout as 1999.0, the amount in whole paise.
        assertEquals(1999.0, AppTest.PaidCheckout.options.getDouble("amount"), 0);
    }

    @Test
    public void stockAssistanceSaysWhenThePhotoIsNotThere() {
        VendorDashboard dashboard = dashboard();
        click(dashboard, R.id.tv_take_photo);
        takePhoto(dashboard);
        // the saved photo is gone (storage removed) before the upload
        File storage = Environment.getExternalStorageDirectory();
        for (File file : storage.listFiles()) {
            file.delete();
        }
        storage.delete();
        click(dashboard, R.id.uploadImage);
        // Uploading a photo whose file is gone raises this toast instead of sending.
        assertEquals("Unfortunately file is not Uploaded..", ShadowToast.getTextOfLatestToast());
        // a photo that can't be saved is not offered for upload
        takePhoto(dashboard);
        click(dashboard, R.id.uploadImage);
        assertEquals("Please choose any Image", ShadowToast.getTextOfLatestToast());
        // Neither attempt stores a request.
        assertEquals(0, server.store().table("stock_assistance").size());
    }

    @Test
    @Config(shadows = AppTest.PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void screensSurviveAServerThatCannotBeReached() throws Exception {
        order("ORD1001", "VEN0001", Store.now(), "");
        order("ORD1002", "VEN0001", Store.now(), "");
        VendorDashboard dashboard = dashboard();
        // All screens load their lists while the server is up, and the actions on them run after
        // it stops. Two Vendor_Orders screens are used so accept and reject each start from
        // freshly loaded rows.
        ListView orders = launch(Vendor_Orders.class, null).findViewById(R.id.list_vOrders);
        ListView rejects = launch(Vendor_Orders.class, null).findViewById(R.id.list_vOrders);
        Vendor_MyStock_Update stock = launch(Vendor_MyStock_Update.class, category("1"));
        ListView stockList = stock.findViewById(R.id.list_details_search_category);
        ListView stockPrices = launch(Vendor_MyStock_Update.class, category("1"))
                .findViewById(R.id.list_details_search_category);
        ListView products = launch(Vendor_Categorywise_StockUpdate.class, category("2"))
                .findViewById(R.id.list_details_search_category);
        // the photo goes up, then the server goes away before the request for it
        click(dashboard, R.id.tv_take_photo);
        takePhoto(dashboard);
        dashboard.findViewById(R.id.uploadImage).performClick();
        server.stop();
        idle();
        assertEquals(R.drawable.attention, customDialogIcon());

        assertFalse(launch(Vendor_Categorywise_StockUpdate.class, category("2")).isFinishing());
        assertFalse(launch(Vendor_MyStock_Update.class, category("1")).isFinishing());
        assertFalse(launch(Vendor_Orders.class, null).isFinishing());
        assertFalse(launch(Vendor_SuggestionList.class, null).isFinishing());
        Vendor_OrderFeedback rating = launch(Vendor_OrderFeedback.class,
                new Intent().putExtra("invoice_number", "ORD1001").putExtra("customer_code", "CUS0001"));
        click(rating, R.id.rt_submit);
        // A rating that gets no reply shows the retry toast.
        assertEquals("Rating not sent. Kindly retry.", ShadowToast.getTextOfLatestToast());
        assertFalse(launch(RazorPayment_VendorSubscription.class, new Intent().putExtra("net_amount", 999.0)
                .putExtra("plan", "12")).isFinishing());
        // The shadow checkout reports a payment, but registering it gets no reply, so the toast
        // names the payment id.
        assertEquals("Payment pay_test_1 received but the subscription was not registered. Kindly contact us.",
                ShadowToast.getTextOfLatestToast());

        // the lists' "1" is not taken for the reply of a later request
        shadowOf(stock).clearNextStartedActivities();
        // Started activities were cleared before this, so the null check sees only what the remove
        // itself started.
        clickIn(row(stockList, 1), R.id.img_btn_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(stock).getNextStartedActivity());
        View carrot = row(stockPrices, 0);
        clickIn(carrot, R.id.img_btn_modify);
        ((TextView) carrot.findViewById(R.id.edt_price)).setText("50");
        clickIn(carrot, R.id.btn_add);
        assertEquals(R.drawable.attention, customDialogIcon());
        View banana = row(products, 0);
        ((TextView) banana.findViewById(R.id.edt_price)).setText("50");
        clickIn(banana, R.id.btn_add);
        assertEquals(R.drawable.attention, customDialogIcon());
        // The failure dialog has no text, not the success text.
        assertEquals("", customDialogText());
        clickIn(row(orders, 0), R.id.accept);
        // Accept and reject each show the attention icon when no reply comes.
        assertEquals(R.drawable.attention, customDialogIcon());
        clickIn(row(rejects, 1), R.id.reject);
        assertEquals(R.drawable.attention, customDialogIcon());
    }
}
