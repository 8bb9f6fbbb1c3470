/*
 * Part of the stub server (see StubServer): the account cases (log-in, sign-up, password resets).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class AccountCases {

    static final String[] CUSTOMER_FIELDS = {"id", "customer_code", "customer_name", "address", "email",
            "contact_no", "pincode", "country_code", "password", "latitude", "longitude", "prefill"};
    static final String[] VENDOR_FIELDS = {"id", "vendor_code", "shop_name", "address", "email", "contact_no",
            "pincode", "country_code", "password", "latitude", "longitude", "prefill", "location",
            "online_status", "expire_date"};

    private AccountCases() {
    }

    static void register(Map<String, StubServer.Case> cases) {
        cases.put("customer_login", (request, store) ->
                login(store, "customers", request, CUSTOMER_FIELDS));
        cases.put("vendor_login", (request, store) ->
                login(store, "vendors", request, VENDOR_FIELDS));
    }

    private static JSONObject login(Store store, String table, JSONObject request, String[] fields)
            throws org.json.JSONException {
        JSONObject account = store.find(table, "contact_no", request.optString("contact_no"));
        if (account == null || !account.optString("password").equals(request.optString("password"))) {
            return Store.fail("Invalid mobile number or password");
        }
        JSONObject reply = Store.ok("Login successful");
        reply.put("Data", new JSONArray().put(Store.pick(account, fields)));
        return reply;
    }
}
