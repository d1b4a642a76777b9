package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

/**
 * Stand-in for the store's in-app billing service, which cannot be reached here. It gives the
 * intent that opens the store's purchase screen and that screen's answer. Every purchase is answered
 * unpaid (the buyer backed out); only a test's own call to answerPaid makes the next answer paid,
 * with purchase data and a signature that the test supplies.
 */
public final class BillingService {
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static String paidData;
    private static String paidSignature;

    private boolean connected = true;

    /**
     * The intent that opens the store's purchase screen for one product of a package.
     */
    public Intent getBuyIntent(String packageName, String productId) {
        if (!connected) {
            throw new IllegalStateException("billing service disconnected");
        }
        return new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("packageName", packageName)
                .putExtra("productId", productId);
    }

    public void disconnect() {
        connected = false;
    }

    /**
     * What the purchase screen returns: unpaid, unless answerPaid was called since the last answer.
     */
    public static Instrumentation.ActivityResult answer() {
        if (paidData == null) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent());
        }
        Intent data = new Intent().putExtra(PURCHASE_DATA, paidData).putExtra(DATA_SIGNATURE, paidSignature);
        paidData = null;
        paidSignature = null;
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    /**
     * For tests only: the next answer is a paid purchase with this data and signature.
     */
    public static void answerPaid(String purchaseData, String signature) {
        paidData = purchaseData;
        paidSignature = signature;
    }
}
