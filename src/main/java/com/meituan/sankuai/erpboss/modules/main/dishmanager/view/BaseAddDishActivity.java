/*
 * Provides shared logic for dish entry screens. Once the layout is set, it styles the toolbar,
 * links the sale toggle to saleStatus, watches the dish-name input and the soft keyboard, and
 * subscribes to SKU scan events delivered on MainThreadScheduler2. Image picking, required-field
 * checks and three reusable dialogs (one-button warning, two-button confirm, exit) live here.
 * Empty hooks such as fillScanResult, delete, cancelDialog, confirmDialog and keyBoardOpenOrClose
 * are left for subclasses to fill. Each dialog created is kept in a list so onDestroy can dismiss
 * it, and onDestroy also drops the keyboard listener and the scan subscription.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;
import com.meituan.sankuai.erpboss.widget.SoftKeyboardWatcher;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import unnamed.MvpPresenter;
import unnamed.DialogUtils;
import unnamed.EventBus;
import unnamed.ImageLoader;
import unnamed.ImageUploadHelper;
import unnamed.MainThreadScheduler2;
import unnamed.SkuScanEvent;

public class BaseAddDishActivity<P extends MvpPresenter> extends BaseMvpActivity<P> implements InputCheckEditText.TextWatcherCallback {

    private final String TAG = BaseAddDishActivity.class.getSimpleName();
    /**
     * A value of -1 means no category is chosen; initSpCategoryData also falls back to -1 when the
     * stored id has no known name.
     */
    protected int cateId;
    protected String categoryName;
    protected int originCategoryIndex;
    public String dishNameLengthWarning;
    @BindView(R.id.ev_dish_name)
    InputCheckEditText evDishName;
    @BindView(R.id.toggle)
    ToggleButton toggleButton;
    public LoadingDialog loadingDialog;
    /**
     * Views that checkData tests in list order; addCheckItem keeps each view in the list at most
     * once.
     */
    protected List<View> checkViews = new ArrayList<>();
    private NormalDialog warningDialog;
    private NormalDialog confirmDialog;
    private NormalDialog exitDialog;
    private Subscription scanResultSubscribe;
    /**
     * Holds every NormalDialog created lazily by the dialog methods, so onDestroy can dismiss them
     * all.
     */
    private List<NormalDialog> dialogs = new ArrayList<>();
    private SoftKeyboardWatcher keyboardChangeListener;
    /**
     * Set to 1 when the toggle is checked and 2 when it is unchecked; stays at 1 until the toggle
     * first changes.
     */
    protected int saleStatus = 1;
    @BindView(R.id.iv_up_load)
    ImageView ivUpLoad;
    @BindView(R.id.bt_up_load_image)
    View btUpLoadImage;
    @BindView(R.id.ll_icon_container)
    View llIconContainer;

    private ImageParams mImageParams;
    // 默认菜品图片地址
    public static final String DEFAULT_IMAGE_URL = "https://cdn.example/erp/6c92998b8b82a6363f4a648a81375e049045.png";
    public static final String DEFAULT_COMBO_UNIT = "份";
    protected ImageBean imageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens instead of letting the
        // keyboard cover it, which keeps the focused input visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initContentView(int layoutId, boolean showNew) {
        // The toolbar and common views are set up only after the superclass has set the layout,
        // because initCommonViews uses bound views such as toggleButton and evDishName.
        super.initContentView(layoutId, showNew);
        initToolbar();
        initCommonViews();
    }

    public void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18.0F);
        setRightViewTextSize(15);
    }

    private void initCommonViews() {
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                saleStatus = 1;
            } else {
                saleStatus = 2;
            }
        });

        dishNameLengthWarning = getString(R.string.dish_name_length_warning);
        // 设置输入内容监听
        evDishName.setEditTextTextWatcherStatus(this);

        loadingDialog = LoadingDialog.newInstance();

        //监听键盘
        keyboardChangeListener = new SoftKeyboardWatcher(this);
        // Each keyboard open or close is passed to keyBoardOpenOrClose; the keyboard height is
        // ignored here.
        keyboardChangeListener.setKeyboardListener((isOpen, keyBoardHeight) -> {
            keyBoardOpenOrClose(isOpen);
        });
        registerScanSubscribe();
    }


    private void registerScanSubscribe() {
        // The subscription is kept so onDestroy can end it; each event's scanSource, skuNo and
        // scanTarget are handed to fillScanResult in that order.
        scanResultSubscribe = EventBus.getInstance().toObservable(SkuScanEvent.class)
                .observeOn(MainThreadScheduler2.get())
                .subscribe(event -> fillScanResult(event.scanSource, event.skuNo, event.scanTarget));
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    public void keyBoardOpenOrClose(boolean isOpen) {

    }

    public void initSpCategoryData(String cateSpKey) {
        // A missing preference reads as -1, which leaves cateId at -1 and categoryName untouched;
        // e.g. a stored 7 with a known name sets categoryName, while a stored 7 with no name
        // resets both.
        cateId = PersonPreferences.getPersonInt(cateSpKey, -1);
        if (cateId != -1) {
            String cateName = DishDataManager.INSTANCE.getCateNameById(cateId);
            if (TextUtils.isEmpty(cateName)) {
                //存在本地缓存，实际菜品管理已被删除的菜品分类
                cateId = -1;
                categoryName = "";
            } else {
                categoryName = cateName;
            }
        }
    }

    /**
     * Hook for subclasses; receives the scan source, the scanned SKU number and the scan target
     * from each SkuScanEvent.
     */
    public void fillScanResult(int requestCode, String result, int position) {
    }

    @OnClick(R.id.bt_up_load_image)
    public void selectImageByPicker() {
        // Opens the picker with the fixed 200 by 200 clip parameters; a null result leaves the
        // current icon as it is.
        ImageUploadHelper.uploadImage(this, getLogoParams(), imageBean -> {
            if(imageBean != null) {
                setIcon(imageBean);
            }
        });
    }

    @OnClick(R.id.iv_delete_icon)
    public void resetIcon() {
        // Reverses setIcon: it hides the preview, shows the upload button again and drops
        // imageBean.
        llIconContainer.setVisibility(View.GONE);
        btUpLoadImage.setVisibility(View.VISIBLE);
        ivUpLoad.setImageDrawable(null);
        imageBean = null;
    }

    /**
     * 设置图片参数
     *
     * @return ImageParams
     */
    private ImageParams getLogoParams() {
        // Built once and reused, so every pick is cropped to 200 by 200 with compression 100.
        if (mImageParams == null) {
            mImageParams = ImageParamsBuilder.create()
                    .clipWidth(200)
                    .clipHeight(200)
                    .compression(100)
                    .needClip(true)
                    .build();
        }
        return mImageParams;
    }

    /**
     * Multiplies by density, so it converts dp to px. For example, 10 at density 2.0 gives 20.
     */
    protected int dpToPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (dp * dm.density);
    }

    protected void setIcon(ImageBean imageBean) {
        // Stores the bean, then swaps the upload button for the preview and loads the thumbnail
        // URL into ivUpLoad.
        this.imageBean = imageBean;
        btUpLoadImage.setVisibility(View.GONE);
        llIconContainer.setVisibility(View.VISIBLE);
        ImageLoader.from(ivUpLoad.getContext(), ivUpLoad)
                .loadUrl(imageBean.getThumbDishUrl());
    }

    public void showDialogOneButton(String warning) {
        showDialogOneButton(false, warning);
    }

    /**
     * 公用的含有一个确定按钮的弹窗
     */
    public void showDialogOneButton(boolean isConfirmCanExit, String warning) {
        // One warning dialog is created lazily and reused; each call overwrites its text, its
        // listener and its cancelable flag.
        if (warningDialog == null) {
            warningDialog = NormalDialog.create(this);
            dialogs.add(warningDialog);
        }
        warningDialog.setContentText(warning)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                    // With isConfirmCanExit set, the confirm button closes the activity and the
                    // dialog cannot be cancelled, so confirming is the only way out.
                    if (isConfirmCanExit) {
                        finish();
                    }
                });
        if (isConfirmCanExit) {
            warningDialog.setCancelable2(false);
        } else {
            warningDialog.setCancelable2(true);
        }
        warningDialog.show();
    }

    /**
     * Left-button hook of showExitDialog; empty here.
     */
    public void cancelDialog() {

    }

    /**
     * Right-button hook of showExitDialog; empty here.
     */
    public void confirmDialog() {

    }

    protected void showDialogTowButton(String message, int mDialogRightButton, int mDialogLeftButton) {

        if (confirmDialog == null) {
            confirmDialog = NormalDialog.create(this);
            dialogs.add(confirmDialog);
        }

        // The left button has an empty listener, and the right button calls delete, which
        // subclasses override.
        confirmDialog
                .setContentText(message)
                .setButton1Text(mDialogLeftButton)
                .setButton1Listener(() -> {
                })
                .setButton2Text(mDialogRightButton)
                .setButton2Listener(this::delete);
        confirmDialog.show();
    }

    /**
     * Right-button hook of showDialogTowButton; empty here.
     */
    public void delete() {

    }

    protected void showExitDialog(String message, int mDialogRightButton, int mDialogLeftButton) {
        // Created lazily and reused like the other dialogs; each call resets the message, labels
        // and listeners.
        if (exitDialog == null) {
            exitDialog = NormalDialog.create(this);
            dialogs.add(exitDialog);
        }

        exitDialog
                .setContentText(message)
                .setButton1Text(mDialogLeftButton)
                .setButton1Listener(this::cancelDialog)
                .setButton2Text(mDialogRightButton)
                .setButton2Listener(this::confirmDialog);
        exitDialog.show();
    }

    // check 数据是否通过 然后 显示 dialog dialog 中文案  是从 view 的 tag 中获取的，所以 view 如果绑定数据需要 给view 设置 tag
    public boolean checkData() {
        // Walks checkViews in order and stops at the first blank view. Text that is empty after
        // trim, such as two spaces, fails the check: the view's tag is shown as the warning (an
        // empty message if it has no tag), false is returned, and later views are not checked. An
        // empty list returns true.
        boolean checkResult = true;
        if (checkViews != null && checkViews.size() > 0) {
            for (View view : checkViews) {
                String editTextString = null;
                if (view instanceof EditText) {
                    editTextString = ((EditText) view).getText().toString();
                } else if (view instanceof TextView) {
                    editTextString = ((TextView) view).getText().toString();
                }
                if (!TextUtils.isEmpty(editTextString.trim())) {
                    continue;
                }
                checkResult = false;
                showDialogOneButton(view.getTag() != null ? view.getTag().toString() : "");
                break;
            }
        }
        return checkResult;
    }

    public void addCheckItem(View view) {
        // The contains check keeps a view from being added twice, so a blank field is reported
        // only once.
        if (!checkViews.contains(view)) {
            checkViews.add(view);
        }
    }

    public void removeCheckItem(View view) {
        if (checkViews.contains(view)) {
            checkViews.remove(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 忽略多点触控
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A first-finger press outside the focused view hides the keyboard, and the event
            // still goes on to super.
            KeyboardUtils.hideSoftInputIfTouchOutside(getCurrentFocus(), ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // Returning false keeps a second finger's press from reaching any view.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses each dialog ever created, then stops the keyboard watcher and the scan
        // subscription so neither calls back into a destroyed activity.
        for (NormalDialog dialog : dialogs) {
            DialogUtils.dismiss(dialog);
        }
        if (keyboardChangeListener != null) keyboardChangeListener.unregisterLayoutListener();
        if (scanResultSubscribe != null && !scanResultSubscribe.isUnsubscribed()) scanResultSubscribe.unsubscribe();
    }

    /**
     * Callback from InputCheckEditText.TextWatcherCallback; empty here.
     */
    @Override
    public void inputIng(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void startInput(CharSequence charSequence, int start, int before, int count) {
        int length = charSequence.length();
        // Warns when a change leaves the text 8 or more characters long and replaced nothing
        // (before is 0). E.g. typing the 8th character gives length 8 and before 0, so the warning
        // shows; a change that replaces characters reports before above 0 and does not warn.
        if ((length >= 8) && (before == 0)) {
            showDialogOneButton(dishNameLengthWarning);
        }
    }

    /**
     * Callback from InputCheckEditText.TextWatcherCallback; empty here.
     */
    @Override
    public void completeInput(Editable editable) {

    }

    public void showNetError() {
        ToastUtils.showMessage(getString(R.string.network_error));
    }


}
