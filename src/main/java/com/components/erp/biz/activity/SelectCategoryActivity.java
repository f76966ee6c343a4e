/*
 * Shows the category list fetched from the settle API and returns the tapped category to the
 * caller as the activity result. onCreate builds an empty list, sets the title and starts the
 * request. The async callback fills the adapter. onItemClick puts the chosen item into the result
 * intent and finishes. onDestroy cancels the pending call, and the callback then drops a late
 * response through its isCanceled check.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.biz.adapter.CategoryListAdapter;
import com.components.erp.lib.bean.Store;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.settle.bean.ApiResult;
import com.components.erp.lib.settle.bean.CategoryTO;
import com.components.erp.platform.util.AppUtils2;
import com.sankuai.erp.settle.biz.R;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.Account;
import unnamed.AccountManager;
import unnamed.SettleApiFactory;
import unnamed.ToastUtils;

/**
 * 选择类目
 */

public class SelectCategoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Extra key under which the selected category is placed in the result intent.
     */
    public static final String INTENT_RESULT_KEY = "intent_result_key";

    CategoryListAdapter mAdapter;

    /**
     * Kept so onDestroy can cancel the request if the screen closes before it returns.
     */
    Call<ApiResult<List<CategoryTO>>> mCallGetCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity's override, so this layout is inflated into the shared
        // container below the title bar.
        setContentView(R.layout.passport_select_category_activity);
        setTitle(getTitleName());

        RecyclerView mListView = (RecyclerView) findViewById(R.id.category_list);
        // The adapter starts with no data; setNewData fills it once the request succeeds.
        mAdapter = new CategoryListAdapter(null);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        getCategoryList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent data = new Intent();
        // The item must implement Serializable, or this cast throws ClassCastException.
        data.putExtra(INTENT_RESULT_KEY, (Serializable) mAdapter.getItem(position));
        setResult(RESULT_OK,data);
        finish();
    }

    private void getCategoryList() {
        int type;
        // Account type 10 requests category type 2, and every other account type requests type 0.
        if (AccountManager.getInstance().getAccount().getType() == 10) {
            type = 2;
        } else {
            type = 0;
        }
        mCallGetCategory = SettleApiFactory.getService().getCategories(type);
        mCallGetCategory.enqueue(new Callback<ApiResult<List<CategoryTO>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<CategoryTO>>> call, Response<ApiResult<List<CategoryTO>>> response) {
                // A cancelled call means onDestroy already ran, so the adapter must not be
                // touched.
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The HTTP call can succeed and still carry a business error; only code 200
                    // fills the list, and any other code shows the body's error text.
                    if (response.body().code == 200) {
                        mAdapter.setNewData(response.body().data);
                    } else {
                        ToastUtils.showToast(response.body().error);
                    }
                } else {
                    // A non-2xx status or an empty body shows the HTTP status message.
                    ToastUtils.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<CategoryTO>>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallGetCategory != null) {
            mCallGetCategory.cancel();
        }
    }

    /**
     * Uses the current store's name when the account, its store and a non-empty name all exist;
     * otherwise it falls back to the default title string.
     */
    private String getTitleName() {
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            Store store = account.getStore();
            if (store != null && !TextUtils.isEmpty(store.getName())) {
                return store.getName();
            }
        }
        return AppUtils2.getString2(R.string.passport_select_category_title);
    }
}
