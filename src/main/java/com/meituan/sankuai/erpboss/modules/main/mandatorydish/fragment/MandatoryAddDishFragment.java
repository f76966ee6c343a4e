/*
 * Builds a mandatory item bound to an existing dish, chosen on a separate list screen, and splices
 * it into the item list the screen was started with. The chosen dish arrives as a ComboSkuHolder
 * on the event bus. The subscription is made in onCreate and released in onDestroyView. The dish's
 * name, ids and price are held in fields that fillForm also sets when editing. initView reads the
 * list, the edit index and the QR-code flag from the arguments, and the scene is a string tag on
 * tvUseScene. Save and delete each post a version 2 MandatoryDto with the full rebuilt list and
 * close the activity.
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
import com.meituan.sankuai.erpboss.modules.dish.view.MandatoryDishSelectListActivity;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryItemDto;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import unnamed.ComboSkuHolder;
import unnamed.DebouncedClickListener;
import unnamed.DishCateContract;
import unnamed.DishCatePresenter;
import unnamed.EventBus;
import unnamed.MainThreadScheduler2;
import unnamed.MandatoryEvent;
import unnamed.OptionGroupBean;
import unnamed.OptionItemBean;
import unnamed.SceneDialog;

/**
 * Follows the same new-or-edit flow as the customized form, but the name and price come from the
 * selected dish instead of typed fields. collectItemFromForm makes no name checks.
 */
public class MandatoryAddDishFragment extends BossBaseFragment implements DishCateContract.View2 {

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
    @BindView(R.id.tv_select_dish)
    TextView tvSelectDish;
    @BindView(R.id.view_inflate)
    View btnViewInflate;
    /**
     * Rebuilt by each collectItemFromForm call.
     */
    MandatoryItemDto editingItem;
    ArrayList<MandatoryItemDto> mandatoryItems;
    /**
     * -1 for a new item, otherwise the edited item's position in mandatoryItems.
     */
    int editIndex = -1;
    /**
     * These dish fields are filled either by fillForm from the stored item or by a dish-selection
     * event, and are copied into editingItem on save. The ids are kept as strings.
     */
    String skuId;
    String dishName;
    int price;
    String spuId;
    long createAt;//保持编辑时项的创建时间

    /**
     * Kept so onDestroyView can stop dish-selection updates.
     */
    private Subscription dishSubscription;

    private boolean showQrCode = true;//是否展示二维码
    boolean itemEnabled = false;//保存初始项的启动状态
    @Override
    protected Presenter isParentVisible() {
        return createPresenter();
    }

    /**
     * Subscribes to dish selections when the fragment is created; the subscription is released in
     * onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribeDishSelected();
    }

    protected DishCateContract.Presenter createPresenter() {
        return new DishCatePresenter(this);
    }

    @Override
    protected void initView(View view) {
        configStateView(stateView, contentView);
        if (getArguments() != null && getArguments().getSerializable("intent_key_list") != null) {
            mandatoryItems = (ArrayList) getArguments().getSerializable("intent_key_list");
            // A missing key and an explicit -1 both mean a new item.
            if (getArguments().getInt("key_data", -1) != -1) {
                editIndex = getArguments().getInt("key_data");
                // fillForm runs before the default scene tag is applied below, which keeps any
                // tag that fillForm set.
                fillForm(mandatoryItems.get(editIndex));
            }
            // Read after fillForm. getSceneOptions builds its options lazily, so the flag is set
            // before they are needed.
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

        // The choice is not read here. subscribeDishSelected fills the dish fields when a
        // ComboSkuHolder event arrives.
        tvSelectDish.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openActivity(MandatoryDishSelectListActivity.class);
            }
        });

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
        rgPayType.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.rb_person) {
                tvPerCount.setText(getString(R.string.boss_per_person_count));
            } else if (id == R.id.rb_table) {
                tvPerCount.setText(getString(R.string.boss_per_table_count));
            }
        });
    }


    /**
     * Fails with a toast when the dish label is empty, or the count is empty or zero. On success
     * editingItem is a BINDING_DISH item whose name, ids and price come from the fields, not from
     * the label text.
     */
    private boolean collectItemFromForm() {
        editingItem = new MandatoryItemDto();
        if (TextUtils.isEmpty(tvSelectDish.getText())) {
            toast(R.string.boss_mandatory_input_name_toast);
            return false;
        }
        editingItem.setType("BINDING_DISH");
        editingItem.setName(dishName);
        editingItem.setSkuId(skuId);
        editingItem.setSpuId(spuId);
        editingItem.setPrice(price);

        if (TextUtils.isEmpty(etCount.getText().toString())) {
            toast(R.string.boss_mandatory_input_count_toast);
            return false;
        }
        if (Integer.valueOf(etCount.getText().toString()) == 0) {
            toast(R.string.boss_mandatory_input_count_zero_toast);
            return false;
        }
        editingItem.setAmount(Integer.valueOf(etCount.getText().toString()));

        // Anything but rb_person, including nothing checked, becomes PER_TABLE.
        if (rgPayType.getCheckedRadioButtonId() == R.id.rb_person) {
            editingItem.setCalculatedBy("PER_PERSON");
        } else {
            editingItem.setCalculatedBy("PER_TABLE");
        }


        // MULTI maps to [POS, QR_CODE]. An unknown tag gives an empty list.
        List<String> list = new ArrayList<>();
        if (TextUtils.equals("MULTI", (String) tvUseScene.getTag())) {
            list.add("POS");
            list.add("QR_CODE");
        } else if (TextUtils.equals("POS", (String) tvUseScene.getTag())) {
            list.add("POS");
        } else if (TextUtils.equals("QR_CODE", (String) tvUseScene.getTag())) {
            list.add("QR_CODE");
        }
        editingItem.setScenarios(list);

        if (editIndex == -1) {
            editingItem.setEnabled(true);
        } else {
            editingItem.setEnabled(itemEnabled);//保持之前的状态
        }
        // A createAt of 0 marks a new item, which gets the current time.
        if (createAt != 0) {
            editingItem.setCreateAt(createAt);
        } else {
            editingItem.setCreateAt(System.currentTimeMillis());
        }
        return true;
    }


