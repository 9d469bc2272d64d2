/*
 * Shows two purchase options, a monthly subscription and a lifetime product, and reflects their
 * prices and purchase state. All billing data goes through ON_PRODUCT_INFO_LISTENER. bindView
 * first feeds it the cached info for both products, then requests a fresh query and registers it
 * for later updates, and onDestroy unregisters it. The listener swaps between the purchase and
 * member layouts, switches each price flipper from child 1 to child 0 once a price exists, and
 * shows a struck-through reference price. onClick tracks which option is selected, starts the
 * purchase for it and opens the policy pages.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.camera.activity.BaseActivity;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.WindowUtil;

import config.AppWallFlags;

import billing.BillingManager;
import billing.ProductInfoListener;

import support.WebPageOpener;

import window.SystemBarHelper;

import photo.selfie.beauty.hd.camera.R;

public class RemoveAdsActivity extends BaseActivity implements View.OnClickListener {

    private View mPermanentlyView;
    private View mSubscribeMonthView;
    private TextView mPurchaseDiscount;
    private TextView mPermanentPriceText;
    private TextView mPermanentPriceDiscountText;
    private TextView mMonthPriceText;
    private TextView mMonthlyPurchaseTipsText;
    private TextView mUpdatePermanentlyText;
    private TextView mUpdatePermanentlyDiscountText;
    private ImageView mBackgroundImage;
    private ViewFlipper mMainFlipper;
    private ViewFlipper monthFlipper;
    private ViewFlipper permanentFlipper;
    private TextView mUpgradeText;
    private ImageView mUpgradeVipIcon;

    /**
     * Cached purchase flags; bindView resets both, and the listener updates them as product info
     * arrives.
     */
    private boolean mPermanentPurchased;
    private boolean mMonthPurchased;

    /**
     * Lets the first non-empty lifetime price preselect the lifetime option once, so later updates
     * never override a choice the user made.
     */
    private boolean mFirst = true;

    private final ProductInfoListener ON_PRODUCT_INFO_LISTENER = (type, info) -> {
        if ("cameraios_subs_month".equals(info.getProductId())) {
            mMonthPurchased = info.isPurchased();
        } else if ("cameraios_lifetime_vip".equals(info.getProductId()) && !mPermanentPurchased) {
            mPermanentPurchased = info.isPurchased();
        }
        // changeTopImage only shows the member layout; nothing here restores the purchase layout
        // if the flags turn false again.
        changeTopImage(mMonthPurchased || mPermanentPurchased);

        // A monthly subscriber gets main flipper child 1 with the ultra icon and text; everyone
        // else gets child 0 with pro.
        if (mMonthPurchased) {
            mMainFlipper.setDisplayedChild(1);
            mUpgradeVipIcon.setImageResource(R.drawable.vip_ultra);
            mUpgradeText.setText(R.string.update_to_ultra);
        } else {
            mMainFlipper.setDisplayedChild(0);
            mUpgradeVipIcon.setImageResource(R.drawable.vip_pro);
            mUpgradeText.setText(R.string.update_to_pro);
        }

        if ("cameraios_subs_month".equals(info.getProductId())) {
            // The flipper leaves its child-1 placeholder only when a price is present, but the
            // text is set either way, even to an empty price.
            if (!TextUtils.isEmpty(info.getFormattedPrice())) {
                monthFlipper.setDisplayedChild(0);
            }
            mMonthPriceText.setText(info.getFormattedPrice());

        } else if ("cameraios_lifetime_vip".equals(info.getProductId())) {
            if (!TextUtils.isEmpty(info.getFormattedPrice())) {
                permanentFlipper.setDisplayedChild(0);
                if (mFirst) {
                    mFirst = false;
                    mPermanentlyView.setSelected(true);
                    mSubscribeMonthView.setSelected(false);
                    mMonthlyPurchaseTipsText.setVisibility(View.INVISIBLE);
                }
                mPurchaseDiscount.setVisibility(View.VISIBLE);
            }
            mPermanentPriceText.setText(info.getFormattedPrice());
            mUpdatePermanentlyText.setText(info.getFormattedPrice());

            // Shows twice the real price as the crossed-out reference: 4,990,000 micros becomes
            // 4.99 and then 9.98, shown after the currency symbol.
            float discount = ((float) info.getPriceMicros()) / 1000 / 1000 * 2;
            try {
                mPermanentPriceDiscountText.setVisibility(View.VISIBLE);
                mUpdatePermanentlyDiscountText.setVisibility(View.VISIBLE);
                String currencyCode = info.getCurrencySymbol();
                currencyCode = null == currencyCode ? "" : currencyCode;
                currencyCode = currencyCode + String.format("%.2f", discount);
                mPermanentPriceDiscountText.setText(currencyCode);
                mUpdatePermanentlyDiscountText.setText(currencyCode);
            } catch (Exception e) {
                mPermanentPriceDiscountText.setVisibility(View.GONE);
                mUpdatePermanentlyDiscountText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_ads;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The window styling must be in place before the content view is set, which is why it runs
        // in this hook.
        StatusBarUtil.applyWindowStyle(this, true, Color.TRANSPARENT, true, true, 0);
        SystemBarHelper.apply(this, true);
        WindowUtil.prepare(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Resets the state the listener reads, because bindView feeds the listener before
        // registering it.
        mFirst = true;
        mPermanentPurchased = false;
        mMonthPurchased = false;
        mBackgroundImage = rootView.findViewById(R.id.bg_image);

        mMonthlyPurchaseTipsText = rootView.findViewById(R.id.monthly_purchase_tips);
        mPurchaseDiscount = rootView.findViewById(R.id.purchase_discount);

        mMonthlyPurchaseTipsText.setVisibility(View.GONE);
        mPurchaseDiscount.setVisibility(View.GONE);

        mMonthPriceText = rootView.findViewById(R.id.month_price_text);
        mPermanentPriceText = rootView.findViewById(R.id.permanently_price_text);
        mPermanentPriceDiscountText = rootView.findViewById(R.id.discount_life_time_text);
        // Strikethrough marks the doubled price as the crossed-out reference.
        mPermanentPriceDiscountText.setPaintFlags(mPermanentPriceDiscountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mUpgradeText = rootView.findViewById(R.id.vip_title1);
        mUpgradeVipIcon = rootView.findViewById(R.id.vip_upgrade_icon);

        mUpdatePermanentlyText = rootView.findViewById(R.id.permanently_price_text2);
        mUpdatePermanentlyDiscountText = rootView.findViewById(R.id.discount_life_time_text2);
        mUpdatePermanentlyDiscountText.setPaintFlags(mUpdatePermanentlyDiscountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.update_to_life_time_layout).setSelected(true);

        mSubscribeMonthView = findViewById(R.id.subscribe_layout);
        mSubscribeMonthView.setOnClickListener(this);
        mPermanentlyView = findViewById(R.id.permanently_layout);
        mPermanentlyView.setOnClickListener(this);

        findViewById(R.id.close_activity_button).setOnClickListener(this);
        findViewById(R.id.purchase_upgrade).setOnClickListener(this);
        findViewById(R.id.purchase_continue).setOnClickListener(this);

        TextView term_of_us_text = rootView.findViewById(R.id.term_of_us_text);
        term_of_us_text.getPaint().setFlags(term_of_us_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        term_of_us_text.setOnClickListener(this);

        TextView privacy_policy_text = rootView.findViewById(R.id.privacy_policy_text);
        privacy_policy_text.getPaint().setFlags(term_of_us_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacy_policy_text.setOnClickListener(this);

        mMainFlipper = rootView.findViewById(R.id.main_flipper);
        monthFlipper = rootView.findViewById(R.id.subscribe_view_flipper);
        permanentFlipper = rootView.findViewById(R.id.permanent_view_flipper);
        // Child 1 is the placeholder shown until the listener receives a non-empty price.
        monthFlipper.setDisplayedChild(1);
        permanentFlipper.setDisplayedChild(1);

        // Feeds the cached info for lifetime, then monthly, so the screen reflects known state
        // before any query result arrives.
        ON_PRODUCT_INFO_LISTENER.onProductInfoChanged(3,
                BillingManager.getInstance().getProductInfo("cameraios_lifetime_vip"));
        ON_PRODUCT_INFO_LISTENER.onProductInfoChanged(3,
                BillingManager.getInstance().getProductInfo("cameraios_subs_month"));
        BillingManager.getInstance().queryProductInfo();

        // Registered after the query call, and removed in onDestroy.
        BillingManager.getInstance().getInfoListeners().add(ON_PRODUCT_INFO_LISTENER);

        // The purchase layout is also hidden when AppWallFlags.enabled is false, whatever the
        // purchase state.
        changeTopImage(!AppWallFlags.enabled || mMonthPurchased || mPermanentPurchased);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.subscribe_layout) {
            mSubscribeMonthView.setSelected(true);
            mPermanentlyView.setSelected(false);
            mMonthlyPurchaseTipsText.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.permanently_layout) {
            mPermanentlyView.setSelected(true);
            mSubscribeMonthView.setSelected(false);
            mMonthlyPurchaseTipsText.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.close_activity_button) {
            onBackPressed();
        } else if (v.getId() == R.id.privacy_policy_text) {
            WebPageOpener.openPage(this, R.string.privacy_policy_title, "AppPrivacy.html",
                    "AppPrivacy_cn.html", "https://docs.example/camera/AppPrivacy.html",
                    "https://docs.example/camera/AppPrivacy_cn.html");
        } else if (v.getId() == R.id.term_of_us_text) {
            WebPageOpener.openPage(this, R.string.terms_of_us, "Terms.html",
                    "Terms_cn.html", "https://docs.example/camera/CamTerms.html",
                    "https://docs.example/camera/CamTerms_cn.html");
        } else if (v.getId() == R.id.purchase_continue) {
            // Continue buys the monthly plan only if the lifetime product is not owned; with
            // lifetime selected it calls purchase with no ownership check.
            if (mSubscribeMonthView.isSelected()) {
                if (!mPermanentPurchased) {
                    BillingManager.getInstance().purchase(this, "cameraios_subs_month");
                }
            } else if (mPermanentlyView.isSelected()) {
                BillingManager.getInstance().purchase(this, "cameraios_lifetime_vip");
            }
        } else if (v.getId() == R.id.purchase_upgrade) {
            // The upgrade button requests the lifetime product only while it is not yet owned.
            if (!mPermanentPurchased) {
                BillingManager.getInstance().purchase(this, "cameraios_lifetime_vip");
            }
        }
    }

    /**
     * Only the purchased case changes the layouts; otherwise just the background image is made
     * visible.
     */
    private void changeTopImage(boolean purchased) {
        if (purchased) {
            mBackgroundImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.purchase_layout).setVisibility(View.GONE);
            findViewById(R.id.vip_member_layout).setVisibility(View.VISIBLE);
        } else {
            mBackgroundImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so the shared BillingManager stops calling into this destroyed
        // activity's views.
        BillingManager.getInstance().getInfoListeners().remove(ON_PRODUCT_INFO_LISTENER);
    }

    public static void autoOpenRemoveAdsActivity(BaseActivity activity) {
        openRemoveAdsActivityFromMore(activity);
    }

    public static void open(Context context) {
        ActivityUtil.startActivity(context, new Intent(context, RemoveAdsActivity.class));
    }

    public static void openRemoveAdsActivityFromMore(BaseActivity activity) {
        AndroidUtil.start(activity, RemoveAdsActivity.class);
    }
}
