/*
 * Base screen for the app's activities. It sets a shared layout with a title bar and back arrow,
 * inflates the subclass layout from getLayoutId into a content frame, and then calls initViews. It
 * keeps a gold balance saved in Prefs under GOLD_NUMBER and shows it in tv_gold. View lookups go
 * through a per-activity cache, and the ad and capture callbacks do nothing except log a loaded
 * interstitial.
 */
package com.valbefen.retrocam.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.capture.ImageCapture;
import com.valbefen.retrocam.capture.Logger;
import com.valbefen.retrocam.capture.Prefs;
import com.valbefen.retrocam.ui.StoreActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener, ImageCapture.CallBackPath,
		MoPubInterstitial.InterstitialAdListener {

	protected ImageView backButton;
	protected TextView titleView;

	private FrameLayout baseContext;
	private RelativeLayout baseLayout;
	private RelativeLayout titleBar;


	public BaseActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// setContentView must run before any findCachedView call, because lookups made earlier
		// find no views.
		setContentView(R.layout.activity_base);

		baseContext = (FrameLayout) findCachedView(R.id.base_context);
		baseLayout = (RelativeLayout) findCachedView(R.id.base);
		titleBar = (RelativeLayout) findCachedView(R.id.base_title);
		titleView = (TextView) findCachedView(R.id.tv_title);
		backButton = (ImageView) findCachedView(R.id.iv_back);


		baseContext.setOnClickListener(this);

		// The subclass layout is added to base_context before initViews, so initViews can look up
		// the subclass's own views.
		baseContext.addView(View.inflate(this, getLayoutId(), null));

		initViews();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow and the gold counter are handled here, and other ids fall through.
		// Views other than base_context need a listener set, for example through
		// setClickListeners.
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_gold:
				openStore(this);
				break;
		}
	}

	public static void addGold(BaseActivity activity, int gold) {
		activity.updateGold(gold, false);
	}

	/**
	 * Adds goldToAdd to the saved balance, saves the result and shows it, so a negative value
	 * subtracts. When nothing is saved, the default is the goldnumber string parsed as an int, so
	 * that string must hold digits. Example: a saved 50 with goldToAdd 10 gives 60. The coin icon
	 * is attached only when withIcon is TRUE, and null counts as false.
	 */
	public final void updateGold(int goldToAdd, Boolean withIcon) {

		int initialGold = Prefs.getInt("GOLD_NUMBER", Integer.parseInt(getString(R.string.goldnumber) ));
		int actualGold = initialGold + goldToAdd;
		Prefs.putInt("GOLD_NUMBER",actualGold);
		((TextView) findCachedView(R.id.tv_gold)).setText(String.valueOf(actualGold));

		if(Boolean.TRUE.equals(withIcon)) {
			Drawable icon = getResources().getDrawable( R.mipmap.general_coin_ic );
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			((TextView) findCachedView(R.id.tv_gold)).setCompoundDrawables(null,null,icon,null);
			((TextView) findCachedView(R.id.tv_gold)).setPadding(20,0,0,0);
		}

	}

	public final void showGold()
	{
		((TextView) findCachedView(R.id.tv_gold)).setVisibility(View.VISIBLE);
	}

	/**
	 * Compares the saved balance (with the same default as updateGold) against the price parsed
	 * from the gold string. For example, 30 against 50 gives false. Nothing is deducted.
	 */
	public final boolean hasEnoughGold()
	{
		int gold = Prefs.getInt("GOLD_NUMBER", Integer.parseInt(getString(R.string.goldnumber) ));
		int price = Integer.parseInt(getString(R.string.gold));
		return gold >= price;
	}

	public abstract void initViews();

	public abstract int getLayoutId();

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Logger.instance.log("interstitial","Loaded");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {

	}

	@Override
	public void onSaved(String path)
	{

	}

	@Override
	public void onError(String path)
	{

	}

	/**
	 * color is a color resource id, not a color value. Below Lollipop this does nothing.
	 */
	protected final void applyStatusBarColor(int color) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(color));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	protected static void setClickListeners(View.OnClickListener onClickListener, View... views) {

		for (View view1 : views) {
			view1.setOnClickListener(onClickListener);
		}
	}

	public final void openStore(Context context)
	{
		startActivity( new Intent(context, StoreActivity.class) );
	}

	public final void hideProgress() {
		((ProgressBar) findCachedView(R.id.progressBar)).setVisibility(View.GONE);
	}

	/**
	 * Maps view ids to views for this activity. A null result is stored, but it is looked up again
	 * on each call because null counts as a miss.
	 */
	private HashMap viewCache;

	public View findCachedView(int resId) {

		if(viewCache==null) {
			viewCache = new HashMap();
		}

		View cachedView = (View) viewCache.get(resId);
		if(cachedView==null) {
			cachedView = findViewById(resId);
			viewCache.put(resId, cachedView);
		}

		return cachedView;
	}

	public static final Companion $$INSTANCE;

	public static final class Companion {

		private Companion() {
		}

		public Companion(byte b) {
			this();
		}
	}

	static {
		$$INSTANCE = new Companion((byte)0);
	}
}
