/*
 * Validates a form for one customized mandatory item and splices the result into the item list the
 * screen was started with. initView reads the list, an optional edit index and the QR-code flag
 * from the arguments, and fillForm copies an existing item into the widgets. The scene lives as a
 * string tag on tvUseScene; showSceneDialog and fillForm set it and collectItemFromForm reads it.
 * collectItemFromForm also checks the name against the other items and against the dish names the
 * presenter starts loading in onCreate. Save and delete both post a version 2 MandatoryDto
 * carrying the whole rebuilt list, then close the activity.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseFragment;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryItemDto;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebouncedClickListener;
import unnamed.DishCateContract;
import unnamed.DishCatePresenter;
import unnamed.EventBus;
import unnamed.MandatoryEvent;
import unnamed.OptionGroupBean;
import unnamed.OptionItemBean;
import unnamed.SceneDialog;

/**
 * Form for adding or editing a customized mandatory item. The full list arrives in the arguments,
 * and on save or delete a rebuilt list is posted as a MandatoryEvent before the activity
 * finishes.
 */
public class MandatoryAddCustomFragment extends BossBaseFragment implements DishCateContract.View2 {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.rg_pay_type)
    RadioGroup rgPayType;
    @BindView(R.id.tv_use_scene)
    TextView tvUseScene;

    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.state_view)
    FrameLayout stateView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_per_count)
    TextView tvPerCount;
    @BindView(R.id.switcher_edit_count)
    SwitchButton editCountSwitcher;//为true时是可以在扫码点餐的时候修改数量
    @BindView(R.id.view_edit_count_enable)
    LinearLayout viewEditCountEnable;
    @BindView(R.id.view_inflate)
    View btnViewInflate;
    /**
     * Rebuilt from scratch on each collectItemFromForm call, so a failed validation leaves a
     * partly filled object that saveItem never posts.
     */
    MandatoryItemDto editingItem = new MandatoryItemDto();
    /**
     * The full item list from the arguments. saveItem and deleteItem copy it into a new list
     * rather than changing it. It stays null when no list was passed.
     */
    ArrayList<MandatoryItemDto> mandatoryItems;
    /**
     * Position of the edited item in mandatoryItems, or -1 for a new item. It also lets
     * isNameDuplicated skip the item's own name.
     */
    int editIndex = -1;
    /**
     * Zero marks a new item, so collectItemFromForm stamps the current time instead.
     */
    long createAt;//保持编辑时项的创建时间
    private boolean showQrCode = true;//是否展示二维码
    boolean itemEnabled = false;//保存初始项的启动状态

    /**
     * Supplies the presenter to the base class by delegating to createPresenter.
     */
    @Override
    protected Presenter isParentVisible() {
        return createPresenter();
    }

    protected DishCateContract.Presenter createPresenter() {
        return new DishCatePresenter(this);
    }

    /**
     * Starts loading dish categories when the fragment is created. isDishNameTaken later reads
     * them from the presenter and skips its check while that list is still empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DishCateContract.Presenter) presenter2).loadDishCates();
    }

    @Override
    protected void initView(View view) {
        configStateView(stateView, contentView);
        if (getArguments() != null && getArguments().getSerializable("intent_key_list") != null) {
            mandatoryItems = (ArrayList) getArguments().getSerializable("intent_key_list");
            // getInt with a default of -1 means a missing key and an explicit -1 both open the
            // form for a new item.
            if (getArguments().getInt("key_data", -1) != -1) {
                editIndex = getArguments().getInt("key_data");
                // fillForm runs before the default scene tag is applied below, which keeps any
                // tag that fillForm set.
                fillForm(mandatoryItems.get(editIndex));
            }
            // Read after fillForm. getSceneOptions builds its option list lazily, on the first
            // dialog open, so the flag is set before it is used.
            showQrCode = getArguments().getBoolean("key_show_qr_code", true);
        }

        tvUseScene.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showSceneDialog();
            }
        });
        // The default scene. This runs after fillForm and only applies when fillForm set no tag.
        if (tvUseScene.getTag() == null) {
            tvUseScene.setTag("POS");
        }
        tvDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                deleteItem();
            }
        });
        tvSave.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                saveItem();
            }
        });
        // Keeps the count label in step with the chosen pay type and records a stats event for
        // each choice.
        rgPayType.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.rb_person) {
                tvPerCount.setText(getString(R.string.boss_per_person_count));

                StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_97ctzb2a_mc");
            } else if (id == R.id.rb_table) {
                tvPerCount.setText(getString(R.string.boss_per_table_count));

                StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_j4wlzgqi_mc");
            }
        });
    }

    /**
     * Checks the widgets in order and returns false after toasting the first problem: empty name,
     * a name used by another item, a name used by a non-combo dish, empty price, empty count, zero
     * count. On success editingItem holds type CUSTOMIZED and a scenario list derived from the
     * tag.
     */
    private boolean collectItemFromForm() {
        editingItem = new MandatoryItemDto();
        editingItem.setType("CUSTOMIZED");
        if (TextUtils.isEmpty(etName.getText())) {
            toast(R.string.boss_mandatory_input_name_toast);
            return false;
        }
        if (isNameDuplicated(etName.getText().toString())) {
            toast(R.string.boss_mandatory_name_no_same_toast);
            return false;
        }
        if (isDishNameTaken(etName.getText().toString())) {
            toast(R.string.boss_mandatory_name_dish_same_toast);
            return false;
        }
        editingItem.setName(etName.getText().toString());
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            toast(R.string.boss_mandatory_input_price_toast);
            return false;
        }
        editingItem.setPrice(DecimalUtils.parsePriceToCents(etPrice.getText().toString()));


        if (TextUtils.isEmpty(etCount.getText().toString())) {
            toast(R.string.boss_mandatory_input_count_toast);
            return false;
        }
        // Integer.valueOf returns a boxed value; comparing it with the int 0 unboxes it, so this
        // is a numeric comparison.
        if (Integer.valueOf(etCount.getText().toString()) == 0) {
            toast(R.string.boss_mandatory_input_count_zero_toast);
            return false;
        }
        editingItem.setAmount(Integer.valueOf(etCount.getText().toString()));

        // Any state other than rb_person, including no checked button, is saved as PER_TABLE.
        if (rgPayType.getCheckedRadioButtonId() == R.id.rb_person) {
            editingItem.setCalculatedBy("PER_PERSON");
        } else {
            editingItem.setCalculatedBy("PER_TABLE");
        }


        List<String> list = new ArrayList<>();
        // MULTI expands to [POS, QR_CODE]. A tag outside the three known values leaves the
        // scenario list empty.
        if (TextUtils.equals("MULTI", (String) tvUseScene.getTag())) {
            list.add("POS");
            list.add("QR_CODE");
        } else if (TextUtils.equals("POS", (String) tvUseScene.getTag())) {
            list.add("POS");
        } else if (TextUtils.equals("QR_CODE", (String) tvUseScene.getTag())) {
            list.add("QR_CODE");
        }
        editingItem.setScenarios(list);
        // New items start enabled. Edits keep the enabled state that fillForm captured, so saving
        // does not change it.
        if (editIndex == -1) {
            editingItem.setEnabled(true);
        } else {
            editingItem.setEnabled(itemEnabled);
        }

        // Choosing POS in the dialog closes this switch, so a POS-only item picked that way is
        // saved as not mutable.
        editingItem.setMutableByCustomer(editCountSwitcher.isOpened());
        if (createAt != 0) {
            editingItem.setCreateAt(createAt);
        } else {
            editingItem.setCreateAt(System.currentTimeMillis());
        }
        return true;
    }

    //校验重名
    private boolean isNameDuplicated(String name) {
        // Entries of any type except BINDING_DISH count, and the edited item at editIndex is
        // skipped. Example: with [A custom, B binding, C custom] and editIndex 0, the name A or B
        // passes and C clashes. A null list means no clash.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (mandatoryItems == null) {
            return false;
        }
        for (int i = 0; i < mandatoryItems.size(); i++) {
            if (i == editIndex) {
                continue;
            }
            if (TextUtils.equals(mandatoryItems.get(i).getType(), "BINDING_DISH")) {
                continue;
            }
            if (TextUtils.equals(name, mandatoryItems.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    //和菜品重名
    private boolean isDishNameTaken(String name) {
        // Compares the name with every dish in non-combo categories that hold at least one dish.
        // Matching is exact String.equals. An empty category list from the presenter means no
        // clash.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (((DishCateContract.Presenter) presenter2).getDishCates().isEmpty()) {
            return false;
        }

        List<DishCateV2TO> dishCates = ((DishCateContract.Presenter) presenter2).getDishCates();
        List<DishItemInfo> dishList = new ArrayList<>();
        for (DishCateV2TO cate : dishCates) {
            if (!cate.isCombo() && cate.getDishSize() > 0) {
                dishList.addAll(cate.getDishList());
            }
        }

        for (DishItemInfo dish : dishList) {
            if (dish.getName().equals(name)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Copies a stored item into the widgets and reveals the delete button and view_inflate. It
     * also keeps the enabled flag and createAt aside for collectItemFromForm.
     */
    private void fillForm(MandatoryItemDto dto) {
        tvDelete.setVisibility(View.VISIBLE);
        btnViewInflate.setVisibility(View.VISIBLE);
        etName.setText(dto.getName());
        etPrice.setText(DecimalUtils.formatCentsToPrice(dto.getPrice()));
        if (TextUtils.equals(dto.getCalculatedBy(), "PER_PERSON")) {
            rgPayType.check(R.id.rb_person);
            tvPerCount.setText(getString(R.string.boss_per_person_count));
        } else if (TextUtils.equals(dto.getCalculatedBy(), "PER_TABLE")) {
            rgPayType.check(R.id.rb_table);
            tvPerCount.setText(getString(R.string.boss_per_table_count));
        }
        etCount.setText("" + dto.getAmount());
        // Two scenarios map to MULTI without checking which two they are. A null or empty list, or
        // one unknown value, sets no tag, and initView then falls back to POS.
        if (dto.getScenarios() != null && dto.getScenarios().size() == 2) {
            tvUseScene.setText(R.string.boss_mandatory_scene_type_multi);
            viewEditCountEnable.setVisibility(View.VISIBLE);
            tvUseScene.setTag("MULTI");
        } else if (dto.getScenarios() != null && dto.getScenarios().size() == 1) {
            if (dto.getScenarios() != null && dto.getScenarios().contains("POS")) {
                tvUseScene.setText(R.string.boss_mandatory_scene_type_pos);
                viewEditCountEnable.setVisibility(View.GONE);
                editCountSwitcher.setOpened(false);
                tvUseScene.setTag("POS");
            } else if (dto.getScenarios() != null && dto.getScenarios().contains("QR_CODE")) {
                tvUseScene.setText(R.string.boss_mandatory_scene_qr_code);
                viewEditCountEnable.setVisibility(View.VISIBLE);
                tvUseScene.setTag("QR_CODE");
            }

        }
        itemEnabled = dto.isEnabled();
        createAt = dto.getCreateAt();

        // Applied after the scene branch above, so it overrides the setOpened(false) done there
        // for POS.
        editCountSwitcher.setOpened(dto.isMutableByCustomer());
    }


    /**
     * Option list cached by getSceneOptions on first use.
     */
    OptionGroupBean sceneList;

    /**
     * Option values 0, 1 and 2 map to the POS, QR_CODE and MULTI tags. Only POS hides and closes
     * the edit-count switch. The chosen option's name becomes the label.
     */
    private void showSceneDialog() {
        SceneDialog.show(getContext(), getSceneOptions(), optionItemBean -> {
            if (optionItemBean.value == 0) {
                viewEditCountEnable.setVisibility(View.GONE);
                editCountSwitcher.setOpened(false);
                tvUseScene.setTag("POS");
            } else if (optionItemBean.value == 1) {
                viewEditCountEnable.setVisibility(View.VISIBLE);
                tvUseScene.setTag("QR_CODE");
            } else if (optionItemBean.value == 2) {
                viewEditCountEnable.setVisibility(View.VISIBLE);
                tvUseScene.setTag("MULTI");
            }
            tvUseScene.setText(optionItemBean.name);
        });
    }

    /**
     * Built once and then reused. When showQrCode is false only the POS option (value 0) is
     * offered, so QR_CODE and MULTI can then come only from fillForm.
     */
    public OptionGroupBean getSceneOptions() {
        if (sceneList == null) {
            sceneList = new OptionGroupBean();
            sceneList.addOption(new OptionItemBean(0, getString(R.string.boss_mandatory_scene_type_pos)));
            if (showQrCode) {
                sceneList.addOption(new OptionItemBean(1, getString(R.string.boss_mandatory_scene_qr_code)));
                sceneList.addOption(new OptionItemBean(2, getString(R.string.boss_mandatory_scene_type_multi)));
            }
            sceneList.title = getString(R.string.boss_mandatory_scene_title);
        }
        return sceneList;
    }

    /**
     * Asks for confirmation, then posts the list without the edited item. Example: [A, B, C] with
     * editIndex 1 posts [A, C]. An index past the end of the list returns without posting.
     */
    private void deleteItem() {
        DialogUtils.showDeleteConfirm(getmContext(), getString(R.string.boss_mandatory_delete_dla_content), new NormalDialog.ButtonClickListener() {
            @Override
            public void onClick2() {
                if (editIndex >= mandatoryItems.size()) {
                    return;
                }
                MandatoryDto mandatoryDto = new MandatoryDto();
                mandatoryDto.setVersion(2);
                List<MandatoryItemDto> list = new ArrayList<>();
                mandatoryDto.setItems(list);
                mandatoryDto.setEnableQrCodeScenario(showQrCode);
                list.addAll(mandatoryItems);
                // remove(int) removes by position, because editIndex is an int.
                list.remove(editIndex);
                EventBus.getInstance().post(new MandatoryEvent(mandatoryDto));
                StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_r2heq0am_mc");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, null);
    }

    /**
     * A new item goes first, so [A, B] plus N posts [N, A, B]. An edit replaces in place, so [A,
     * B, C] with editIndex 1 posts [A, B', C]. An index past the end of the list stops the save
     * silently after validation.
     */
    private void saveItem() {
        if (collectItemFromForm() == false) {
            return;
        }
        if (editIndex >= mandatoryItems.size()) {
            return;
        }
        MandatoryDto mandatoryDto = new MandatoryDto();
        mandatoryDto.setVersion(2);
        List<MandatoryItemDto> list = new ArrayList<>();
        mandatoryDto.setItems(list);
        mandatoryDto.setEnableQrCodeScenario(showQrCode);
        if (editIndex == -1) {
            list.add(editingItem);
            list.addAll(mandatoryItems);
        } else {
            list.addAll(mandatoryItems);
            list.remove(editIndex);
            list.add(editIndex, editingItem);
        }
        // The event carries the complete rebuilt list, not just the changed item.
        EventBus.getInstance().post(new MandatoryEvent(mandatoryDto));

        StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_av6c4svm_mc");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Layout resource for this form, supplied to the base fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_mandatory_add_custom;
    }
}
