/*
 * Lets a customer send a shop either a text suggestion or, when the category is "20", a
 * prescription image, through a server call signed with a timestamped digest. onCreate builds
 * Auth_url once from a SHA-1 digest, reads the customer code from login preferences and the shop
 * and category from the launching intent, and switches the layout between the two modes. The
 * gallery or the camera returns the image through onActivityResult, which sets picturePath (the
 * local file) and fname (the remote name). DoFileUpload sends that file and, if the send succeeds,
 * posts a medical_prescription case. Both that case and a suggestion go through
 * Suggestion_stock_assistance_Async, whose response fields decide what showCustomDialog shows.
 */
package com.garvario.freshnaroma;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields shared by the UI callbacks and the two AsyncTask inner classes. These
 * read picturePath, fname, upflag, Auth_url and the response fields directly rather than taking
 * them as parameters.
 */
public class SuggestionActivity extends AppCompatActivity {

    File file;
    /**
     * picturePath is the local file that DoFileUpload opens. It stays null until a gallery pick or
     * camera capture gets that far, and both upload buttons check for null. lastOne holds only the
     * last path segment of a gallery pick.
     */
    String flag, picturePath, picturePath1,lastOne;
    private Bitmap bitmapRotate, bitmap;
    /**
     * response_course_code and response_msg_msg are written on the background thread of
     * Suggestion_stock_assistance_Async and read later by showCustomDialog.
     */
    String response_msg, response_code, response_description, response_resimage, response_msg_msg, response_course_code;
    String ba1;
    public String response_code_crGPS, response_msg_crGPS;
    ViewGroup viewGroup;
    EditText edt_Name, edt_Email, edt_contactNo, edt_Message;
    /**
     * fname is the name the upload gets on the server and also the value sent as "prescription",
     * so the upload and the later case refer to the same file.
     */
    String str_Name, fname, str_Email, str_MobileNo, str_Message, str_FileName;
    private ProgressDialog pDialog;
    Button btn_submit,btn_browse,btn_submit_suggestion;
    FloatingActionButton fab;
    /**
     * The two request codes tell the camera result and the gallery result apart in
     * onActivityResult.
     */
    private static final int RESULT_TAKE_PHOTO = 1;
    private static final int RESULT_SELECT_IMAGE = 2;
    LinearLayout ll_image_upload,ll_choose,ll_suggestion;
    public Button uploadImage,takePhoto,selectImage,retake;
    public ImageView imageView;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String MobilePattern = "[0-9]{10}";
    private String Document_img1 = "";
    String get_vendor_code,get_cur_userid,get_ship_address,get_vendor_pincode,get_shop_id;
    private static final int FILE_SELECT_CODE = 0;
    private static final String TAG = "home";
    String get_customer_code, get_loginstatus, get_email_adress,getShop_id,getCategory_id;
    private Uri selectedImage = null;
    String imagepath="";
    String getContactName,get_mobile_no,img_name;
    /**
     * Set true when an image is chosen, then replaced in DoFileUpload by the result of the send;
     * onPostExecute chooses between posting the case and showing the failure toast from its value.
     */
    private Boolean upflag = false;
    Toolbar mToolbar;
    JSONObject jsono,object;

