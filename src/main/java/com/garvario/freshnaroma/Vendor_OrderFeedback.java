/*
 * Collects a star rating and a comment for one order and sends them to the server inside a single
 * URL. onCreate reads the vendor's stored login values and the invoice number and customer code
 * from the launching intent. It then builds a timestamped auth block once: a SHA-1 of a fixed
 * string plus the timestamp, Base64-encoded twice, wrapped in JSON and Base64-encoded into an
 * "Auth=" query part. Each submit wraps the rating in JSON, encodes it as a "Case=" part, appends
 * it to that auth URL and hands it to a background task. The code parsed from the reply chooses
 * between a dialog that navigates away and a toast. Because the auth part is built only in
 * onCreate, every submission from one screen reuses the same timestamp.
 */
package com.garvario.freshnaroma;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most String fields hold intermediate results of building the request; each tap of submit
 * overwrites them rather than keeping a copy per request.
 */
public class Vendor_OrderFeedback extends AppCompatActivity  {
	RatingBar ratingBar;
	Button submitRateButton;
	Toolbar mToolbar;
	SharedPreferences sharedpreferences;
	EditText edt_message ;
	JSONObject jsono;
	JSONObject object;

	public String tstamp;
	public String timestamp;
	public String username;
	public String password;
	public String digest;
	public String A_url;
	public String Auth_url;
	public String final_endode_auth;
	public String url ;
	/**
	 * Preference key names; onCreate reads only cur_emailId, vendor_Login_status and vendor_code,
	 * each with "0" as the value when the key is absent.
	 */
	private static final String Login_status = "Login_status_key";
	public static final String mypreferenceLogin = "myLoginprefType";
	private static final String customer_code = "customer_code_key";
	private static final String customer_pincode = "customer_pincode_key";
	private static final String vendor_pincode = "vendor_pincode_key";
	public String get_loginstatus;
	public String get_login_status;
	public String response_msg_crGPS;
	public String get_mobile_no;
	public String get_user_id;
	public String response_code_crGPS;
	public String get_email_id;
	public String shaprint;
	public String  getType;
	public String  getCategory_name;
	public String  getCategory_id;
	private static final String cur_emailId = "cur_emailId_key";
	private static final String vendor_Login_status = "vendor_Login_status_key";
	private static final String vendor_code = "vendor_code_key";
	public String final_endode_case;
	public String final_Case;
	public String Case_url;
	public String Case_param;
	public String Case_param_category;
	public String get_customer_code;
	public String selectCatId;
	public String rcode;
	public String rmsg;
	private String SHAHash;




