/*
 * Vertical holder of SingModelView rows, one per SKU of a dish, that also tracks which saved SKUs
 * the user removed. A row's delete button reaches this container through the EventBus as a
 * ViewRef. In editable mode the row is dropped at once; otherwise, a row whose SKU belongs to
 * combos needs a confirm dialog first. Each removal notifies the activity's channel and adds saved
 * SKUs to deletedSkuList. validateAll and collectSkus rebuild skuList from the rows, and a row's
 * delete button is hidden whenever only one row is left.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.utils.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import unnamed.EventBus;
import unnamed.ViewRef;

/**
 * 单品容器
 */
public class SingModelListContainer extends LinearLayout {

    /**
     * Saved SKUs (non-zero id) the user removed, accumulated for the container's lifetime and
     * never cleared here.
     */
    List<DishSkuBean> deletedSkuList = new ArrayList<>();
    /**
     * Replaced by bindSkuList and addSkuViews and rebuilt from the rows by validateAll and
     * collectSkus; null until one of these runs.
     */
    List<DishSkuBean> skuList;
    //商品所关联的套餐
    Set<DishComboBean> comboSet;

    /**
     * Held so unsubscribe can detach from the bus; the owner must call it, or the lambda keeps
     * handling delete events for this container.
     */
    private Subscription subscription;
    private Context     context;
    private boolean     editable = true;
    /**
     * Weak so this view does not keep the activity alive; it must be set before any row is
     * removed, since notifyChannelDelete reads it.
     */
    private WeakReference<AddSingDishActivity> activityRef;

    public SingModelListContainer(Context context) {
        super(context);
        init(context);

    }

