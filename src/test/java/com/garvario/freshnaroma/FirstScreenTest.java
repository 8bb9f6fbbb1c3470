/*
 * Starts the launcher activity without the server or shared base class and checks that its first
 * screen offers both the customer and the vendor choice. The test walks the whole view tree of the
 * window, gathering each visible non-empty text, prints the list to standard error for inspection,
 * then asserts the two labels are among them.
 */
package com.garvario.freshnaroma;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starts the app from its launcher activity and prints the texts of the first screen's visible views. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    @Test
    public void launcherShowsCustomerAndVendorChoice() {
        FnA_Selector first = Robolectric.buildActivity(FnA_Selector.class).setup().get();
        List<String> texts = new ArrayList<>();
        collect(first.getWindow().getDecorView(), texts);
        System.err.println("First screen: " + texts);
        assertTrue(texts.contains("I am a Customer"));
        assertTrue(texts.contains("I am a Vendor"));
    }

    /**
     * Depth-first walk; a view that is not VISIBLE stops the walk there, so texts inside hidden or
     * gone parents are left out even if the children themselves are visible.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
