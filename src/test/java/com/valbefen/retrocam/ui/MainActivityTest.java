/*
 * Robolectric tests that drive MainActivity with clicks and with results fed back through its
 * shadow, then check which intents it starts. Each getNext call on the shadow removes the intent
 * it returns. The camera path runs ask (code 2), capture (4), crop (5), then the editor. The
 * gallery path runs ask (1), pick (3), then crop (5).
 */
package com.valbefen.retrocam.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.ui.base.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the ad loads of onCreate and onResume have
        // already been made when a test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void startsAsTheManifestDeclares() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // The static appContext must be the very application instance that Robolectric built, not
        // some other context.
        assertSame(RuntimeEnvironment.getApplication(), MyApp.appContext);
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_gold)).getText().toString());
        // Every load fails: the loads of create and resume, then five retries, then it stops.
        Field failures = MainActivity.class.getDeclaredField("interstitialFailures");
        // The counter is private, so it is read by reflection. Renaming it makes getDeclaredField
        // throw NoSuchFieldException, which fails the test.
        failures.setAccessible(true);
        assertEquals(7, failures.getInt(activity));
    }

    @Test
    public void shopButtonAndCoinsCounterOpenTheStore() {
        activity.findViewById(R.id.iv_shop).performClick();
        // The first intent was consumed above, so this check sees the second click's own intent.
        assertEquals(StoreActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_gold).performClick();
        assertEquals(StoreActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks the code and the single permission of the last request. It also consumes the
     * permission-dialog intent that the request started for result, so the next read sees what
     * follows it.
     */
    private void assertAsked(int requestCode, String permission) {
        assertEquals(requestCode, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{permission}, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void cameraAsksThenCapturesCropsAndOpensTheEditor() {
        activity.findViewById(R.id.iv_camera).performClick();
        assertAsked(2, Manifest.permission.CAMERA);

        // Granting in the shadow first lets the later permission check pass. The callback alone
        // then starts the capture, with no click.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
        activity.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(4, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
        assertEquals("/camera/A.jpg", output.getPath());

        // Capture returns no data intent, because the image is already at EXTRA_OUTPUT. The crop
        // must therefore be started from the URI the activity kept when it started the capture.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(5, crop.requestCode);
        assertEquals(output, crop.intent.getData());

        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), edit.getStringExtra("path"));
        // A content URI's getPath would be /camera/A.jpg, so these checks require the crop output
        // to carry a real file path directly inside the external files directory.
        assertEquals(activity.getExternalFilesDir("").getPath(), new File(edit.getStringExtra("path")).getParent());
    }

    @Test
    public void galleryAsksThenPicksAndCrops() {
        activity.findViewById(R.id.iv_photo).performClick();
        assertAsked(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The crop takes the picked URI as its data and uses the same code 5 as after capture.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(5, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
    }

    @Test
    public void deniedOrEmptyPermissionResultsOpenNothing() {
        // A denied result must start nothing. An empty result, as from an interrupted request,
        // must not index grantResults. Any start would show in the assertNull.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadow.getNextStartedActivity());
    }
}
