/*
 * Runs the photo edit screen: the image at the intent's "path" extra is shown, and four tabs
 * (template, filter, light, time) each fill one horizontal RecyclerView with their own adapter.
 * The onResult overloads apply a picked item to the preview as a background resource, a color
 * filter, an overlay image or a date label. The back and next arrows walk currentTab from 0 to 3
 * by checking radio buttons, which routes through onCheckedChanged. Past the last tab, the bottom
 * bar gives way to a save panel. Saving passes the rl_bg view to ImageCapture; onSaved and onError
 * hide the progress bar afterward, and onSaved also closes the screen.
 */
package com.valbefen.retrocam.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.FilterAdapter;
import com.valbefen.retrocam.adapters.LightAdapter;
import com.valbefen.retrocam.adapters.TemplateAdapter;
import com.valbefen.retrocam.adapters.TimeAdapter;
import com.valbefen.retrocam.capture.ImageCapture;
import com.valbefen.retrocam.capture.Prefs;
import com.valbefen.retrocam.model.DateCatalog;
import com.valbefen.retrocam.model.FilterData;
import com.valbefen.retrocam.model.ItemModels;
import com.valbefen.retrocam.model.PhotoCatalog;
import com.valbefen.retrocam.ui.listener.ResultListener;
import com.valbefen.retrocam.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class EditActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ResultListener {
    /**
     * Tab index: 0 templates, 1 filters, 2 light, 3 time; onCheckedChanged and the arrow buttons
     * both keep it in this range.
     */
    private int currentTab;
    private FilterAdapter filterAdapter;
    private ArrayList<ItemModels.ResourceItem> templateList;
    private TemplateAdapter templateAdapter;
    private ArrayList<FilterData.FilterItem> filterList;
    private LightAdapter lightAdapter;
    private ArrayList<PhotoCatalog.PhotoItem> lightList;
    private TimeAdapter timeAdapter;
    private ArrayList<DateCatalog.DateItem> timeList;
    /**
     * Only the move from 0 to 1 matters, since any nonzero value sends later saves through a
     * confirm dialog that does not raise it.
     */
    private int saveCount;
    private ImageCapture imageCapture;
    /**
     * Made on first use in findCachedView; maps boxed view ids to views.
     */
    private HashMap viewCache;

    /**
     * Static accessor that lets the anonymous dialog listener in onClick reach imageCapture.
     */
    public static final ImageCapture getImageCapture(EditActivity activity) {
        return activity.imageCapture;
    }

    @Override
    public final void onSaved(String path) {
        // runOnUiThread makes this valid to call from a worker thread, since toasts, the progress
        // bar and finish must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(EditActivity.this, "Your photo is saved in" + path, Toast.LENGTH_SHORT).show();
                EditActivity.this.hideProgress();
                // A successful save closes the editor.
                EditActivity.this.finish();
            }
        });
    }

    @Override
    public final void onError(String message) {
        // A failed save shows its message and keeps the screen, so the save can be tried again.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(EditActivity.this, message, Toast.LENGTH_SHORT).show();
                EditActivity.this.hideProgress();
            }
        });
    }

    @Override
    public final void onResult(DateCatalog.DateItem item) {
        // A null text means the item carries no date, so the label is hidden instead.
        if (item.text != null) {
            TextView view = (TextView)findCachedView(R.id.tv_time);
            view.setVisibility(View.VISIBLE);
            // The digital font is read from assets again on every call.
            view.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DIGITAL-Regular.ttf"));
            view.setText(item.text);
            // Color.parseColor throws IllegalArgumentException if textColor is not a color string
            // such as #RRGGBB.
            view.setTextColor(Color.parseColor(item.textColor));
            return;
        }

        findCachedView(R.id.tv_time).setVisibility(View.GONE);
    }

    @Override
    public final void onResult(PhotoCatalog.PhotoItem item) {
        ((ImageView)findCachedView(R.id.iv_light)).setImageResource(item.resId);
    }

    @Override
    public final void onResult(ItemModels.ResourceItem item) {
        // The chosen template sets the background of rl_bg, the same view that onClick saves as
        // the image.
        findCachedView(R.id.rl_bg).setBackgroundResource(item.resId);
    }

    @Override
    public final void onResult(FilterData.FilterItem item) {
        ColorMatrix matrix = new ColorMatrix();
        // ColorMatrix.set reads 20 values, a row-major 4x5 matrix, so item.colorMatrix must hold at
        // least that many.
        matrix.set(item.colorMatrix);
        ((ImageView)findCachedView(R.id.iv_photo)).setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public final void initViews() {
        applyStatusBarColor(R.color.color_FFF8EE);
        // The photo is loaded from the "path" intent extra with no disk cache, so no disk copy of
        // it is kept.
        Glide.with(this).applyDefaultRequestOptions((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.NONE)).load(this.getIntent().getStringExtra("path")).into((ImageView)this.findCachedView(R.id.iv_photo));
        this.setClickListeners(this, this.findCachedView(R.id.iv_back_1), this.findCachedView(R.id.iv_next),
                this.findCachedView(R.id.tv_save), this.findCachedView(R.id.tv_start), this.findCachedView(R.id.tv_back));
        this.filterList = FilterData.loadFilters();
        Context context = this;
        this.filterAdapter = new FilterAdapter(context, this.filterList);
        ArrayList<ItemModels.ResourceItem> list = new ArrayList<>();
        int index = 0;

        // the first template starts selected, the first four get a fixed value, the rest come from preferences
        // Index counts from 0, so "first four" are indexes 0 to 3.
        for (int resId : CollectionsKt.arrayListOf(new Integer[]{R.mipmap.template_pic_1, R.mipmap.template_pic_2, R.mipmap.template_pic_3, R.mipmap.template_pic_4, R.mipmap.template_pic_5, R.mipmap.template_pic_6, R.mipmap.template_pic_7, R.mipmap.template_pic_8, R.mipmap.template_pic_9, R.mipmap.template_pic_10})) {
            ItemModels.ResourceItem item = new ItemModels.ResourceItem();
            item.resId = resId;
            if (index == 0) {
                item.selected = 1;
            }

            if (index < 4) {
                item.unlocked = 1;
            } else {
                // The preference key is the resource id as a decimal string; with no stored value
                // the template gets 0.
                item.unlocked = Prefs.getInt(String.valueOf(resId), 0);
            }

            list.add(item);
            ++index;
        }

        this.templateList = list;
        this.templateAdapter = new TemplateAdapter(context, this.templateList);
        this.lightList = PhotoCatalog.loadPhotos();
        this.lightAdapter = new LightAdapter(context, this.lightList);
        this.timeList = DateCatalog.loadDateItems();
        this.timeAdapter = new TimeAdapter(context, this.timeList);
        // Created here and released in onDestroy; onClick saves through it.
        this.imageCapture = ImageCapture.Companion.create(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recycler = (RecyclerView)this.findCachedView(R.id.recycler);
        recycler.setLayoutManager(manager);
        RadioGroup group = (RadioGroup)this.findCachedView(R.id.rg);
        // The listener must be set before rb_pic is checked: checking it then calls
        // onCheckedChanged, which installs the template adapter, so the list starts filled.
        group.setOnCheckedChangeListener(this);
        RadioButton button = (RadioButton)this.findCachedView(R.id.rb_pic);
        button.setChecked(true);
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case records the tab index, gives the adapter its list again and swaps it into the
        // shared RecyclerView; an unknown id changes nothing.
        switch(checkedId) {
            case R.id.rb_pic: {
                this.currentTab = 0;
                this.templateAdapter.items = this.templateList;
                ((RecyclerView)this.findCachedView(R.id.recycler)).setAdapter(this.templateAdapter);
                return;
            }
            case R.id.rb_time: {
                this.currentTab = 3;
                this.timeAdapter.items = this.timeList;
                ((RecyclerView)this.findCachedView(R.id.recycler)).setAdapter(this.timeAdapter);
                return;
            }
            case R.id.rb_light: {
                this.currentTab = 2;
                this.lightAdapter.items = this.lightList;
                ((RecyclerView)this.findCachedView(R.id.recycler)).setAdapter(this.lightAdapter);
                return;
            }
            case R.id.rb_filter: {
                this.currentTab = 1;
                this.filterAdapter.items = this.filterList;
                ((RecyclerView)this.findCachedView(R.id.recycler)).setAdapter(this.filterAdapter);
                return;
            }
            default:
        }
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);

        switch(v.getId()) {
            case R.id.tv_save: {
                // The progress bar shows at once, even while the confirm dialog is open; CANCEL or
                // the save callbacks hide it again.
                ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
                // after the first save, ask before saving again
                if (this.saveCount != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("The photo has been saved");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            ImageCapture capture = EditActivity.getImageCapture(EditActivity.this);
                            View background = EditActivity.this.findCachedView(R.id.rl_bg);
                            // This repeat save leaves saveCount as it is.
                            capture.saveViewAsImage(background);
                        }
                    });
                    builder.setNegativeButton(" CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            EditActivity.this.hideProgress();
                        }
                    });
                    builder.show();
                    return;
                }

                ImageCapture capture = this.imageCapture;
                View background = this.findCachedView(R.id.rl_bg);
                capture.saveViewAsImage(background);
                // saveCount rises only here, so it goes from 0 to 1 once and every later tap
                // reaches the dialog.
                ++this.saveCount;
                return;
            }
            case R.id.tv_back: {
                // Brings the tab bar back and hides the save panel, undoing the last step of
                // iv_next.
                RelativeLayout bottom = (RelativeLayout)this.findCachedView(R.id.rl_bottom);
                bottom.setVisibility(View.VISIBLE);
                RelativeLayout save = (RelativeLayout)this.findCachedView(R.id.ll_save);
                save.setVisibility(View.GONE);
                return;
            }
            case R.id.iv_back_1:
                // Example: on tab 2 the arrow checks rb_filter and the list goes back to filters;
                // on tab 0 the screen closes.
                if (this.currentTab > 0) {
                    --this.currentTab;
                    this.selectRadioForTab();
                    return;
                }

                this.finish();
                return;
            case R.id.iv_next: {
                // Example: on tab 3 there is no next tab, so the bottom bar hides and the save
                // panel appears.
                if (this.currentTab < 3) {
                    ++this.currentTab;
                    this.selectRadioForTab();
                    return;
                }

                RelativeLayout layout = (RelativeLayout)this.findCachedView(R.id.rl_bottom);
                layout.setVisibility(View.GONE);
                layout = (RelativeLayout)this.findCachedView(R.id.ll_save);
                layout.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.tv_start: {
                // Leaving from the save panel asks first; OK closes the screen and CANCEL only
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Your photo not save yet, sure to leave?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        EditActivity.this.finish();
                    }
                });
                builder.setNegativeButton(" CANCEL", NoOpClickListener.instance);
                builder.show();
                break;
            }
            default:
        }
    }

    /**
     * Maps currentTab back to its radio button; checking it fires onCheckedChanged, which sets
     * currentTab to the same value and swaps the adapter.
     */
    private void selectRadioForTab() {
        switch(this.currentTab) {
            case 0:
                RadioButton button = (RadioButton)this.findCachedView(R.id.rb_pic);
                button.setChecked(true);
                break;
            case 1:
                button = (RadioButton)this.findCachedView(R.id.rb_filter);
                button.setChecked(true);
                break;
            case 2:
                button = (RadioButton)this.findCachedView(R.id.rb_light);
                button.setChecked(true);
                break;
            case 3:
                button = (RadioButton)this.findCachedView(R.id.rb_time);
                button.setChecked(true);
         default:
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ImageCapture capture = this.imageCapture;
        // Releases the capture created in initViews.
        capture.release();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_edit;
    }

    // looks a view up once and keeps it by id
    @Override
    public final View findCachedView(int id) {
        // A null lookup result is stored too, but get returns null for it, so such ids are looked
        // up again each time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
