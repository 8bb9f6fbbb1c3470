/*
 * Robolectric tests that drive the customer and vendor sign-up, log-in, OTP and password-reset
 * screens against a server whose store the tests read and change directly. Each test launches an
 * activity, types into fields and clicks buttons. It then follows the intent that screen started
 * to launch the next one, checking dialogs, toasts, field errors, stored rows and preference keys
 * along the way. signUpToAddress and toNewPassword stop short of the final submit, so a test can
 * pick the confirm password or stop the server first. Later tests stop the server or cut
 * connectivity and check that screens stay open and show no success.
 */
package com.garvario.freshnaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {

    /** Presses OK on the dialog shown last. */
    private static void ok() {
        // Screens build dialogs from both the support AlertDialog and the framework AlertDialog,
        // and each has its own getButton, hence the two casts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** The one-time code the server keeps for the mobile (the SMS stand-in). */
    private String otp(String mobile) throws Exception {
        // Keeps the last row that where returns for the mobile, so when several codes were issued
        // the one listed last is used.
        JSONObject last = null;
        for (JSONObject row : server.store().where("otps", "mobile", mobile)) {
            last = row;
        }
        return last.getString("otp");
    }

    private String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null", so callers compare strings
        // and never get a null.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    /** CustomerRegistration up to the address step: name, email, a code from the list, mobile and its OTP. */
    private CustomerRegistration signUpToAddress(Intent intent, String mobile) throws Exception {
        CustomerRegistration reg = launch(CustomerRegistration.class, intent);
        type(reg, R.id.edt_shop_name, "Nila Das");
        type(reg, R.id.edt_email, "nila@example.com");
        // Clicking the first entry of the country code list must fill the code field with 91.
        ListView codes = reg.findViewById(R.id.ltsview_select_cc);
        codes.performItemClick(codes.getAdapter().getView(0, null, codes), 0, 0);
        assertEquals("91", ((EditText) reg.findViewById(R.id.edt_country_code)).getText().toString());
        type(reg, R.id.edt_mobile_no, mobile);
        // Asks for an OTP, then reads the code straight from the server's otps table and submits
        // it.
        click(reg, R.id.btn_v_otp);
        type(reg, R.id.edt_otp, otp(mobile));
        click(reg, R.id.btn_validate_otp);
        // The address section appears only once the OTP validates; the confirm password is left
        // for the caller to type.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_address).getVisibility());
        type(reg, R.id.edt_password, "nila123");
        type(reg, R.id.edt_location, "7 River Road, Kochi");
        type(reg, R.id.edt_pincode, "682020");
        return reg;
    }

    @Test
    public void customerSignsUpThenLogsIn() throws Exception {
        Customer_Login login = launch(Customer_Login.class, null);
        click(login, R.id.txt_sign_up);
        CustomerRegistration reg = signUpToAddress(started(login, CustomerRegistration.class), "9000000001");
        type(reg, R.id.edt_con_password, "nila123");
        click(reg, R.id.btn_submit);
        // OK on the success dialog completes sign-up, after which the new customer must be stored
        // as CUS0004 with the chosen country code.
        ok();
        JSONObject stored = server.store().find("customers", "contact_no", "9000000001");
        assertEquals("CUS0004", stored.getString("customer_code"));
        assertEquals("91", stored.getString("country_code"));

        // Registration started Customer_Login, and logging in there with the new mobile and
        // password must reach MainActivity and save the customer code in the preferences.
        login = launch(Customer_Login.class, started(reg, Customer_Login.class));
        type(login, R.id.edt_username, "9000000001");
        type(login, R.id.edt_login_password, "nila123");
        click(login, R.id.btn_submit);
        started(login, MainActivity.class);
        assertEquals("CUS0004", prefs().getString("customer_code_key", ""));
    }

    /** A forgot-password screen through mobile and OTP to a typed new password. */
    private Activity toNewPassword(Activity reset, String mobile) throws Exception {
        type(reset, R.id.mobile_number, mobile);
        click(reset, R.id.btnsubmit);
        ok();
        type(reset, R.id.enter_otp, otp(mobile));
        click(reset, R.id.btnsubmit_otp);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.ll_password).getVisibility());
        type(reset, R.id.edt_password, "fresh456");
        type(reset, R.id.edt_con_password, "fresh456");
        return reset;
    }

    /** Forgot password from a log-in screen: mobile, OTP, new password; answers the log-in screen it opens. */
    private Intent resetPassword(Activity login, int forgotLink, Class<? extends Activity> screen, String mobile)
            throws Exception {
        click(login, forgotLink);
        // The reset screen is launched from the intent the log-in screen started for it, then
        // taken up to a typed new password.
        Activity reset = toNewPassword(launch(screen, started(login, screen)), mobile);
        click(reset, R.id.btnsubmit_pass);
        assertEquals("Password updated successfully. Please log in", dialogMessage());
        ok();
        // Returns the intent for a fresh log-in screen of the same class, where the caller logs in
        // with the new password fresh456.
        return started(reset, login.getClass());
    }

    @Test
    public void customerResetsPasswordThenLogsIn() throws Exception {
        // 9876543210 is a customer already in the server's store, so the reset finds it.
        Customer_Login login = launch(Customer_Login.class,
                resetPassword(launch(Customer_Login.class, null), R.id.forgot_pass, ForgotPassword.class, "9876543210"));
        type(login, R.id.edt_username, "9876543210");
        type(login, R.id.edt_login_password, "fresh456");
        click(login, R.id.btn_submit);
        started(login, MainActivity.class);
    }

    @Test
    public void vendorResetsPasswordThenLogsIn() throws Exception {
        // On Vendor_Login the forgot-password link has the id resend_otp; 9123456780 is a stored
        // vendor.
        Vendor_Login login = launch(Vendor_Login.class,
                resetPassword(launch(Vendor_Login.class, null), R.id.resend_otp, Vendor_Forgot_Password.class, "9123456780"));
        type(login, R.id.edt_username, "9123456780");
        type(login, R.id.edt_login_password, "fresh456");
        click(login, R.id.btn_submit);
        started(login, VendorDashboard.class);
    }

    /** LoginActivity as Followers opens it for a customer who is not logged in. */
    private LoginActivity loginFromFollowers() {
        Followers followers = launch(Followers.class, null);
        // Followers shows a dialog at launch for a customer who is not logged in; accepting it
        // starts LoginActivity.
        ok();
        return launch(LoginActivity.class, started(followers, LoginActivity.class));
    }

    @Test
    public void loginActivityOffersSignUpToUnknownMobile() {
        LoginActivity login = loginFromFollowers();
        type(login, R.id.input_e_mail, "9000000009");
        click(login, R.id.log_submit);
        // A mobile the store does not know gets a sign-up offer, and OK opens
        // CustomerRegistration.
        assertEquals("Mobile number not registered. Do you want to sign up?", dialogMessage());
        ok();
        started(login, CustomerRegistration.class);
    }

    @Test
    public void loginActivityLogsInKnownMobileWithCode() throws Exception {
        LoginActivity login = loginFromFollowers();
        type(login, R.id.input_e_mail, "9876543210");
        click(login, R.id.log_submit);
        assertEquals("A one-time code was sent to your mobile", dialogMessage());
        ok();
        // A known mobile gets a code instead, and the code field becomes visible only after that
        // dialog.
        assertEquals(View.VISIBLE, login.findViewById(R.id.input_pass).getVisibility());
        type(login, R.id.input_pass, otp("9876543210"));
        click(login, R.id.login);
        started(login, MainActivity.class);
        // A successful code login stores this customer's code CUS0001 and wallet points 500 in the
        // preferences.
        assertEquals("CUS0001", prefs().getString("customer_code_key", ""));
        assertEquals("500", prefs().getString("cur_user_walletPoint", ""));


        // a guest goes back from the customer's log-in to the home screen; checkout of a basket then opens
        // LoginActivity with login_cnt "1", and logging in returns to the basket
        prefs().edit().putString("Login_status_key", "0").commit();
        FnA_Selector selector = launch(FnA_Selector.class, null);
        click(selector, R.id.btn_customer);
        Customer_Login customerLogin = launch(Customer_Login.class, started(selector, Customer_Login.class));
        customerLogin.onBackPressed();
        MainActivity home = launch(MainActivity.class, started(customerLogin, MainActivity.class));
        // A cart row keyed by the current session id puts one item in the basket, so checkout has
        // something to act on.
        server.store().insert("carts", new JSONObject().put("sessionid", prefs().getString("cur_regID_key", ""))
                .put("product_id", "4").put("quantity", "1").put("vendor_code", "VEN0001").put("price", "55.00"));
        click(home, R.id.img_basket);
        CheckReviewBasket basket = launch(CheckReviewBasket.class, started(home, CheckReviewBasket.class));
        click(basket, R.id.btn_checkout);
        Intent fromBasket = started(basket, LoginActivity.class);
        assertEquals("1", fromBasket.getStringExtra("login_cnt"));
        login = launch(LoginActivity.class, fromBasket);
        type(login, R.id.input_e_mail, "9876500002");
        click(login, R.id.log_submit);
        ok();
        type(login, R.id.input_pass, otp("9876500002"));
        click(login, R.id.login);
        basket = launch(CheckReviewBasket.class, started(login, CheckReviewBasket.class));
        assertEquals("CUS0003", prefs().getString("customer_code_key", ""));
        // Now logged in as CUS0003, the same checkout goes on to PaymentMethod rather than
        // LoginActivity.
        click(basket, R.id.btn_checkout);
        started(basket, PaymentMethod.class);
    }

    @Test
    public void vendorSignsUpThenLogsIn() {
        Vendor_Login login = launch(Vendor_Login.class, null);
        click(login, R.id.txt_sign_up);
        VendorRegistration reg = launch(VendorRegistration.class, started(login, VendorRegistration.class));
        type(reg, R.id.edt_shop_name, "Hill Greens");
        type(reg, R.id.edt_mobile_no, "9100000001");
        type(reg, R.id.edt_email, "hill@example.com");
        type(reg, R.id.edt_password, "hill123");
        type(reg, R.id.edt_location, "3 Hill Road, Kochi");
        type(reg, R.id.edt_pincode, "682030");
        click(reg, R.id.btn_submit);
        ok();
        // VendorRegistration's success dialog finishes the screen on OK, leaving the first
        // Vendor_Login open to log in with.
        assertTrue(reg.isFinishing());

        type(login, R.id.edt_username, "9100000001");
        type(login, R.id.edt_login_password, "hill123");
        click(login, R.id.btn_submit);
        started(login, VendorDashboard.class);
        // The new vendor is given code VEN0004, saved under vendor_code_key.
        assertEquals("VEN0004", prefs().getString("vendor_code_key", ""));
    }

    @Test
    public void offlineScreenOpensAndClosesOnceConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        CustomerRegistration reg = launch(CustomerRegistration.class, null);
        // Removing the active network and broadcasting the connectivity change must make the
        // registration screen open Check_Internet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Check_Internet offline = launch(Check_Internet.class, started(reg, Check_Internet.class));
        click(offline, R.id.btn_retry);
        // Retrying while still offline keeps the screen open and shows the toast Still offline.
        assertFalse(offline.isFinishing());
        assertEquals("Still offline", ShadowToast.getTextOfLatestToast());

        // With a connected Wi-Fi network in place, the next retry must close the offline screen.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        click(offline, R.id.btn_retry);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void wrongCodesAndMismatchedPasswordsAreRefused() throws Exception {
        CustomerRegistration reg = launch(CustomerRegistration.class, null);
        type(reg, R.id.edt_shop_name, "Nila Das");
        type(reg, R.id.edt_country_code, "91");
        type(reg, R.id.edt_mobile_no, "9000000002");
        click(reg, R.id.btn_v_otp);
        // A wrong code such as 0000 must give the OTP field the error Invalid OTP!.
        type(reg, R.id.edt_otp, "0000");
        click(reg, R.id.btn_validate_otp);
        assertEquals("Invalid OTP!", error(reg, R.id.edt_otp));

        reg = signUpToAddress(null, "9000000003");
        type(reg, R.id.edt_con_password, "other");
        click(reg, R.id.btn_submit);
        // A mismatched confirm password gives a field error and stores no customer for that
        // mobile.
        assertEquals("Password should not to be same", error(reg, R.id.edt_con_password));
        assertNull(server.store().find("customers", "contact_no", "9000000003"));

        LoginActivity login = loginFromFollowers();
        type(login, R.id.input_e_mail, "9876543210");
        click(login, R.id.log_submit);
        ok();
        type(login, R.id.input_pass, "0000");
        click(login, R.id.login);
        // A wrong login code shows a dialog and starts no activity.
        assertEquals("Invalid one-time code", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registeredMobileIsRefused() {
        CustomerRegistration reg = launch(CustomerRegistration.class, null);
        type(reg, R.id.edt_shop_name, "Asha Menon");
        type(reg, R.id.edt_country_code, "91");
        type(reg, R.id.edt_mobile_no, "9876543210");
        click(reg, R.id.btn_v_otp);
        assertEquals("Mobile number already registered. Please log in", dialogMessage());
        // A registered mobile is refused before any code is sent, so the OTP section stays hidden.
        assertEquals(View.GONE, reg.findViewById(R.id.ll_otp).getVisibility());

        VendorRegistration vendor = launch(VendorRegistration.class, null);
        type(vendor, R.id.edt_shop_name, "Green Basket");
        type(vendor, R.id.edt_mobile_no, "9123456780");
        type(vendor, R.id.edt_email, "green@example.com");
        type(vendor, R.id.edt_password, "x");
        type(vendor, R.id.edt_location, "x");
        type(vendor, R.id.edt_pincode, "682001");
        click(vendor, R.id.btn_submit);
        // The duplicate vendor gets the server's message as a toast, from VendorRegistration's
        // non-"1" branch, and the vendors table keeps its 3 rows.
        assertEquals("Mobile number already registered. Please log in", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store().table("vendors").size());
    }

    @Test
    public void screensSurviveAServerThatCannotBeReached() {
        LoginActivity login = loginFromFollowers();
        // With the server stopped every request below fails; each screen must stay open and not
        // finish.
        server.stop();
        type(login, R.id.input_e_mail, "9876543210");
        click(login, R.id.log_submit);
        assertFalse(login.isFinishing());

        for (Class<? extends Activity> screen : Arrays.asList(ForgotPassword.class, Vendor_Forgot_Password.class)) {
            Activity reset = launch(screen, null);
            type(reset, R.id.mobile_number, "9123456780");
            click(reset, R.id.btnsubmit);
            assertFalse(reset.isFinishing());
        }
        assertFalse(launch(CustomerRegistration.class, null).isFinishing());
    }

    @Test
    public void failedSignUpAndPasswordUpdatesAreNotShownAsSuccess() throws Exception {
        CustomerRegistration reg = signUpToAddress(null, "9000000004");
        type(reg, R.id.edt_con_password, "nila123");
        // All three screens are brought to their final submit while the server is still up, and
        // only then is it stopped.
        Activity customerReset = toNewPassword(launch(ForgotPassword.class, null), "9876543210");
        Activity vendorReset = toNewPassword(launch(Vendor_Forgot_Password.class, null), "9123456780");
        server.stop();
        for (Activity screen : new Activity[] {reg, customerReset, vendorReset}) {
            click(screen, screen == reg ? R.id.btn_submit : R.id.btnsubmit_pass);
            // After the failed submit no dialog may still be showing and no next screen may start;
            // the class name labels a failing case.
            assertFalse(screen.getClass().getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void locationButtonAsksForPermissionAndSurvivesAPlaceWithoutAddress() {
        CustomerRegistration reg = launch(CustomerRegistration.class, null);
        click(reg, R.id.btn_live_location);
        // Without the permission, the first tap must request fine location.
        assertTrue(Arrays.asList(shadowOf(reg).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A last known network location that has no matching address is set up for the button to
        // read.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(9.97);
        here.setLongitude(76.28);
        shadowOf((LocationManager) reg.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        type(reg, R.id.edt_location, "7 River Road, Kochi");
        click(reg, R.id.btn_live_location);
        // The typed location must survive the tap unchanged when no address is found for the
        // place.
        assertEquals("7 River Road, Kochi", ((EditText) reg.findViewById(R.id.edt_location)).getText().toString());
    }
}
