/*
 * Shows the list of mandatory items, lets the user switch each one on or off, and saves the whole
 * list through the presenter. onCreate loads data with presenter.loadMandatory, and the result
 * arrives in showMandatoryList. It also subscribes to MandatoryEvent, whose payload replaces the
 * shown list. The enabled state of the save button serves as the unsaved-changes flag: toggles and
 * events enable it, a successful save disables it, and back asks before leaving only while it is
 * enabled. The current list and the QR-code flag are passed to the add and edit screens as intent
 * extras.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.adapter.MandatoryListAdapter;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryItemDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryRequestDto;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import unnamed.DebouncedClickListener;
import unnamed.EventBus;
import unnamed.MainThreadScheduler2;
import unnamed.MandatoryContract;
import unnamed.MandatoryEvent;
import unnamed.MandatoryPresenterImpl;

public class MandatoryMainActivity extends BossBaseActivity<MandatoryContract.MandatoryPresenter>
        implements MandatoryContract.MandatoryView {

    @BindView(R.id.rvPayListSort)
    RecyclerView rvSort;

    @BindView(R.id.btn_save)
    TextView btnSave;

    /**
     * Holds the items last loaded or received by event. The whole list is passed to the add and
     * edit screens and copied into the save request.
     */
    private ArrayList<MandatoryItemDto> mMandatoryItemDtoList;
    private MandatoryListAdapter adapter;
    private Subscription subscription;

    // 是否开启二维码下单，默认开启
    private boolean mEnableQrCodeScenario = true;

    @Override
    protected MandatoryContract.MandatoryPresenter presenterImpl() {
        return new MandatoryPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_mandatory_main, true);
        initToolbar();
        initViews();
        request();
        initRxBus();
    }

    private void request() {
        presenter.loadMandatory();
    }

    /**
     * Hides the toolbar's add entry while the screen shows an error; setUIStateToNormal shows it
     * again once data is loaded.
     */
    @Override
    public void setUIStateToErr() {
        super.setUIStateToErr();
        setRightTextViewVisible(View.INVISIBLE);
    }

    @Override
    public void setUIStateToNormal() {
        super.setUIStateToNormal();
        setRightTextViewVisible(View.VISIBLE);
    }

    private void initToolbar() {
        setToolbarTitle(R.string.boss_mandatory_main_title);
        showBackButton();
        setLeftClickListener(view -> {
            backCheckIfNeed();
        });
        setRightViewText(R.string.boss_mandatory_main_title_right);
        setRightViewTextColor(R.color.text_select_color);
        setRightViewTextSize(16);
        // Opening the add screen is refused once the adapter reports 20 or more rows. A null list
        // is replaced by an empty one, so the list extra is never null.
        setRightClickListener(view -> {
            if (mMandatoryItemDtoList == null) {
                mMandatoryItemDtoList = new ArrayList<>();
            }
            if (adapter != null && adapter.getItemCount() >= 20) {
                toast(R.string.boss_item_limit_20);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, MandatoryAddActivity.class);
            intent.putExtra("intent_key_list", mMandatoryItemDtoList);
            intent.putExtra("key_show_qr_code", mEnableQrCodeScenario);
            startActivity(intent);
        });
    }

    /**
     * A dialog appears only while save is enabled, that is, while there are unsaved changes.
     * Choosing save calls saveData and stays on the screen; choosing not to save leaves. Without
     * unsaved changes, back goes straight through.
     */
    private void backCheckIfNeed() {
        if(btnSave.isEnabled()) {
            NormalDialog.create(this).setContentText(getString(R.string.boss_back_check)).setButton2Text(R.string.save).setButton1Text(R.string.not_save).setButton2Listener(() -> {
                saveData();
            }).setButton1Listener(() -> {
                onBackPressed();
            }).show();
        }else {
            onBackPressed();
        }
    }

    private void initViews() {
        btnSave.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                saveData();
                StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_o7orlvi4_mc");
            }
        });
        // The save button starts disabled because nothing has changed yet.
        changeSaveBtnState(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSort.setLayoutManager(linearLayoutManager);
        // The list stays hidden until showMandatoryList receives data.
        rvSort.setVisibility(View.INVISIBLE);
        // The adapter starts with no data. Any row toggle enables the save button.
        adapter = new MandatoryListAdapter(null, () -> {
            changeSaveBtnState(true);
        });
        adapter.setEmptyView(getEmptyView());
        rvSort.setAdapter(adapter);
        // The edit icon is the only child view whose clicks the adapter registers. The edit screen
        // receives the row position together with the whole list, not the clicked item.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MandatoryItemDto dto = (MandatoryItemDto) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(MandatoryMainActivity.this, MandatoryEditActivity.class);
                intent.putExtra("intent_key_data", position);
                intent.putExtra("intent_key_list", mMandatoryItemDtoList);
                intent.putExtra("key_show_qr_code", mEnableQrCodeScenario);
                startActivity(intent);
                StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_b1ffz9w0_mc");
            }
        });
        // The retry action of the default state view reloads the list.
        useDefaultState(() -> {
            request();
        });
    }

    // 保存数据
    private void saveData() {
        // The request carries every item with its current enabled flag, not only the rows that
        // changed. The items are put into a new list before they reach the presenter.
        MandatoryRequestDto dto = new MandatoryRequestDto();
        // 固定为2
        dto.setVersion(2);
        List<MandatoryItemDto> itemList = new ArrayList<>();
        itemList.addAll(mMandatoryItemDtoList);
        dto.setItems(itemList);
        presenter.updateMandatory(dto);
    }

    //显示数据
    @Override
    public void showMandatoryList(MandatoryDto dto) {
        // A null result only dismisses the loading dialog and leaves the screen state unchanged.
        hideLoadingDialog();
        if (dto != null) {
            setUIStateToNormal();
            rvSort.setVisibility(View.VISIBLE);
            // 是否开启二维码下单
            mEnableQrCodeScenario = dto.isEnableQrCodeScenario();
            // getItems must return an ArrayList at run time, or this cast throws. The same list is
            // kept here and given to the adapter.
            mMandatoryItemDtoList = (ArrayList<MandatoryItemDto>) dto.getItems();
            adapter.setNewData(mMandatoryItemDtoList);
            // Refreshes the adapter a second time, 50 ms after setNewData.
            rvSort.postDelayed(() -> {
                adapter.notifyDataSetChanged();
            },50);
        }
    }

    @Override
    public void showErrorToast() {
        ToastUtils.showCenterToast(getString(R.string.network_error));
    }

    @Override
    public void dealUpdateSuccess() {
        ToastUtils.showCenterToast(getString(R.string.save_success));
        changeSaveBtnState(false);
        presenter.loadMandatory();
    }

    //监听
    public void initRxBus() {
        // Events are observed on the main thread because the handler touches views. Each event
        // replaces the shown list and marks the screen as having unsaved changes.
        subscription = EventBus.getInstance().toObservable(MandatoryEvent.class).observeOn(MainThreadScheduler2.mainThread()).subscribe((event -> {
            showMandatoryList(event.mandatory);
            changeSaveBtnState(true);
        }));
    }

    private void changeSaveBtnState(boolean enable) {
        btnSave.setEnabled(enable);
    }


    /**
     * Unsubscribing stops events from reaching this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
    /**
     * 获取空布局
     */
    protected View getEmptyView() {
        // The adapter shows this view in place of rows when it has no items.
        StateEmptyCommonImage stateEmptyView = new StateEmptyCommonImage(this);
        stateEmptyView.setDefalutImageRes();
        stateEmptyView.setText("暂无数据");
        return stateEmptyView;
    }
}