    /**
     * Matched in onRequestPermissionsResult to recognise the combined storage-and-camera request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private final int REQUEST_CODE_DOC = 7;
    private ConnectionDetector cd;
    private Bitmap thumbnail1;
    int android_version;
    TextView txt_file_name,txt_camera,txt_cam_file_nmae;

    /**
     * Preference file and keys read in onCreate; a missing login status or customer code falls
     * back to "0".
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    private static final String customer_code = "customer_code_key";
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_customer_code = sharedpreferences.getString(customer_code, "0");
        System.out.println("get_loginstatus===" + get_loginstatus);
        System.out.println("get_customer_code===" + get_customer_code);

        // Base URL to which the encoded Auth parameter is appended below.
        A_url = new Auth_Url().getAuthUrl();

        // The same timestamp goes into both the hashed password and the auth JSON. It is fixed
        // when the activity is created, and every request made from this screen reuses it.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "<API_USERNAME>";
        timestamp = tstamp;
        password = "<API_PASSWORD>" + tstamp;
        // computeSHAHash leaves its result in shaprint, so it must run before shaprint is read on
        // the next line.
        computeSHAHash(password);
        Sha1_of_password = shaprint;
        Sha1_of_password = Sha1_of_password.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        String value = Sha1_of_password;
        byte[] encodeValue = null;
        // Example: SHA-1 yields 20 bytes, whose Base64 is 28 characters; encoding those 28
        // characters again yields 40 characters plus the line break Base64.DEFAULT appends, which
        // the next lines remove.
        encodeValue = Base64.encode(value.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");
        // JSON_Auth reads digest, username, timestamp and IPaddress, so these are set first; it
        // leaves its output in Auth_param.
        JSON_Auth();
        String value_auth = Auth_param;
        byte[] encodeValue_auth = null;
        // Line breaks from this encoding stay in Auth_url here and are stripped only when a
        // request URL is assembled.
        encodeValue_auth = Base64.encode(value_auth.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encodeValue_auth);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // df and date are only printed.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        Date date = new Date();
        System.out.println("Date_res->" + df.format(date));
        // The launching intent must carry extras with a "category" string, because
        // getCategory_id.equals below dereferences it. "vendor_code" may be missing or empty, in
        // which case get_shop_id becomes "0".
        Bundle extras2 = getIntent().getExtras();
        getShop_id = extras2.getString("vendor_code");
        getCategory_id = extras2.getString("category");
        System.out.println("getShop_id===" + getShop_id);
        System.out.println("getCategory_id===" + getCategory_id);
        if (getShop_id != null && getShop_id.length() != 0) {
            get_shop_id = getShop_id;
        } else {
            get_shop_id = "0";
        }

        txt_file_name = (TextView) findViewById(R.id.tv_file_name);
        txt_camera = (TextView) findViewById(R.id.tv_take_photo);
        edt_Message = (EditText) findViewById(R.id.edt_suggestion);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_browse = (Button) findViewById(R.id.btn_choose_file);
        btn_submit_suggestion = (Button) findViewById(R.id.btn_submit_suggestion);
        ll_image_upload = (LinearLayout) findViewById(R.id.ll_img_upload);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        ll_suggestion = (LinearLayout) findViewById(R.id.ll_sugestion);

        imageView = (ImageView) findViewById(R.id.imageView);
        uploadImage = (Button) findViewById(R.id.uploadImage);
        takePhoto = (Button) findViewById(R.id.takePhoto);
        retake = (Button) findViewById(R.id.deleteImage);
        viewGroup = (ViewGroup)this.findViewById(android.R.id.content);

    // Category "20" means prescription mode: the chooser and the upload button are shown, and the
    // suggestion field with its submit button is hidden.
    if(getCategory_id.equals("20")){
            ll_choose.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit_suggestion.setVisibility(View.GONE);
            ll_suggestion.setVisibility(View.GONE);
            mToolbar.setTitle("Upload Prescription");
        } else {
            ll_choose.setVisibility(View.GONE);
            mToolbar.setTitle("Suggestion / Orders");
        }

        // Swaps the file chooser for the camera panel with its take, retake and upload buttons.
        txt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_image_upload.setVisibility(View.VISIBLE);
                ll_choose.setVisibility(View.GONE);
            }
        });
        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions start at API 23, the first level above LOLLIPOP_MR1 (22);
                // older versions open the picker directly.
                android_version = Build.VERSION.SDK_INT;
                if(android_version > Build.VERSION_CODES.LOLLIPOP_MR1){
                        requestContactPermission();
                } else {
                    selectImage_new();
                }
            }
        });
        // Both this button and uploadImage start an upload only once picturePath is set; otherwise
        // they show a toast.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picturePath != null) {
                    new DoFileUpload().execute();
                } else {
                    Toast.makeText(SuggestionActivity.this, "Please choose any Image", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // takePhoto and retake both start a new capture, and its result replaces picturePath and
        // fname.
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto_new();
            }
        });
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picturePath != null) {
                    new DoFileUpload().execute();
                } else {
                    Toast.makeText(SuggestionActivity.this, "Please choose any Image", Toast.LENGTH_SHORT).show();
                }
            }
        });
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto_new();
            }
        });
        btn_submit_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty suggestion only sets an error on the field, and no request is sent.
                str_comments = edt_Message.getText().toString();
                if (str_comments.length() != 0) {
                    // JSON_suggestion_comments leaves its output in Case_param, which is Base64
                    // encoded and appended to Auth_url as "&Case=".
                    JSON_suggestion_comments();
                    String value_case = Case_param;
                    byte[] encodeValue_case = null;
                    encodeValue_case = Base64.encode(value_case.getBytes(), Base64.DEFAULT);
                    final_endode_case = new String(encodeValue_case);
                    Case_url = "Case=" + final_endode_case;
                    url = Auth_url + "&" + Case_url;
                    // Removes the line breaks Base64.DEFAULT puts every 76 output characters and
                    // at the end of both encoded parameters, plus any spaces, so the query string
                    // has no whitespace.
                    url2 = url.trim();
                    url2 = url2.replaceAll("\\n", "");
                    url2 = url2.replaceAll(" ", "");
                    System.out.println("Vendor_stock_assistance_Async---" + url2);
                    new Suggestion_stock_assistance_Async().execute(url2);
                } else {
                    edt_Message.setError("Suggestion cannot be empty");
                }
            }

        });
    }
    /**
     * Auth and request state. Auth_url is built in onCreate and reused, and url2 is the cleaned
     * URL handed to the request task.
     */
    public String A_url, Auth_url, Auth_param, Case_url, Case_param, tstamp, digest, final_endode_auth, final_endode_case;
    public String username, password, Sha1_of_password, timestamp, IPaddress, shaprint;
    public String url, url2, rcode, rmsg;
    public static final String cur_username = "cur_username_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String cur_fname = "cur_first_Name_key";
    public static final String cur_userCode = "cur_user_code";
    private static final String cur_mobile_no = "cur_mobile_no";
    private static final String cur_user_walletPoint = "cur_user_walletPoint";

