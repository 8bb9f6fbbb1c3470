/*
 * Lets a logged-in vendor attach a stock photo, picked from the gallery or taken with the camera,
 * upload it, and then report the uploaded file name to the server. onCreateView reads the vendor
 * code from the login preferences and builds the signed Auth part of the request URL once. The
 * button listeners start the gallery or camera, whose results arrive in onActivityResult and set
 * picturePath and fname. Submitting runs DoFileUpload, which sends the file and, only when that
 * succeeds, builds the Case part and runs Vendor_stock_assistance_Async. That task parses the
 * reply, and showCustomDialog reports it with an icon and message.
 */
package com.garvario.freshnaroma;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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

public class VendorStockAssistance extends Fragment {
    /**
     * Name of the shared preferences file that login writes; the *_key constants below are keys
     * inside it, and only vendor_code and vendor_pincode are read here.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String customer_pincode = "customer_pincode_key";
    private static final String customer_code = "customer_code_key";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_pincode = "vendor_pincode_key";
    private static final String TAG = "home";
    String get_customer_code;
    String get_cur_userid;
    String get_loginstatus;
    String get_mobile_no;
    String get_vendor_pincode;
    String get_vendor_code;
    String get_email_adress;
    public String strCity,strLatitude,strLongitude;
    String response_course_code,response_msg_msg;
    /**
     * picturePath is the local file the upload reads. A null value means nothing usable is chosen,
     * and both submit buttons check for that before uploading.
     */
    String picturePath,picturePath1;
    JSONObject jsono, object;