	/**
	 * Reads digest, username, timestamp and IPaddress from fields, so it must run after digest is
	 * set. The text stored in Auth_param has the form {"auth" :{...}}, with the space coming from
	 * the concatenation. Any exception is swallowed, leaving Auth_param as it was.
	 */
	void JSON_Auth() {
		try {
			JSONObject object_auth = new JSONObject();
			object_auth.put("digest", digest );
			object_auth.put("username", username);
			object_auth.put("timestamp",timestamp );
			object_auth.put("remote_ip", IPaddress);

			Auth_param = "{\"auth\" :"+object_auth.toString() +"}";
			Auth_param=Auth_param.trim();
			System.out.println("auth_contactFragment-------" + Auth_param);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns Base64 text of the bytes, not hex digits; with flags 0 (Base64.DEFAULT) the text
	 * ends with a line break, which callers strip.
	 */
	private static String convertToHex(byte[] data) throws java.io.IOException {


		StringBuffer sb = new StringBuffer();
		String hex= Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);

		return sb.toString();
	}

	/*
	 * This method computes the SHA-1 hash value of a given string, Base64 encoded,
	 * and stores it in shaprint.
	 * Required parameter:
	 * - value: The string whose hash value to be computed.
	 * */
	public void computeSHAHash(String value) {

		MessageDigest mdSha1 = null;
		try {
			mdSha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e1) {
			Log.e("myapp", "Error initializing SHA1 message digest");
		}
		try {
			// The hash input is the ASCII bytes of value; for the password built in onCreate, that
			// is a fixed prefix followed by a yyyy-MM-dd HH:mm:ss timestamp.
			mdSha1.update(value.getBytes("ASCII"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// SHA-1 always yields 20 bytes, so the Base64 text is 28 characters (six full 3-byte
		// groups plus one 2-byte group padded with one '='), before the trailing line break.
		byte[] data = mdSha1.digest();
		try {
			SHAHash = convertToHex(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result goes back through the shaprint field rather than a return value, so onCreate
		// reads shaprint right after the call.
		shaprint=SHAHash;
		System.out.println("shaprint="+shaprint);
	}

	/**
	 * Not final and has no initializer, so it is 0 unless some code assigns it; 0 equals
	 * Base64.DEFAULT.
	 */
	public static int NO_OPTIONS;

	public String Sha1_of_password;
	public String  IPaddress;
	public String Auth_param;
	/**
	 * Written by OrderFeedbackAsync on its worker thread and read in onPostExecute on the UI
	 * thread; only "1" counts as success.
	 */
	public String response_code;
	public String response_msg;
	public String get_vendor_code;
	public String stImageBase_code,strImg_name;
	public  String Str_comment;
	public String ratingValue;
	public String url2;
	public String get_bill_no;
	public String response_course_code;
	public String response_course_msg;
	public String strLatitude ;
	public String strLongitude ;

	public String response_pdt_name;
	public String response_Ccategory;
	public String response_Cselling_price;
	public String response_Cid;
	public String response_Cmrp;
	public String response_Csub_category;
	public String get_curRegId;
	public String device_token;
	public String Image_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    		setContentView(R.layout.vendor_order_feedback);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("Rate Us");
		mToolbar.setNavigationIcon(R.drawable.left_arrow_white );
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}

		});

		// A get_login_status of "0", which is also the value when nothing was stored, later sends
		// the success dialog to the orders screen instead of the dashboard.
		sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
		get_login_status = sharedpreferences.getString(vendor_Login_status, "0");
		get_email_id= sharedpreferences.getString(cur_emailId, "0");
		get_vendor_code= sharedpreferences.getString(vendor_code, "0");
		System.out.println("get_login_status-----------------------------"+get_login_status);
		System.out.println("get_email_id-----------------------------"+get_email_id);
		System.out.println("get_vendor_code-----------------------------"+get_vendor_code);


		// Used as a prefix: "Auth=" is appended to it directly, with no separator added.
		A_url = new Auth_Url().getAuthUrl();

		// Taken once per screen; it is sent as "timestamp" and also appended to the password
		// before hashing, so the digest differs from one second to the next.
		tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		username="FnA_android_user";
		timestamp = tstamp;
		password= "YOUR_API_PASSWORD"+tstamp;
		computeSHAHash(password);         //To get SHA1 of password......
		// trim already drops the trailing line break, and replaceAll removes any others, leaving
		// the 28-character Base64 hash.
		Sha1_of_password=shaprint.trim();
		Sha1_of_password=Sha1_of_password.replaceAll("\\n","");
		System.out.println("Sha1_of_password="+Sha1_of_password);




		// A second Base64 layer over those 28 ASCII characters: 28 bytes make ten groups, the last
		// padded with "==", giving 40 characters once the line break is removed.
		byte[] encode = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);     //To get After Encoding SHA1 to base64.....
		Log.d("TEST","encodeValue = "+new String(encode));
		digest=new String(encode);
		digest=digest.replaceAll("\\n", "");

		// Must follow the digest step, because JSON_Auth reads digest, username and timestamp from
		// fields.
		JSON_Auth();

		// DEFAULT output wraps every 76 characters and ends with a line break; these stay in
		// Auth_url and are removed from the combined URL at submit time.
		byte[] encode2 = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);     //To get After Authparam encode to base64.....
		final_endode_auth= new String(encode2);


		Auth_url= "Auth=" + final_endode_auth;   //To make add auth word in string....
		Auth_url= A_url + Auth_url;

		System.out.println("digest="+digest);
		System.out.println("username="+username);
		System.out.println("timestamp="+timestamp);
		System.out.println("param="+Auth_param);

		System.out.println("final_endode_auth="+final_endode_auth);
		System.out.println("Auth_url="+Auth_url);




		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);





			// getExtras returns null when no extras were passed, so this screen expects
			// invoice_number and customer_code. A missing key gives null, and JSONObject.put with
			// a null value leaves that field out of the rating JSON.
			Bundle b = getIntent().getExtras();
			get_bill_no = b.getString("invoice_number");
			get_customer_code = b.getString("customer_code");

