/*
 * Shows a dropdown list of dish options, 45% of the screen wide, and sends each tap either to a
 * screen path or back to a presenter. The constructor builds the window, creates a
 * DishManagePresenter in mode 2 for takeaway or 1 otherwise, and asks it to load dishes. The
 * presenter answers through the view methods here: showDishBeans fills the list, while
 * showDishResult and showWaimaiDish react to a selected dish. The dishes list is read by the inner
 * adapter, which showDishBeans creates only after storing the list.
 */
package com.meituan.sankuai.erpboss.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiDishBean;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.List;

import unnamed.DishManagePresenter;
import unnamed.WaimaiDishContracts;

public class DishMenuPopup extends PopupWindow implements WaimaiDishContracts.WaimaiDishView {
    View menuView;
    private Activity activity;
    RecyclerView dishList;
    private List<DishOptionBean> dishes;
    private WaimaiDishContracts.WaimaiDishPresenter presenter;
    private int menuWidth;

    @SuppressWarnings("ResourceType")
    public DishMenuPopup(Activity context, boolean waimai) {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        //设置布局文件
        menuView = inflater.inflate(R.layout.boss_dish_menu_layout, null);
        setContentView(menuView);
        setFocusable(true);
        dishList = (RecyclerView) menuView.findViewById(R.id.dish_menu_list);
        // Width is 45% of the display width, multiplied before the integer division, so a
        // 1080-pixel display gives 1080*45/100 = 486. showAboveAnchorWithOffset reuses this value
        // to align the right edge.
        menuWidth = context.getWindowManager().getDefaultDisplay().getWidth() * 45 / 100;
        setWidth(menuWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        // 外卖模式传2，否则传1
        new DishManagePresenter(waimai ? 2 : 1, this);
        // The presenter is not kept from the previous expression. getPresenter returns only what
        // bindPresenter stored, so this call relies on DishManagePresenter having bound itself
        // while it was constructed.
        getPresenter().loadDishes();
    }

    public void setListBackground(int resId) {
        dishList.setBackgroundResource(resId);
    }

    public void showAboveAnchor(View parent) {
        showAboveAnchorWithOffset(parent, 0);
    }

    /**
     * Places the popup above the anchor, with its right edge dp_12 inside the anchor's right edge.
     * showAsDropDown measures from the anchor's bottom, so the y offset moves up by the anchor
     * height to reach its top, then by the content height, and offsetY lifts it further. Example:
     * an anchor 1080 wide and 150 tall, a menu 486 wide, dp_12 resolving to 36 px and content
     * measuring 600 give x = 1080 - 486 - 36 = 558 and y = -(600 + 150 + 0) = -750.
     */
    public void showAboveAnchorWithOffset(View parent, int offsetY) {
        int offsetX = parent.getResources().getDimensionPixelSize(R.dimen.dp_12);
        offsetX = parent.getWidth() - menuWidth - offsetX;
        // measure(0, 0) passes unspecified specs, so the content reports its natural height before
        // the window is shown.
        getContentView().measure(0, 0);
        this.showAsDropDown(parent, offsetX, -(getContentView().getMeasuredHeight() + parent.getHeight() + offsetY));
    }

    /**
     * Stores the loaded list and attaches a fresh adapter each time; the adapter reads dishes
     * directly for its count and rows. update() then refreshes the window that is already built.
     */
    @Override
    public void showDishBeans(List<DishOptionBean> dishes) {
        this.dishes = dishes;
        dishList.setLayoutManager(new LinearLayoutManager(activity));
        dishList.setFocusable(true);
        final DishMenuAdapter adapter = new DishMenuAdapter();
        dishList.setAdapter(adapter);
        //刷新状态
        this.update();
    }

    /**
     * When the dish was added to the database, the presenter is asked to remove it. Otherwise a
     * dialog offers to open the takeaway web page at the server URL plus "/mobile/waimai".
     */
    @Override
    public void showDishResult(boolean addedToDB, final DishOptionBean dish) {
        if (addedToDB) {
            getPresenter().removeDish(dish);
        } else {
            NormalDialog.create(activity).setContent(R.string.please_relate_waimai)
                    .setButton1Text(R.string.cancel)
                    .setButton2Text(R.string.to_relative)
                    .setButton2Listener(() -> SchemaManager.INSTANCE.executeWebviewSchema(activity, AppConfig2.getServerUrl() + "/mobile/waimai"))
                    .show();
        }
    }

    /**
     * When some dishes are unmapped, the dialog shows both counts and its import button opens
     * dish.subtitle as a web schema. Otherwise only a confirm dialog appears.
     */
    @Override
    public void showWaimaiDish(final DishOptionBean dish, WaimaiDishBean bean) {
        if (bean.notMappedSkuCount > 0) {
            NormalDialog.create(activity)
                    .setContentText("共有" + bean.mappedSkuCount + "个外卖菜品，尚有" + bean.notMappedSkuCount + "个菜品未导入")
                    .setButton2Text(R.string.importing)
                    .setButton2Listener(() -> SchemaManager.INSTANCE.executeWebviewSchema(activity, dish.subtitle)).show();
        } else {
            NormalDialog.create(activity)
                    .setContentText("暂无可导入的菜品")
                    .setButton1Text(R.string.ensure).show();
        }

    }

    @Override
    public void bindPresenter(WaimaiDishContracts.WaimaiDishPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns whatever bindPresenter last stored, and null until then.
     */
    public WaimaiDishContracts.WaimaiDishPresenter getPresenter() {
        return presenter;
    }

    class DishMenuAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((DishMenuViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public DishMenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dish_menu_item, parent, false);
            return new DishMenuViewHolder(view);
        }

        /**
         * Binds one row: the title, an icon shown only when subtitle is "/recordDish", and a click
         * handler. Amount 2 tracks events and then navigates by the subtitle path. Amount 1 hands
         * the item to the presenter's selectDish, and any other amount only dismisses. Every tap
         * closes the popup.
         */
        public void bindItemView(DishMenuViewHolder holder, int position) {
            final DishOptionBean item = dishes.get(position);
            holder.nameText.setText(item.title);
            if ("/recordDish".equals(item.subtitle)) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.mipmap.recomend_icon);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener((View v) -> {
                if (item.amount == 2) {
                    if ("/recordDish".equals(item.subtitle)) {
                        StatsTracker.trackWithPoi("c_0hoa72xy", "b_g78ohygh", "click");
                    }
                    if (!TextUtils.isEmpty(item.remark)) {
                        StatsTracker.trackEvent("c_db3adv95", item.remark);
                    }
                    SchemaManager.INSTANCE.executeSchemaByPath(v.getContext(), item.subtitle);
                } else if (item.amount == 1) {
                    getPresenter().selectDish(item);
                }
                dismiss();
            });
            // The last row hides its divider, so the list ends without a trailing line.
            if (position == getItemCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return dishes.size();
        }

        class DishMenuViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView iconView;
            View dividerView;

            public DishMenuViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.dish_menu);
                iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
                dividerView = itemView.findViewById(R.id.divider);
            }
        }
    }

}