    public static final String cur_city = "cur_city_key";
    public static final String cur_state = "cur_state_key";
    private static final String cur_profilename = "cur_profilename_key";

    private static final String cus_address = "cus_address_key";
    public static final String cur_pincode = "cur_picode_key";
    public static final String cur_country = "cur_country_key";
    public static final String customer_lattitude = "customer_lattitude_key";
    public static final String customer_longitude = "customer_longitude_key";
    public static final String cur_userid = "cur_userid_key";

    public String strCity, strLatitude, strLongitude;
    public String str_comments, stImageBase_code;
    /**
     * Wraps the customer code, shop code and suggestion text under a customer_suggestion key,
     * giving {"customer_suggestion" :{...}}. If an exception is thrown, Case_param keeps its
     * previous value.
     */
    private void JSON_suggestion_comments() {
        try {
            JSONObject object = new JSONObject();
            object.put("customer_code", get_customer_code);
            object.put("vendor_code", get_shop_id);
            object.put("suggestion", str_comments);

            Case_param = "{" + "\"" + "customer_suggestion" + "\"" + " :" + object.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("customer_suggestion----" + Case_param);
        } catch (Exception e) {

        }
    }
    /**
     * Opens the gallery only when READ_EXTERNAL_STORAGE and CAMERA are both already granted.
     * Otherwise it asks for both at once and continues in onRequestPermissionsResult.
     */
    private void requestContactPermission() {
        int permissionCheck_1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheck_2 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck_1 == PackageManager.PERMISSION_GRANTED && permissionCheck_2 == PackageManager.PERMISSION_GRANTED) {
            selectImage_new();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Only grantResults[0] decides whether the picker opens; given the request order, that
            // is the READ_EXTERNAL_STORAGE answer, and the camera answer is not read.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permission", "Contact permission has now been granted. Showing result.");
                selectImage_new();
            } else {
                Log.i("Permission", "Storage permission was NOT granted.");
                Toast.makeText(SuggestionActivity.this, "Storage Permission is not Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void selectImage_new() {
        // The picked image comes back in onActivityResult under RESULT_SELECT_IMAGE as a content
        // URI in data.getData().
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pictureIntent, RESULT_SELECT_IMAGE);
    }

