/*
 * Opens the remove-ads offer through RemoveAdsActivity.open and checks the shown prices, the
 * struck-through price and the default lifetime selection. Choosing the monthly option and
 * continuing must report that product once, unpurchased, with the purchase layout still showing. A
 * second test marks the lifetime product bought in BillingStore before opening and expects the
 * member layout instead. BillingStore and BillingManager are shared static state, so tearDown
 * resets the purchase flag and the test removes its listener.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import billing.BillingManager;
import billing.BillingStore;
import billing.ProductInfo;
import billing.ProductInfoListener;
import photo.selfie.beauty.hd.camera.R;

/** The remove-ads offer, opened through its own open method, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {

    @After
    public void tearDown() {
        // The purchase flag outlives a test. Without this reset, the bought state from
        // boughtProductShowsMemberLayout would hide the purchase layout in later tests, and idling
        // runs anything the reset posted.
        BillingStore.setPurchased("cameraios_lifetime_vip", false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsPricesAndPurchaseStaysUnpaid() {
        RemoveAdsActivity activity = open();
        assertEquals("$1.99", text(activity, R.id.month_price_text));
        assertEquals("$9.99", text(activity, R.id.permanently_price_text));
        TextView struck = activity.findViewById(R.id.discount_life_time_text);
        // The struck figure is twice the lifetime price: 2 × $9.99 = $19.98.
        assertEquals("$19.98", struck.getText().toString());
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(activity.findViewById(R.id.permanently_layout).isSelected());

        List<ProductInfo> reports = new ArrayList<>();
        // The listener is registered on the singleton before the clicks and removed after the
        // looper idles, so it sees exactly the reports this purchase produced and none from other
        // tests.
        ProductInfoListener listener = (type, info) -> reports.add(info);
        BillingManager.getInstance().getInfoListeners().add(listener);
        // Tapping the subscribe row moves the choice from lifetime to monthly, so continue reports
        // cameraios_subs_month.
        activity.findViewById(R.id.subscribe_layout).performClick();
        activity.findViewById(R.id.purchase_continue).performClick();
        ShadowLooper.idleMainLooper();
        BillingManager.getInstance().getInfoListeners().remove(listener);

        assertEquals(1, reports.size());
        assertEquals("cameraios_subs_month", reports.get(0).getProductId());
        assertFalse(reports.get(0).isPurchased());
        assertTrue(activity.findViewById(R.id.purchase_layout).isShown());
        assertFalse(activity.findViewById(R.id.vip_member_layout).isShown());
        assertEquals("Upgrade to Pro", text(activity, R.id.vip_title1));
    }

    @Test
    public void boughtProductShowsMemberLayout() {
        BillingStore.setPurchased("cameraios_lifetime_vip", true);
        RemoveAdsActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.purchase_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.vip_member_layout).isShown());
    }

    /**
     * The host only records the start intent. Idling after setup applies price results posted to
     * the main looper before any assertion reads the views.
     */
    private static RemoveAdsActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RemoveAdsActivity.open(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        RemoveAdsActivity activity = Robolectric.buildActivity(RemoveAdsActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