			System.out.println("get_bill_no--->"+get_bill_no);
			System.out.println("get_customer_code--->"+get_customer_code);


			ratingBar = (RatingBar) findViewById(R.id.ratingBar);
			submitRateButton = (Button) findViewById(R.id.rt_submit);
			edt_message = (EditText) findViewById(R.id.txt_comment);

			// No rating is sent as 5 stars; a rating below 3 needs a comment
			submitRateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Str_comment = edt_message.getText().toString();
					// getRating returns a float, so ratingValue reads like "3.5" or "0.0", and
					// that text is what JSON_Case sends.
					ratingValue = String.valueOf(ratingBar.getRating());
					Toast.makeText(Vendor_OrderFeedback.this, "Rate: " + ratingValue,
							Toast.LENGTH_LONG).show();

					// Example: 2.5 stars with an empty comment sets an error on the field and
					// sends nothing. 2.5 with text, or 3.0 and above with or without text, is sent
					// as read.
					if (Double.parseDouble(ratingValue) != 0.0) {
						if (Double.parseDouble(ratingValue) < 3.0) {
							if (Str_comment.length() != 0) {
								JSON_Case();
								byte[] encode3 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
								final_endode_case = new String(encode3);
								Case_url = "Case=" + final_endode_case;
								url = Auth_url + "&" + Case_url;
								url2 = url.trim();
								// Stripping line breaks and spaces from the whole URL joins the
								// wrapped Base64 of both parts; the comment's own spaces sit
								// inside the Base64, so they are kept.
								url2 = url2.replaceAll("\\n", "");
								url2 = url2.replaceAll(" ", "");
								System.out.println("OrderFeedbackAsync--->" + url2);
								// Each tap starts a new task; the task's progress dialog sits over
								// the button until the reply arrives or the user cancels it.
								new OrderFeedbackAsync().execute(url2);
							} else {
								edt_message.setError("Leave Comment cannot be Empty!");
							}
						} else {
							JSON_Case();
							byte[] encode3 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
							final_endode_case = new String(encode3);
							Case_url = "Case=" + final_endode_case;
							url = Auth_url + "&" + Case_url;
							url2 = url.trim();
							url2 = url2.replaceAll("\\n", "");
							url2 = url2.replaceAll(" ", "");
							System.out.println("OrderFeedbackAsync--->" + url2);
							new OrderFeedbackAsync().execute(url2);
						}
					} else {
						// Overwrites the 0.0 read from the bar before JSON_Case reads the field,
						// so the request carries 5.0 while the toast above showed 0.0.
						ratingValue = "5.0";
						JSON_Case();
						byte[] encode3 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
						final_endode_case = new String(encode3);
						Case_url = "Case=" + final_endode_case;
						url = Auth_url + "&" + Case_url;
						url2 = url.trim();
						url2 = url2.replaceAll("\\n", "");
						url2 = url2.replaceAll(" ", "");
						System.out.println("OrderFeedbackAsync--->" + url2);
						new OrderFeedbackAsync().execute(url2);
					}
				}
			});

		}

	}
	/**
	 * Builds the same rating URL as the submit button into url2, without the comment check or the
	 * 0-to-5.0 substitution, and starts no request. Str_comment keeps whatever the last button tap
	 * stored.
	 */
	public void rateSubmit(View v) {
		ratingValue=String.valueOf(ratingBar.getRating());
		Toast.makeText(this, "Rate: " + ratingValue,
				Toast.LENGTH_LONG).show();




		JSON_Case();

		byte[] encode3 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);     //To get After Case encode to base64.....
		final_endode_case= new String(encode3);
		Case_url= "Case=" + final_endode_case;   //To make add case word in string....
		url = Auth_url +"&"+ Case_url;
		url2 = url.trim();
		url2= url2.replaceAll("\\n", "");
		url2= url2.replaceAll(" ", "");
		System.out.println("url_rate--->"+url2);
	}

	/**
	 * Reads customer code, order number, rating, comment and vendor code from fields, so
	 * ratingValue and Str_comment must be set first. The result goes to Case_param as
	 * {"customer_order_rating" :{...}}; exceptions are swallowed, leaving the previous Case_param.
	 */
	private void JSON_Case() {

		try {

			JSONObject object_case = new JSONObject();
			object_case.put("customer_code", get_customer_code);
			object_case.put("orderno", get_bill_no);
			object_case.put("rating", ratingValue);
			object_case.put("comments", Str_comment);
			object_case.put("created_by", get_vendor_code);

			Case_param = "{\"customer_order_rating\" :"+object_case.toString() +"}";
			Case_param=Case_param.trim();
			System.out.println("customer_order_rating=====" + Case_param);
		} catch (Exception e) {

		}
	}




	public void onClick(View v) {
		v.getId();

	}

	/**
	 * Runs one rating request off the UI thread. Its outcome reaches the UI only through the
	 * activity's response_code and response_msg fields, not through the returned string.
	 */
	private class OrderFeedbackAsync extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Vendor_OrderFeedback.this);
			pDialog.setMessage("Loading ...");
			pDialog.setIndeterminate(false);
			// Cancelling the dialog with back does not stop the request; onPostExecute still runs
			// when the reply arrives.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... urls) {
			String url = urls[0];
			String result = "";
			response_code = null; // not an earlier rating's reply
			HTTPDataHandler jParser = new HTTPDataHandler();
			result = jParser.GetHTTPData(url);
			try {
				//...........call my and handle my parsed response...
				JSONObject jsono = new JSONObject(result);
				// The reply must be an object whose "Response" array has, as its first element, an
				// object holding response_code and response_msg.
				JSONArray jArray = jsono.getJSONArray("Response");
				JSONObject object = jArray.getJSONObject(0);
				response_code = object.getString("response_code");
				response_msg = object.getString("response_msg");

				System.out.println("response_code------->" + response_code);
				System.out.println("response_msg-------->"+ response_msg);

			} catch (JSONException e) {
				e.printStackTrace();
				// When parsing fails before response_code is read, the code stays null, so
				// onPostExecute toasts this retry text.
				response_msg = "Rating not sent. Kindly retry.";
			}

			return result;
		}

		protected void onPostExecute(String result) {
			pDialog.cancel();

			// "1".equals copes with a null code. Any other code, such as "0", shows the message in
			// a toast and leaves the user on this screen.
			if ("1".equals(response_code) ) {
				showAlertDialog(Vendor_OrderFeedback.this,
						"", response_msg , false);

			}else {
				Toast.makeText(Vendor_OrderFeedback.this, response_msg, Toast.LENGTH_SHORT).show();

			}


		}
	}



	/**
	 * Built with this activity as its context. Ok opens the orders screen when the stored vendor
	 * login status is "0" and the dashboard otherwise, without finishing this activity.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		// set title
		alertBuilder.setTitle(title);

		// set dialog message
		alertBuilder
				.setMessage(message)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								Intent intent = new Intent(getApplication(), "0".equals(get_login_status)
										? My_Orders_Activity_New.class : VendorDashboard.class);
								startActivity(intent);

							}
						});

		alertBuilder.show();
	}

	/**
	 * Ok opens Vendor_Login and Cancel opens VendorDashboard; neither button finishes this
	 * activity.
	 */
	public void showAlertDialog_login(Context context, String title, String message,
			Boolean status) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		// set title
		alertBuilder.setTitle(title);

		// set dialog message
		alertBuilder
				.setMessage(message)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								Intent intent = new Intent(Vendor_OrderFeedback.this,
										Vendor_Login.class);
								startActivity(intent);

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent intent = new Intent(Vendor_OrderFeedback.this,
										VendorDashboard.class);
								startActivity(intent);

							}
						});

		alertBuilder.show();

	}

	/**
	 * Walks the network interfaces and returns the first non-loopback address in enumeration
	 * order, which may be an IPv6 or link-local address. Returns null when no such address exists
	 * or the lookup throws.
	 */
	public String GetDeviceipMobileData(){
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress inetAddress = addresses.nextElement();
					if(!inetAddress.isLoopbackAddress()){
						String ip1 = inetAddress.getHostAddress().toString();
						System.out.println("get_ipDataAddress------>"+ip1);
						return ip1;
					}
				}
			}
		} catch (Exception ex) {
			Log.e("Current IP", ex.toString());
		}
		return null;
	}



	public String GetDeviceipWiFiData(){
		WifiManager wm = (WifiManager) getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
		System.out.println("get_ipAddress------>"+ip);
		return ip;
	}

}
