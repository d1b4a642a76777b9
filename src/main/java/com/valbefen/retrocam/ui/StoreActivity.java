/*
 * Shows three coin packs in a RecyclerView and credits coins when a purchase completes. GooglePay
 * is created in initViews with this activity as its purchase listener, receives every activity
 * result for its billing flow, and is destroyed with the activity. onPurchase matches the reported
 * product id against buildProducts and adds that pack's coins through BaseActivity.addGold.
 */
package com.valbefen.retrocam.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.StoreAdapter;
import com.valbefen.retrocam.info.GooglePay;
import com.valbefen.retrocam.model.Item;
import com.valbefen.retrocam.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class StoreActivity extends BaseActivity implements GooglePay.PurchaseListener {
    @Override
    public final void onPurchase(final String productId) {
        // Walks the list by index and credits the matching product's coins. An id that
        // matches no product credits nothing; for example, ".general" adds 800.
        int i = 0;

        // The id compared is the full package-prefixed value made in buildProducts. If two entries
        // shared an id, each of them would be credited.
        for (final Item product : buildProducts()) {
            if (TextUtils.equals(productId, product.productId))
                BaseActivity.addGold(this, buildProducts().get(i).coins);

            i += 1;
        }
    }

    @Override
    public final void initViews() {
        final Context context = this;
        // googlePay must be set here before any result reaches onActivityResult or onDestroy,
        // since both call it without a null check.
        googlePay = GooglePay.getInstance(context, this);
        googlePay.init();

        applyStatusBarColor(R.color.color_ffffff);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("Store");
        backButton.setVisibility(View.VISIBLE);
        // The back button uses this activity as its click listener, so the inherited onClick
        // handles it.
        backButton.setOnClickListener(this);

        updateGold(0, Boolean.TRUE);
        showGold();

        mRecyclerView = (RecyclerView) findCachedView(R.id.recycler_store);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets its own build of the list, separate from the builds that onPurchase
        // makes.
        mRecyclerView.setAdapter(new StoreAdapter(context, buildProducts()));
    }

    /**
     * Builds a new list on each call. The order and values must stay the same because onPurchase
     * indexes into a second build of this list. The product id is made from the package
     * name plus a suffix.
     */
    private ArrayList<Item> buildProducts() {
        // The packs in order are 0.99 for 150 coins, 3.99 for 800 and 5.99 for 1600. The price is
        // kept as a string.
        final ArrayList<Item> products = new ArrayList<>();

        final Item prod0 = new Item();
        prod0.price = "0.99";
        prod0.coins = 150;
        prod0.productId = getPackageName() + ".begin";
        products.add(prod0);

        final Item prod1 = new Item();
        prod1.price = "3.99";
        prod1.coins = 800;
        prod1.productId = getPackageName() + ".general";
        products.add(prod1);

        final Item prod2 = new Item();
        prod2.price = "5.99";
        prod2.coins = 1600;
        prod2.productId = getPackageName() + ".excellent";
        products.add(prod2);

        return products;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Billing is released after super.onDestroy, unlike MainActivity, which releases its
        // helpers first.
        googlePay.destroy();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to googlePay whatever its request code, and googlePay decides which
        // results belong to it.
        googlePay.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Caches views by id the same way as MainActivity. A null result is stored but looked up again
     * on the next call.
     */
    @Override
    public final View findCachedView(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store;
    }

    private RecyclerView mRecyclerView;
    /**
     * Stays null until initViews runs.
     */
    public GooglePay googlePay;
    private HashMap viewCache;
}
