/*
 * Starts a store purchase screen for a product and, when it returns, checks the signed purchase
 * data against the item's public key before reporting the product id to a listener. The calls must
 * run in order: init creates the billing service, purchase records the key and launches the
 * screen, the hosting activity forwards its result to handleActivityResult, and destroy
 * disconnects. Without init, or after destroy, purchase and result handling do nothing.
 */
package com.valbefen.retrocam.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Buys store products through the store's billing service and reports each purchase whose signed
 * data verifies against the public key handed in with the item.
 */
public final class GooglePay {
    // Request code of the store's purchase screen, so its result is told apart from others.
    private static final int REQUEST_PURCHASE = 10001;

    private final Activity activity;
    private final PurchaseListener listener;
    private BillingService service;
    /**
     * Only the most recent purchase's key is kept, so each result is checked against whichever
     * item was bought last.
     */
    private String publicKey;

    private GooglePay(Context context, PurchaseListener listener) {
        // The context must be an Activity; any other context fails this cast with a
        // ClassCastException.
        this.activity = (Activity) context;
        this.listener = listener;
    }

    /**
     * Creates a new instance on every call; no instance is shared.
     */
    public static GooglePay getInstance(Context context, PurchaseListener listener) {
        return new GooglePay(context, listener);
    }

    public void init() {
        service = new BillingService();
    }

    /**
     * The item's public key is the base64 key that verifies the purchase data.
     */
    public void purchase(ItemInfo item) {
        if (service == null) {
            return;
        }
        publicKey = item.getPublicKey();
        activity.startActivityForResult(service.getBuyIntent(item.getPackageName(), item.getProductId()), REQUEST_PURCHASE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, other request codes and missing data are ignored without telling the
        // listener.
        if (service == null || requestCode != REQUEST_PURCHASE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String purchaseData = data.getStringExtra(BillingService.PURCHASE_DATA);
        if (!verify(publicKey, purchaseData, data.getStringExtra(BillingService.DATA_SIGNATURE))) {
            return;
        }
        try {
            // Purchase data without a productId string throws JSONException, which is printed, and
            // the listener is not called.
            listener.onPurchase(new JSONObject(purchaseData).getString("productId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (service != null) {
            service.disconnect();
        }
        service = null;
    }

    /**
     * The store signs the purchase data with SHA1withRSA; a key or signature that does not decode
     * verifies nothing.
     */
    private static boolean verify(String base64PublicKey, String signedData, String signature) {
        // Any missing input fails verification instead of throwing.
        if (base64PublicKey == null || signedData == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public interface PurchaseListener {
        void onPurchase(String productId);
    }
}
