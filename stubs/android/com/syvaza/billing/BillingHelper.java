package com.syvaza.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the helper that talks to the store's billing service, which cannot be had here.
 * It answers unpaid: nothing is owned and every purchase flow ends in a failure. Like the
 * service, it answers later on the main thread. Only a test's own call to setOwnedForTest makes
 * an item owned; the app never calls it.
 */
public class BillingHelper {

    public interface OnOwnedItemsListener {
        void onOwnedItems(Set<String> owned);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(boolean success, String sku);
    }

    private static final Set<String> owned = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public static void setOwnedForTest(String... skus) {
        owned.clear();
        Collections.addAll(owned, skus);
    }

    public void queryOwnedItems(final OnOwnedItemsListener listener) {
        final Set<String> answer = new HashSet<>(owned);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (!disposed) {
                    listener.onOwnedItems(answer);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnPurchaseFinishedListener listener, String payload) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (!disposed) {
                    listener.onPurchaseFinished(false, sku);
                }
            }
        });
    }

    /**
     * No purchase screen is ever started here, so no result is this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

}
