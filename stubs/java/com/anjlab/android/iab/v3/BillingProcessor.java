/*
 * Stand-in for the anjlab in-app billing client (Google Play billing service). No store is
 * reached: it answers unpaid, nothing owned and nothing purchased, and starts no purchase flow.
 */
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {

    /** What the client reports to the app. */
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        /** Purchase history restored. */
        void a();

        /** Billing initialized. */
        void b();

        void onBillingError(int errorCode, Throwable error);
    }

    /** The products owned: none, since nothing is paid. */
    final Set<String> ownedProducts = new LinkedHashSet<>();
    private IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, String developerPayload, IBillingHandler handler) {
        this.handler = handler;
        // The service connects after the constructor returns, as the real one binds asynchronously.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (BillingProcessor.this.handler == null) {
                    return;
                }
                BillingProcessor.this.handler.b();
                if (!ownedProducts.isEmpty()) {
                    BillingProcessor.this.handler.a();
                }
            }
        });
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /** Release: the handler hears nothing more. */
    public void f() {
        handler = null;
    }

    /** Whether the product is purchased. */
    public boolean r(String productId) {
        return ownedProducts.contains(productId);
    }

    /** The owned products. */
    public List<String> s() {
        return new ArrayList<>(ownedProducts);
    }

    /** No purchase flow is ever started here, so no activity result is this client's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
