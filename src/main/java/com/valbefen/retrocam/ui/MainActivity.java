/*
 * Drives the home screen: it sends camera, gallery and shop taps onward, asking for camera or
 * storage permission first where needed, and turns activity results into crop requests on the
 * shared ImageCapture. A finished crop's path is handed to the capture callback's onError, which
 * here opens EditActivity. Beside this it keeps one MoPub interstitial loaded and shown across the
 * lifecycle, with a capped retry count that each resume resets, and passes lifecycle events to
 * MoPub and Adjust.
 */
package com.valbefen.retrocam.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valbefen.retrocam.R;
import com.valbefen.retrocam.capture.ImageCapture;
import com.valbefen.retrocam.capture.Logger;
import com.valbefen.retrocam.ui.base.BaseActivity;
import com.valbefen.retrocam.ui.base.SdkInitCallback;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;

public final class MainActivity extends BaseActivity {
    /**
     * Receives the cropped image path; it starts the next interstitial load, then opens
     * EditActivity with the path under the "path" extra.
     */
    @Override
    public final void onError(final String path) {
        mInterstitial.load();
        startActivity(new Intent(this, EditActivity.class)
                .putExtra("path", path));
    }

    /**
     * The SDK is set up before the interstitial is built. The listener is attached before the
     * first load, so a failure reaches onInterstitialFailed. imageCapture must exist before clicks
     * arrive, because onClick reads imageCapture.activity.
     */
    @Override
    public final void initViews() {
        Adjust.trackEvent(new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"));

        final SdkConfiguration.Builder builder =
                new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");
        builder.withLogLevel(MoPubLog.LogLevel.INFO);

        MoPub.initializeSdk(this, builder.build(), SdkInitCallback.INSTANCE);

        mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();

        imageCapture = ImageCapture.Companion.create(this);
        applyStatusBarColor(R.color.color_FFF8EE);
        showGold();

        // The switch in onClick has no case for tv_gold, so its click is handled only by
        // super.onClick.
        findCachedView(R.id.tv_gold).setOnClickListener(this);
        setClickListeners(this,
                findCachedView(R.id.iv_photo),
                findCachedView(R.id.iv_shop),
                findCachedView(R.id.iv_camera));
    }

    /**
     * The counter is raised before the test, so failures 1 to 5 each retry and the sixth stops
     * retrying until onResume resets it.
     */
    @Override
    public final void onInterstitialFailed(final MoPubInterstitial interstitial, final MoPubErrorCode code) {
        Logger.instance.log("interstitial", String.valueOf(code));

        if (++interstitialFailures <= 5)
            loadInterstitial();
    }

    @Override
    public final void onInterstitialDismissed(final MoPubInterstitial interstitial) {
        mInterstitial.load();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume grants a fresh set of five retries, and the loadInterstitial call below
        // shows an ad at once if one is already ready.
        interstitialFailures = 0;
        MoPub.onResume(this);
        loadInterstitial();
        Adjust.onResume();
        BaseActivity.addGold(this, 0);
    }

    @Override
    public final void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_camera: {
                // The FileProvider authority is the package name plus ".fileprovider", for example
                // "a.b" gives "a.b.fileprovider".
                final String fileProvider = getPackageName() + ".fileprovider";
                if (ContextCompat.checkSelfPermission(imageCapture.activity, "android.permission.CAMERA")
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 2 must match the camera case in onRequestPermissionsResult,
                    // which resumes the capture once permission is granted.
                    ActivityCompat.requestPermissions(imageCapture.activity,
                            new String[]{"android.permission.CAMERA"}, 2);
                    return;
                }
                imageCapture.captureImage(fileProvider);
                return;
            }
            case R.id.iv_shop:
                openStore(this);
                return;
            case R.id.iv_photo:
                // On older versions storage access is granted at install, so the gallery opens
                // without asking
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(imageCapture.activity,
                            "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(imageCapture.activity,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        return;
                    }
                }
                imageCapture.pickImage();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result does nothing, so the user must tap again to retry.
        final String fileProvider = getPackageName() + ".fileprovider";
        // 1: storage permission for the gallery, 2: camera permission
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageCapture.pickImage();
                    return;
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageCapture.captureImage(fileProvider);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3: image picked from the gallery, 4: photo taken with the camera, 5: cropping finished
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // A gallery pick supplies its URI in the result intent. Results other than RESULT_OK
            // for codes 3, 4 and 5 are ignored.
            imageCapture.cropImage(data.getData());
            return;
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // The camera result is read from the URI held by imageCapture, not from the result
            // intent.
            imageCapture.cropImage(imageCapture.imageUri);
            return;
        }
        if (requestCode == 5 && resultCode == RESULT_OK) {
            imageCapture.callback.onError(imageCapture.cropPath);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MoPub.onPause(this);
        Adjust.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        MoPub.onStop(this);
    }

    @Override
    public final void onDestroy() {
        // The ad and the capture helper are released before super.onDestroy runs.
        mInterstitial.destroy();
        imageCapture.release();
        super.onDestroy();
    }

    /**
     * When an ad is not ready, this only starts a load. The ad is shown by a later call once
     * isReady returns true.
     */
    private void loadInterstitial() {
        if (mInterstitial.isReady())
            mInterstitial.show();
        else
            mInterstitial.load();
    }

    /**
     * Looks each id up once and keeps the View in the map. A lookup that returns null is stored as
     * null, so get misses and findViewById runs again on the next call.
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
        return R.layout.activity_main;
    }

    private ImageCapture imageCapture;
    private MoPubInterstitial mInterstitial;
    /**
     * Number of failed loads since the last onResume; it is compared against 5 in
     * onInterstitialFailed.
     */
    private int interstitialFailures;
    private HashMap viewCache;
}
