package com.garvario.freshnaroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** Base of the app's tests: a fresh server replacement for each test, AsyncTasks run in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    /** Makes the billing stand-in answer paid: tests only, with instrumentedPackages = "com.razorpay". */
    @Implements(Checkout.class)
    public static class PaidCheckout {
        static JSONObject options;

        @Implementation
        protected void open(Activity activity, JSONObject options) {
            PaidCheckout.options = options;
            ((PaymentResultListener) activity).onPaymentSuccess("pay_test_1");
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, StubServer.readSeed());
        System.setProperty(Auth_Url.SERVER_PROPERTY, server.address());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        } else {
            intent.setClass(RuntimeEnvironment.getApplication(), screen);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main thread has waiting (the AsyncTasks' onPostExecute among it). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The screen the activity started last, asserted to be the given one. */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The text of the app's own message dialog (custom_alert_dialog) shown last. */
    protected static String customDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_msg)).getText().toString();
    }

    /** The icon of the app's own message dialog (custom_alert_dialog) shown last. */
    protected static int customDialogIcon() {
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.res_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("myLoginprefType", Context.MODE_PRIVATE);
    }
}
