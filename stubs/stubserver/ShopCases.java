/*
 * Part of the stub server (see StubServer): the shopping cases (categories, products, shops, basket).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShopCases {

    private ShopCases() {
    }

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
            return results(rows.isEmpty() ? Store.fail("No categories found") : Store.ok("Success"),
                    Store.array(rows, "id", "category"));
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
            return results(items.length() == 0 ? Store.fail("Your basket is empty") : Store.ok("Success"), items);
        });
        cases.put("EmptyCart", (request, store) -> {
            store.table("carts").removeAll(store.where("carts", "sessionid", request.optString("sessionid")));
            return Store.ok("Basket emptied");
        });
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
