/*
 * Drives the photo editor screen under Robolectric, opening it on a copy of a bundled template
 * image and tapping through its tabs, lists and dialogs. Helpers run queued main-thread work after
 * each click, scroll a row into place before tapping it, and read back dialogs, toasts, drawables
 * and the coin balance from saved settings. The tests cover tab navigation, buying with coins,
 * saving to external storage, the permission request and the leave prompt.
 */
package com.valbefen.retrocam.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.FilterAdapter;
import com.valbefen.retrocam.adapters.LightAdapter;
import com.valbefen.retrocam.adapters.TemplateAdapter;
import com.valbefen.retrocam.adapters.TimeAdapter;
import com.valbefen.retrocam.capture.Prefs;
import com.valbefen.retrocam.model.DateCatalog;
import com.valbefen.retrocam.model.FilterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity activity;

    private EditActivity start() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // Files.copy refuses an existing target, so the temp file created to get a unique name is
        // deleted first.
        photo.delete();
        Files.copy(Paths.get("src/main/res/mipmap/template_pic_3.png"), photo.toPath());
        // The editor takes the photo location from the "path" extra; setup() runs the activity
        // through to the resumed state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("path", photo.getPath());
        activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        return activity;
    }

    private void settle() {
        // Main-looper tasks queued by a click run only when the looper is idled here, so every
        // interaction is followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private RecyclerView list() {
        return view(R.id.recycler);
    }

    private void click(int id) {
        view(id).performClick();
        settle();
    }

    /** Taps the clickable view of a row of the shown tab. */
    private void tap(int position, int id) {
        RecyclerView list = list();
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and laid out first.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        settle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void answer(int button) {
        dialog().getButton(button).performClick();
        settle();
    }

    private int balance() {
        // -1 is returned when no balance was ever stored, which tells an untouched balance apart
        // from zero coins.
        return Prefs.getInt("GOLD_NUMBER", -1);
    }

    private int resOf(Drawable drawable) {
        // Compares drawables by the resource id they were created from rather than by their
        // pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void opensThePhotoAndSwitchesTabs() throws Exception {
        start();
        // The photo appears asynchronously, so this polls up to 100 times with 50 ms sleeps, about
        // 5 s in all, idling the looper each round.
        for (int i = 0; i < 100 && ((ImageView) view(R.id.iv_photo)).getDrawable() == null; i++) {
            Thread.sleep(50);
            settle();
        }
        assertNotNull(((ImageView) view(R.id.iv_photo)).getDrawable());
        assertTrue(list().getAdapter() instanceof TemplateAdapter);
        // Next steps from template to filter, light and time; the next tap after time swaps the
        // bottom bar for the save bar.
        click(R.id.iv_next);
        assertTrue(list().getAdapter() instanceof FilterAdapter);
        assertTrue(((RadioButton) view(R.id.rb_filter)).isChecked());
        click(R.id.iv_next);
        assertTrue(list().getAdapter() instanceof LightAdapter);
        click(R.id.iv_next);
        assertTrue(list().getAdapter() instanceof TimeAdapter);
        click(R.id.iv_next);
        assertEquals(View.GONE, view(R.id.rl_bottom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_save).getVisibility());
        click(R.id.tv_back);
        assertEquals(View.VISIBLE, view(R.id.rl_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_save).getVisibility());
        click(R.id.rb_light);
        assertTrue(list().getAdapter() instanceof LightAdapter);
        // Back from light goes to filter and then to template; only a back on the first tab
        // finishes the screen.
        click(R.id.iv_back_1);
        click(R.id.iv_back_1);
        assertTrue(list().getAdapter() instanceof TemplateAdapter);
        assertFalse(activity.isFinishing());
        click(R.id.iv_back_1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void templatesSelectAndSellLockedOnes() throws Exception {
        start();
        // Row n shows template_pic_(n+1); row 1 is free and sets the background at once.
        tap(1, R.id.ll_template);
        assertEquals(R.mipmap.template_pic_2, resOf(view(R.id.rl_bg).getBackground()));

        tap(4, R.id.ll_template);
        // Declining the price leaves the balance unset (-1) and the background as it was.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, balance());
        assertEquals(R.mipmap.template_pic_2, resOf(view(R.id.rl_bg).getBackground()));

        tap(4, R.id.ll_template);
        assertEquals("This item will costs 60 coins.", shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // A 60-coin price that leaves 40 means the purchase started from 100 coins.
        assertEquals(40, balance());
        assertEquals(R.mipmap.template_pic_5, resOf(view(R.id.rl_bg).getBackground()));

        // A second start in the same test keeps the saved purchase, so row 4 applies at once,
        // while row 5 costs more than the 40 coins left and offers the store instead.
        start();
        tap(4, R.id.ll_template);
        assertEquals(R.mipmap.template_pic_5, resOf(view(R.id.rl_bg).getBackground()));
        tap(5, R.id.ll_template);
        assertEquals("Not enough coins. Would you please to get more?", shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(StoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private float[] tint() {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) view(R.id.iv_photo)).getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void filtersTintThePhotoAndStayBoughtAfterARestart() throws Exception {
        start();
        click(R.id.rb_filter);
        // Row 1 is among the first four filters, which FilterData marks as owned, so it applies
        // without a dialog.
        tap(1, R.id.rl_filter);
        assertArrayEquals(FilterData.loadFilters().get(1).colorMatrix, tint(), 0f);
        // Row 4 is locked until bought; confirming charges coins and applies its matrix.
        tap(4, R.id.rl_filter);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(FilterData.loadFilters().get(4).colorMatrix, tint(), 0f);

        start();
        click(R.id.rb_filter);
        // After a restart row 4 is owned, as read back under the matrix's text key, so it applies
        // again and the balance stays at 40.
        tap(4, R.id.rl_filter);
        assertArrayEquals(FilterData.loadFilters().get(4).colorMatrix, tint(), 0f);
        assertEquals(40, balance());
    }

    @Test
    public void lightShowsTheChosenPicture() throws Exception {
        start();
        click(R.id.rb_light);
        tap(2, R.id.iv_light);
        assertEquals(R.mipmap.light_pic_3, resOf(((ImageView) view(R.id.iv_light)).getDrawable()));
    }

    @Test
    public void dateStampsShowHideAndStayBought() throws Exception {
        start();
        click(R.id.rb_time);
        TextView stamp = view(R.id.tv_time);
        // Date row 0 hides the stamp; row 4 shows it with its catalogue text, here coloured
        // #050505.
        tap(0, R.id.iv_bg);
        assertEquals(View.GONE, stamp.getVisibility());
        tap(4, R.id.iv_bg);
        assertEquals(View.VISIBLE, stamp.getVisibility());
        assertEquals(DateCatalog.loadDateItems().get(4).text, stamp.getText().toString());
        assertEquals(Color.parseColor("#050505"), stamp.getCurrentTextColor());
        tap(5, R.id.iv_bg);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Buying row 5 unlocks only that entry; row 6 stays locked.
        assertEquals(1, (int) DateCatalog.loadDateItems().get(5).unlocked);
        assertEquals(0, (int) DateCatalog.loadDateItems().get(6).unlocked);
    }

    /** Starts the editor with external storage mounted and writable. */
    private void startWithStorage() throws Exception {
        // Saving needs mounted external storage and the write permission, and both are granted
        // here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
    }

    /** Taps save and waits (bounded) for the toast that the save's thread leads to. */
    private void saveAndAwaitToast() throws Exception {
        click(R.id.tv_save);
        // The save finishes on another thread, so this polls up to 200 times with 50 ms sleeps,
        // about 10 s in all. It does not fail on a timeout and leaves that to the toast assertion.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            settle();
        }
    }

    private File saveFolder() {
        // Saved photos go to a folder named after the package in external storage.
        return new File(Environment.getExternalStorageDirectory(), activity.getPackageName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesTheStampedPhotoOnceThenAsks() throws Exception {
        startWithStorage();
        saveAndAwaitToast();
        File folder = saveFolder();
        assertEquals("Your photo is saved in" + folder.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // The saved file is announced to the media scanner with its path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());

        // A second save does not write again; it shows a dialog saying the photo is already saved.
        click(R.id.tv_save);
        assertEquals("The photo has been saved", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveDrawsOnTheMainThreadAndOutlivesARelease() throws Exception {
        startWithStorage();
        boolean[] drawnOffMain = new boolean[1];
        // A layer of the photo that releases the capture helper while it is drawn into the save.
        ((ViewGroup) view(R.id.rl_bg)).addView(new View(activity) {
            // The layer records any draw that happens off the main looper and releases the capture
            // helper while the save is drawing.
            @Override
            public void draw(Canvas canvas) {
                // Looper.myLooper() is null on a thread without a looper, which also counts as off
                // the main looper; |= keeps any such hit.
                drawnOffMain[0] |= Looper.myLooper() != Looper.getMainLooper();
                EditActivity.getImageCapture(activity).release();
            }
        }, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settle();
        saveAndAwaitToast();
        // The release clears the helper's activity, yet the save still completes and shows its
        // toast.
        assertNull(EditActivity.getImageCapture(activity).activity);
        assertFalse(drawnOffMain[0]);
        assertEquals("Your photo is saved in" + saveFolder().getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutStoragePermissionAsksForIt() throws Exception {
        start();
        click(R.id.tv_save);
        // Polls for the permission request without idling the looper, for up to 200 rounds of 50
        // ms.
        for (int i = 0; i < 200 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void leavingAsksFirst() throws Exception {
        start();
        // Leaving before saving asks first; confirming finishes the screen.
        click(R.id.tv_start);
        assertEquals("Your photo not save yet, sure to leave?", shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
