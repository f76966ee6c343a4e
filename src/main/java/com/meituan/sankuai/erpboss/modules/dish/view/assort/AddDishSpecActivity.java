/*
 * Edits a spec name in one of two modes. In SKU mode, a SKU list and an index are passed: the
 * chosen SKU's spec text is changed, or the SKU is removed, and the whole list is returned through
 * setResult. In spec mode, a single DishSpecV2TO or none is passed, and the presenter creates,
 * updates or deletes it; saveSuccess or deleteSuccess then close the screen. SKU mode always
 * counts as editing, so the delete action shows and the keyboard does not open on entry. Back
 * presses compare the trimmed text with the starting value.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.EditTextFilterBuilder;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;

import unnamed.ComboSaveContracts;
import unnamed.DishSpecPresenter;

public class AddDishSpecActivity extends BaseStateActivity<DishSpecPresenter> implements ComboSaveContracts.ComboSaveView<DishSpecPresenter> {

    @BindView(R.id.add_dish_spec_tag_save)
    TextView mSave;
    @BindView(R.id.add_dish_spec_tag_edit)
    EditText mEditText;

    @BindView(R.id.add_dish_spec_tag_parent)
    RelativeLayout mEditTextParent;

    private DishSpecV2TO mDishSpec;
    private NormalDialog mTipsDialog;
    private LoadingDialog mLoadingDialog;
    private boolean mIsEdit;
    /**
     * Index of the edited SKU, used only in SKU mode.
     */
    public static final String POSITION = "position";
    public static final String FOR_SKU = "for_sku";
    /**
     * Holds a single spec in spec mode and the SKU list in SKU mode, both passed in and returned
     * under the same key.
     */
    public static final String DATA = "data";
    private boolean mForSku;

    /**
     * Returned whole through setResult, after the spec is changed in place or the SKU at mPositon
     * is removed.
     */
    private ArrayList<DishSkuV2TO> mDishSkuV2TOS;

    private DishSkuV2TO mDishSkuV2TO;

    private int mPositon;

    /**
     * Spec mode: a null spec means a new spec is created.
     */
    public static void launch(Context context, DishSpecV2TO data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA, data);
        IntentCenter.startActivity(context, AddDishSpecActivity.class, false, bundle);
    }

    public static void launch(Context context, ArrayList<DishSkuV2TO> data, int position, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA, data);
        bundle.putInt(POSITION, position);
        bundle.putBoolean(FOR_SKU, true);
        IntentCenter.startActivityForResult(context, AddDishSpecActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_add_dish_spec, true);
        parseBundle(getIntent().getExtras());
        setPresenter(new DishSpecPresenter(this));
        initToolbar();
        initObjects();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeTipsDialog();
    }

    @Override
    public void onBackPressed() {
        if (isModify()) {
            showModifyDialog();
        } else {
            finish();
        }

    }

    private boolean isModify() {
        final String name = mEditText.getText().toString().trim();
        if (isForSku()) {
            // SKU mode: any difference from the SKU's current spec counts as a change.
            return !TextUtils.equals(name, mDishSkuV2TO.spec);
        } else {
            boolean modify;
            if (isEdit()) {
                modify = TextUtils.equals(name, mDishSpec.name);
            } else {
                // Create mode: the text counts as a change unless it is blank after trimming.
                modify = TextUtils.isEmpty(name);
            }
            return !modify;
        }
    }

    private void showModifyDialog() {
        if (mTipsDialog == null) {
            mTipsDialog = NormalDialog.create(this);
        }
        final String content = getString(R.string.printer_edit_exit_warning);
        // mTipsDialog is shared with the delete confirmation, so texts and listeners are reset on
        // each show.
        mTipsDialog.setContentText(content).setButton2Text(R.string.save).setButton1Text(R.string.not_save);
        mTipsDialog.setButton2Listener(this::saveAndfinish)
                .setButton1Listener(this::finish);
        mTipsDialog.show();
    }

    private boolean isForSku() {
        return mForSku;
    }

    private boolean isEdit() {
        // SKU mode always counts as editing, whatever mIsEdit holds.
        return mIsEdit || isForSku();
    }

    private void closeTipsDialog() {
        if (mTipsDialog != null) {
            mTipsDialog.dismiss();
        }
    }

    protected void parseBundle(Bundle data) {
        if (data == null) {
            return;
        }
        mForSku = data.getBoolean(FOR_SKU, false);
        if (mForSku) {
            mDishSkuV2TOS = data.getParcelableArrayList(DATA);
            mPositon = data.getInt(POSITION);
            // The index must fall within the list; otherwise the screen shows a toast and closes,
            // leaving mDishSkuV2TO null, which initData checks for.
            if (mDishSkuV2TOS == null || mPositon < 0 || mPositon >= mDishSkuV2TOS.size()) {
                ToastUtils.showMessage("数据有误,请重试");
                finish();
                return;
            }
            mDishSkuV2TO = mDishSkuV2TOS.get(mPositon);
        } else {
            mDishSpec = data.getParcelable(DATA);
            // Edit mode only when a spec was passed; otherwise a blank spec is prepared for
            // creation.
            mIsEdit = mDishSpec != null ? true : false;
            if (mDishSpec == null) {
                mDishSpec = new DishSpecV2TO();
            }
        }
    }

    private void initToolbar() {
        if (isEdit()) {
            // Edit and SKU modes get a delete action in the toolbar.
            setRightViewText(R.string.delete);
            setToolbarTitle(R.string.edit_dish_spec);
            setIdentity("editSpecPage");
            setRightClickListener(v -> {
                showDeleteConfirmDialog();
            });
        } else {
            setToolbarTitle(R.string.add_dish_spec);
            setIdentity("addSpecPage");
        }
    }

    private void initObjects() {
        // The spec name is limited to 20 characters and emoji are filtered out.
        InputFilter[] filters = new EditTextFilterBuilder(mEditText).addEmojiFilter().addMaxLengthFilter(20).build();
        mEditText.setFilters(filters);
        if (!isEdit()) {
            mEditText.requestFocus();
            KeyboardUtils.showSoftInputDelayed(this);
        }
    }

    private void initData() {
        if (isForSku() && mDishSkuV2TO != null) {
            // The field starts with the SKU's spec or the spec's name, and the caret is put at its
            // end.
            mEditText.setText(mDishSkuV2TO.spec);
        } else if (mDishSpec != null && !TextUtils.isEmpty(mDishSpec.name)) {
            mEditText.setText(mDishSpec.name);
        }
        mEditText.setSelection(mEditText.getText().length());
    }

    private void setListener() {
        mSave.setOnClickListener(v -> saveAndfinish());
        mEditTextParent.setOnClickListener(v -> {
            mEditText.requestFocus();
            KeyboardUtils.showSoftInputDelayed(this);
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each touch-down is first handed to KeyboardUtils.hideSoftInputIfTouchOutside with
            // the focused view; the event then goes through normal dispatch.
            KeyboardUtils.hideSoftInputIfTouchOutside(getCurrentFocus(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideSoftInput(this);
    }

    private void showDeleteConfirmDialog() {
        if (mTipsDialog == null) {
            mTipsDialog = NormalDialog.create(this);
        }
        // Checked after the dialog is created, so in create mode the dialog exists but is never
        // shown.
        if (!isEdit()) {
            return;
        }
        mTipsDialog.setContentText("确定要删除该规格吗").setButton2Text(R.string.delete).setButton1Text(R.string.cancel);
        mTipsDialog.setButton2Listener(() -> {
            // In SKU mode the SKU is removed from the returned list; otherwise the presenter deletes the spec.
            delete();
        });
        mTipsDialog.show();
    }

    private void saveAndfinish() {
        // Unchanged edits just close the screen; create mode always goes on to validation.
        if (isEdit() && !isModify()) {
            finish();
            return;
        }
        String str = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showMessage("规格名称不能为空");
            return;
        }
        if (isForSku()) {
            if (!validateSkuData(str)) {
                ToastUtils.showMessage("规格名称不能重复");
                return;
            }
            // Changes the SKU object inside mDishSkuV2TOS, so setResult returns the list with the
            // new spec.
            mDishSkuV2TO.spec = str;
            setResult();
        } else {
            mDishSpec.name = str;
            if (isEdit()) {
                // The presenter path closes the screen only through saveSuccess.
                getPresenter().updateSpec(mDishSpec);
            } else {
                getPresenter().createSpec(mDishSpec);
            }
        }
    }

    protected void setResult() {
        final Intent intent = new Intent();
        intent.putParcelableArrayListExtra(DATA, mDishSkuV2TOS);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void saveSuccess(String msg) {
        ToastUtils.showMessage(msg);
        finish();
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showMessage("删除成功");
        finish();
    }

    @Override
    public void showCommitDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance();
        }
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void closeCommitDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void delete() {
        if (isForSku()) {
            // Example: removing index 1 from three SKUs returns a list of two.
            mDishSkuV2TOS.remove(mPositon);
            setResult();
            return;
        }
        getPresenter().deleteSpec(mDishSpec);
    }

    private boolean validateSkuData(String s) {
        if (mDishSkuV2TOS == null) {
            return false;
        }
        int count = mDishSkuV2TOS.size();
        for (int i = 0; i < count; i++) {
            DishSkuV2TO data = mDishSkuV2TOS.get(i);
            // Example: specs "Large" and "Small" with position 0: "Small" matches at index 1 and
            // is rejected, while "Large" is accepted because the SKU's own index is skipped.
            if (i != mPositon && s.equals(data.spec)) {
                return false;
            }
        }
        return true;
    }
}
