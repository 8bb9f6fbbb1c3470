/*
 * Part of the stub server (see StubServer): the order cases (wallet, checkout, my orders, order
 * details, tracking, rating, repeat order, wallet recharge).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the order handlers into the shared case map by request name. They share the Store
 * tables carts, orders, products, customers and vendors, and build each reply with Store.ok or
 * Store.fail. Checkout turns a session's cart rows into one order per vendor, kept in first-seen
 * order, starts each order's history at status 0 and then deletes those cart rows. The my-orders,
 * order-view, tracking, rating and repeat-order handlers read those order objects afterwards.
 * listRow flattens an order's item array into comma-joined strings for the order list and for the
 * tracking quantity. Checkout and wallet recharge both rewrite the customer's wallet_point string
 * through Store.money.
 */
final class OrderCases {

    private OrderCases() {
    }

    static void register(Map<String, StubServer.Case> cases) {
        // Results[] {customer_code, customer_name, wallet_point} of the customer with that mobile
        cases.put("GetCustomerInfo", (request, store) -> {
            JSONObject customer = store.find("customers", "contact_no", request.optString("mobile"));
            if (customer == null) {
                return Store.fail("Customer not found");
            }
            return ShopCases.results(Store.ok("Success"), new JSONArray()
                    .put(Store.pick(customer, "customer_code", "customer_name", "wallet_point")));
        });
        cases.put("Checkout", OrderCases::checkout);
        cases.put("customer_orders", (request, store) -> {
            JSONArray rows = new JSONArray();
            for (JSONObject order : store.where("orders", "customer_code", request.optString("customer_code"))) {
                rows.put(listRow(order));
            }
            JSONObject reply = rows.length() == 0 ? Store.fail("No orders found") : Store.ok("Success");
            return reply.put("Data", rows);
        });
        // ShopInfo {name, mobile, address, TotalAmount, delivery_status}, Products[], Prescription
        cases.put("customer_order_view", (request, store) -> {
            JSONObject order = store.find("orders", "orderno", request.optString("orderno"));
            if (order == null) {
                return Store.fail("Order not found");
            }
            JSONObject shop = store.find("vendors", "vendor_code", order.optString("vendor_code"));
            JSONObject info = Store.pick(shop == null ? new JSONObject() : shop, "address");
            info.put("name", shop == null ? "" : shop.optString("shop_name"));
            info.put("mobile", shop == null ? "" : shop.optString("contact_no"));
            info.put("TotalAmount", Store.money(Store.num(order.optString("totalamount"))));
            info.put("delivery_status", order.optString("delivery_status"));
            JSONArray products = new JSONArray();
            JSONArray items = order.getJSONArray("products");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                products.put(new JSONObject().put("ProductName", item.optString("pdt_name"))
                        .put("Quantity", item.optString("qty")).put("Price", item.optString("price"))
                        .put("SubTotal", item.optString("subtotal")));
            }
            return Store.ok("Success").put("ShopInfo", info).put("Products", products)
                    .put("Prescription", order.optString("prescription"));
        });
        // BillInfo {billinfo[] {qty, net_amt, bill_save, delivery_status}, trackorder[] (the times of the history)}
        cases.put("TrackOrder", (request, store) -> {
            JSONObject order = store.find("orders", "orderno", request.optString("invoiceno"));
            if (order == null) {
                return Store.fail("Order not found");
            }
            double saved = 0;
            JSONArray items = order.getJSONArray("products");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject product = store.find("products", "id", item.optString("id"));
                double mrp = product == null ? 0 : Store.num(product.optString("mrp"));
                saved += Math.max(0, mrp - Store.num(item.optString("price"))) * Store.num(item.optString("qty"));
            }
            JSONObject bill = new JSONObject().put("qty", listRow(order).optString("qty"))
                    .put("net_amt", order.optString("totalamount")).put("bill_save", Store.money(saved))
                    .put("delivery_status", order.optString("delivery_status"));
            JSONArray times = new JSONArray();
            JSONArray history = order.getJSONArray("history");
            for (int i = 0; i < history.length(); i++) {
                times.put(history.getJSONObject(i).optString("time"));
            }
            return Store.ok("Success").put("BillInfo",
                    new JSONObject().put("billinfo", new JSONArray().put(bill)).put("trackorder", times));
        });
        cases.put("customer_order_rating", (request, store) -> {
            JSONObject order = store.find("orders", "orderno", request.optString("orderno"));
            if (order == null || !order.optString("customer_code").equals(request.optString("customer_code"))) {
                return Store.fail("Order not found");
            }
            // the order's shop (created_by) rates its customer apart from the customer's own rating
            String side = order.optString("vendor_code").equals(request.optString("created_by")) ? "vendor_" : "";
            order.put(side + "rating", request.optString("rating"));
            order.put(side + "comments", request.optString("comments"));
            return Store.ok("Thank you for your feedback");
        });
        // puts the items of a past order back in the basket of the session, at the shop's price of today
        cases.put("repeatorder", (request, store) -> {
            JSONObject order = store.find("orders", "orderno", request.optString("order_no"));
            String session = request.optString("sessionid");
            if (order == null || !order.optString("customer_code").equals(request.optString("customer_code"))) {
                return Store.fail("Order not found");
            }
            JSONArray items = order.getJSONArray("products");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String vendor = item.optString("vendor_code");
                JSONObject line = null;
                for (JSONObject row : store.where("carts", "sessionid", session)) {
                    if (row.optString("product_id").equals(item.optString("id"))
                            && row.optString("vendor_code").equals(vendor)) {
                        line = row;
                    }
                }
                if (line == null) {
                    line = store.insert("carts", new JSONObject().put("sessionid", session)
                            .put("product_id", item.optString("id")).put("quantity", "0").put("vendor_code", vendor)
                            .put("customer_code", order.optString("customer_code")));
                }
                JSONObject stock = store.stockLine(vendor, item.optString("id"));
                line.put("price", stock == null ? item.optString("price") : stock.optString("price"));
                line.put("quantity", String.valueOf((int) (Store.num(line.optString("quantity")) + Store.num(item.optString("qty")))));
            }
            return Store.ok("The items of your order are in your basket");
        });
        cases.put("RechargeWallet", (request, store) -> {
            JSONObject customer = store.find("customers", "customer_code", request.optString("code"));
            double amount = Store.num(request.optString("amount"));
            if (customer == null || amount <= 0 || request.optString("transaction_id").isEmpty()) {
                return Store.fail("Recharge failed");
            }
            customer.put("wallet_point", Store.money(Store.num(customer.optString("wallet_point")) + amount));
            store.insert("recharges", new JSONObject().put("customer_code", customer.optString("customer_code"))
                    .put("transaction_id", request.optString("transaction_id")).put("amount", Store.money(amount))
                    .put("created_date", Store.now()));
            return Store.ok("Your wallet has been recharged with Rs. " + Store.money(amount));
        });
    }

    /**
     * Makes the orders of a session's basket (one per shop), takes the wallet part off the wallet
     * and empties the basket. The delivery charge (20 under a basket of 1000) goes on the first order.
     */
    private static JSONObject checkout(JSONObject request, Store store) throws JSONException {
        JSONObject products = request.optJSONObject("products");
        JSONObject payment = request.optJSONObject("payment");
        JSONObject customerInfo = request.optJSONObject("customer");
        if (products == null || payment == null || customerInfo == null) {
            return Store.fail("Invalid order");
        }
        List<JSONObject> basket = store.where("carts", "sessionid", products.optString("sessionid"));
        JSONObject customer = store.find("customers", "customer_code", customerInfo.optString("code"));
        if (basket.isEmpty() || customer == null) {
            return Store.fail(basket.isEmpty() ? "Your basket is empty" : "Customer not found");
        }
        Map<String, JSONArray> shops = new LinkedHashMap<>();
        double total = 0;
        for (JSONObject line : basket) {
            JSONObject product = store.find("products", "id", line.optString("product_id"));
            double qty = Store.num(line.optString("quantity"));
            double price = Store.num(line.optString("price"));
            total += qty * price;
            JSONArray items = shops.get(line.optString("vendor_code"));
            if (items == null) {
                items = new JSONArray();
                shops.put(line.optString("vendor_code"), items);
            }
            items.put(new JSONObject().put("id", line.optString("product_id"))
                    .put("pdt_name", product == null ? "" : product.optString("pdt_name"))
                    .put("qty", line.optString("quantity")).put("price", Store.money(price))
                    .put("subtotal", Store.money(qty * price)).put("vendor_code", line.optString("vendor_code")));
        }
        // Example: 300 from shop A and 500 from shop B give a total of 800, which is under 1000,
        // so delivery is 20. A wallet_use of 400 is capped at 820 and must not exceed the balance.
        // The loop then gives A an amount of 320 (delivery goes on the first order only), uses 320
        // of the wallet and leaves a net of 0. B gets an amount of 500, uses the remaining 80 and
        // leaves a net of 420.
        double delivery = total < 1000 ? 20 : 0;
        double wallet = Math.min(Store.num(payment.optString("wallet_use")), total + delivery);
        if (wallet > Store.num(customer.optString("wallet_point"))) {
            return Store.fail("Not enough money in your wallet");
        }
        customer.put("wallet_point", Store.money(Store.num(customer.optString("wallet_point")) - wallet));
        for (Map.Entry<String, JSONArray> shop : shops.entrySet()) {
            double amount = delivery;
            for (int i = 0; i < shop.getValue().length(); i++) {
                amount += Store.num(shop.getValue().getJSONObject(i).optString("subtotal"));
            }
            double use = Math.min(wallet, amount);
            String now = Store.now();
            JSONObject order = store.insert("orders", new JSONObject()
                    .put("customer_code", customer.optString("customer_code"))
                    .put("customer_name", customer.optString("customer_name"))
                    .put("mobile", customer.optString("contact_no")).put("vendor_code", shop.getKey())
                    .put("products", shop.getValue()).put("totalamount", Store.money(amount))
                    .put("net_amount", Store.money(amount - use)).put("delivery_charge", Store.money(delivery))
                    .put("wallet_use", Store.money(use)).put("payment_type", payment.optString("type"))
                    .put("transactionid", payment.optString("transactionid")).put("prescription", "")
                    .put("document", "").put("delivery_status", "0").put("created_date", now)
                    .put("rating", "0").put("comments", "")
                    .put("history", new JSONArray().put(new JSONObject().put("status", "0").put("time", now))));
            // The order number is 10000 plus the id that Store.insert put on the row, so id 3
            // gives ORD10003; it can only be set after the insert, which is when that id is read.
            order.put("orderno", "ORD" + (10000 + Integer.parseInt(order.optString("id"))));
            wallet -= use;
            delivery = 0;
        }
        store.table("carts").removeAll(basket);
        return Store.ok("Thank you. Your order has been placed successfully");
    }

    /** An order as the order lists read it: product names, quantities and prices joined by commas. */
    static JSONObject listRow(JSONObject order) throws JSONException {
        JSONObject row = Store.pick(order, "id", "orderno", "vendor_code", "customer_code", "customer_name",
                "mobile", "totalamount", "prescription", "delivery_status", "created_date");
        StringBuilder ids = new StringBuilder(), names = new StringBuilder(), qty = new StringBuilder(),
                price = new StringBuilder(), subtotal = new StringBuilder();
        JSONArray items = order.getJSONArray("products");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String comma = i == 0 ? "" : ",";
            ids.append(comma).append(item.optString("id"));
            names.append(comma).append(item.optString("pdt_name"));
            qty.append(comma).append(item.optString("qty"));
            price.append(comma).append(item.optString("price"));
            subtotal.append(comma).append(item.optString("subtotal"));
        }
        row.put("products", ids.toString()).put("product_name", names.toString()).put("qty", qty.toString())
                .put("price", price.toString()).put("subtotal", subtotal.toString());
        // the lists compare the rating with "0.0".."5.0" and hide the prescription link on "0"
        row.put("rating", String.valueOf(Store.num(order.optString("rating"))));
        row.put("document", order.optString("document").isEmpty() ? "0" : order.optString("document"));
        return row;
    }
}
