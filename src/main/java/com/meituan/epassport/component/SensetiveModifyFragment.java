/*
 * Dialog that makes a user re-enter the account fields flagged as sensitive: login name, shop name
 * and contact. onCreate reads the User argument and stores a hash of each original value.
 * onViewCreated shows only the flagged rows and pre-fills them. Each text change compares
 * trimmed-text hashes with the stored ones to enable the submit button. On click, preCheckModify
 * validates the flagged fields and getModifyParams hands them to SensetiveModifyPresenter, which
 * calls onSuccess or onFail. onSuccess clears the flags, saves the updated user and notifies
 * dialogListener. Pressing back logs the user out and closes the dialog.
 */
package com.meituan.epassport.component;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.EncodingUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;

/**
 * 联系人敏感信息修改
 */
public class SensetiveModifyFragment extends SimpleDialogFragment implements
        TextWatcher, SensetiveModifyConcat.View {

    private static final String TAG = "SenseModify";

    private LinearLayout lvAccountWrapper;
    private EditText etAccount;
    private TextView tvHintLogin;
    private LinearLayout lvShopWrapper;
    private EditText etShopName;
    private TextView tvHintShopname;
    private LinearLayout lvContactWrapper;
    private EditText etContactName;
    private TextView tvHintContact;
    private Button btnModify;
    /**
     * Created in onCreate and destroyed in onDestroy, which cancels any pending modify request.
     */
    private SensetiveModifyPresenter presenter;
    /**
     * Read from the "user" argument. When it is null the view dismisses itself before wiring
     * anything.
     */
    private User mUser;
    /**
     * Hashes of the original values from onCreate, or 0 when the original is empty.
     * checkHashChanged compares the edited text against these.
     */
    private int preAccountHash = 0;
    private int preShopNameHash = 0;
    private int preContactNameHash = 0;
    private SimpleActionBar mToolbar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog or its window may not exist yet, so the resize mode is set only when both are
        // present.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 软键盘弹出时调整布局大小
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Without a user there is nothing to show or edit, so the dialog closes before any view is
        // looked up.
        if (mUser == null) {
            dismiss();
            return;
        }
        mToolbar = (SimpleActionBar) rootView.findViewById(R.id.weak_action_bar);

        lvAccountWrapper = (LinearLayout) rootView.findViewById(R.id.lv_account_wrapper);
        tvHintLogin = (TextView) rootView.findViewById(R.id.tv_hint_login);
        lvShopWrapper = (LinearLayout) rootView.findViewById(R.id.lv_shop_wrapper);
        tvHintShopname = (TextView) rootView.findViewById(R.id.tv_hint_shopname);
        lvContactWrapper = (LinearLayout) rootView.findViewById(R.id.lv_contact_wrapper);
        tvHintContact = (TextView) rootView.findViewById(R.id.tv_hint_contact);

        etAccount = (EditText) rootView.findViewById(R.id.et_account);
        etContactName = (EditText) rootView.findViewById(R.id.et_contact);
        etShopName = (EditText) rootView.findViewById(R.id.et_shopname);
        // A flag value of 1 marks a field the user must change, and only those rows are shown.
        lvAccountWrapper.setVisibility(mUser.getLoginSensitive() == 1 ? View.VISIBLE : View.GONE);
        lvShopWrapper.setVisibility(mUser.getNameSensitive() == 1 ? View.VISIBLE : View.GONE);
        lvContactWrapper.setVisibility(mUser.getContactSensitive() == 1 ? View.VISIBLE : View.GONE);

        // Null values are shown as blank so setText and the cursor position below never see null.
        etShopName.setText(mUser.getName() == null ? "" : mUser.getName());
        etAccount.setText(mUser.getLogin() == null ? "" : mUser.getLogin());
        etContactName.setText(mUser.getContact() == null ? "" : mUser.getContact());

        // Puts the cursor at the end of each pre-filled value.
        etShopName.setSelection(mUser.getName() == null ? 0 : mUser.getName().length());
        etAccount.setSelection(mUser.getLogin() == null ? 0 : mUser.getLogin().length());
        etContactName.setSelection(mUser.getContact() == null ? 0 : mUser.getContact().length());

        btnModify = (Button) rootView.findViewById(R.id.btn_modify);
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation shows its own toast on failure, so nothing is sent unless every
                // flagged field passes.
                if (preCheckModify()) {
                    HashMap<String, String> params = getModifyParams();
                    presenter.modify(params);
                }
            }
        });
        // 点击返回：强制登出并关闭
        mToolbar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's left image leaves without editing; the account is logged out
                // because the sensitive fields stay unresolved.
                if (!isAlive()) {
                    return;
                }
                EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        ToastUtil.show(V2SdkDelegate.application, "该账号已强制登出");
                    }

                    @Override
                    public void onLogoutFailure(String msg) {
                    }
                });
                // Runs right after logout is started, not in the callback, so the dialog closes
                // whether logout succeeds or fails.
                dismissAllowingStateLoss();
            }
        });


        // Listeners are attached after the texts are filled in, so pre-filling does not fire
        // afterTextChanged.
        etShopName.addTextChangedListener(this);
        etContactName.addTextChangedListener(this);
        etAccount.addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Re-evaluated on every edit of any of the three fields.
        if (checkHashChanged()) {
            btnModify.setEnabled(true);
        } else {
            btnModify.setEnabled(false);
        }
    }

    /**
     * Returns true only when every flagged field differs from its original. It also switches each
     * flagged row's hint and background. Example: original login "abc", typed "abc " trims to
     * "abc", so the hashes match, the hint stays visible and the button stays disabled. If no
     * field is flagged, the result stays true.
     */
    private boolean checkHashChanged() {
        // Text is trimmed before hashing, so leading or trailing spaces alone do not count as a
        // change.
        int accountHash = etAccount.getText() == null ? 0 : etAccount.getText().toString().trim().hashCode();
        int shopHash = etShopName.getText() == null ? 0 : etShopName.getText().toString().trim().hashCode();
        int contactHash = etContactName.getText() == null ? 0 : etContactName.getText().toString().trim().hashCode();

        // bg is the normal row background and bg1 marks a row whose value has changed.
        Drawable bg = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg);
        Drawable bg1 = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg_success);
        // Starts true and is ANDed with each flagged field's result, so one unchanged flagged
        // field disables the button.
        boolean change = true;

        if (mUser.getLoginSensitive() == 1) {
            change &= accountHash != preAccountHash;
            tvHintLogin.setVisibility(accountHash != preAccountHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etAccount.getParent(), accountHash != preAccountHash ? bg1 : bg);
        }
        if (mUser.getNameSensitive() == 1) {
            change &= shopHash != preShopNameHash;
            tvHintShopname.setVisibility(shopHash != preShopNameHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etShopName.getParent(), shopHash != preShopNameHash ? bg1 : bg);
        }
        if (mUser.getContactSensitive() == 1) {
            change &= contactHash != preContactNameHash;
            tvHintContact.setVisibility(contactHash != preContactNameHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etContactName.getParent(), contactHash != preContactNameHash ? bg1 : bg);
        }
        return change;
    }

    /**
     * Checks the flagged fields in the order login, shop name, contact. The first empty or
     * non-UTF-8 value shows a toast and stops the check.
     */
    private boolean preCheckModify() {
        if (mUser.getLoginSensitive() == 1) {
            String accountTxt = etAccount.getText() == null ? "" : etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(accountTxt)) {
                onFail("请输入登录名...");
                return false;
            }
            if (!EncodingUtil.validateUtf8(accountTxt)) {
                onFail("登录名存在非法字符");
                return false;
            }
        }
        if (mUser.getNameSensitive() == 1) {
            String shop = etShopName.getText() == null ? "" : etShopName.getText().toString().trim();
            if (TextUtils.isEmpty(shop)) {
                onFail("请输入商家名称...");
                return false;
            }
            if (!EncodingUtil.validateUtf8(shop)) {
                onFail("商家名称存在非法字符");
                return false;
            }
        }
        if (mUser.getContactSensitive() == 1) {
            String contact = etContactName.getText() == null ? "" : etContactName.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                onFail("请输入联系人信息...");
                return false;
            }
            if (!EncodingUtil.validateUtf8(contact)) {
                onFail("联系人存在非法字符");
                return false;
            }
        }
        return true;
    }

    /**
     * Only flagged fields are sent, under the keys login, name and contact, with trimmed values.
     */
    private HashMap<String, String> getModifyParams() {
        HashMap<String, String> map = new HashMap<>();
        if (mUser.getLoginSensitive() == 1) {
            map.put("login", etAccount.getText().toString().trim());
        }
        if (mUser.getNameSensitive() == 1) {
            map.put("name", etShopName.getText().toString().trim());
        }
        if (mUser.getContactSensitive() == 1) {
            map.put("contact", etContactName.getText().toString().trim());
        }
        return map;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The presenter exists before the arguments are read, so onDestroy can always destroy it.
        // getArguments() must be non-null here.
        presenter = new SensetiveModifyPresenter(this);
        mUser = (User) getArguments().get("user");
        if (mUser != null) {

            // The stored hashes come from the untrimmed original values.
            preAccountHash = TextUtils.isEmpty(mUser.getLogin()) ? 0 : mUser.getLogin().hashCode();
            preShopNameHash = TextUtils.isEmpty(mUser.getName()) ? 0 : mUser.getName().hashCode();
            preContactNameHash = TextUtils.isEmpty(mUser.getContact()) ? 0 : mUser.getContact().hashCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置背景色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Inflated without a parent, so the dialog window supplies the layout bounds.
        return inflater.inflate(R.layout.v2_fragment_sensetive_modify, null);
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any modify request still running so its callbacks do not reach a destroyed view.
        if (presenter != null) {
            presenter.destroy();
        }
    }


    @Override
    public boolean isAlive() {
        return Utils.isAlive(this);
    }

    @Override
    public void showProgress() {
        this.showLoading();
    }

    @Override
    public void dissProgress() {
        this.dismissLoading();
    }

    @Override
    public void onSuccess() {
        // The flags are cleared so this user no longer counts as needing the edit.
        mUser.setContactSensitive(0);
        mUser.setNameSensitive(0);
        mUser.setLoginSensitive(0);

        // All three texts are written back, including unflagged fields, which still hold the
        // pre-filled originals.
        String account = etAccount.getText().toString().trim();
        String shopName = etShopName.getText().toString().trim();
        String contact = etContactName.getText().toString().trim();
        //更新用户信息
        mUser.setContact(contact);
        mUser.setName(shopName);
        mUser.setLogin(account);
        // The user is saved before the listener hears of the change.
        StoreDelegate.saveUserInfo(getContext(), mUser);
        if (dialogListener != null) {
            dialogListener.onChanged(mUser);
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onPostSuccess(Object object) {

    }

    @Override
    public void onFail(String message) {
        // Uses the application context, so the toast shows even if the dialog is closing.
        ToastUtil.show(V2SdkDelegate.application, message);

    }
}