    public String username;
    public String password;
    public static int NO_OPTIONS;
    public String Sha1_of_password, shaprint;
    public String timestamp;
    public String tstamp;
    private String SHAHash;
    public String digest;
    public String Auth_param, Case_param;
    public String final_endode_auth ,final_endode_case;
    public String response_code_crGPS,response_msg_crGPS;
    public String A_url,Auth_url,Case_url;
    String str_FileName;
    public String IPaddress;
    String img_name;
    public String stImageBase_code;
    public String rcode;
    public String rmsg;
    ViewGroup viewGroup;
    public  String url,url2;
    Button btn_submit,btn_browse;
    String flag;
    TextView txt_camera,txt_file_name;
    String get_ship_address,getContactName;
    LinearLayout ll_choose,ll_image_upload;
    public Button uploadImage,takePhoto,retake;
    public ImageView imageView;
    public Button selectImage;
    /**
     * fname is the name the server receives for the upload, and also the document name sent in the
     * Case request. It is the vendor code, an underscore, the current millisecond count and .jpg,
     * so it does not depend on the local file name.
     */
    String fname,lastOne,response_code,response_description,response_msg,response_resimage,ba1;
    private ProgressDialog pDialog;
    private Uri selectedImage = null;
    File file;
    private Bitmap bitmap,thumbnail1;
    String str_Name,str_Email,str_MobileNo,str_Message;
    EditText edt_Name,edt_Email,edt_contactNo,edt_Message;
    private Bitmap bitmapRotate;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String MobilePattern = "[0-9]{10}";
    String imagepath = "";
    /**
     * upflag is set true once an image is chosen, then overwritten by DoFileUpload with the upload
     * outcome, which decides whether the Case request follows.
     */
    private Boolean upflag = false;
    int android_version;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private ConnectionDetector cd;
    private static final int FILE_SELECT_CODE = 0;
    private static final int RESULT_SELECT_IMAGE = 2;
    private static final int RESULT_TAKE_PHOTO = 1;
    private final int REQUEST_CODE_DOC = 7;
    SharedPreferences sharedpreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vendor_stock_assistance, container, false);

        sharedpreferences = getActivity().getSharedPreferences(mypreferenceLogin,
                Context.MODE_PRIVATE);
        // Defaults to "0" when the key is absent, so the file name then starts with "0_".
        get_vendor_code = sharedpreferences.getString(vendor_code, "0");
        get_vendor_pincode = sharedpreferences.getString(vendor_pincode, "0");

        System.out.println("get_vendor_code->"+get_vendor_code);
        System.out.println("get_vendor_pincode->"+ get_vendor_pincode);

        Auth_Url t_url = new Auth_Url();
        A_url = t_url.getAuthUrl();
        // Timestamp in the device's local time
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "API_USERNAME_PLACEHOLDER";
        timestamp = tstamp;

        // The hashed secret is the fixed password text followed by the timestamp, so the hash
        // differs for each second of fragment creation; the same timestamp string is sent in the
        // auth JSON.
        password = ("API_PASSWORD_PLACEHOLDER") + tstamp;
        // Pass password to SHA1

        computeSHAHash(password);
        // computeSHAHash leaves its result in shaprint: the 20-byte SHA-1 digest as Base64, which
        // is 28 characters plus a trailing newline under the default flags. The trim and the
        // replace here strip that newline.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // Pass SHA1 digest to Base64
        byte[] encodeValue = android.util.Base64.encode(
                Sha1_of_password.getBytes(),android.util.Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        // digest is the Base64 of that 28-character Base64 text, so it is encoded twice: 28 bytes
        // encode to 40 characters, again followed by a newline that the next line removes.
        digest= new String(encodeValue);
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth reads digest, username and timestamp from fields, so it must run after they
        // are set; it writes Auth_param.
        JSON_Auth();

        // The Auth JSON is Base64 encoded with default flags, which insert a newline every 76
        // characters and at the end. These newlines stay in Auth_url until DoFileUpload strips
        // them from the full URL.
        byte[] data1 = Auth_param.getBytes();
        final_endode_auth = android.util.Base64.encodeToString(data1,
                android.util.Base64.DEFAULT);
        Auth_url = "Auth=" + final_endode_auth;
        // Auth_url is built once per view creation and reused for every later Case request, so its
        // timestamp is the moment the screen opened, not the moment of submission.
        Auth_url = A_url + Auth_url;

        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        DateFormat dFormat1 = new SimpleDateFormat("yyyy-MM-dd ");
        Date date1 = new Date();
        String date_res = dFormat1.format(date1);
        System.out.println("Date_res->"+date_res);

        txt_file_name = (TextView)view.findViewById(R.id.tv_file_name);
        txt_camera = (TextView)view.findViewById(R.id.tv_take_photo);

        btn_submit = (Button)view.findViewById(R.id.btn_submit);
        btn_browse = (Button)view.findViewById(R.id.btn_choose_file);

        ll_image_upload = (LinearLayout)view.findViewById(R.id.ll_img_upload);
        ll_choose = (LinearLayout)view.findViewById(R.id.ll_choose);

        imageView = (ImageView)view.findViewById(R.id.imageView);

        uploadImage = (Button)view.findViewById(R.id.uploadImage);
        takePhoto = (Button)view.findViewById(R.id.takePhoto);
        retake = (Button)view.findViewById(R.id.deleteImage);

        viewGroup = (ViewGroup)view.findViewById(android.R.id.content);

        // The camera text only swaps panels: it shows the camera upload panel and hides the
        // choose-file panel. The photo itself is taken through takePhoto.
        txt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_image_upload.setVisibility(View.VISIBLE);
                ll_choose.setVisibility(View.GONE);
            }
        });

        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage_new();
            }
        });

        // Submit and uploadImage run the same check and upload, one for each panel.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // picturePath stays null until a gallery pick or a saved photo sets it, and it is
                // reset to null if saving a photo fails.
                if (picturePath == null){
                    Toast.makeText(getActivity(), "Please choose any Image", Toast.LENGTH_SHORT).show();
                }
                else{
                    new DoFileUpload().execute();
                }

            }
        });


        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto_new();
            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (picturePath == null){
                    Toast.makeText(getActivity(), "Please choose any Image", Toast.LENGTH_SHORT).show();
                }
                else{
                    new DoFileUpload().execute();
                }
            }
        });

        // Retake only starts the camera again; the next result replaces picturePath, fname and the
        // preview.
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto_new();
            }
        });

        return view;
    }


    /**
     * Asks for storage and camera together under one request code. When both are already granted
     * it goes straight to the gallery; otherwise it asks the system for both.
     */
    private void requestContactPermission() {

        // Check if the storage and camera permissions have been granted
        int permissionCheck1 = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionCheck2 = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        if (permissionCheck1 == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {

            // Permissions have been granted. Open the image picker.
            selectImage_new();

        } else {
            // Permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(getActivity(),new String[]
                            { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
                    REQUEST_CODE_ASK_PERMISSIONS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Only the first result, for storage, is checked, so the camera result does not affect
            // whether the gallery opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Open the image picker.
                Log.i("Permission", "Contact permission has now been granted. Showing result.");
                selectImage_new();
            } else {
                // Permissions request was denied.
                Log.i("Permission", "Storage permission was NOT granted.");
                Toast.makeText(getActivity(), "Storage Permission is not Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the system picker over external media images; the result arrives in onActivityResult
     * under RESULT_SELECT_IMAGE.
     */
    private void selectImage_new() {

        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_SELECT_IMAGE);
    }

    /**
     * Starts the camera app; its result is handled under RESULT_TAKE_PHOTO, which reads the
     * returned bitmap from the intent extras.
     */
    private void takePhoto_new() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        startActivityForResult(cameraIntent, RESULT_TAKE_PHOTO);

    }


    /**
     * Turns a content or file URI into a filesystem path. Content URIs are resolved through the
     * _data column of the first row, and file URIs return their path part. Any other scheme, an
     * empty result or an exception during the query gives null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for other request codes only reach the superclass call at the end.
        switch (requestCode) {

            case RESULT_TAKE_PHOTO:
                try {
                    if (resultCode == Activity.RESULT_OK) {

                        // The camera hands back the picture as a Bitmap in the data extra. A
                        // missing intent or extra throws into the outer catch, which logs it and
                        // leaves the earlier selection state unchanged.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");

                        ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
                        // The JPEG at quality 90 is what is written to disk and later uploaded,
                        // not the bitmap itself.
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytesStream);
                        File filesdCard = Environment.getExternalStorageDirectory();
                        // Saved in the external storage root under the current millisecond count,
                        // e.g. 1234567890123.jpg. picturePath points at it before the write, so a
                        // failed write must clear it.
                        File file = new File(filesdCard, "" + System.currentTimeMillis() + ".jpg");
                        picturePath = String.valueOf(file);
                        System.out.println("destination------------->" + picturePath);
                        FileOutputStream fo;
                        try {
                            file.createNewFile();
                            fo = new FileOutputStream(file);
                            fo.write(bytesStream.toByteArray());
                            fo.close();
                            picturePath1 = String.valueOf(fo);
                            System.out.println("destination123------------->" + picturePath1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            picturePath = null; // the photo was not saved
                        } catch (IOException e) {
                            e.printStackTrace();
                            picturePath = null; // the photo was not saved
                        }

                        // The preview is shown even when saving failed, but submit then refuses
                        // because picturePath is null.
                        imageView.setImageBitmap(photo);

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");
                        System.out.println("sdf_Time---------->" + (sdf));
                        String getTime = sdf.format(new Date());
                        Date mDate = sdf.parse(getTime);
                        long timeInMilliseconds = mDate.getTime();

                        System.out.println("get_Time---------->" + timeInMilliseconds);
                        System.out.println("sys_Time----"+System.currentTimeMillis());

                        long sys_Time = System.currentTimeMillis();
                        System.out.println("sys_Time----"+sys_Time);

                        // Upload name: for example, vendor code V12 at 1234567890123 ms gives
                        // V12_1234567890123.jpg. The formatted and parsed time above is only
                        // logged.
                        fname = get_vendor_code + "_" + sys_Time + ".jpg";
                        System.out.println("fname---------->" + fname);
                        upflag = true;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case RESULT_SELECT_IMAGE:
                try {

                    if (resultCode == Activity.RESULT_OK) {
                        selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the picked URI to a file path through the MediaStore DATA
                        // column. A null cursor or a missing column throws into the catch below,
                        // leaving picturePath as it was.
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePathColumn,null,null, null);
                        cursor.moveToFirst();
                        String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        cursor.close();

                        // The bitmap is only for the preview; the upload later reads the file at
                        // picturePath itself.
                        bitmap = BitmapFactory.decodeFile(filePath);
                        System.out.println("bitmap------------->" + bitmap);
                        Log.w("path of image from gallery......******************.........", "" + filePath);
                        imageView.setImageBitmap(bitmap);
                        picturePath = filePath;

                        System.out.println("picturePath------------->"+picturePath);

                        String[] separated = picturePath.split("/");
                        lastOne = separated[separated.length - 1];

                        System.out.println("lastOne------------->"+lastOne);

                        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),"MyCameraApp");

                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String mediaFilename = "IMG_" + timeStamp + ".jpg";
                        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mediaFilename);

                        System.out.println("mediaFile---------->" + mediaFile);

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");
                        System.out.println("sdf_Time---------->" + (sdf));
                        String getTime = sdf.format(new Date());
                        Date mDate = sdf.parse(getTime);
                        long timeInMilliseconds = mDate.getTime();
                        System.out.println("get_Time---------->" + timeInMilliseconds);
                        System.out.println("sys_Time----"+System.currentTimeMillis());

                        long sys_Time = System.currentTimeMillis();
                        System.out.println("sys_Time----"+sys_Time);

                        // Uses the same naming as camera photos, so the uploaded name does not
                        // depend on the gallery file name; it is also shown to the user.
                        fname = get_vendor_code + "_" + sys_Time + ".jpg";
                        txt_file_name.setText(fname);
                        upflag = true;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap rotateImage(ImageView imageView) {

        Matrix matrix = new Matrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        int x = imageView.getDrawable().getBounds().width();
        int y = imageView.getDrawable().getBounds().height();
        matrix.postRotate(20f, x / 2, y / 2);

        imageView.setImageMatrix(matrix);
        return null;
    }

    /**
     * Builds the Case payload {"vendor_stock_assistance": {vendor_code, document}} from fname, so
     * it must run after an image is chosen. If building fails, Case_param keeps its previous
     * value.
     */
    private void JSON_vendor_stock_assistance() {
        try {

            JSONObject jsonRoot = new JSONObject();
            jsonRoot.put("vendor_code", get_vendor_code);
            jsonRoot.put("document", fname);

            Case_param = "{\"vendor_stock_assistance\" :"
                    + jsonRoot.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("vendor_stock_assistance----" + Case_param);

        } catch (Exception ex) {
        }
    }

    private int getImageOrientation(){
        final String[] imageColumns = { MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION };
        final String imageOrderBy = MediaStore.Images.Media._ID+" DESC";
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                null, null, imageOrderBy);

        if(cursor.moveToFirst()){
            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            System.out.println("orientation===" + orientation);
            cursor.close();
            return orientation;
        }else{
            return 0;
        }
    }

    /**
     * Shows the server message with a green check when response_course_code is "1" and with an
     * attention icon otherwise, including when the reply could not be parsed and the fields are
     * null. OK opens VendorDashboard.
     */
    private void showCustomDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.custom_alert_dialog, viewGroup,false);

        TextView text = (TextView)dialogLayout.findViewById(R.id.text_msg);
        Button btnOK = (Button)dialogLayout.findViewById(R.id.dialogButtonOK);
        ImageView img_response = (ImageView)dialogLayout.findViewById(R.id.res_img);

        if("1".equals(response_course_code) ){
            img_response.setImageResource(R.drawable.check_green);
            text.setText(response_msg_msg);

        }else{
            img_response.setImageResource(R.drawable.attention);
            text.setText(response_msg_msg);
        }

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),VendorDashboard.class);
                startActivity(intent);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        builder.create().show();
    }


    /**
     * Wraps digest, username, timestamp and remote_ip in an object under the auth key, giving
     * {"auth" :{...}} in Auth_param.
     */
    void JSON_Auth() {

        try {
            JSONObject jsonRoot = new JSONObject();
            jsonRoot.put("digest", digest);
            jsonRoot.put("username", username);
            jsonRoot.put("timestamp", timestamp);
            jsonRoot.put("remote_ip", IPaddress);

            Auth_param = "{\"auth\" :" + jsonRoot.toString() + "}";
            Auth_param = Auth_param.trim();

            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception ex) {

        }
    }
    /**
     * Returns Base64 text, not hex. With NO_OPTIONS at its default 0, which equals Base64.DEFAULT,
     * the output wraps lines and ends with a newline.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException
    {
        StringBuffer sb = new StringBuffer();
        String base64 = android.util.Base64.encodeToString(data, 0, data.length,
                NO_OPTIONS);
        sb.append(base64);
        return sb.toString();

    }
    /**
     * Hashes the ASCII bytes of the input with SHA-1 and stores the Base64 text in both SHAHash
     * and shaprint; the caller reads shaprint, since the method returns nothing.
     */
    public void computeSHAHash(String password1)
    {
        MessageDigest mdSha1 = null;
        try
        {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e1)
        {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            mdSha1.update(password1.getBytes("ASCII"));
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

    /**
     * Returns the host address of the first non-loopback address found across the interfaces,
     * which may be IPv6. Returns null when there is none or when enumeration throws.
     */
    public String GetDeviceipMobileData(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements();) {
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

    /**
     * Formats the Wi-Fi connection's int IPv4 address as dotted text; without a Wi-Fi connection
     * the address is 0, giving 0.0.0.0.
     */
    public String GetDeviceipWiFiData(){
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        System.out.println("get_ipAddress------>"+get_ipAddress);
        return get_ipAddress;
    }

    /**
     * Requests the Auth+Case URL passed as its single argument and stores the reply's
     * response_code and response_msg in the fragment fields that showCustomDialog reads.
     */
    @SuppressLint("StaticFieldLeak")
    class Vendor_stock_assistance_Async extends AsyncTask<String, String, String> {


        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... uri) {
            response_course_code = response_msg_msg = null; // not an earlier request's reply
            HTTPDataHandler hh = new HTTPDataHandler();
            String urlString = uri[0]; // URL to call
            String response = hh.GetHTTPData(urlString);

            try {
                JSONObject json = new JSONObject(response);

                // Expects {"Response":[{"response_code":..,"response_msg":..}]}. Only the first
                // array element is read, and any JSON mismatch leaves both fields null.
                JSONArray responseArray = json.getJSONArray("Response");
                System.out.println("responseArray--------------"+responseArray);

                JSONObject jsonObject = responseArray.getJSONObject(0);
                response_course_code = jsonObject.getString("response_code");
                response_msg_msg = jsonObject.getString("response_msg");
                System.out.println("response_course_code--------------"+ response_course_code);
                System.out.println("response_msg_msg--------------"+ response_msg_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Both branches show the same dialog, which picks its icon from response_course_code
            // itself.
            if ("1".equals(response_course_code)) {
                showCustomDialog();
            }
            else{
                showCustomDialog();
            }

        }
    }

    /**
     * Uploads the file at picturePath under fname, then chains into the Case request only on
     * success. Because of this order, the server is told the document name only after the file
     * upload has reported success.
     */
    class DoFileUpload extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

            // Uses the fragment's pDialog field, which onPostExecute dismisses if it is still
            // showing.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("wait uploading Image..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                System.out.println("picturePath fst------------->"+ picturePath);
                FileInputStream fstrm = new FileInputStream(picturePath);
                System.out.println("fstrm------------->"+ fstrm);

                HttpFileUpload hfu = new HttpFileUpload(
                        "https://uploads.example/imageupload_mobile.php", "ftitle", "fdescription",
                        fname);

                // Send_Now's boolean result replaces upflag, and a missing file sets it false, so
                // onPostExecute sees the upload outcome rather than the selection flag.
                upflag = hfu.Send_Now(fstrm);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                upflag = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String xml) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (upflag) {
                Toast.makeText(getActivity(),"Uploading Complete",Toast.LENGTH_LONG).show();

                JSON_vendor_stock_assistance();

                // The Case JSON is Base64 encoded like Auth, with line breaks from the default
                // flags.
                byte[] data5 = Case_param.getBytes();
                final_endode_case = android.util.Base64.encodeToString(data5,
                        android.util.Base64.DEFAULT);
                Case_url = "Case=" + final_endode_case;

                url = Auth_url + "&" + Case_url;
                url2 = url.trim();
                // Strips the newlines that the default Base64 flags put in both encoded parts, and
                // any spaces, before the URL is requested.
                url2 = url2.replaceAll("\\n", "");
                url2 = url2.replaceAll(" ", "");

                System.out.println("Vendor_stock_assistance_Async---" + url2);
                new Vendor_stock_assistance_Async().execute(url2);
            }
            else{
                Toast.makeText(getActivity(),"Unfortunately file is not Uploaded..",Toast.LENGTH_LONG).show();
            }
        }
    }
}
