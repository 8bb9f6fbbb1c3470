/*
 * Part of the stub server (see StubServer): the vendor cases (today's orders, stock, stock assistance,
 * suggestions, subscription).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Map;

final class VendorCases {

    private VendorCases() {
    }

    static void register(Map<String, StubServer.Case> cases) {
        // this shop's orders placed today; the item fields are the order's products joined by commas
        cases.put("vendor_todays_orders", (request, store) -> {
            String today = Store.now().substring(0, 10);
            JSONArray rows = new JSONArray();
            for (JSONObject order : store.where("orders", "vendor_code", request.optString("vendor_code"))) {
                if (order.optString("created_date").startsWith(today)) {
                    // Vendor_Orders shows the shop's own rating, compared with "0.00".."5.00"
                    rows.put(OrderCases.listRow(order)
                            .put("rating", Store.money(Store.num(order.optString("vendor_rating")))));
                }
            }
            return data(rows.length() == 0 ? Store.fail("No orders today") : Store.ok("Success"), rows);
        });
        cases.put("order_status", (request, store) -> {
            JSONObject order = store.find("orders", "orderno", request.optString("orderno"));
            String status = request.optString("delivery_status");
            if (order == null || !(status.equals("1") || status.equals("2"))) {
                return Store.fail("Order not found");
            }
            order.put("delivery_status", status);
            JSONObject step = new JSONObject().put("status", status).put("time", Store.now());
            JSONArray history = order.optJSONArray("history");
            order.put("history", (history == null ? new JSONArray() : history).put(step));
            return Store.ok(status.equals("1") ? "Order accepted" : "Order rejected");
        });
        // the shop's stock of one category: Data[] {category, id, menu[] {..., vendorprice}}
        cases.put("vendor_shop_category_products", (request, store) -> {
            String category = request.optString("category");
            JSONArray menu = new JSONArray();
            for (JSONObject line : store.where("stock", "vendor_code", request.optString("vendor_code"))) {
                JSONObject product = store.find("products", "id", line.optString("product_id"));
                if (product != null && product.optString("category").equals(category)) {
                    menu.put(ShopCases.product(store, product).put("vendorprice", line.optString("price")));
                }
            }
            if (menu.length() == 0) {
                return data(Store.fail("No products in your stock"), menu);
            }
            JSONObject group = Store.pick(store.find("categories", "id", category), "category", "id");
            return data(Store.ok("Success"), new JSONArray().put(group.put("menu", menu)));
        });
        cases.put("CategoryProducts", (request, store) -> {
            JSONArray rows = new JSONArray();
            for (JSONObject product : store.where("products", "category", request.optString("category"))) {
                rows.put(ShopCases.product(store, product));
            }
            return ShopCases.results(rows.length() == 0 ? Store.fail("No products found") : Store.ok("Success"), rows);
        });
        // puts the product in the shop's stock at the price, or changes its price
        cases.put("vendor_stock_update", (request, store) -> {
            String vendor = request.optString("vendor_code");
            String id = request.optString("products");
            if (store.find("products", "id", id) == null) {
                return Store.fail("Product not found");
            }
            String price = Store.money(Double.parseDouble(request.optString("prices")));
            JSONObject line = store.stockLine(vendor, id);
            if (line == null) {
                store.insert("stock", new JSONObject().put("vendor_code", vendor).put("product_id", id)
                        .put("price", price));
            } else {
                line.put("price", price);
            }
            return Store.ok("Stock updated");
        });
        cases.put("vendor_stock_delete", (request, store) -> {
            JSONObject line = store.stockLine(request.optString("vendor_code"), request.optString("product"));
            if (line == null) {
                return Store.fail("Product not in your stock");
            }
            store.table("stock").remove(line);
            return Store.ok("Product removed from your stock");
        });
        cases.put("vendor_stock_assistance", (request, store) -> {
            String document = request.optString("document");
            if (store.upload(document) == null) {
                return Store.fail("Image not received");
            }
            store.insert("stock_assistance", new JSONObject().put("vendor_code", request.optString("vendor_code"))
                    .put("document", document).put("created_date", Store.now()));
            return Store.ok("Your request has been sent");
        });
        // the suggestions customers sent this shop, with the customer's name and number
        cases.put("suggestion_list", (request, store) -> {
            JSONArray rows = new JSONArray();
            for (JSONObject suggestion : store.where("suggestions", "vendor_code", request.optString("vendor_code"))) {
                JSONObject row = Store.pick(suggestion, "id", "customer_code", "vendor_code", "suggestion", "created_date");
                JSONObject customer = store.find("customers", "customer_code", suggestion.optString("customer_code"));
                row.put("customer_name", customer == null ? "" : customer.optString("customer_name"));
                row.put("contact_no", customer == null ? "" : customer.optString("contact_no"));
                rows.put(row);
            }
            return data(rows.length() == 0 ? Store.fail("No suggestions yet") : Store.ok("Success"), rows);
        });
        // plan = months paid for; the expiry moves on from itself, or from today when it has passed
        cases.put("vendor_subscription", (request, store) -> {
            JSONObject vendor = store.find("vendors", "vendor_code", request.optString("vendor_code"));
            if (vendor == null || !request.optString("plan").matches("[0-9]+")) {
                return Store.fail("Subscription failed");
            }
            LocalDate expiry = LocalDate.parse(vendor.optString("expire_date"));
            LocalDate from = expiry.isBefore(LocalDate.now()) ? LocalDate.now() : expiry;
            vendor.put("expire_date", from.plusMonths(Long.parseLong(request.optString("plan"))).toString());
            store.insert("subscriptions", Store.pick(request, "vendor_code", "transaction", "paytype",
                    "totalamount", "plan").put("created_date", Store.now()));
            return Store.ok("Subscription renewed till " + vendor.optString("expire_date"));
        });
    }

    private static JSONObject data(JSONObject reply, JSONArray rows) throws JSONException {
        reply.put("Data", rows);
        return reply;
    }
}
