/*
 * Lets the user create a side dish, or edit or delete an existing one, and sends the result
 * through SideDishPresenter. launch puts the dish, if there is one, into the intent, and onCreate
 * reads it back into editing. That field decides the title, which fields are prefilled and whether
 * delete is offered. save checks both fields, converts the price text and chooses between create
 * and update. The presenter then drives the screen through showCommitDialog, closeCommitDialog,
 * saveSuccess and deleteSuccess, and the last two close it.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import unnamed.SideDishContract;
import unnamed.SideDishPresenter;

/**
 * Adds a side dish (name and price) or edits or deletes the one handed in under "data".
 */
public class AddSideDishActivity extends BaseStateActivity<SideDishPresenter> implements SideDishContract.View<SideDishPresenter> {

    private static final String DATA = "data";

    TextView mSave;
    AppCompatEditText mNameEdittext;
    RelativeLayout mNameEdittextParent;
    AppCompatEditText mPriceEdittext;
    RelativeLayout mPriceEdittextParent;

    private SideDishV2TO editing;
    private LoadingDialog commitDialog;

    public static void launch(Context context, SideDishV2TO sideDish) {
        Intent intent = new Intent(context, AddSideDishActivity.class);
        // With no dish the extra is left out, so getParcelableExtra returns null in onCreate and
        // the screen opens in add mode.
        if (sideDish != null) {
            intent.putExtra(DATA, sideDish);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_add_side_dish, true);
        setPresenter(new SideDishPresenter(this));
        editing = getIntent().getParcelableExtra(DATA);
        setToolbarTitle(getString(editing == null ? R.string.add_side_dish : R.string.edit_side_dish));
        if (editing != null) {
            mNameEdittext.setText(editing.name);
            // A null price leaves the price field empty, so save refuses to submit until a price
            // is typed.
            if (editing.price != null) {
                mPriceEdittext.setText(DecimalUtils.formatCentsToPrice(editing.price));
            }
            setRightViewText(R.string.delete);
            // Deleting takes a confirmation: only the dialog's second button calls the presenter,
            // and it passes the original editing object rather than the edited fields.
            setRightClickListener(v -> NormalDialog.create(this)
                    .setContentText(getString(R.string.side_dish_delete_warning))
                    .setButton1Text(R.string.cancel)
                    .setButton2Text(R.string.delete)
                    .setButton2Listener(() -> getPresenter().deleteSideDish(editing))
                    .show());
        }
        mSave.setOnClickListener(v -> save());
    }

    private void save() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty and is rejected
        // below with a toast.
        String name = mNameEdittext.getText() == null ? "" : mNameEdittext.getText().toString().trim();
        String price = mPriceEdittext.getText() == null ? "" : mPriceEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(getString(R.string.side_dish_name_empty));
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showMessage(getString(R.string.side_dish_price_empty));
            return;
        }
        // A fresh object carries only name, price and, when editing, the id. No other field of
        // editing is copied over.
        SideDishV2TO sideDish = new SideDishV2TO();
        sideDish.name = name;
        // The typed text goes through DecimalUtils.parsePriceToCents, the opposite direction of
        // the formatCentsToPrice call that prefilled the field.
        sideDish.price = DecimalUtils.parsePriceToCents(price);
        if (editing == null) {
            getPresenter().createSideDish(sideDish);
        } else {
            sideDish.id = editing.id;
            getPresenter().updateSideDish(sideDish);
        }
    }

    @Override
    public void showCommitDialog() {
        // The dialog is created on the first commit and reused for every later one.
        if (commitDialog == null) {
            commitDialog = LoadingDialog.newInstance();
        }
        commitDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void closeCommitDialog() {
        // Guards the case where the presenter closes the dialog before one was ever shown.
        if (commitDialog != null) {
            commitDialog.dismiss();
        }
    }

    @Override
    public void saveSuccess(String message) {
        ToastUtils.showMessage(message);
        finish();
    }

    @Override
    public void deleteSuccess() {
        finish();
    }
}