    public SingModelListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public SingModelListContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        subscribeEvents();
    }

    private void subscribeEvents() {
        subscription = EventBus.getInstance().toObservable(ViewRef.class)
                .subscribe((event) -> {
                    //当 单品列表 只有唯一一个菜品时不可删除
                    if (getChildCount() > 1) {//事件总线将点击删除按钮的View传递过来
                        if (editable) {
                            removeSkuView(event.view);
                            if (event.view instanceof SingModelView) {
                                recordDeleted(((SingModelView) event.view).getData());
                            }
                        } else {
                            // Read-only mode: deletion goes through the combo check in
                            // handleDelete instead of removing straight away.
                            handleDelete(event.view);
                        }
                    }
                });
    }

    private void handleDelete(final View v) {
        if (v instanceof SingModelView) {
            SingModelView view = (SingModelView) v;
            DishSkuBean dishSkuBean = view.getData();
            // Overwrites the comboSet field with the combos tied to this SKU id; a non-empty set
            // requires user confirmation.
            comboSet = DishDataManager.INSTANCE.getComboSetBySkuId(dishSkuBean.id);
            if (comboSet != null && comboSet.size() > 0) {
                confirmDelete(comboSet, v);
            } else {
                removeSkuView(v);
                recordDeleted(dishSkuBean);
            }
        }
    }

    private void confirmDelete(Set<DishComboBean> comboSet, View v) {
        // Combo names fill the string's placeholder, and the result is rendered as HTML in the
        // dialog.
        String warningMsg = getContext().getString(R.string.delete_dish_sku_warning,joinComboNames(comboSet));
        DialogUtils.showDeleteConfirm(getContext(),
                Html.fromHtml(warningMsg),
                () -> {
                    removeSkuView(v);
                    if (v instanceof SingModelView) {
                        SingModelView smv = (SingModelView) v;
                        recordDeleted(smv.getData());
                    }
                },
                () -> {
                });

    }

    private String joinComboNames(Set<DishComboBean> comboSet) {
        StringBuffer sb = new StringBuffer();
        String comboNames = "";
        if (comboSet != null && comboSet.size() > 0) {
            for (DishComboBean dcb : comboSet) {
                sb.append(dcb.name).append(",");
            }
            // Drops the trailing comma, so combos A and B give "A,B"; an empty or null set returns
            // "".
            comboNames = sb.substring(0, sb.length() - 1);
        }
        return comboNames;
    }


    private void removeSkuView(View v) {
        if (v instanceof SingModelView) {
            SingModelView view = (SingModelView) v;
            // The activity's channel marks the SKU unsold before the row leaves the layout.
            notifyChannelDelete(view.getData());
            removeView(v);
            // With one row left, its delete button is hidden so the last SKU cannot be removed.
            if (getChildCount() == 1) {
                SingModelView firstSkuView = (SingModelView) getChildAt(0);
                firstSkuView.hideDeleteButton();
            }
        }
    }

    private void recordDeleted(DishSkuBean sku) {
        // 如果不是新增的，加入到删除sku 列表
        if (sku.id != 0) {
            deletedSkuList.add(sku);
        }
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload refreshes the delete button. It casts the first child,
        // so every child must be a SingModelView, and only that first row's button is changed
        // here.
        super.addView(child);
        int childCount = getChildCount();
        //当 SingModelList 里的子view 大于1个时显示删除按钮
        //等于1时不显示，等于 0时即子view 已经被移除时则不需要做任何操作
        if (childCount > 1) {
            SingModelView firstSkuView = (SingModelView) getChildAt(0);
            firstSkuView.showDeleteButton();
        } else if (childCount == 1) {
            SingModelView firstSkuView = (SingModelView) getChildAt(0);
            firstSkuView.hideDeleteButton();
        }
    }

    public boolean validateAll() {
        int childCount = getChildCount();
        if (childCount > 0) {
            // An empty container skips this and leaves skuList as it was.
            skuList = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                SingModelView smv = (SingModelView) getChildAt(i);
                // Stops at the first invalid row, which has already shown its error dialog;
                // skuList then holds only the rows before it.
                if(!smv.validate()){
                    return false;
                }
                DishSkuBean sku = smv.getData();
                skuList.add(sku);
            }
        }
        return true;
    }

    public void collectSkus() {
        int childCount = getChildCount();
        if (childCount > 0) {
            skuList = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                SingModelView smv = (SingModelView) getChildAt(i);
                // Reads every row into its bean without checking required fields or prices.
                smv.readInputs();
                DishSkuBean sku = smv.getData();
                skuList.add(sku);
            }
        }
    }

    public List<DishSkuBean> getDishSkuList() {
        return skuList;
    }

    public void bindSkuList(List<DishSkuBean> skuBeans) {
        this.skuList = skuBeans;
        // Pairs beans with existing rows by position, so the container needs at least
        // skuBeans.size() rows; extra rows keep their old beans.
        for (int i = 0; i < skuBeans.size(); i++) {
            DishSkuBean sb = skuBeans.get(i);
            SingModelView view = (SingModelView) getChildAt(i);
            view.setData(sb);
        }
    }

    public void addSkuViews(List<DishSkuBean> skuBeans) {
        this.skuList = skuBeans;
        for (int i = 0; i < skuBeans.size(); i++) {
            DishSkuBean sb = skuBeans.get(i);
            // Each row is built, filled from its bean and added through addView, so the delete
            // buttons update as rows accumulate.
            SingModelView view = new SingModelView(getContext());
            view.bindData(sb);
            addView(view);
        }
    }

    private void notifyChannelDelete(DishSkuBean sku) {
        // If the activity is already gone, the channel is not told.
        AddSingDishActivity activity = activityRef.get();
        if (activity != null) {
            activity.getDoccDishChannel().unsaleSku(sku);
        }
    }
    public void setActivityRef(AddSingDishActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public List<DishSkuBean> getDeletedDishSkuList() {
        return deletedSkuList;
    }

    /**
     * viewId is a child position, like the index SingModelView passes to the scan screen; an
     * out-of-range position returns null and is ignored.
     */
    public void setSkuNoBySkuViewId(int viewId, String skuNo) {
        View v = getChildAt(viewId);
        if (v != null && v instanceof SingModelView) {
            SingModelView smv = (SingModelView) v;
            smv.setSkuNo(skuNo);
        }
    }
}
