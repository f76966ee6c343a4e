/*
 * Base for item binders that need the CreateOrEditSingleDishActivity: the activity is held only
 * weakly, and subclasses must implement both holder creation and binding.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;

import java.lang.ref.WeakReference;

public abstract class ActivityAwareDishBinder<T, H extends RecyclerView.ViewHolder> extends me.drakeet.multitype.ItemViewBinder<T, H> {

    /**
     * Null until setActivity is called; it is public, so callers can also replace it directly.
     */
    public WeakReference<CreateOrEditSingleDishActivity> activityRef;

    /***
     * 以弱引用保存Activity，避免Binder持有Activity导致泄漏
     *
     * @param activity
     */
    public void setActivity(CreateOrEditSingleDishActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null before setActivity is called and after the activity has been garbage collected,
     * so callers must check the result.
     */
    public CreateOrEditSingleDishActivity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    @Override
    protected abstract H onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @Override
    protected abstract void onBindViewHolder(H h, T t);

}
