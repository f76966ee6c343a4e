/*
 * Reads a unit name from the text field and posts it to the server as a DishUnitReq on an io
 * thread. The reply is handled on the main thread. On success the saved unit goes back to the
 * caller as the activity result and the screen closes. The toolbar's right text is the only way to
 * start a save. onCreate injects mApiService before it attaches that listener.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adds a dish unit by name. The saved unit is handed back under "data".
 */
public class AddDishUnitActivity extends BaseStateActivity {

    /**
     * Not assigned anywhere in this class; save() reads mEdittext and needs it set before the
     * right text can be tapped.
     */
    AppCompatEditText mEdittext;
    RelativeLayout mEdittextParent;

    @Inject
    ApiService mApiService;

    /**
     * The caller gets RESULT_OK only after a successful save; leaving any other way returns the
     * default cancelled result.
     */
    public static void launch(Activity activity, int requestCode) {
        IntentCenter.INSTACE.startActivityForResult(activity, AddDishUnitActivity.class, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_add_dish_unit, true);
        // Injection runs before the save listener is attached, so mApiService is set whenever
        // save() can run.
        BossInjector.INSTANCE.inject(this);
        setToolbarTitle(getString(R.string.add_dish_unit));
        setRightViewText(R.string.save);
        setRightClickListener(v -> save());
    }

    private void save() {
        // A null Editable counts as empty, and trimming means a name of only spaces, such as "  ",
        // fails the empty check below.
        String name = mEdittext.getText() == null ? "" : mEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(getString(R.string.dish_unit_empty));
            return;
        }
        DishUnitReq req = new DishUnitReq();
        req.dishUnit = new DishUnitV2TO();
        req.dishUnit.name = name;
        addSubscribe(mApiService.postDishUnit(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The screen may have closed while the request was in flight; in that case
                    // nothing is shown or finished.
                    if (!isAlive()) {
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        Intent data = new Intent();
                        // If the reply has no body, the request's own unit, holding only the name,
                        // is returned instead, so success never hands back null.
                        data.putExtra("data", response.getData() != null ? response.getData() : req.dishUnit);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        // The server's error text is preferred; a null reply or empty error falls
                        // back to the same save-failed message used when the call throws.
                        ToastUtils.showMessage(response != null && !TextUtils.isEmpty(response.getError())
                                ? response.getError() : getString(R.string.save_failed));
                    }
                }, throwable -> ToastUtils.showMessage(getString(R.string.save_failed))));
    }
}
