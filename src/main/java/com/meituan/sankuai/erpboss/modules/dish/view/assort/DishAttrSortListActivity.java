/*
 * Saves a new order of dish attributes for CommonDishSortListActivity, which calls commitSort with
 * the reordered list. launch puts the list and need_commit into a bundle and starts the screen for
 * a result. commitSort sends only the ids, in list order, to ApiService.sortDishAttr. The request
 * runs on the io scheduler, and the reply is handled on the main thread.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishAttrEvent;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.EventBus;
import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;

/**
 * Sort screen for dish attributes. A successful save posts DishAttrEvent(4) so the attribute
 * screens reload, then closes.
 */
public class DishAttrSortListActivity extends CommonDishSortListActivity<DishAttrV2TO> {

    @Inject
    ApiService mApiService;

    public static void launch(Context context, ArrayList<DishAttrV2TO> data, int requestCode, boolean needCommit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_commit", needCommit);
        bundle.putParcelableArrayList("data", data);
        IntentCenter.startActivityForResult(context, DishAttrSortListActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate returns, so mApiService is still null while the base
        // class's onCreate runs.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    protected void commitSort(List<DishAttrV2TO> data) {
        showCommitDialog();
        CommonIntegerListData ids = new CommonIntegerListData();
        for (DishAttrV2TO attr : data) {
            // The ids keep the list's order, which is the order saved. For example, attributes
            // with ids 7, 3 and 9 dragged into that order send [7, 3, 9].
            ids.ids.add(attr.id);
        }
        addSubscribe(mApiService.sortDishAttr(ids)
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(response -> {
                    // A reply that arrives after the screen is gone is dropped, so no toast or
                    // finish runs against a dead activity.
                    if (!isAlive()) {
                        return;
                    }
                    closeCommitDialog();
                    if (response != null && response.isSuccess()) {
                        ToastUtils.showMessage("保存成功");
                        EventBus.getInstance().post(new DishAttrEvent(4));
                        finish();
                    } else {
                        // Shows the server's error text when it has one, and the generic failure
                        // message otherwise.
                        ToastUtils.showMessage(response == null || TextUtils.isEmpty(response.getError())
                                ? "保存失败" : response.getError());
                    }
                }, throwable -> {
                    // Any thrown error closes the dialog and keeps the screen open for another
                    // try.
                    closeCommitDialog();
                    ToastUtils.showMessage("保存失败");
                }));
    }
}
