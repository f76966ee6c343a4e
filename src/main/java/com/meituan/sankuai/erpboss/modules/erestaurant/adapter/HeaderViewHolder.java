package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Header view holder bound at construction; each field is bound to the view with the matching id
 * in the header.
 */
public class HeaderViewHolder {
    @BindView
    public LinearLayout containerBgStatus;
    @BindView
    public RelativeLayout containerLeftTextRightText;
    @BindView
    public LinearLayout containerTopTitleMidContent;
    @BindView
    public TextView leftTv;
    @BindView
    public TextView quickImportBtn;
    @BindView
    public TextView rightTv;
    @BindView
    public TextView topTitleTv;

    public HeaderViewHolder(View header) {
        ButterKnife.bind(this, header);
    }
}
