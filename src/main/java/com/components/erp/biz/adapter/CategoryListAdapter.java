/*
 * Binds business categories to rows of the passport_category_item layout and writes each
 * category's name into its text view; the numeric category code is not shown.
 */
package com.components.erp.biz.adapter;

import com.components.erp.lib.settle.bean.CategoryTO;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.sankuai.erp.settle.biz.R;

import java.util.List;

/**
 * 类目列表
 */
public class CategoryListAdapter extends BaseQuickAdapter<CategoryTO, BaseViewHolder> {

    public CategoryListAdapter(List<CategoryTO> data) {
        super(R.layout.passport_category_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryTO item) {
        helper.setText(R.id.tv_category_name, item.name);
    }
}
