/*
 * Copies the views of a RecordDishActivityV2 into its fields by resource id when constructed, and
 * clears them again in unbind. Construction and unbind pair up: each instance binds once and may
 * be unbound once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;

public class RecordDishActivityV2Unbinder<T extends RecordDishActivityV2> implements Unbinder {
    protected T target;

    /**
     * Each lookup goes through the Finder against the source object; if a required view is absent,
     * ButterKnife throws and names the field from the description string.
     */
    public RecordDishActivityV2Unbinder(T t, Finder finder, Object obj) {
        this.target = t;
        t.voiceBtn = finder.findRequiredView(obj, R.id.tvVoiceBtn, "field 'voiceBtn'");
        t.searchView = finder.findRequiredViewAsType(obj, R.id.searchView, "field 'searchView'", DishSearchView.class);
        t.flResultContainer = finder.findRequiredViewAsType(obj, R.id.flResultContainer, "field 'flResultContainer'", FrameLayout.class);
        t.tvRecordTitle = finder.findRequiredViewAsType(obj, R.id.tvRecordTitle, "field 'tvRecordTitle'", TextView.class);
        t.tvRecordContent = finder.findRequiredViewAsType(obj, R.id.tvRecordContent, "field 'tvRecordContent'", TextView.class);
        t.btnCreateDish = finder.findRequiredView(obj, R.id.btnCreateDish, "field 'btnCreateDish'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently
        // passing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.voiceBtn = null;
        t.searchView = null;
        t.flResultContainer = null;
        t.tvRecordTitle = null;
        t.tvRecordContent = null;
        t.btnCreateDish = null;
        this.target = null;
    }
}
