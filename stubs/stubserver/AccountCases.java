/*
 * Part of the stub server (see StubServer): the account cases (log-in, sign-up, password resets).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Registers the account handlers into the shared case map by request name. Each handler reads the
 * JSON request, works on the Store tables customers, vendors, countries and otps, and answers with
 * a Store.ok or Store.fail reply. Sign-up refuses a mobile number that is already on file, inserts
 * the picked fields and builds the code from the new id, so id 7 gives CUS0007 or VEN0007.
 * Password log-in compares the stored password as plain text, and a profile update sets a new
 * password by account code without asking for a one-time code. The one-time-code log-in takes two
 * calls with the same mobile: an empty otp stores a four-digit code and prints it, and a matching
 * code then logs the customer in.
 */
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
        cases.put("countrylist", (request, store) ->
                Store.ok("Country list").put("Data", Store.array(store.table("countries"), "id", "name", "code")));
        cases.put("customer_otp", (request, store) -> {
            String mobile = request.optString("contact_no");
            if (store.find("customers", "contact_no", mobile) != null) {
                return Store.fail("Mobile number already registered. Please log in");
            }
            return otpReply(store, mobile, Store.ok("OTP sent to your mobile"));
        });
        cases.put("customer_register", (request, store) -> {
            if (store.find("customers", "contact_no", request.optString("contact_no")) != null) {
                return Store.fail("Mobile number already registered. Please log in");
            }
            JSONObject customer = store.insert("customers", Store.pick(request, "customer_name", "address", "email",
                    "contact_no", "pincode", "country_code", "password", "latitude", "longitude"));
            customer.put("customer_code", String.format("CUS%04d", Integer.parseInt(customer.getString("id"))));
            customer.put("prefill", "1").put("wallet_point", "0").put("ref_level1", "").put("ref_level2", "");
            return Store.ok("Registered successfully. Please log in");
        });
        cases.put("forget_password_customer", (request, store) ->
                forgotPassword(store, "customers", "customer_code", request));
        cases.put("forget_password_vendor", (request, store) ->
                forgotPassword(store, "vendors", "vendor_code", request));
        cases.put("customer_profile_update", (request, store) ->
                updatePassword(store, "customers", "customer_code", request));
        cases.put("vendor_profile_update", (request, store) ->
                updatePassword(store, "vendors", "vendor_code", request));
        cases.put("Login", AccountCases::otpLogin);
        cases.put("vendor_register", (request, store) -> {
            if (store.find("vendors", "contact_no", request.optString("contact_no")) != null) {
                return Store.fail("Mobile number already registered. Please log in");
            }
            JSONObject vendor = store.insert("vendors", Store.pick(request, "shop_name", "address", "email",
                    "contact_no", "pincode", "password", "country_code", "latitude", "longitude", "location"));
            vendor.put("vendor_code", String.format("VEN%04d", Integer.parseInt(vendor.getString("id"))));
            // no subscription yet: it expires today
            vendor.put("prefill", "0").put("online_status", "0").put("status", "1")
                    .put("expire_date", Store.now().substring(0, 10));
            return Store.ok("Registered successfully. Please log in");
        });
    }

    /** Makes a one-time code for the mobile and keeps it (table "otps"). */
    private static String newOtp(Store store, String mobile) throws JSONException {
        String otp = store.randomDigits(4);
        store.insert("otps", new JSONObject().put("mobile", mobile).put("otp", otp).put("created_date", Store.now()));
        return otp;
    }

    /** The reply with a new one-time code for the mobile as Response[0].response_otp. */
    private static JSONObject otpReply(Store store, String mobile, JSONObject reply) throws JSONException {
        reply.getJSONArray("Response").getJSONObject(0).put("response_otp", newOtp(store, mobile));
        return reply;
    }

    private static JSONObject forgotPassword(Store store, String table, String codeField, JSONObject request)
            throws JSONException {
        JSONObject account = store.find(table, "contact_no", request.optString("mobile"));
        if (account == null) {
            return Store.fail("Mobile number not registered");
        }
        return otpReply(store, account.optString("contact_no"), Store.ok("OTP sent to your mobile"))
                .put("User", new JSONArray().put(Store.pick(account, "id", codeField)));
    }

    private static JSONObject updatePassword(Store store, String table, String codeField, JSONObject request)
            throws JSONException {
        JSONObject account = store.find(table, codeField, request.optString(codeField));
        if (account == null) {
            return Store.fail("Account not found");
        }
        account.put("password", request.optString("password"));
        return Store.ok("Password updated successfully. Please log in");
    }

    /** Login {mobile, otp}: an empty otp sends a one-time code (printed on the console in place of an SMS). */
    private static JSONObject otpLogin(JSONObject request, Store store) throws JSONException {
        String mobile = request.optString("mobile");
        JSONObject customer = store.find("customers", "contact_no", mobile);
        if (customer == null) {
            return Store.fail("Mobile number not registered. Do you want to sign up?");
        }
        if (request.optString("otp").isEmpty()) {
            // stand-in for the SMS gateway
            System.out.println("SMS to " + mobile + ": your login code is " + newOtp(store, mobile));
            return Store.response("3", "A one-time code was sent to your mobile");
        }
        List<JSONObject> otps = store.where("otps", "mobile", mobile);
        // Only the last code in the list that where returns for this mobile is accepted, so
        // earlier unused codes fail; after a success, all codes for the mobile are removed.
        if (otps.isEmpty() || !otps.get(otps.size() - 1).optString("otp").equals(request.optString("otp"))) {
            return Store.fail("Invalid one-time code");
        }
        store.table("otps").removeAll(otps);
        JSONObject country = store.find("countries", "code", customer.optString("country_code"));
        JSONObject user = new JSONObject().put("id", customer.optString("id"))
                .put("code", customer.optString("customer_code"))
                .put("first_name", customer.optString("customer_name")).put("last_name", "")
                .put("email_address", customer.optString("email")).put("contact", mobile)
                .put("country", country == null ? "" : country.optString("name")).put("state", "").put("city", "")
                .put("pin_code", customer.optString("pincode"))
                .put("shipping_address", customer.optString("address")).put("shipping_address2", "")
                .put("bill_first_name", customer.optString("customer_name")).put("bill_last_name", "")
                .put("bill_contact", mobile).put("bill_email_address", customer.optString("email"))
                .put("bill_country", country == null ? "" : country.optString("name")).put("bill_state", "")
                .put("bill_city", "").put("bill_pin_code", customer.optString("pincode"))
                .put("bill_address", customer.optString("address")).put("bill_address2", "").put("status", "1")
                .put("wallet_point", customer.optString("wallet_point"))
                .put("ref_level1", customer.optString("ref_level1"))
                .put("ref_level2", customer.optString("ref_level2"));
        return Store.ok("Login successful").put("Data", new JSONArray().put(user));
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
