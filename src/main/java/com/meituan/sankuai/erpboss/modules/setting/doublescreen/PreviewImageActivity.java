/*
 * Pages through pictures passed in the intent and, when allowed, lets the user delete them.
 * onCreate reads the list, falling back to an empty one, builds the pager at the requested index
 * and shows or hides the delete button. Each delete removes the current page and stores the
 * shortened list as the RESULT_OK data, then either rebuilds the pager or finishes when nothing is
 * left.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter.ImagePreviewAdapter;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.ArrayList;

/**
 * Pages through the second screen's pictures ("preview_image", from "preview_default_index"); with
 * "show_delete_button" the shown picture can be removed; each removal hands the remaining list back.
 */
public class PreviewImageActivity extends BossBaseActivity {
    private ArrayList<ImageBean> mImages;
    private ViewPager mPager;

    @Override
    protected Presenter presenterImpl() {
        // There is no presenter; all of the work happens in this activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_preview_image, true);
        mImages = getIntent().getParcelableArrayListExtra("preview_image");
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        mPager = (ViewPager) findViewById(R.id.preview_pager);
        mPager.setAdapter(new ImagePreviewAdapter(mImages));
        mPager.setCurrentItem(getIntent().getIntExtra("preview_default_index", 0));
        View delete = findViewById(R.id.preview_delete);
        delete.setVisibility(getIntent().getBooleanExtra("show_delete_button", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            // Guards against a tap on an empty list, where remove would throw
            // IndexOutOfBoundsException.
            if (mImages.isEmpty()) {
                return;
            }
            // getCurrentItem is an index into mImages because the adapter is built on that same
            // list. With pages A, B and C and B showing, removing index 1 leaves A and C.
            mImages.remove(mPager.getCurrentItem());
            // The result is replaced on every delete, so whenever the screen closes the caller
            // receives the latest list.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("preview_image", mImages));
            if (mImages.isEmpty()) {
                finish();
                return;
            }
            // A fresh adapter over the shortened list makes the pager drop the removed page.
            mPager.setAdapter(new ImagePreviewAdapter(mImages));
        });
    }
}
