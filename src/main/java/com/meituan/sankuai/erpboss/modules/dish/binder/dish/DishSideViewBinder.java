/*
 * Shows and edits the side dishes linked to a single dish on the create-or-edit dish screen. The
 * binder keeps the CreateOrEditSingleDishActivity it is built with, inflates boss_binder_side_dish
 * into a DishSideParamViewHolder and hands each DishSideParam to the holder's bind. The holder
 * writes the chosen side-dish names into one text view, joined by a divider string, and on a row
 * click opens ChooseDishSideActivity for the dish's category, or shows a hint toast when no
 * category name is set. Every method first asks PatchProxy whether changeQuickRedirect takes over
 * the call and, if so, uses its dispatched result instead of running the body.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import unnamed.CollectionUtils;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSideParam;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.ChooseDishSideActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 单品编辑关联配料ViewBinder
 */
public class DishSideViewBinder extends BaseItemViewBinder<DishSideParam, DishSideViewBinder.DishSideParamViewHolder> {

    /**
     * Static, so one redirect handle is shared by every instance of the outer binder.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //region Override
    @Override
    public DishSideParamViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {

        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "b706945d59b57c465ce9c6d5df6dd34f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class}, DishSideParamViewHolder.class)) {
            return (DishSideParamViewHolder) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "b706945d59b57c465ce9c6d5df6dd34f", new Class[]{LayoutInflater.class, ViewGroup.class}, DishSideParamViewHolder.class);
        } else {
            // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
            View root = inflater.inflate(R.layout.boss_binder_side_dish, parent, false);
            return new DishSideParamViewHolder(root);
        }
    }

    @Override
    public void bindHolder(DishSideParamViewHolder holder, DishSideParam param) {
        if (PatchProxy.isSupport(new Object[]{holder, param}, this, changeQuickRedirect, false, "225a70b345f86caa38cbaa1307f56689", 4611686018427387904L, new Class[]{DishSideParamViewHolder.class, DishSideParam.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, param}, this, changeQuickRedirect, false, "225a70b345f86caa38cbaa1307f56689", new Class[]{DishSideParamViewHolder.class, DishSideParam.class}, Void.TYPE);
        } else {
            // All display work is done by the holder; the binder only forwards the item.
            holder.bind(param);
        }
    }
    //endregion

    public DishSideViewBinder(CreateOrEditSingleDishActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "0ecf3c3fc07a07a4d4723b70ff30b9a4", 4611686018427387904L, new Class[]{CreateOrEditSingleDishActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "0ecf3c3fc07a07a4d4723b70ff30b9a4", new Class[]{CreateOrEditSingleDishActivity.class}, Void.TYPE);
        } else {
            // The activity is stored through the base class so that holders can reach it later
            // with getActivity() when a row is clicked.
            setActivity(activity);
        }
    }

    /**
     * An inner, non-static class because it calls the outer binder's getActivity(); that is also
     * why the redirect check passes DishSideViewBinder.this along with the view.
     */
    class DishSideParamViewHolder extends RecyclerView.ViewHolder {

        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Text shown when there are no side dishes to list.
         */
        private static final String NULL_STRING = "";
        public DishSideParam param;
        @BindView(R.id.rl_dish_side)
        public View rlDishSide;
        @BindView(R.id.tv_dish_side_selected)
        public TextView tvDishSideSelected;
        /**
         * Separator placed between side-dish names; read from resources once per holder in the
         * constructor.
         */
        public String divider;
        /**
         * Toast text used when the dish has no category name yet.
         */
        public String selectCategoryHint;

        public DishSideParamViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{DishSideViewBinder.this, itemView}, this, changeQuickRedirect, false, "a425e84084e9d7e3d2e0c8c7d124a93c", 4611686018427387904L, new Class[]{DishSideViewBinder.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{DishSideViewBinder.this, itemView}, this, changeQuickRedirect, false, "a425e84084e9d7e3d2e0c8c7d124a93c", new Class[]{DishSideViewBinder.class, View.class}, Void.TYPE);
            } else {
                // Must run before the click listener is set, because rlDishSide is only assigned
                // here by ButterKnife.
                ButterKnife.bind(this, itemView);
                divider = itemView.getContext().getResources().getString(R.string.text_division_param_value);
                selectCategoryHint = itemView.getContext().getResources().getString(R.string.text_select_category);
                rlDishSide.setOnClickListener(v -> onSideDishClicked(v));
            }
        }


        public void bind(DishSideParam param) {
            if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "a8ff50a2812c763939bc15af21daec47", 4611686018427387904L, new Class[]{DishSideParam.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "a8ff50a2812c763939bc15af21daec47", new Class[]{DishSideParam.class}, Void.TYPE);
                return;
            }
            // The param is stored even when null; onSideDishClicked reads it later and does
            // nothing while it is null.
            this.param = param;
            if (param != null) {
                // Once the selection has been edited, the edited list is shown; otherwise the list
                // the dish was loaded with.
                showSelectedNames(param.isEdited() ? param.editedSideDishes : param.originalSideDishes);
            }
        }

        private void showSelectedNames(ArrayList<SideDishV2TO> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "17da81f1917fba55d1b438be28fe5bf3", 4611686018427387904L, new Class[]{ArrayList.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "17da81f1917fba55d1b438be28fe5bf3", new Class[]{ArrayList.class}, Void.TYPE);
                return;
            }
            // A null or empty list clears the text.
            if (!CollectionUtils.isEmpty(list)) {
                StringBuffer buff = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    buff.append(list.get(i).name);
                    // The divider goes only between names: for names A, B and C the text is A,
                    // divider, B, divider, C, with nothing after C, and a single name is shown
                    // alone.
                    if (i < list.size() - 1)//not last one
                    {
                        buff.append(divider);
                    }
                }
                tvDishSideSelected.setText(buff.toString());
            } else {
                tvDishSideSelected.setText(NULL_STRING);
            }

        }

        private void onSideDishClicked(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0f0e0ddb949473da515798758b98d5ad", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0f0e0ddb949473da515798758b98d5ad", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Clicks are ignored until an item has been bound and the binder has an activity.
            if (param != null && getActivity() != null) {
                DishInfo editValue = getActivity().getDishDataBuilder().getDishInfo();
                // The chooser is given the dish's category id and name, so it opens only when a
                // category name is set; otherwise selectCategoryHint is toasted.
                if (editValue != null && !TextUtils.isEmpty(editValue.categoryName)) {
                    // Passes both the edited and the original side-dish lists along with the
                    // param's dish id.
                    ChooseDishSideActivity.launch(getActivity(), editValue.categoryId, editValue.categoryName, param.dishId, param.editedSideDishes, param.originalSideDishes, 19);
                } else {
                    ToastUtils.showMessage(selectCategoryHint);
                }
            }
        }
    }
}
