package com.syvaza.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syvaza.billing.BillingHelper;

import java.util.Set;

/**
 * The three screens share the billing state: the "removead" item makes the app premium, and
 * each screen shows or hides its ads in updateUi().
 */
public abstract class BaseActivity extends Activity {

    static final String SKU_REMOVE_AD = "removead";

    protected boolean mIsPremium = false;
    protected BillingHelper mHelper;

    /**
     * Hands the result of the "removead" purchase flow back to the screen.
     */
    protected BillingHelper.OnPurchaseFinishedListener l = new BillingHelper.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(boolean success, String sku) {
            if (success && SKU_REMOVE_AD.equals(sku)) {
                mIsPremium = true;
                updateUi();
            }
        }
    };

    public abstract void updateUi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new BillingHelper();
        mHelper.queryOwnedItems(new BillingHelper.OnOwnedItemsListener() {

            @Override
            public void onOwnedItems(Set<String> owned) {
                if (owned.contains(SKU_REMOVE_AD)) {
                    mIsPremium = true;
                    updateUi();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.dispose();
    }

}
