/*
 * Binds each second-level icon entry to a row: loads its icon from a URL, sets its name and
 * message, and uses businessStatus to pick the status indicator and decide whether the row is
 * clickable. Clicks are forwarded to the listener given to the constructor, and nothing happens if
 * that listener is null.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.view.View;
import android.widget.ImageView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantData;

import java.util.List;

import unnamed.ImageLoader;

public class ErestaurantSecondAdapter extends BaseQuickAdapter<ErestaurantData.SubIconsBean, BaseViewHolder> {

    private TabErestaurantFragmentNew.SubIconClickListener mOnTabErestaurantItemClick;

    public ErestaurantSecondAdapter(List<ErestaurantData.SubIconsBean> data, TabErestaurantFragmentNew.SubIconClickListener onTabErestaurantItemClick) {
        super(R.layout.boss_second_item_erestaurant, data);
        this.mOnTabErestaurantItemClick = onTabErestaurantItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ErestaurantData.SubIconsBean item) {

        ImageView tabErestaurantIcon = helper.getView(R.id.second_item_erestaurant_icon);
        ImageLoader.from(tabErestaurantIcon.getContext(), tabErestaurantIcon).loadUrl(item.icon);
        helper.setText(R.id.second_item_erestaurant_text, item.name);
        helper.setText(R.id.second_item_erestaurant_desc, item.message);
        // Each status value 1, 2 and 3 drives its own indicator. Any other value passes false for
        // all three.
        helper.setGone(R.id.second_item_erestaurant_arrow, item.businessStatus == 1);
        helper.setGone(R.id.second_item_erestaurant_nonactivated, item.businessStatus == 2);
        helper.setGone(R.id.second_item_erestaurant_coming_soon, item.businessStatus == 3);
        // Status 3 rows are disabled and their listener is set to null. Holders are recycled, so
        // without this a row could keep the listener bound for an earlier item.
        helper.getView(R.id.second_item_erestaurant).setEnabled(item.businessStatus != 3);
        if (item.businessStatus != 3) {
            helper.getView(R.id.second_item_erestaurant).setOnClickListener(v -> {
                if (mOnTabErestaurantItemClick != null) {
                    mOnTabErestaurantItemClick.onSubIconClick(item);
                }
            });
        } else {
            helper.getView(R.id.second_item_erestaurant).setOnClickListener(null);
        }

    }
}
