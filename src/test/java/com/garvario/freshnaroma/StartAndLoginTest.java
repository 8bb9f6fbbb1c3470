/*
 * Robolectric tests for the start selector and the customer and vendor login screens, run against
 * the stub server from AppTest. Logged-in state lives in shared preferences under Login_status_key
 * and vendor_Login_status_key. A "1" there makes the selector skip login, and a successful login
 * writes "1". Failed logins and field errors are checked by the message shown and by no activity
 * being started.
 */
package com.garvario.freshnaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;

public class StartAndLoginTest extends AppTest {

    @Test
    public void selectorOpensCustomerAndVendorLogin() {
        FnA_Selector selector = launch(FnA_Selector.class, null);
        click(selector, R.id.btn_customer);
        started(selector, Customer_Login.class);
        click(selector, R.id.btn_vendor);
        started(selector, Vendor_Login.class);
    }

    @Test
    public void selectorOpensHomeScreensWhenLoggedIn() {
        // A "1" in both status keys sends each selector button to its home screen instead of its
        // login.
        prefs().edit().putString("Login_status_key", "1").putString("vendor_Login_status_key", "1").commit();
        FnA_Selector selector = launch(FnA_Selector.class, null);
        click(selector, R.id.btn_customer);
        started(selector, MainActivity.class);
        click(selector, R.id.btn_vendor);
        started(selector, VendorDashboard.class);
    }

    @Test
    public void customerLogsInWithSeededAccount() {
        Customer_Login login = launch(Customer_Login.class, null);
        // These credentials match an account in the stub server's seed data.
        type(login, R.id.edt_username, "9876543210");
        type(login, R.id.edt_login_password, "asha123");
        click(login, R.id.btn_submit);
        started(login, MainActivity.class);
        assertEquals("1", prefs().getString("Login_status_key", "0"));
    }

    @Test
    public void vendorLogsInWithSeededAccount() {
        Vendor_Login login = launch(Vendor_Login.class, null);
        type(login, R.id.edt_username, "9123456780");
        type(login, R.id.edt_login_password, "green123");
        click(login, R.id.btn_submit);
        started(login, VendorDashboard.class);
        assertEquals("1", prefs().getString("vendor_Login_status_key", "0"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        Customer_Login customer = launch(Customer_Login.class, null);
        type(customer, R.id.edt_username, "9876543210");
        type(customer, R.id.edt_login_password, "wrong");
        click(customer, R.id.btn_submit);
        // The server's message is shown in the dialog as it comes, and no screen opens.
        assertEquals("Invalid mobile number or password", dialogMessage());
        assertNull(shadowOf(customer).getNextStartedActivity());

        Vendor_Login vendor = launch(Vendor_Login.class, null);
        type(vendor, R.id.edt_username, "9123456780");
        type(vendor, R.id.edt_login_password, "wrong");
        click(vendor, R.id.btn_submit);
        assertEquals("Invalid mobile number or password", dialogMessage());
        assertNull(shadowOf(vendor).getNextStartedActivity());
    }

    @Test
    public void loginFieldErrors() {
        Customer_Login login = launch(Customer_Login.class, null);
        EditText mobile = login.findViewById(R.id.edt_username);
        EditText password = login.findViewById(R.id.edt_login_password);
        // Checks run in order: an empty mobile number, then a length other than 10 digits, then an
        // empty password. Each one stops the submit and sets the error on its field.
        click(login, R.id.btn_submit);
        assertEquals("Mobile number cannot be empty", String.valueOf(mobile.getError()));
        type(login, R.id.edt_username, "98765");
        click(login, R.id.btn_submit);
        assertEquals("Please enter 10 digit mobile number", String.valueOf(mobile.getError()));
        type(login, R.id.edt_username, "9876543210");
        click(login, R.id.btn_submit);
        assertEquals("Password cannot be Empty!", String.valueOf(password.getError()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
