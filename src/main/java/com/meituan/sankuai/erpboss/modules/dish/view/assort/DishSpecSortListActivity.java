/*
 * A sort screen for dish specs that saves the chosen order to the server. commitSort gathers the
 * spec ids in the displayed order, calls sortDishSpec on the io scheduler, and handles the reply
 * on the main thread. On success it posts DishSpecEvent(4), which makes DishSpecLibManagerActivity
 * reload and log, and then finishes. On a failed reply or an error it shows a message and stays
 * open.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSpecEvent;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.EventBus;

public class DishSpecSortListActivity extends CommonDishSortListActivity<DishSpecV2TO> {

    @Inject
    ApiService mApiService;

    public static void launch(Context context, ArrayList<DishSpecV2TO> data, int requestCode, boolean needCommit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_commit", needCommit);
        bundle.putParcelableArrayList("data", data);
        IntentCenter.startActivityForResult(context, DishSpecSortListActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mApiService is null until this injection runs, so commitSort must not be reached
        // earlier.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    protected void commitSort(List<DishSpecV2TO> data) {
        showCommitDialog();

        // The order of ids in the list is the order the server receives. For example, specs shown
        // as [7, 3, 9] are sent as ids 7, 3, 9.
        CommonIntegerListData integerListData = new CommonIntegerListData();
        for (DishSpecV2TO dishSpecV2TO : data) {
            integerListData.ids.add(dishSpecV2TO.id);
        }

        addSubscribe(mApiService.sortDishSpec(integerListData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(stringApiResponse -> {

                        // The reply can arrive after the screen is gone, so UI work is skipped
                        // then.
                        if (!isAlive()) {
                            return;
                        }

                        closeCommitDialog();
                        if (stringApiResponse != null && stringApiResponse.isSuccess()) {
                            ToastUtils.showMessage("保存成功");
                            notifyDishAttrChange();
                            finish();
                        }
                        else {
                            // Shows the server's error text when it is present, and otherwise the
                            // fallback text, including when the response is null.
                            ErrorHandler.showErrorMsg(DishSpecSortListActivity.this, stringApiResponse != null && !TextUtils.isEmpty(stringApiResponse.getError())? stringApiResponse.getError() : "保存失败");
                        }
                }, throwable -> {
                        // Network or mapping errors close the dialog and leave the screen open so
                        // the user can retry.
                        closeCommitDialog();
                        ErrorHandler.showErrorMsg(DishSpecSortListActivity.this, "保存失败");
                }));
    }

    private void notifyDishAttrChange() {
        EventBus.getInstance().post(new DishSpecEvent(4));
    }
}
