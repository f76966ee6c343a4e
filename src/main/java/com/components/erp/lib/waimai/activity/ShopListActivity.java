/*
 * Second of three steps in the waimai binding flow: it lists the shops passed in by intent and
 * lets the user pick one. onCreate reads the token and shop list from the extras, inflates a
 * data-bound layout and marks step 2 of 3 on the progress bar. Tapping a shop with claimStatus 1
 * opens the already-bound dialog, whose confirm button unbinds the account. Any other tap opens
 * WaimaiBindActivity with the token and the chosen shop.
 */
package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.components.erp.lib.waimai.adapter.ShopListAdapter;
import com.components.erp.lib.waimai.bean.ShopListItem;
import com.components.erp.platform.util.DialogUtil;
import com.components.erp.platform.view.SteppingProgressBar;
import com.sankuai.erp.settle.lib.R;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ConfirmDialog2;
import unnamed.CustomViewDialog;
import unnamed.ShopListBinding;

public class ShopListActivity extends WaimaiBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * WaiMaiRegisterActivity fills these keys before starting this screen.
     */
    public static final String INTENT_KEY_SHOP_LIST = "intent_key_shop_list";
    public static final String INTENT_KEY_TOKEN = "intent_key_token";

    ShopListAdapter mAdapter;

    private List<ShopListItem> mShopListData;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToken = getIntent().getStringExtra(INTENT_KEY_TOKEN);
        // If the extra is absent, mShopListData stays null and the adapter gets null data.
        if (getIntent().getSerializableExtra(INTENT_KEY_SHOP_LIST) != null) {
            // The cast throws ClassCastException unless the extra really is an ArrayList;
            // WaiMaiRegisterActivity puts an ArrayList.
            mShopListData = (ArrayList<ShopListItem>) getIntent().getSerializableExtra(INTENT_KEY_SHOP_LIST);
        }

        // Inflated without a parent and then handed to setContentView, which attaches it.
        ShopListBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.passport_waimai_shop_list_activity, null, false);
        setContentView(binding.getRoot());

        mAdapter = new ShopListAdapter(mShopListData);
        binding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Three steps in total, with step 2 current.
        initTopProgressBar(3, 2, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final ShopListItem item = mAdapter.getItem(position);
        // A shop with claimStatus 1 takes the already-bound dialog path instead of continuing to
        // binding.
        if (item != null && item.claimStatus == 1) {
            CustomViewDialog dialog = new CustomViewDialog(this);
            dialog.setPositiveText(R.string.passport_waimai_already_bind_dialog_positive)
                    .setNegativeText(R.string.passport_waimai_already_bind_dialog_negative)
                    .setTitleText(getString(R.string.passport_waimai_already_bind_dialog_title))
                    .setListener(new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog2 dialog) {
                            dialog.dismiss();
                            AccountManager.getInstance().unbind();
                        }

                        @Override
                        public void onCancel(ConfirmDialog2 dialog) {
                            dialog.dismiss();
                        }
                    });
            DialogUtil.show(dialog);
        } else {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_TOKEN, mToken);
            intent.putExtra("intent_key_shop_item", item);
            intent.setClass(this, WaimaiBindActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The setup is posted so it runs after the progress bar is attached; setSetp is called by its
     * existing name.
     */
    private void initTopProgressBar(final int step, final int currentStep, final boolean animated) {
        final SteppingProgressBar progressBar = (SteppingProgressBar) findViewById(R.id.stepping_progressbar);
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setSetp(step);
                progressBar.setCurrentStep(currentStep);
                progressBar.setAnimated(animated);
            }
        });

    }
}
