/*
 * Lists the takeaway dishes that can be imported, as category headers and selectable dish rows,
 * and imports the chosen ones. The presenter loads the list and calls back into showDishes,
 * updateTitleCount, refreshDishList and the loading methods. This fragment owns the dishes list,
 * which both the adapter and the select-all label read. The done button either sends the selected
 * dish ids to the presenter or moves on to the dinner-or-snack choice, which also finishes the
 * host activity.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.guide.view.ChooseDinnerOrSnackActivity;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiDishBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiImportRequestBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtils;

public class TakeawayDishesFrag extends BaseStateFragment<TakeawayDishesContract.DishesPresenter> implements TakeawayDishesContract.DishesView {
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.tv_nothing)
    TextView mTvNothing;
    @BindView(R.id.tv_all)
    TextView mTvAll;
    @BindView(R.id.btn_done)
    Button mBtnDone;

    /**
     * Holds category rows (isCat) and dish rows together in display order; it stays null until
     * showDishes runs.
     */
    List<WaimaiDishBean.SigleDish> dishes;
    DishAdapter dishAdapter;
    private ForegroundColorSpan highlightSpan;
    private LinearLayoutManager layoutManager;

    public static TakeawayDishesFrag newInstance() {
        return new TakeawayDishesFrag();
    }

    @Override
    protected void initView(View view) {
        // The presenter is built with this view and is not stored here; later calls reach it
        // through getPresenter().
        new TakeawayDishesPresenter(this);
        // The default state view retries by calling requestDishes again.
        useDefaultState(this::requestDishes);
        requestDishes();
        highlightSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.boss_brand_theme_color));
        ((TakeWayEnterActivity) getActivity()).switchIndicatorView(3);
        StatsReporter.getInstance().startTracking(16);
        layoutManager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(layoutManager);
        dishAdapter = new DishAdapter(getActivity());
        mList.setAdapter(dishAdapter);
    }

    private void requestDishes() {
        getPresenter().loadDishes();
    }

    /**
     * 只导入有选择的菜品
     */
    private void importSelectedDishes() {
        // Only chosen dish rows are sent; category rows are skipped even when select-all has
        // marked them chosen. The request is flagged all=false and followWaiMaiCate=true, and
        // dishes must be non-null here.
        WaimaiImportRequestBean request = new WaimaiImportRequestBean();
        request.all = false;
        request.followWaiMaiCate = true;
        request.waiMaiSkuIds = new ArrayList<>();
        for (WaimaiDishBean.SigleDish dish : dishes) {
            //isCat不需要add
            if (!dish.isCat && dish.isChosen) {
                request.waiMaiSkuIds.add(dish.waiMaiSkuId);
            }
        }
        getPresenter().importDishes(request);
    }

    //更新文字显示，传入可导入的菜品数量
    @Override
    public void updateTitleCount(int dishCount) {
        // Builds the title and colours only the number. For dishCount 12 the text is
        // "可导入12道菜品，请选择" and the span covers indices 3 to 5, the digits after the three-character
        // prefix. For 0 the suffix stays "道菜品" and the span covers just "0".
        String strDish = String.valueOf(dishCount);
        //拼接后缀
        String strSuffix = "道菜品";
        if (dishCount <= 0) {
            strSuffix += "";
        } else {
            strSuffix += "，请选择";
        }
        SpannableString spanStr = new SpannableString("可导入" + strDish + strSuffix);
        spanStr.setSpan(highlightSpan, 3, 3 + strDish.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvTitle.setText(spanStr);
    }

    @Override
    public void refreshDishList() {
        dishAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDishes(List<WaimaiDishBean.SigleDish> dishes) {
        // Stores the list and refreshes the select-all label; redrawing the rows is left to
        // refreshDishList.
        this.dishes = dishes;
        updateSelectAllText();
    }

    @Override
    public void showLoading() {
        // Dialog work is skipped once the fragment is no longer alive.
        if (!isAlive()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getActivity().getResources().getString(R.string.takeaway_progress_title));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (!isAlive()) return;
        DialogUtils.dismiss(progressDialog);
    }

    @OnClick(R.id.tv_all)
    void onClickTvAll() {
        if (dishes == null) {
            return;
        }
        // When every row, categories included, is chosen, all rows are cleared; otherwise all are
        // chosen. A partly chosen list therefore becomes fully chosen.
        final boolean isAll = isAllChosen();
        for (WaimaiDishBean.SigleDish dish : dishes) {
            dish.isChosen = !isAll;
        }
        dishAdapter.notifyDataSetChanged();

        updateSelectAllText();
    }

    @OnClick(R.id.btn_done)
    void onClickDone() {
        // With no dishes, or with no dish row chosen, nothing is imported and the flow moves on to
        // the dinner-or-snack choice.
        if (dishes == null || dishes.size() <= 0) {
            openChooseDinnerOrSnack(true);
            return;
        }
        //一个都没有选
        if (isNoneChosen()) {
            openChooseDinnerOrSnack(true);
        } else {
            StatsReporter.getInstance().trackEvent("b_qmu9yq2q");
            importSelectedDishes();
        }
    }

    /**
     * The label offers "全不选" when everything is chosen and "全选" otherwise, matching what
     * onClickTvAll does next.
     */
    private void updateSelectAllText() {
        if (isAllChosen()) {
            mTvAll.setText("全不选");
        } else {
            mTvAll.setText("全选");
        }
    }

    /**
     * Counts category rows as well, unlike isNoneChosen. A null list counts as all chosen, and an
     * empty list also returns true.
     */
    private boolean isAllChosen() {
        if (dishes == null) {
            return true;
        }
        //isAll为最终
        boolean isAll = true;
        for (WaimaiDishBean.SigleDish dish : dishes) {
            if (!dish.isChosen) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    /**
     * True when no non-category row is chosen, including for a null or empty list; the local named
     * isAll holds this result.
     */
    private boolean isNoneChosen() {
        //isAll为最终
        boolean isAll = true;
        if (dishes != null && dishes.size() > 0) {
            for (WaimaiDishBean.SigleDish dish : dishes) {
                if (!dish.isCat && dish.isChosen) {
                    isAll = false;
                    break;
                }
            }
        }
        return isAll;
    }

    @Override
    public void showImportDialog() {
        if (!isAlive()) return;
        // The dialog cannot be cancelled, so the user must pick a button: button 1 runs
        // importSelectedDishes again, and button 2 calls openChooseDinnerOrSnack(false).
        NormalDialog dialog = NormalDialog.create(getActivity());
        dialog.setContentText(getActivity().getResources().getString(R.string.takeaway_dish_dlg_content))
                .setButton1Text(R.string.takeaway_dish_dlg_cancel)
                .setButton2Text(R.string.takeaway_dish_dlg_confirm)
                .setButton1Listener(this::importSelectedDishes)
                .setButton2Listener(() -> openChooseDinnerOrSnack(false));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void setUIStateToEmpty() {
        // Shows the empty message and a zero count, and hides select-all. If dishes is null or
        // empty at that point, the done button still leads through onClickDone to the
        // dinner-or-snack choice.
        setUIStateToNormal();
        updateTitleCount(0);
        mTvNothing.setVisibility(View.VISIBLE);
        mTvAll.setVisibility(View.GONE);
        mBtnDone.setText("立即登录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.takeaway_dishes_frag;
    }

    @Override
    public void openChooseDinnerOrSnack(boolean isLeftBtn) {
        // Launches the choice activity the same way for either flag, then finishes the host, which
        // in TakeWayEnterActivity also clears PoiSession and reports duration.
        ChooseDinnerOrSnackActivity.launch(getActivity(), null, true);
        getActivity().finish();
    }

    /**
     * Rows follow the dishes list index for index: view type 1 is a category header and 2 is a
     * dish row.
     */
    private class DishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;

        public DishAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns 1 or 2, so one of these branches always matches.
            if (viewType == 2) {
                View view = inflater.inflate(R.layout.takeaway_dishes, parent, false);
                return new DishViewHolder(view);
            } else if (viewType == 1) {
                View view = inflater.inflate(R.layout.takeaway_dishes_cat, parent, false);
                return new CategoryViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding does nothing while there is no data.
            if (dishes == null || dishes.size() <= 0) return;
            if (getItemViewType(position) == 2) {
                if (dishes.get(position).isChosen) {
                    ((DishViewHolder) holder).checkIcon.setImageResource(R.mipmap.boss_brand_takeaway_checked);
                } else {
                    ((DishViewHolder) holder).checkIcon.setImageResource(R.mipmap.takeaway_unchecked);
                }

                String waiMaiDsihName = dishes.get(position).waiMaiDsihName;
                // The spec is appended only when both name and spec are non-empty: name "Rice"
                // with spec "Large" shows "Rice (Large)".
                if (!TextUtils.isEmpty(waiMaiDsihName) && !TextUtils.isEmpty(dishes.get(position).waiMaiSpecs)) {
                    waiMaiDsihName = waiMaiDsihName + " (" + dishes.get(position).waiMaiSpecs + ")";
                }
                ((DishViewHolder) holder).nameText.setText(waiMaiDsihName);
                (((DishViewHolder) holder)).rootView.setOnClickListener((view1) -> {
                    // Toggles this row's isChosen, then redraws every row and updates the
                    // select-all label.
                    dishes.get(position).isChosen = !dishes.get(position).isChosen;
                    dishAdapter.notifyDataSetChanged();
                    updateSelectAllText();
                });
            } else if (getItemViewType(position) == 1) {
                ((CategoryViewHolder) holder).categoryName.setText(dishes.get(position).waiMaiCateName);
            }
        }

        private class DishViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView nameText;
            ImageView checkIcon;

            public DishViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                nameText = (TextView) itemView.findViewById(R.id.tv_dish_name);
                checkIcon = (ImageView) itemView.findViewById(R.id.img_check);
            }
        }

        private class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView categoryName;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                categoryName = (TextView) itemView.findViewById(R.id.tv_catname);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (dishes == null || dishes.size() <= 0) {
                return 2;
            }
            if (dishes.get(position).isCat) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            if (dishes != null) {
                return dishes.size();
            }
            return 0;
        }
    }
}
