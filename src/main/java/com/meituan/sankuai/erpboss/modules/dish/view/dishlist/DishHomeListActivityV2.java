/*
 * Hosts the dish list screen: a list fragment on top, a horizontal bottom menu, a search icon in
 * the toolbar, a strip warning about dishes without a printer, and entry points for speech and
 * photo dish entry. Intent extras for category and dish ids are read first and passed to the list
 * fragment through DishListFragmentFactory. The fragment reports each loaded total back through
 * updateAllState, which also starts the speech flow once when the screen was launched with
 * TYPE_FROM_RECORD. Speech text is uploaded by the presenter under the selected category, and the
 * presenter answers through showUploadDishSuccess, showUploadDishFail and showOrHideWarning.
 * Bottom menu taps arrive as DishMessageEvent on the event bus and are dispatched by path.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.epassport.utils.ToastUtil;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.component.DelayedTaskHandler;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishItemClickAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.MenuEntry;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishMessageEvent;
import com.meituan.sankuai.erpboss.modules.main.home.view.NativeWebActivity;
import com.meituan.sankuai.erpboss.modules.printer.views.NoPrinterDishesSelectActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.Permissions;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.DishMenuPopup;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;
import com.sankuai.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import unnamed.DishUploadContracts;
import unnamed.EventBus;
import unnamed.ImagePickHelper;
import unnamed.Logger2;
import unnamed.MainThreadScheduler2;
import unnamed.VoiceDishPresenter;

public class DishHomeListActivityV2 extends BossBaseActivity<DishUploadContracts.DishUploadPresenter> implements
        DishUploadContracts.DishUploadView, ChooseRecordDishDialog.RecordActionListener {
    //语音录菜的提示
    SpeechRecordDialog mRecordDialog;
    @BindView(R.id.moreOpt)
    View mMoreOpt;
    @BindView(R.id.more_opt_fg)
    View moreOptFg;
    @BindView(R.id.rvBottomMenu)
    RecyclerView rvBottomMenu;
    /**
     * Shows the HTML text built in showOrHideWarning; a tap opens NoPrinterDishesSelectActivity
     * through toUnSetPrinterDishList.
     */
    @BindView(R.id.tv_dish_need_printer_count)
    TextView tvDishNeedPrinterWarning;
    /**
     * Container of the printer warning, shown or hidden by showOrHideWarning and hidden by the
     * close button set up in initViews.
     */
    @BindView(R.id.item_unconfig_printer_area)
    View unConfigPrinterArea;
    @BindView(R.id.hide_unconfig_printer_icon)
    View hideConfigPrinterButton;

    /**
     * Dialog behind the "more" button; this activity is its RecordActionListener, so its choices
     * come back as onSpeechRecord or onTakePhotoRecord.
     */
    private ChooseRecordDishDialog mMoreMenusWindow;
    private DishMenuPopup mPopupWindow;
    /**
     * Built in the constructor, so it already exists when onResume schedules the delayed cancel on
     * it.
     */
    private DelayedTaskHandler mWeakHandler;
    /**
     * Set when the user closes the printer warning; while true, onResume no longer calls
     * presenter.uploadDish(). Nothing in this class sets it back to false.
     */
    private boolean hideConfigPrinterTips;
    private DishHomeListFragmentV2 homeFragment;
    private Subscription menuSubscribe;
    private LoadingDialog loadingDialog;

    /**
     * -1 stands for "none" and is also the fallback in handIntentData when the extra is absent.
     */
    private int mCategoryId = -1;
    private int mDishOrComboId = -1;
    /**
     * Extra key for the entry type; of the TYPE_FROM values, only TYPE_FROM_RECORD changes
     * behaviour here, in initState.
     */
    public static final String TYPE_FROM = "type_from";
    public static final int TYPE_FROM_NORMAL = 0;
    public static final int TYPE_FROM_WEIGHT = 1;
    public static final int TYPE_FROM_SET = 2;
    public static final int TYPE_FROM_RECORD = 3;
    public static final int TYPE_FROM_MENU_RECOGNIZE = 4;

    //外部调用
    public static void launch(Context context, int typeFrom, int cateId, int dishOrComboId) {
        // The keys "cateId" and "dishOrComboId" must match the ones handIntentData reads.
        Intent intent = new Intent(context, DishHomeListActivityV2.class);
        intent.putExtra(TYPE_FROM, typeFrom);
        intent.putExtra("cateId", cateId);
        intent.putExtra("dishOrComboId", dishOrComboId);
        context.startActivity(intent);
    }

    public static void launch(Context context, int typeFrom) {
        // Leaves out both ids, so handIntentData falls back to -1 for each.
        Intent intent = new Intent(context, DishHomeListActivityV2.class);
        intent.putExtra(TYPE_FROM, typeFrom);
        context.startActivity(intent);
    }

    public DishHomeListActivityV2() {
        mWeakHandler = new DelayedTaskHandler();
    }

    @Override
    protected DishUploadContracts.DishUploadPresenter presenterImpl() {
        // The presenter gets this activity as its view and answers through the DishUploadView
        // callbacks below.
        return new VoiceDishPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        this.initContentView(R.layout.boss_activity_dish_home_v2, true);
        // Must run before initFragments, because the fragment's arguments are built from
        // mCategoryId and mDishOrComboId.
        handIntentData();
        initToolbar();
        initBottomMenu();
        initDishSpeech();
        initFragments();
        loadingDialog = LoadingDialog.newInstance();
        // Closing the strip also sets hideConfigPrinterTips, which stops later resumes from
        // calling presenter.uploadDish().
        hideConfigPrinterButton.setOnClickListener(v -> {
            hideConfigPrinterTips = true;
            unConfigPrinterArea.setVisibility(View.GONE);
        });
        mMoreMenusWindow = new ChooseRecordDishDialog(this, this, 2);
        // The dialog opens only after the fragment has a non-empty category list. Its flag is true
        // when the current category has type 2, the combo type that processSpeedRecord rejects for
        // speech entry.
        moreOptFg.setOnClickListener(v -> {
            if (homeFragment == null) {
                return;
            }
            DishCateV2TO to = homeFragment.getCurrentCategory();
            if (!ListUtils.isEmpty(homeFragment.getCategories())) {
                mMoreMenusWindow.showDialog(to != null && to.type == 2);
                logEventMC("b_ulrqzzl6");
            }
        });
    }

    private void checkConfigSync() {
        // Runs five seconds after each resume; onStop calls removeCallbacks(null) on the same
        // handler.
        mWeakHandler.postDelayed(() -> presenter.cancelUpload(), 5000L);
    }

    private void handIntentData() {
        Intent intent = getIntent();
        mCategoryId = intent.getIntExtra("cateId", -1);
        mDishOrComboId = intent.getIntExtra("dishOrComboId", -1);
    }

    private void initToolbar() {
        this.setToolbarTitle("全部菜品");
        this.setToolbarDividerGone();
        this.setRightViewImage(R.mipmap.boss_search_icon);
        // The search icon opens DishHomeSearchActivity.
        this.setRightClickListener(v -> {
            DishHomeSearchActivity.lunch(this);
            logEventMC("b_5rd6qe02");
        });
    }

    /**
     * 初始化状态, 从语音录菜入口进入时弹出录菜流程
     */
    private void initState() {
        Intent intent = getIntent();
        if (intent.getIntExtra(TYPE_FROM, TYPE_FROM_NORMAL) == TYPE_FROM_RECORD) {
            onSpeechRecord();
        }
        // Resetting the extra matters because updateAllState calls this after every category load;
        // without it, each reload would reopen the speech flow.
        intent.putExtra(TYPE_FROM, TYPE_FROM_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWeakHandler.removeCallbacks(null);
    }

    /**
     * Called by the list fragment after it shows categories. For example, a dish category with 3
     * dishes and a combo category with 2 combos give the title "全部菜品 (5个)". Because initState runs
     * here, after categories exist, the speech flow sees a current category.
     */
    public void updateAllState(int number) {
        setToolbarTitle(String.format("全部菜品 (%d个)", number));
        initState();
    }

    /**
     * The paths of the first and third entries are the values the event subscription below
     * dispatches on. The middle entry has no icon, title or path.
     */
    private void initBottomMenu() {
        List<MenuEntry> list = new ArrayList<>();
        list.add(new MenuEntry(R.mipmap.boss_dish_classify_icon, "分类管理", "/assortManage"));
        list.add(new MenuEntry(0, null, null));
        list.add(new MenuEntry(R.mipmap.boss_dish_batch_icon, "批量操作", "/dishPatchOperation"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBottomMenu.setHasFixedSize(true);
        rvBottomMenu.setLayoutManager(layoutManager);
        rvBottomMenu.setAdapter(new DishItemClickAdapter(list));
        rvBottomMenu.setNestedScrollingEnabled(false);
        // Events are handled on the main thread because the handlers show popups or start screens.
        // Events are ignored while categories are not yet loaded or the activity is finishing.
        // "/recognize" starts photo entry with type 2. Any other path, such as "/assortManage",
        // goes to SchemaManager.
        menuSubscribe = EventBus.getInstance().toObservable(DishMessageEvent.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(event -> {
            if (homeFragment.getCategories() == null || isFinishing()) {
                return;
            }
            if ("/dishPatchOperation".equals(event.value)) {
                showBatchOperationPopWindow();
            } else if ("/recognize".equals(event.value)) {
                onTakePhotoRecord(2);
            } else {
                SchemaManager.INSTANCE.executeSchemaByPath(this, event.value);
                logEventMC("b_c1wp7pv5");
            }
        });
        addSubscribe(menuSubscribe);
    }

    private void initFragments() {
        // Parent index 0 and isSingleCategory false; the intent ids become the fragment's "cateId"
        // and "dishOrComboId" arguments.
        homeFragment = DishListFragmentFactory.getDishListFragment(DishHomeListFragmentV2.class, 0, mCategoryId, mDishOrComboId, false);
        // commitAllowingStateLoss commits even after state has been saved, at the risk of losing
        // the transaction if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.flTopContainer, homeFragment).commitAllowingStateLoss();
    }

    public void showBatchOperationPopWindow() {
        // The popup is built on first use and reused afterwards; an exception while showing it is
        // logged, not thrown.
        if (mPopupWindow == null) {
            mPopupWindow = new DishMenuPopup(this, true);
            mPopupWindow.setListBackground(R.mipmap.boss_dish_menu_background);
        }
        try {
            mPopupWindow.showAboveAnchorWithOffset(rvBottomMenu, 15);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    private void initDishSpeech() {
        mRecordDialog = new SpeechRecordDialog(this);
        // Text is dropped when the fragment is missing, the activity is finishing, the text is
        // empty or no category is selected. A category with a null or non-positive id gets a toast
        // instead. Otherwise the loading dialog shows until showUploadDishSuccess or
        // showUploadDishFail dismisses it.
        mRecordDialog.setTextListener(text -> {
            if(homeFragment == null) {
                return;
            }
            DishCateV2TO to = homeFragment.getCurrentCategory();
            if (isFinishing() || TextUtils.isEmpty(text) || to == null) {
                return;
            }
            if (to.id == null || to.id <= 0) {
                ToastUtils.showMessage("请先选择菜品分类，然后再进行语音录菜操作");
                return;
            }
            loadingDialog.showLoading(getSupportFragmentManager());
            presenter.uploadDishFile(text, to.id);
        });
    }

    @Override
    public void showUploadDishSuccess(DishSpuV2TO baseDish) {
        loadingDialog.dismiss();
        mRecordDialog.setRecordText(null, "录入成功");
        logEventMGE("b_tko6qqwl");
    }

    @Override
    public void showUploadDishFail(String errorMsg) {
        loadingDialog.dismiss();
        // A null message only dismisses the loading dialog and leaves the dialog text unchanged.
        if (errorMsg != null) {
            // A message of the form "title#detail" is split into the dialog's two text parts. With
            // nothing after the '#', the second part is empty.
            if (errorMsg.contains("#")) {
                // With limit -1, "a#b#c" splits into three parts, and only "a" and "b" are shown.
                String[] datArray = errorMsg.split("#", -1);
                mRecordDialog.setRecordText(nonString(datArray[0]), nonString(datArray[1]));
            } else {
                mRecordDialog.setRecordText(null, errorMsg);
            }
        }
    }

    @OnClick(R.id.tv_dish_need_printer_count)
    public void toUnSetPrinterDishList() {
        logEventMC("b_u1yepgkn");
        Intent intent = new Intent(this, NoPrinterDishesSelectActivity.class);
        startActivity(intent);
    }

    @Override
    public void showOrHideWarning(int declareNum) {
        // Zero or a negative count hides the strip. For 3, the string resource is filled with "3"
        // and rendered as HTML.
        if (declareNum > 0) {
            String reminderString = getString(R.string.dish_need_printer_count, "" + declareNum);
            tvDishNeedPrinterWarning.setText(Html.fromHtml(reminderString));
            unConfigPrinterArea.setVisibility(View.VISIBLE);
        } else {
            unConfigPrinterArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume asks the presenter to upload unless the warning was closed; checkConfigSync
        // then schedules cancelUpload five seconds later.
        if (!hideConfigPrinterTips) {
            presenter.uploadDish();
        }
        checkConfigSync();
    }

    @Override
    protected void onFloatViewClick() {
        logEventMC("b_xj1m2bo3");
    }

    private static String nonString(String s) {
        return s == null ? "" : s;
    }

    /**
     * 已看过引导则直接选图识别，否则先打开引导页
     */
    @Override
    public void onTakePhotoRecord(int type) {
        StatsTracker.trackWithPoi("c_vurcs3ix", "b_jhrmswrm", "click");
        // The "orc_guide" flag defaults to false, so a first-time user sees the guide page instead
        // of the image picker; nothing in this class sets the flag.
        final boolean hasReadGuidance = BossPreferencesManager.INSTANCE.getDefaultPreferences().getBoolean("orc_guide", false);
        if (hasReadGuidance) {
            // A null or empty result is ignored; only the first image is used, and its URI goes to
            // RecognizeActivity with the caller's type. The last callback records a stats event,
            // chosen by whether its type is 1.
            ImagePickHelper.pickImageWithListener(this, getParam(), result -> {
                if (result == null || result.getSelectImageList() == null || result.getSelectImageList().isEmpty()) {
                    return;
                }
                Logger2.info("initView: " + result.getSelectImageList().size() + " first:" + result.getSelectImageList().get(0));
                RecognizeActivity.launch(this, result.getSelectImageList().get(0).getUri(), type);
            }, type1 -> StatsTracker.trackWithPoi("c_641fsfik", type1 == 1 ? "b_ptwlufjg" : "b_f7tntfww", "click"));
        } else {
            new NativeWebActivity.Builder(this)
                    .fragment(DishGuideFragment.class.getName())
                    .launchUrl(AppConfig2.buildServerUrl("/activity/agreement/guidancePhotograph"));
        }
    }

    private ImageParams getParam() {
        // Limits the selection to one image, with bounds of 1280 by 1280, no clipping, compression
        // 75 and scaleImageSize 200 * 1024 = 204800.
        ImageParamsBuilder builder = ImageParamsBuilder.create();
        builder.maxWidth(1280);
        builder.maxHeight(1280);
        builder.needClip(false);
        builder.compression(75);
        builder.scaleImageSize(200 * 1024L);
        builder.maxNum(1);
        return builder.build();
    }

    @Override
    public void onSpeechRecord() {
        // Reached from the more-options dialog and from initState; the record dialog opens only
        // after the audio permission passes.
        checkPermissionIfNeed();
    }

    private void processSpeedRecord() {
        // Needs a selected category with a positive id. The text listener checks the category
        // again when the text arrives.
        DishCateV2TO to = homeFragment.getCurrentCategory();
        if (to == null || to.id == null || to.id <= 0) {
            ToastUtils.showMessage("请先选择菜品分类，然后再进行语音录菜操作");
            return;
        }
        if (to.type == 2) { //套餐不支持录菜
            ToastUtils.showMessage(getString(R.string.str_comb_not_support_speech));
        } else {
            mRecordDialog.show();
        }
    }

    private void checkPermissionIfNeed() {
        // Granted but with the microphone unavailable, or permanently denied, leads to the
        // settings prompt; a plain denial only shows a toast.
        checkBasePermission(getString(R.string.boss_permission_audio2), new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (Permissions.isMicrophoneAvailable(DishHomeListActivityV2.this)) {
                    processSpeedRecord();
                } else {
                    goSetting();
                }
            }

            @Override
            public void onPermissionDenied() {
                ToastUtil.show(DishHomeListActivityV2.this, getString(R.string.boss_need_permission_toast));
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                goSetting();
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    private void goSetting() {
        // Confirming opens the settings screen; cancelling shows the same toast as a denial.
        DialogUtils.showConfirmDialog(this, getString(R.string.boss_permission_audio_setting), () -> goToSettingActivity(), () -> ToastUtil.show(DishHomeListActivityV2.this, getString(R.string.boss_need_permission_toast)), true);
    }

    @Override
    public void onActivityResultWhenPermissionSet(int requestCode, int resultCode, Intent data) {
        super.onActivityResultWhenPermissionSet(requestCode, resultCode, data);
        // For request code 101 the permission check runs again, so the speech flow continues if
        // access is now granted.
        if (requestCode == 101) {
            checkPermissionIfNeed();
        }
    }

    @Override
    protected String getCid() {
        // The same id the list fragment passes to StatsTracker.trackEvent.
        return "c_db3adv95";
    }
}
