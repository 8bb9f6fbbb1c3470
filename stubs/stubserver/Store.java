/*
 * The in-memory data of the stub server (see StubServer): named tables of JSON rows, seeded from
 * stubs/seed.json, plus the uploaded files. Every value is kept as a string, as the app reads them.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private String address = "";

    Store(JSONObject seed) throws JSONException {
        Iterator<String> names = seed.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONArray rows = seed.getJSONArray(name);
            List<JSONObject> table = table(name);
            for (int i = 0; i < rows.length(); i++) {
                table.add(rows.getJSONObject(i));
            }
        }
    }

    /** The rows of a table (an empty table is made on first use). */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        for (JSONObject row : table(table)) {
            if (row.optString(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals the value. */
    public synchronized List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.optString(field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row with the next free numeric id and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) throws JSONException {
        int max = 0;
        for (JSONObject existing : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(existing.optString("id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not count
            }
        }
        row.put("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** A random code of the given number of digits (one-time passwords). */
    public synchronized String randomDigits(int digits) {
        StringBuilder code = new StringBuilder();
        code.append(1 + random.nextInt(9));
        while (code.length() < digits) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the app's dates take. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The server's own address, e.g. http://127.0.0.1:8080 (for URLs of uploaded files). */
    public String address() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    /** The full URL under which the server serves a stored file or image. */
    public String imageUrl(String name) {
        return address + "/uploads/" + name;
    }

    public synchronized void putUpload(String name, byte[] data) {
        uploads.put(name, data);
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The shop's stock line of a product, or null. */
    public synchronized JSONObject stockLine(String vendor, String product) {
        for (JSONObject line : where("stock", "vendor_code", vendor)) {
            if (line.optString("product_id").equals(product)) {
                return line;
            }
        }
        return null;
    }

    /** The number a value holds, or 0. */
    public static double num(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount with two decimals. */
    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** {"Response":[{"response_code":code,"response_msg":msg}]} */
    public static JSONObject response(String code, String msg) throws JSONException {
        JSONObject head = new JSONObject();
        head.put("response_code", code);
        head.put("response_msg", msg);
        JSONObject reply = new JSONObject();
        reply.put("Response", new JSONArray().put(head));
        return reply;
    }

    public static JSONObject ok(String msg) throws JSONException {
        return response("1", msg);
    }

    public static JSONObject fail(String msg) throws JSONException {
        return response("0", msg);
    }

    /** A copy of the row with only the named fields ("" for a field the row lacks). */
    public static JSONObject pick(JSONObject row, String... fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String field : fields) {
            out.put(field, row.optString(field));
        }
        return out;
    }

    /** The rows as a JSON array, each cut down to the named fields. */
    public static JSONArray array(List<JSONObject> rows, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            out.put(pick(row, fields));
        }
        return out;
    }
}
