/*
 * Holds a set of header views that ButterKnife fills from the given header view; each @BindView
 * field receives the child with that id. The header view must contain all seven ids, because these
 * bindings are required and ButterKnife throws when one is missing.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;

public class HeaderViewHolder {
    @BindView(R.id.containerBgStatus)
    public LinearLayout containerBgStatus;
    @BindView(R.id.containerLeftTextRightText)
    public RelativeLayout containerLeftTextRightText;
    @BindView(R.id.containerTopTitleMidContent)
    public LinearLayout containerTopTitleMidContent;
    @BindView(R.id.leftTv)
    public TextView leftTv;
    @BindView(R.id.quickImportBtn)
    public TextView quickImportBtn;
    @BindView(R.id.rightTv)
    public TextView rightTv;
    @BindView(R.id.topTitleTv)
    public TextView topTitleTv;

    public HeaderViewHolder(View header) {
        ButterKnife.bind(this, header);
    }
}
