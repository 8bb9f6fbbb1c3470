/*
 * Part of the stub server (see StubServer): the shopping cases (categories, products, shops, basket).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopCases {

    private ShopCases() {
    }

    static final String[] PRODUCT_FIELDS = {"id", "category", "sub_category", "pdt_name", "pdt_description",
            "selling_price", "mrp", "disc", "available", "minqty", "specialsales_status"};

    static void register(Map<String, StubServer.Case> cases) {
        // Results[] {id, category}; with a vendor_code, only the categories that shop stocks
        cases.put("Category", (request, store) -> {
            String vendor = request.optString("vendor_code");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject category : store.table("categories")) {
                if (vendor.isEmpty() || stocksCategory(store, vendor, category.optString("id"))) {
                    rows.add(category);
                }
            }
            JSONObject reply = results(rows.isEmpty() ? Store.fail("No categories found") : Store.ok("Success"),
                    Store.array(rows, "id", "category"));
            JSONObject shop = store.find("vendors", "vendor_code", vendor);
            if (shop != null) {
                reply.put("Shop", new JSONArray().put(Store.pick(shop, "vendor_code", "shop_name", "address", "contact_no")));
            }
            return reply;
        });
        // Results[] {id, bannertype, imageurl} of the active banners
        cases.put("Banners", (request, store) -> {
            JSONArray banners = new JSONArray();
            for (JSONObject banner : store.where("banners", "status", "1")) {
                banners.put(banner(store, banner));
            }
            return results(banners.length() == 0 ? Store.fail("No banners found") : Store.ok("Success"), banners);
        });
        cases.put("ViewBanner", (request, store) -> {
            JSONObject banner = store.find("banners", "id", request.optString("id"));
            return banner == null ? Store.fail("Banner not found")
                    : results(Store.ok("Success"), new JSONArray().put(banner(store, banner)));
        });
        // the subcategories of a category; with a vendor_code, only those the shop stocks
        cases.put("Subcategory", (request, store) -> subcategories(store, request.optString("category"), ""));
        cases.put("vendor_shop_subcategory_list", (request, store) ->
                subcategories(store, request.optString("category"), request.optString("vendor_code")));
        // the products of a subcategory, given by its name
        cases.put("SubcategoryProducts", (request, store) -> {
            JSONObject sub = store.find("subcategories", "sub_category", request.optString("subcategory"));
            List<JSONObject> rows = sub == null ? new ArrayList<JSONObject>()
                    : store.where("products", "sub_category", sub.optString("id"));
            return products(store, rows);
        });
        // the products whose name holds the text
        cases.put("SearchProducts", (request, store) -> {
            String text = request.optString("name").toLowerCase(Locale.ROOT);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject product : store.table("products")) {
                if (product.optString("pdt_name").toLowerCase(Locale.ROOT).contains(text)) {
                    rows.add(product);
                }
            }
            return products(store, rows);
        });
        cases.put("ViewProduct", (request, store) -> {
            JSONObject product = store.find("products", "id", request.optString("id"));
            return products(store, product == null ? new ArrayList<JSONObject>() : Collections.singletonList(product));
        });
        // the products sold below their MRP, largest saving first
        cases.put("TopSavers", (request, store) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject product : store.table("products")) {
                if (saving(product) > 0) {
                    rows.add(product);
                }
            }
            rows.sort(Comparator.comparingDouble(product -> -saving(product)));
            return products(store, rows);
        });
        // Product[] and Data[] the shops that stock it, nearest first, each with its distance in km
        cases.put("search_vendor_by_product", (request, store) -> {
            JSONObject product = store.find("products", "id", request.optString("id"));
            if (product == null) {
                return Store.fail("Product not found");
            }
            double lat = Store.num(request.optString("latitude"));
            double lon = Store.num(request.optString("longitude"));
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject line : store.where("stock", "product_id", product.optString("id"))) {
                JSONObject vendor = store.find("vendors", "vendor_code", line.optString("vendor_code"));
                JSONObject shop = Store.pick(vendor, "id", "vendor_code", "shop_name", "address", "pincode",
                        "country_code", "contact_no", "latitude", "longitude", "status");
                shop.put("distance", Store.money(distance(lat, lon,
                        Store.num(vendor.optString("latitude")), Store.num(vendor.optString("longitude")))));
                shops.add(shop);
            }
            shops.sort(Comparator.comparingDouble(shop -> Store.num(shop.optString("distance"))));
            JSONObject reply = shops.isEmpty() ? Store.fail("No shop sells this product yet") : Store.ok("Success");
            reply.put("Product", new JSONArray().put(product(store, product)));
            reply.put("Data", new JSONArray(shops));
            return reply;
        });
        // Data[] {category, id, menu[] {..., vendorprice}}: the subcategory's products that the shop stocks
        cases.put("vendor_shop_subcategory_products", (request, store) -> {
            JSONObject sub = store.find("subcategories", "sub_category", request.optString("subcategory"));
            JSONArray menu = new JSONArray();
            for (JSONObject line : store.where("stock", "vendor_code", request.optString("vendor_code"))) {
                JSONObject product = store.find("products", "id", line.optString("product_id"));
                if (sub != null && product != null && product.optString("sub_category").equals(sub.optString("id"))) {
                    menu.put(product(store, product).put("vendorprice", line.optString("price")));
                }
            }
            if (menu.length() == 0) {
                return Store.fail("No products found");
            }
            JSONObject group = new JSONObject().put("category", sub.optString("sub_category")).put("id", sub.optString("id"));
            return Store.ok("Success").put("Data", new JSONArray().put(group.put("menu", menu)));
        });
        // one basket line per product and shop of a session; adding it again adds to its quantity
        cases.put("AddtoCart", (request, store) -> {
            JSONObject product = store.find("products", "id", request.optString("id"));
            if (product == null) {
                return Store.fail("Product not found");
            }
            String vendor = request.optString("vendor_code");
            JSONObject stock = store.stockLine(vendor, product.optString("id"));
            if (vendor.isEmpty()) {
                // added from the product page: the first shop that stocks it sells it
                stock = store.find("stock", "product_id", product.optString("id"));
                if (stock == null) {
                    return Store.fail("No shop sells this product yet");
                }
                vendor = stock.optString("vendor_code");
            }
            String price = stock == null ? product.optString("selling_price") : stock.optString("price");
            int quantity = (int) Store.num(request.optString("quantity"));
            for (JSONObject line : store.where("carts", "sessionid", request.optString("sessionid"))) {
                if (line.optString("product_id").equals(product.optString("id"))
                        && line.optString("vendor_code").equals(vendor)) {
                    line.put("quantity", String.valueOf(quantity + (int) Store.num(line.optString("quantity"))));
                    return Store.ok("Quantity updated in your basket");
                }
            }
            JSONObject line = new JSONObject();
            line.put("sessionid", request.optString("sessionid"));
            line.put("product_id", product.optString("id"));
            line.put("quantity", String.valueOf(quantity));
            line.put("vendor_code", vendor);
            line.put("price", price);
            line.put("customer_code", request.has("code") ? request.optString("code") : request.optString("customer_code"));
            store.insert("carts", line);
            return Store.ok("Added to your basket");
        });
        // the basket of a session: Results[] {id (product), ..., selling_price (basket price), cartqty}
        cases.put("CartMenu", (request, store) -> {
            JSONArray items = new JSONArray();
            for (JSONObject line : store.where("carts", "sessionid", request.optString("sessionid"))) {
                JSONObject product = store.find("products", "id", line.optString("product_id"));
                JSONObject item = Store.pick(product, "id", "category", "sub_category", "pdt_name", "mrp");
                item.put("selling_price", line.optString("price"));
                item.put("cartqty", line.optString("quantity"));
                item.put("vendor_code", line.optString("vendor_code"));
                item.put("productimage", store.imageUrl(product.optString("productimage")));
                items.put(item);
            }
            return results(Store.ok(items.length() == 0 ? "Your basket is empty" : "Success"), items);
        });
        cases.put("EmptyCart", (request, store) -> {
            store.table("carts").removeAll(store.where("carts", "sessionid", request.optString("sessionid")));
            return Store.ok("Basket emptied");
        });
        cases.put("customer_suggestion", (request, store) -> {
            JSONObject customer = store.find("customers", "customer_code", request.optString("customer_code"));
            JSONObject row = Store.pick(request, "customer_code", "vendor_code", "suggestion");
            row.put("customer_name", customer == null ? "" : customer.optString("customer_name"));
            row.put("contact_no", customer == null ? "" : customer.optString("contact_no"));
            row.put("created_date", Store.now());
            store.insert("suggestions", row);
            return Store.ok("Thank you, your suggestion has been sent to the shop");
        });
        // an uploaded prescription becomes an order of that customer for that shop, total 0.00
        cases.put("medical_prescription", (request, store) -> {
            String file = request.optString("prescription");
            JSONObject customer = store.find("customers", "customer_code", request.optString("customer_code"));
            if (customer == null || store.upload(file) == null) {
                return Store.fail("Prescription not received, please upload it again");
            }
            JSONObject order = Store.pick(customer, "customer_code", "customer_name");
            order.put("orderno", "ORD" + store.randomDigits(8));
            order.put("mobile", customer.optString("contact_no"));
            order.put("vendor_code", request.optString("vendor_code"));
            order.put("products", new JSONArray());
            for (String amount : new String[]{"totalamount", "net_amount", "delivery_charge", "wallet_use"}) {
                order.put(amount, "0.00");
            }
            for (String empty : new String[]{"payment_type", "transactionid", "comments"}) {
                order.put(empty, "");
            }
            order.put("prescription", store.imageUrl(file));
            order.put("document", file);
            order.put("delivery_status", "0");
            order.put("created_date", Store.now());
            order.put("rating", "0");
            order.put("history", new JSONArray().put(new JSONObject().put("status", "0").put("time", Store.now())));
            store.insert("orders", order);
            return Store.ok("Your prescription has been sent to the shop");
        });
        // Followers {FirstLevel, SecondLevel}: how many customers this one referred, directly and at one remove
        cases.put("Followers", (request, store) -> {
            String code = request.optString("customer");
            JSONObject counts = new JSONObject();
            counts.put("FirstLevel", String.valueOf(store.where("customers", "ref_level1", code).size()));
            counts.put("SecondLevel", String.valueOf(store.where("customers", "ref_level2", code).size()));
            return Store.ok("Success").put("Followers", counts);
        });
    }

    private static JSONObject subcategories(Store store, String category, String vendor) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject sub : store.where("subcategories", "category", category)) {
            if (vendor.isEmpty() || stocksSubcategory(store, vendor, sub.optString("id"))) {
                rows.add(sub);
            }
        }
        return results(rows.isEmpty() ? Store.fail("No subcategories found") : Store.ok("Success"),
                Store.array(rows, "id", "category", "sub_category", "deleted_status"));
    }

    private static boolean stocksSubcategory(Store store, String vendor, String sub) {
        for (JSONObject line : store.where("stock", "vendor_code", vendor)) {
            JSONObject product = store.find("products", "id", line.optString("product_id"));
            if (product != null && product.optString("sub_category").equals(sub)) {
                return true;
            }
        }
        return false;
    }

    /** Results[] of the products, each with the full URL of its image. */
    private static JSONObject products(Store store, List<JSONObject> rows) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject row : rows) {
            items.put(product(store, row));
        }
        return results(items.length() == 0 ? Store.fail("No products found") : Store.ok("Success"), items);
    }

    static JSONObject product(Store store, JSONObject row) throws JSONException {
        return Store.pick(row, PRODUCT_FIELDS).put("productimage", store.imageUrl(row.optString("productimage")));
    }

    private static JSONObject banner(Store store, JSONObject row) throws JSONException {
        return Store.pick(row, "id", "image", "bannertype", "url", "product", "status")
                .put("imageurl", store.imageUrl(row.optString("image")));
    }

    private static double saving(JSONObject product) {
        return Store.num(product.optString("mrp")) - Store.num(product.optString("selling_price"));
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean stocksCategory(Store store, String vendor, String category) {
        for (JSONObject line : store.where("stock", "vendor_code", vendor)) {
            JSONObject product = store.find("products", "id", line.optString("product_id"));
            if (product != null && product.optString("category").equals(category)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject results(JSONObject reply, JSONArray rows) throws JSONException {
        reply.put("Results", rows);
        return reply;
    }
}