    /**
     * Copies a stored item into the form and reveals delete and view_inflate. It also seeds the
     * dish fields, so saving without picking a new dish keeps the same dish. The label shows the
     * name, a yen sign and the formatted price.
     */
    private void fillForm(MandatoryItemDto dto) {
        tvDelete.setVisibility(View.VISIBLE);
        btnViewInflate.setVisibility(View.VISIBLE);

        tvSelectDish.setText(dto.getName() + " ¥" + DecimalUtils.formatCentsToPrice(dto.getPrice()));
        dishName = dto.getName();
        price = dto.getPrice();
        spuId = dto.getSpuId();
        skuId = dto.getSkuId();
        if (TextUtils.equals(dto.getCalculatedBy(), "PER_PERSON")) {
            rgPayType.check(R.id.rb_person);
            tvPerCount.setText(getString(R.string.boss_per_person_count));
        } else if (TextUtils.equals(dto.getCalculatedBy(), "PER_TABLE")) {
            rgPayType.check(R.id.rb_table);
            tvPerCount.setText(getString(R.string.boss_per_table_count));
        }
        etCount.setText("" + dto.getAmount());
        // Two scenarios give MULTI regardless of what they are. A null or empty list, or one
        // unknown value, sets no tag, and initView falls back to POS.
        if (dto.getScenarios() != null && dto.getScenarios().size() == 2) {
            tvUseScene.setText(R.string.boss_mandatory_scene_type_multi);
            tvUseScene.setTag("MULTI");
        } else if (dto.getScenarios() != null && dto.getScenarios().size() == 1) {
            if (dto.getScenarios() != null && dto.getScenarios().contains("POS")) {
                tvUseScene.setText(R.string.boss_mandatory_scene_type_pos);
                tvUseScene.setTag("POS");
            } else if (dto.getScenarios() != null && dto.getScenarios().contains("QR_CODE")) {
                tvUseScene.setText(R.string.boss_mandatory_scene_qr_code);
                tvUseScene.setTag("QR_CODE");
            }

        }

        itemEnabled = dto.isEnabled();
        createAt = dto.getCreateAt();
    }

    /**
     * Handles selections on the main thread because the handler writes to tvSelectDish. A null
     * holder, or one without comboSku, is ignored. Ids become strings by concatenation, so a sku
     * id of 42 is stored as "42".
     */
    public void subscribeDishSelected() {
        dishSubscription = EventBus.getInstance().toObservable(ComboSkuHolder.class).observeOn(MainThreadScheduler2.get())
                .subscribe(selectedComboSku -> {
                    if (selectedComboSku == null || selectedComboSku.comboSku == null) {
                        return;
                    }
                    tvSelectDish.setText(selectedComboSku.comboSku.getName() + " ¥" + DecimalUtils.formatCentsToPrice(selectedComboSku.comboSku.getSkuPrice()));
                    dishName = selectedComboSku.comboSku.getName();
                    skuId = "" + selectedComboSku.comboSku.getDishSkuId();
                    spuId = "" + selectedComboSku.comboSku.getDishSpuId();
                    price = selectedComboSku.comboSku.getSkuPrice();
                });
    }

    /**
     * Releases the bus subscription so later events do not touch views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dishSubscription != null) {
            dishSubscription.unsubscribe();
        }
    }


    /**
     * Cached by getSceneOptions on first use.
     */
    OptionGroupBean sceneList;

    /**
     * Values 0, 1 and 2 set the POS, QR_CODE and MULTI tags, and the option's name becomes the
     * label.
     */
    private void showSceneDialog() {
        SceneDialog.show(getContext(), getSceneOptions(), optionItemBean -> {
            if (optionItemBean.value == 0) {
                tvUseScene.setTag("POS");
            } else if (optionItemBean.value == 1) {
                tvUseScene.setTag("QR_CODE");
            } else if (optionItemBean.value == 2) {
                tvUseScene.setTag("MULTI");
            }
            tvUseScene.setText(optionItemBean.name);
        });
    }

    /**
     * Built once and reused. With showQrCode false only POS is offered.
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
     * A new item goes first, so [A, B] plus N posts [N, A, B]. An edit replaces in place, so
     * editIndex 1 in [A, B, C] posts [A, B', C]. An index beyond the list stops the save silently
     * after validation.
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
            // Removes by position, and adding at the same index puts the new item where the old
            // one was.
            list.remove(editIndex);
            list.add(editIndex, editingItem);
        }
        EventBus.getInstance().post(new MandatoryEvent(mandatoryDto));
        StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_av6c4svm_mc");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * After confirmation, posts the list without the edited item, so [A, B, C] with editIndex 1
     * gives [A, C]. An index beyond the list does nothing.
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
     * Layout resource for the dish form, supplied to the base fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_mandatory_add_dish;
    }
}
