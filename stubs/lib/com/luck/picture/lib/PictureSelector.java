// Stand-in for PictureSelector 2 (com.luck.picture.lib.PictureSelector; Maven Central serves only v3, whose API
// lacks themeStyle/loadImageEngine/openExternalPreview): openExternalPreview shows the images full screen, one
// page each, swiped sideways, starting at the given index, with a "n/total" counter; a tap closes it. The images
// load through the ImageEngine given. Picking is done by the app itself (BaseActivity), with the system picker.
// Own code, written from the callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {
    private final Activity activity;
    private ImageEngine imageEngine;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity());
    }

    /** The preview has one look (white on black) whatever style is given. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public PictureSelector loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public void openExternalPreview(int position, final List<LocalMedia> medias) {
        if (imageEngine == null) throw new IllegalStateException("loadImageEngine was not called");
        // The preview here is a full-screen Dialog over the calling activity. PictureSelector 2
        // instead starts its own preview activity for openExternalPreview.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final TextView counter = new TextView(activity);
        counter.setTextColor(Color.WHITE);
        RecyclerView pager = new RecyclerView(activity);
        final LinearLayoutManager lm = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(lm);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setOnClickListener(v -> dialog.dismiss());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
                imageEngine.loadImage(activity, medias.get(p).getPath(), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return medias.size();
            }
        });
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                int p = lm.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && p != RecyclerView.NO_POSITION)
                    counter.setText((p + 1) + "/" + medias.size());
            }
        });
        int start = Math.max(0, Math.min(position, medias.size() - 1));
        pager.scrollToPosition(start);
        counter.setText((start + 1) + "/" + medias.size());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        clp.topMargin = pad;
        root.addView(counter, clp);
        dialog.setContentView(root);
        dialog.show();
    }
}
