/*
 * Robolectric tests of StoreActivity: its title, balance and three coin packs, the back button,
 * and coin crediting. A purchase click starts a flow for result, answerPurchase hands the
 * BillingService stub's answer back, and the balance shows whether coins were credited. Only paid
 * answers whose signature verifies against the item's key add coins.
 */
package com.valbefen.retrocam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.BillingService;
import com.valbefen.retrocam.R;
import com.valbefen.retrocam.info.SimpleItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private StoreActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_store);
    }

    /**
     * Works for positions 0 to 2 only because setup has laid out all three rows. A row that is not
     * bound gives null, and then a NullPointerException.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String balance() {
        return text(activity.getWindow().getDecorView(), R.id.tv_gold);
    }

    /** Hands the store's answer to the purchase flow just started back as the activity result. */
    private void answerPurchase() {
        // A click that started no purchase flow fails here, not later in receiveResult.
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(flow);
        // answer() consumes a pending paid answer, so each answerPaid call covers exactly one
        // purchase.
        Instrumentation.ActivityResult answer = BillingService.answer();
        shadowOf(activity).receiveResult(flow.intent, answer.getResultCode(), answer.getResultData());
    }

    @Test
    public void showsTitleBalanceAndThreePacksAndGoesBack() {
        assertEquals("Store", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("100", balance());
        // Index 2 is the right-hand compound drawable, the icon after the number.
        assertNotNull(((TextView) activity.findViewById(R.id.tv_gold)).getCompoundDrawables()[2]);
        assertEquals(3, list.getAdapter().getItemCount());
        String[][] packs = {{"X 150", "$ 0.99"}, {"X 800", "$ 3.99"}, {"X 1600", "$ 5.99"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(packs[i][0], text(row(i), R.id.tv_coins));
            assertEquals(packs[i][1], text(row(i), R.id.tv_price));
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void creditsOnlyPurchasesThatVerify() throws Exception {
        // The first pack's product ID, as the final credit of 150 (100 to 250) shows.
        String begin = activity.getPackageName() + ".begin";
        row(0).findViewById(R.id.rl_gold).performClick();
        answerPurchase();
        // By default the stub answers canceled, so nothing is credited.
        assertEquals("100", balance());

        // Signs the JSON purchase data with SHA1withRSA over its UTF-8 bytes and encodes it as
        // Base64 without line breaks, using a key pair the test makes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String data = "{\"productId\":\"" + begin + "\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // The app's own placeholder key verifies nothing.
        BillingService.answerPaid(data, signature);
        row(0).findViewById(R.id.rl_gold).performClick();
        answerPurchase();
        assertEquals("100", balance());

        String testKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // Queued again because the previous answer() cleared the paid data.
        BillingService.answerPaid(data, signature);
        // Buying through googlePay with an item that holds the test's public key lets the
        // signature verify, so 150 coins are added: 100 + 150 = 250.
        activity.googlePay.purchase(new SimpleItemInfo(begin, testKey, activity.getPackageName()));
        answerPurchase();
        assertEquals("250", balance());
    }

    @Test
    public void onPurchaseCreditsTheMatchingPackOnly() {
        activity.onPurchase(activity.getPackageName() + ".general");
        // The .general product is the 800 pack: 100 + 800 = 900.
        assertEquals("900", balance());
        // An unknown product ID credits nothing and does not throw.
        activity.onPurchase("unknown");
        assertEquals("900", balance());
    }
}