    private void takePhoto_new() {
        // The capture comes back under RESULT_TAKE_PHOTO, where the branch reads the Bitmap from
        // the "data" extra.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        startActivityForResult(cameraIntent, RESULT_TAKE_PHOTO);
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row,
     * and returns the path part of a file URI. It returns null for any other scheme, for an empty
     * cursor and for any exception during the lookup.
     */
    public static String getPath(final Context context, final Uri uri) throws URISyntaxException {

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_TAKE_PHOTO:
                try {
                    if (resultCode == RESULT_OK) {
                        // Takes the Bitmap from the "data" extra, re-encodes it as JPEG at quality
                        // 90 and saves it as <millis>.jpg under the external storage root; that
                        // path becomes picturePath.
                        Bundle extras2 = data.getExtras();
                        Bitmap photo = (Bitmap) extras2.get("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                        picturePath = String.valueOf(destination);
                        System.out.println("destination------------->" + picturePath);

                        FileOutputStream fo;
                        try {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            fo.write(baos.toByteArray());
                            fo.close();
                            // picturePath1 holds the stream object's string form and is used only
                            // in the log line below.
                            picturePath1 = String.valueOf(fo);
                            System.out.println("destination123------------->" + picturePath1);

                        } catch (FileNotFoundException e) {
                            // A failed write is only logged; picturePath has already been set to
                            // the destination.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageView.setImageBitmap(photo);

                        // get Extact Date and Time
                        SimpleDateFormat sdf_Time = new SimpleDateFormat(
                                "dd-M-yyyy hh:mm:ss");
                        System.out.println("sdf_Time---------->" + sdf_Time);

                        Date currentLocalTime = sdf_Time
                                .parse(new SimpleDateFormat("dd-M-yyyy hh:mm:ss")
                                        .format(new Date()));
                        System.out.println("get_Time---------->"
                                + currentLocalTime.getTime());
                        System.out.println("sys_Time----" + System.currentTimeMillis());
                        long tstamp = System.currentTimeMillis();
                        System.out.println("sys_Time----" + tstamp);
                        // The remote name is <customer code>_<millis>.jpg, so customer code "C7"
                        // gives "C7_" followed by the millisecond count. Unlike the gallery
                        // branch, this branch does not show it in txt_file_name.
                        fname = get_customer_code + "_" + tstamp + ".jpg";
                        System.out.println("fname---------->" + fname);
                        upflag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RESULT_SELECT_IMAGE:
                try {
                    if (resultCode == RESULT_OK) {
                        // Looks up the picked image's file path through the DATA column. If the
                        // cursor has no row, getString throws, the outer catch logs it and
                        // picturePath keeps its old value.
                        selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String filePath = cursor.getString(columnIndex);
                        cursor.close();
                        bitmap = BitmapFactory.decodeFile(filePath);
                        System.out.println("bitmap------------->" +bitmap);
                        Log.w("path of image from gallery......******************.........", filePath + "");
                        imageView.setImageBitmap(bitmap);
                        picturePath = filePath;
                        System.out.println("picturePath------------->" + picturePath);

                        // get Image Name
                        String url = picturePath;
                        // lastOne is the final path segment, so "/sdcard/DCIM/a.jpg" gives
                        // "a.jpg". It is only logged; the server name is fname.
                        String[] parts = url.split("/");
                        lastOne = parts[parts.length-1];
                        System.out.println("lastOne------------->" + lastOne);

                        // mediaFile is built from a yyyyMMdd_HHmmss stamp but only printed; no
                        // file is created.
                        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), "MyCameraApp");

                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                                + "IMG_" + timeStamp + ".jpg");
                        System.out.println("mediaFile---------->" +mediaFile);

                        // get Extact Date and Time
                        SimpleDateFormat sdf_Time = new SimpleDateFormat(
                                "dd-M-yyyy hh:mm:ss");
                        System.out.println("sdf_Time---------->" + sdf_Time);

                        Date currentLocalTime = sdf_Time
                                .parse(new SimpleDateFormat("dd-M-yyyy hh:mm:ss")
                                        .format(new Date()));
                        System.out.println("get_Time---------->"
                                + currentLocalTime.getTime());
                        System.out.println("sys_Time----" + System.currentTimeMillis());
                        long tstamp = System.currentTimeMillis();
                        System.out.println("sys_Time----" + tstamp);
                        // Same naming rule as the camera branch; here the name is also shown to
                        // the user.
                        fname = get_customer_code + "_" + tstamp + ".jpg";
                        txt_file_name.setText(fname);
                        upflag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the file at picturePath under the name fname behind a non-cancellable
     * ProgressDialog. doInBackground always returns null, so the outcome reaches onPostExecute
     * only through upflag.
     */
    @SuppressLint("StaticFieldLeak")
    class DoFileUpload extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SuggestionActivity.this);
            pDialog.setMessage("wait uploading Image..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String file_url = null;
            try {
                FileInputStream fstrm;
                System.out.println("picturePath fst------------->" + picturePath);
                // If the file cannot be opened, the catch below sets upflag to false and
                // onPostExecute shows the failure toast.
                fstrm = new FileInputStream(picturePath);
                System.out.println("fstrm------------->" + fstrm);

                // HttpFileUpload gets the endpoint, two fixed form values and fname as the remote
                // file name; the boolean from Send_Now becomes upflag.
                HttpFileUpload hfu = new HttpFileUpload(
                        "https://www.upload-host.example/imageupload_customer.php",
                        "ftitle", "fdescription", fname);
                System.out.println("hfu------------->" + hfu);

                upflag = hfu.Send_Now(fstrm);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                upflag = false;
            }
            return file_url;
        }

        @Override
        protected void onPostExecute(String file_url) {
            System.out.println("file_url---" + file_url);
            System.out.println("upflag---" + String.valueOf(upflag));
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (upflag) {
                Toast.makeText(SuggestionActivity.this, "Uploading Complete", Toast.LENGTH_LONG)
                        .show();
                // JSON_medical_prescription puts fname, the name just used for the upload, into
                // the case, which is then encoded and appended the same way as a suggestion.
                JSON_medical_prescription();
                String value_case = Case_param;
                byte[] encodeValue_case = null;
                encodeValue_case = Base64.encode(value_case.getBytes(), Base64.DEFAULT);
                final_endode_case = new String(encodeValue_case);
                Case_url = "Case=" + final_endode_case;
                url = Auth_url + "&" + Case_url;
                url2 = url.trim();
                url2 = url2.replaceAll("\\n", "");
                url2 = url2.replaceAll(" ", "");
                System.out.println("medical_prescription_Async---" + url2);
                new Suggestion_stock_assistance_Async().execute(url2);
            } else {
                Toast.makeText(SuggestionActivity.this, "Unfortunately file is not Uploaded..", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Rotates the displayed image 20 degrees about the centre of the drawable by setting the
     * view's image matrix; no new bitmap is made, so it returns null. The view must already hold a
     * drawable, because getDrawable() is dereferenced.
     */
    private Bitmap rotateImage(ImageView b) {
        Matrix matrix = new Matrix();
        b.setScaleType(ImageView.ScaleType.MATRIX);   //required
        matrix.postRotate((float) 20, b.getDrawable().getBounds().width() / 2, b.getDrawable().getBounds().height() / 2);
        b.setImageMatrix(matrix);
        return null;
    }

    /**
     * PNG is lossless, so the quality value 60 is ignored. The Base64 text, wrapped every 76
     * characters, is also kept in Document_img1.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        byte[] b = baos.toByteArray();
        Document_img1 = Base64.encodeToString(b, Base64.DEFAULT);
        return Document_img1;
    }

    /**
     * Scales the longer side to newHeight and keeps the aspect ratio. For example, 400x200 with
     * newHeight 100 has ratio 2, giving 100x50, while 200x400 has ratio 0.5, giving 50x100. A
     * square bitmap takes the else branch and becomes newHeight by newHeight.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspectRatio = width / (float) height;
        float ratio = width / (float) height;
        if (ratio > 1) {
            width = newHeight;
            height = (int) (newHeight / aspectRatio);
        } else {
            height = newHeight;
            width = (int) (newHeight * ratio);
        }
        Bitmap result = Bitmap.createScaledBitmap(bm, width, height, true);
        return result;
    }

    /**
     * Builds {"medical_prescription" :{customer_code, vendor_code, prescription}} in Case_param.
     * If an exception is thrown, the previous Case_param is left in place.
     */
    private void JSON_medical_prescription() {
        try {
            JSONObject object = new JSONObject();
            object.put("customer_code", get_customer_code);
            object.put("vendor_code", get_shop_id);
            object.put("prescription", fname);

            Case_param = "{" + "\"" + "medical_prescription" + "\"" + " :" + object.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("medical_prescription----" + Case_param);
        } catch (Exception e) {

        }
    }

    /**
     * Sends a prepared URL behind a non-cancellable dialog, parses the first entry of the
     * "Response" array into the shared response fields, then shows the result dialog.
     */
    @SuppressLint("StaticFieldLeak")
    class Suggestion_stock_assistance_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SuggestionActivity.this);
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String Data1 = params[0];
            // Cleared first, so a reply that fails to parse leaves null rather than a value from
            // an earlier request.
            response_course_code = null;
            response_msg_msg = null;
            HTTPDataHandler http_Handler = new HTTPDataHandler();
            String response = http_Handler.GetHTTPData(Data1);
            try {
                // Expects a reply of the form
                // {"Response":[{"response_code":...,"response_msg":...}]}; only element 0 is read.
                JSONObject Jobj = new JSONObject(response);
                JSONArray array1 = Jobj.getJSONArray("Response");
                System.out.println("array1--------------" + array1);
                JSONObject object = array1.getJSONObject(0);
                response_course_code = object.getString("response_code");
                response_msg_msg = object.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
                System.out.println("response_msg_msg--------------" + response_msg_msg);
            } catch (JSONException e) {
                // On a JSONException the fields stay null, and showCustomDialog then shows the
                // attention icon with no message.
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Both branches show the same dialog; showCustomDialog itself picks the icon from
            // response_course_code.
            if ("1".equals(response_course_code)) {
                showCustomDialog();
            } else {
                showCustomDialog();
            }
        }
    }
    /**
     * Builds an alert from custom_alert_dialog, with a green check for response code "1" and an
     * attention icon otherwise, and shows the server message in both cases.
     */
    private void showCustomDialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(SuggestionActivity.this);
        View mView = layoutInflaterAndroid.inflate(R.layout.custom_alert_dialog, viewGroup, false);
        TextView alertTextView = (TextView) mView.findViewById(R.id.text_msg);
        Button alertdialog_Button = (Button) mView.findViewById(R.id.dialogButtonOK);
        ImageView alert_imageview = (ImageView) mView.findViewById(R.id.res_img);
        if ("1".equals(response_course_code)){
            alert_imageview.setImageResource(R.drawable.check_green);
            alertTextView.setText(response_msg_msg);
        } else {
            alert_imageview.setImageResource(R.drawable.attention);
            alertTextView.setText(response_msg_msg);
        }
        alertdialog_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK opens Detail_Shop_Page for the same shop code this screen was started with.
                Intent intent = new Intent(SuggestionActivity.this, Detail_Shop_Page.class);
                intent.putExtra("vendor_code", get_shop_id);
                startActivity(intent);
            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(SuggestionActivity.this);
        alert.setView(mView);
        alert.create().show();
    }
    /**
     * Returns the ORIENTATION value, in degrees, of the external image with the highest _ID, or 0
     * when there are no images.
     */
    private int getImageOrientation(){
        final String[] imageColumns = new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.ORIENTATION};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageColumns, null, null, imageOrderBy);
        if (imageCursor.moveToFirst()) {
            int orientation = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            System.out.println("orientation===" + orientation);
            imageCursor.close();
            return orientation;
        } else {
            return 0;
        }
    }
    /**
     * Builds {"auth" :{digest, username, timestamp, remote_ip}} into Auth_param. IPaddress is
     * passed as it stands, and org.json's put drops a key whose value is null.
     */
    void JSON_Auth() {
        try {
            JSONObject object = new JSONObject();
            object.put("digest", digest);
            object.put("username", username);
            object.put("timestamp", timestamp);
            object.put("remote_ip", IPaddress);

            Auth_param = "{" + "\"" + "auth" + "\"" + " :" + object.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);
        } catch (Exception e) {

        }
    }
    /**
     * Despite its name, this returns Base64 text of the bytes, not hex, using the flags in
     * NO_OPTIONS.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();

        String hex = Base64.encodeToString(
                data, 0, data.length, NO_OPTIONS);

        sb.append(hex);

        return sb.toString();
    }
    /**
     * Java starts this static int at 0, which equals Base64.DEFAULT, so the output ends with a
     * line break that onCreate strips.
     */
    public static int NO_OPTIONS;
    /**
     * Hashes the ASCII bytes of the password with SHA-1 and stores the Base64 form in both SHAHash
     * and shaprint, where onCreate reads it.
     */
    public void computeSHAHash(String password) {
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // With the ASCII charset, any character outside ASCII is encoded as '?' before
            // hashing.
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();

        try {
            SHAHash = convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        shaprint = SHAHash;
        System.out.println("shaprint=" + shaprint);
    }
    private String SHAHash;
    /**
     * Walks every network interface and returns the first address that is not loopback, which may
     * be IPv4 or IPv6 depending on the enumeration order. It returns null if there is none or if
     * enumeration throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String get_ipDataAddress = inetAddress.getHostAddress().toString();
                        System.out.println("get_ipDataAddress------>" + get_ipDataAddress);
                        return get_ipDataAddress;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + get_ipAddress);
        return get_ipAddress;
    }
}
