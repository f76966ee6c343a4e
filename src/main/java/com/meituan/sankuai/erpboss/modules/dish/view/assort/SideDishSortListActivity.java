/*
 * Sort screen for side dishes that sends the new order to the server. It collects the IDs in the
 * list's current order, posts them through ApiService on the IO scheduler, and handles the reply
 * on the main thread. When the save succeeds it posts SideDishEvent(4), which
 * SideDishLibManagerActivity listens for, and then it closes.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.SideDishEvent;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.EventBus;
import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;

public class SideDishSortListActivity extends CommonDishSortListActivity<SideDishV2TO> {

    @Inject
    ApiService mApiService;

    public static void launch(Context ctx,
                              ArrayList<SideDishV2TO> lst,
                              int reqCode,
                              boolean needCommit) {
        Bundle data = new Bundle();
        // These keys match those read by the base sort activity. The "data" key also matches
        // SideDishLibManagerActivity.DATA.
        data.putBoolean("need_commit", needCommit);
        data.putParcelableArrayList("data", lst);
        IntentCenter.startActivityForResult(ctx, SideDishSortListActivity.class,
                false, data, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so anything the base class does in its own onCreate
        // cannot use mApiService.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    protected void commitSort(List<SideDishV2TO> datas) {
        showCommitDialog();
        CommonIntegerListData param = new CommonIntegerListData();
        // The order of the IDs is the sort order sent. For example, dishes with IDs 7, 3 and 9 in
        // that order produce ids [7, 3, 9].
        for (SideDishV2TO attr : datas) {
            param.ids.add(attr.id);
        }
        addSubscribe((mApiService.sortSideDish(param))
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    // If the screen is no longer alive when the reply arrives, the callback stops
                    // before touching the dialog or views.
                    if (!isAlive()) {
                        return;
                    }
                    closeCommitDialog();
                    // A null response or one not marked successful both go to the error branch.
                    // The server's error text is shown when present, and a fixed message
                    // otherwise.
                    if (response != null && response.isSuccess()) {
                        ToastUtils.showMessage("保存成功");
                        notifyDishAttrChange();
                        finish();
                    } else {
                        ErrorHandler.showErrorMsg(this, response == null || TextUtils.isEmpty(response.getError()) ? "保存失败" : response.getError());
                    }
                }, exp -> {
                    closeCommitDialog();
                    ErrorHandler.showErrorMsg(this, "保存失败");
                }));
    }

    private void notifyDishAttrChange() {
        // Posting index 4 makes the manager screen's subscriber pass the event to its presenter
        // and log it.
        EventBus.getInstance().post(new SideDishEvent(4));
    }

}
