/*
 * Screen for creating or editing a combo group: its name, and either custom selection with a
 * maximum count or select-all. The intent's "combo_create_type_param" chooses create (1) or edit
 * (2), and in edit mode the group passed under "combo_create_param" pre-fills the form. Required
 * fields are kept in checkViews, and the max-count field joins or leaves that list as the radio
 * choice changes. Save checks that list, builds or updates the ComboGroupTO, posts it on EventBus
 * with the operation type and closes the screen, and when creating it first opens dish selection.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ComboGroupSelection;
import unnamed.EventBus;

/**
 * 创建分组
 */
public class AddComboActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.et_combo_name)
    EditText etComboName;

    @BindView(R.id.rg_custom_or_all)
    RadioGroup rgCustomOrAll;

    @BindView(R.id.rb_select_custom)
    RadioButton rbSelectCustom;

    @BindView(R.id.rb_select_all)
    RadioButton rbSelectAll;

    @BindView(R.id.et_combo_max_select)
    EditText etComboMaxSelect;

    @BindView(R.id.rl_combo_max_select)
    View rlComboMaxSelect;

    /**
     * Views that must not be blank on save; each view's tag holds the warning text that checkData
     * shows.
     */
    protected List<View> checkViews = new ArrayList<View>();

    /**
     * Arrives from the intent in edit mode; when creating it stays null until save builds a new
     * one.
     */
    private ComboGroupTO comboGroupTO; //当前编辑的套餐

    /**
     * Tracks the checked radio button and is copied into comboGroupTO.type on save.
     */
    private int type = 1; //1：自定义； 2：全选
    private int operationType = 1; //1:创建，2：编辑


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the window pan rather than resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_create_combo, true);
        initToolbar();
        // initView must run before initData: it registers the radio listener, so the setChecked
        // calls in fillData fire onCheckedChanged, which shows or hides the max-count row and
        // updates checkViews.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 1, so the screen opens in create mode.
            operationType = intent.getIntExtra("combo_create_type_param", 1);//跳转类型 1：新增 2编辑
            if (operationType == 2) {
                Serializable serializable = intent.getSerializableExtra("combo_create_param");
                // If the extra is absent, comboGroupTO stays null and fillData leaves the form
                // empty.
                comboGroupTO = (ComboGroupTO) serializable;
                fillData();
            }
        }
    }

    private void fillData() {
        if (comboGroupTO != null) {
            etComboName.setText(comboGroupTO.name);

            if (comboGroupTO.type == 1) {
                // Only custom groups carry a max count; for example, amount 3 shows as "3".
                etComboMaxSelect.setText(comboGroupTO.amount + "");
                rbSelectCustom.setChecked(true);
                type = 1;
            } else {
                rbSelectAll.setChecked(true);
                type = 2;
            }
        }
    }

    private void initView() {
        rgCustomOrAll.setOnCheckedChangeListener(this);
        etComboName.setTag(getString(R.string.combo_add_group_warning));
        etComboMaxSelect.setTag(getString(R.string.combo_add_group_count_warning));

        addCheckItem(etComboName);
        // This reads only the layout's initial checked state; later changes go through
        // onCheckedChanged.
        if (rgCustomOrAll.getCheckedRadioButtonId() == R.id.rb_select_custom) {
            addCheckItem(etComboMaxSelect);
        }
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);

        setToolbarTitleSize(18.0f);
        setRightViewTextSize(15);
        setToolbarTitle(getString(R.string.combo_create_combo));

        setRightViewText(R.string.save);
        setRightClickListener((v) -> saveSing());
        showBackButton();
    }

    /**
     * Runs when the toolbar's save text is tapped, and it does nothing unless every required field
     * is non-blank.
     */
    private void saveSing() {
        if (checkData()) {
            if (operationType == 1) {
                startDishSelect(); //新建时跳转菜品选择
            }
            if (comboGroupTO == null) {
                comboGroupTO = new ComboGroupTO();
            }
            // The amount is taken whenever the field has text, even while its row is hidden in
            // select-all mode. Integer.parseInt throws NumberFormatException on text such as "3a".
            String maxSelectSize = etComboMaxSelect.getText().toString();
            if (!TextUtils.isEmpty(maxSelectSize)) {
                comboGroupTO.amount = Integer.parseInt(maxSelectSize);
            }
            String comboName = etComboName.getText().toString();
            if (!TextUtils.isEmpty(comboName)) {
                comboGroupTO.name = comboName;
            }
            comboGroupTO.type = type;
            // Subscribers receive the group together with operationType, which tells them whether
            // it was created (1) or edited (2).
            EventBus.getInstance().post(new ComboGroupSelection(comboGroupTO, operationType));
            finish();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_custom_or_all) {
            if (checkedId == R.id.rb_select_custom) {
                rlComboMaxSelect.setVisibility(View.VISIBLE);
                type = 1;
                addCheckItem(etComboMaxSelect);
            } else {
                rlComboMaxSelect.setVisibility(View.GONE);
                type = 2;
                removeCheckItem(etComboMaxSelect);
            }
        }
    }


    /**
     * Ignores views already in the list, so toggling the radio buttons repeatedly never adds the
     * same view twice.
     */
    public void addCheckItem(View v) {
        if (!checkViews.contains(v)) {
            checkViews.add(v);
        }
    }

    public void removeCheckItem(View v) {
        if (checkViews.contains(v)) {
            checkViews.remove(v);
        }
    }

    /**
     * Checks views in insertion order, trimming each value, so whitespace-only text counts as
     * blank. The first blank view shows its tag as a dialog and returns false, and an empty list
     * returns true.
     */
    public boolean checkData() {
        if (checkViews != null && checkViews.size() > 0) {
            for (View v : checkViews) {
                String value = null;
                if (v instanceof EditText) {
                    value = ((EditText) v).getText().toString();
                } else if (v instanceof TextView) {
                    value = ((TextView) v).getText().toString();
                }
                if (TextUtils.isEmpty(value.trim())) {
                    showDialogOneButton(v.getTag() != null ? v.getTag().toString() : "");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A single-button notice whose click handler adds no further action.
     */
    public void showDialogOneButton(String txt) {
        NormalDialog.create(this).setContentText(txt)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(new NormalDialog.ButtonClickListener() {
                    @Override
                    public void onClick2() {
                    }
                }).show();
    }


    private void startDishSelect() {
        DishSelectListActivity.launch(this, true, null);
    }

    @Override
    protected String getCid() {
        return "MEBAddGroupPage";
    }
}
