/*
 * Edits the double-screen configuration: a banner preview, the shop name and logo, an order-pay QR
 * code option, an image size total and a draggable grid of display images. mData holds four fixed
 * full-width rows, then the images, then one placeholder that stays last. sFixedPosition marks
 * where the images start, and the image loops run from it to size minus one. The presenter loads
 * the saved config into these beans, and event-bus messages and picker results change them. Saving
 * compares the list's hash with the one taken at load to decide whether anything changed.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewkit.RecyclerItemClickListener;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter.DraggableAdapter;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter.ItemTouchCallback;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageText;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ScreenConfig;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ScreenItem;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ScreenPlaceholder;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.SecondaryScreenTo;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.TimeHolder;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import unnamed.AddImageItemBinder;
import unnamed.BannerItemBinder;
import unnamed.DoubleScreenEvent;
import unnamed.DragItemTouchHelper;
import unnamed.EventBus;
import unnamed.ImageEditorItemBinder;
import unnamed.ImageItemBinder;
import unnamed.ImageListChangedEvent;
import unnamed.MainThreadScheduler2;
import unnamed.QrCodeItemBinder;
import unnamed.ScreenTypeEvent;
import unnamed.ShopInfoItemBinder;

public class DoubleScreenActivity extends BaseStatisticsActivity<DoubleScreenContract.Presenter>
        implements ImageItemBinder.ImagePreviewListener,
        ShopInfoItemBinder.PoiNameChangeListener,
        RecyclerItemClickListener.OnItemClickListener2,
        DoubleScreenContract.View2 {
    private final String TAG = DoubleScreenActivity.class.getSimpleName();
    /**
     * Request code that ties the launch in previewImage to the result handled in onActivityResult.
     */
    private final int REQUEST_PREVIEW_IMAGE = 27;
    /**
     * Grid width. Fixed rows span all 3 columns, and each image or the placeholder takes one cell.
     */
    private final int GRID_SPAN_COUNT = 3;

    //构成要素标识的位置点
    public static int sFixedPosition;

    @BindView(R.id.mRvContent)
    RecyclerView mRvContent;
    @BindView(R.id.view_save)
    View mSaveButton;

    /**
     * Mixed list of beans whose class picks the adapter binder. The order of fixed rows, then
     * images, then placeholder must hold, because the index arithmetic throughout relies on it.
     */
    private List mData;
    private DraggableAdapter adapter;
    private DragItemTouchHelper touchHelper;
    private ShopInfoItemBinder.EditFinishListener mOnTouchOutsideListener;//编辑完成监听,用于关闭编辑框
    /**
     * Event-bus subscriptions are collected here so onDestroy can cancel them.
     */
    private List<Subscription> subscriptionList = new ArrayList<>();
    //用来区别列表顺序前后是否改变过
    private int originalHashCode;

    /**
     * Its timeMillis field carries the summed size of the images, not a time.
     */
    private TimeHolder mImageEditorBean;
    private ImageText mShopBean;
    private ScreenConfig mBannerBean;
    private ScreenItem qrCodePayBean;
    /**
     * Created on the first save and reused after that.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.boss_activity_multiscreen_setting, true);
        initData();
        initToolbarParams();
        initRv();
        registerListener();
        showNotice();

        // The presenter is set after the list and listeners exist, so the config it loads can be
        // applied to the beans straight away.
        setPresenter(new DoubleScreenPresenter(this));

        configStateView(getDecorView(), mRvContent);
        // Both the retry handler and the first load call loadConfig. The result comes back through
        // getConfigSuccess.
        setErrReloadCallBack(() -> {
            if (getPresenter() != null) getPresenter().loadConfig();
        });
        if (getPresenter() != null) getPresenter().loadConfig();
    }

    /**
     * Builds the fixed rows in display order, using the locally stored shop name as the default
     * until the server config arrives.
     */
    private void initData() {
        String shopName = PoiSession.getInstance().loadPoiName();

        mShopBean = new ImageText(null, shopName);//店铺信息布局

        mBannerBean = new ScreenConfig();
        mBannerBean.setTitle(shopName);

        qrCodePayBean = new ScreenItem();//二维码布局

        mImageEditorBean = new TimeHolder();//图片展示编辑布局

        mData = new ArrayList();
        mData.add(mBannerBean);
        mData.add(mShopBean);
        mData.add(qrCodePayBean);
        mData.add(mImageEditorBean);

        //设置构成要素的位置,构建一个占位类可以实现当未选择图片时的占位view同时作为添加图片的按钮标识
        sFixedPosition = mData.size();//构成要素的位置
        // With four fixed rows sFixedPosition is 4, so images start at index 4 and the placeholder
        // is first added at index 4.
        ScreenPlaceholder placeHolderBean = new ScreenPlaceholder();
        mData.add(placeHolderBean);
    }

    private void initToolbarParams() {
        setToolbarTitle(R.string.multi_screen_setting);
        setIdentity("doubleScreenSettingPage");// 明确页面标识
    }

    private void registerListener() {
        // ScreenTypeEvent picks a logo (1) or a display image (2). DoubleScreenEvent refreshes the
        // banner with its type as the change payload. ImageListChangedEvent recomputes the size
        // total. All three are observed on the main thread because they touch views.
        subscriptionList.add(EventBus.getInstance().toObservable(ScreenTypeEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> selectImage(event.type)));

        subscriptionList.add(EventBus.getInstance().toObservable(DoubleScreenEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> refreshBannerView(event.type)));

        subscriptionList.add(EventBus.getInstance().toObservable(ImageListChangedEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> refreshTotalImageSize()));

        mRvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that starts on the list closes the shop-name editor. Returning false
                // lets the list still handle its own scrolling and clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mOnTouchOutsideListener.onEditFinish();
                }
                return false;
            }
        });

        mSaveButton.setOnClickListener(v -> saveConfig());
    }

    private void initRv() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        mRvContent.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with sFixedPosition 4, positions 0–3 take the full width and later
                // positions take one cell each, three to a row.
                if (position < sFixedPosition) return GRID_SPAN_COUNT;
                else return 1;
            }
        });
        mRvContent.addOnItemTouchListener(new RecyclerItemClickListener(this, mRvContent, this));

        touchHelper = new DragItemTouchHelper(new ItemTouchCallback());
        touchHelper.attachToRecyclerView(mRvContent);

        ShopInfoItemBinder shopInfoItemBinder = new ShopInfoItemBinder();
        // This one binder instance supplies the edit-finish listener used on touch, save and back,
        // and it reports name edits to onPoiNameChanged.
        mOnTouchOutsideListener = shopInfoItemBinder.getEditFinishListener();
        shopInfoItemBinder.setPoiNameListener(this);

        adapter = new DraggableAdapter();
        adapter.register(ScreenConfig.class, new BannerItemBinder());
        adapter.register(ImageText.class, shopInfoItemBinder);

        ImageItemBinder imageItemBinder = new ImageItemBinder(this);
        adapter.register(ImageBean.class, imageItemBinder);
        adapter.register(ScreenPlaceholder.class, new AddImageItemBinder());

        ImageEditorItemBinder imageEditorItemBinder = new ImageEditorItemBinder();
        adapter.register(TimeHolder.class, imageEditorItemBinder);

        QrCodeItemBinder qrcodeBinder = new QrCodeItemBinder();    //二维码编辑布局
        adapter.register(ScreenItem.class, qrcodeBinder);

        mRvContent.setAdapter(adapter);
        //添加数据
        adapter.setItems(mData);
    }

    private void refreshBannerView(int type) {
        // The banner's first image is whatever sits at sFixedPosition: an ImageBean, or null when
        // only the placeholder remains. The banner's enabled state follows the QR option's
        // selection, and type goes to the adapter as a partial-update payload.
        if (mData.size() > sFixedPosition) {
            Object obj = mData.get(sFixedPosition);
            mBannerBean.setFirstImage(obj instanceof ImageBean ? (ImageBean) obj : null);

            if (qrCodePayBean != null) mBannerBean.setEnabled(qrCodePayBean.selected);
            else mBannerBean.setEnabled(false);

            int index = mData.indexOf(mBannerBean);
            adapter.notifyItemChanged(index, type);
        }
    }

    private void refreshTotalImageSize() {
        long totalImageSize = getTotalImageSize();
        // The editor row is notified only when the total actually changed, which avoids needless
        // rebinds.
        if (mImageEditorBean.timeMillis != totalImageSize) {
            mImageEditorBean.timeMillis = totalImageSize;
            int index = mData.indexOf(mImageEditorBean);
            adapter.notifyItemChanged(index);
        }
    }

    private void selectImage(int position) {
        // Values other than 1 and 2 are ignored.
        switch (position) {
            case 1://选择Logo图片
                getPresenter().loadLogoImage();
                break;
            case 2://选择展示图片
                getPresenter().loadTableImage();
                break;
        }
    }

    @Override
    public void onLongClick(RecyclerView.ViewHolder holder) {
        int index = holder.getAdapterPosition();
        //如果点击的位置不在可拖动的范围则拦截回调(拖动的范围sFixedPosition之后,用于展示图片)
        if (index < sFixedPosition || index == (mData.size() - 1)) return;

        //还未开启拖拽模式
        if (!adapter.dragEnabled.get()) {
            // The first qualifying long press only switches the adapter into drag mode. A drag
            // starts on a later long press.
            adapter.setDragEnabled(true);
            return;
        }
        touchHelper.startDrag(holder);    //触发Item拖动
    }

    @Override
    protected void onDestroy() {
        // Cancels the event-bus subscriptions so events arriving after destruction no longer reach
        // this activity's views.
        for (Subscription subscription : subscriptionList) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    @Override
    public void previewImage(ImageBean bean) {
        ArrayList<ImageBean> images = getImageList();
        // Nothing opens when there are no images. The start index is the tapped bean's place in
        // the image list, or -1 if it is not in that list.
        if (images.size() > 0) {
            final Intent intent = new Intent(DoubleScreenActivity.this, PreviewImageActivity.class);
            intent.putParcelableArrayListExtra("preview_image", images);
            intent.putExtra("preview_default_index", images.indexOf(bean));
            intent.putExtra("show_delete_button", true);
            DoubleScreenActivity.this.startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);

            logEventMC("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful preview result that carries data is applied.
        if (data != null && requestCode == REQUEST_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            ArrayList<ImageBean> images = data.getParcelableArrayListExtra("preview_image");
            if (images != null) {
                refreshPreviewResult(images);
            }
        }
    }

    /**
     * 将预览删除的图片与原图片队列同步
     *
     * @param previewImages 预览删除过后图片
     */
    private void refreshPreviewResult(ArrayList<ImageBean> previewImages) {
        // images is a live view of mData between the fixed rows and the placeholder, so removing
        // from it removes from mData directly.
        List<ImageBean> images = mData.subList(sFixedPosition, mData.size() - 1);
        int previewSize = previewImages.size();
        int size = images.size();
        if (previewSize != size) logEventMC("");
        // Walks both lists in order and drops each original that does not match the preview entry
        // at the same index, stepping i back after each removal. It stops once the counts match.
        // Example: originals A,B,C and preview A,C. A matches, B is removed, the sizes are then
        // both 2 and the loop ends.
        for (int i = 0; i < size; i++) {
            boolean contains = i < previewSize && images.get(i).equals(previewImages.get(i));
            if (!contains) {
                images.remove(i);
                i--;
                size = images.size();
            }
            if (previewSize == size) break;
        }
        // Afterwards the banner, the size total and the whole list are refreshed, because removals
        // shift every following position.
        refreshBannerView(0);
        refreshTotalImageSize();
        adapter.notifyDataSetChanged();
    }

    private ArrayList<ImageBean> getImageList() {
        ArrayList<ImageBean> images = new ArrayList<>();
        // The loop skips the fixed rows and the trailing placeholder and collects only ImageBean
        // items.
        for (int i = sFixedPosition; i < mData.size() - 1; i++) {
            if (mData.get(i) instanceof ImageBean) {
                images.add((ImageBean) mData.get(i));
            }
        }
        return images;
    }

    @Override
    public long getTotalImageSize() {
        long totalSize = 0;
        // Uses the same range as getImageList and sums the size field of each image.
        for (int i = sFixedPosition; i < mData.size() - 1; i++) {
            if (mData.get(i) instanceof ImageBean) {
                totalSize += ((ImageBean) mData.get(i)).size;
            }
        }
        return totalSize;
    }

    private void showNotice() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The notice keeps appearing until the user confirms it once. The flag lives in this
        // activity's private preferences, and the dialog is set not cancelable.
        boolean showNotice = prefs.getBoolean("show_multi_screen_notice", true);
        if (showNotice) {
            NormalDialog.create(this)
                    .setContent(R.string.multi_screen_dialog_tips)
                    .setButton2Text(R.string.ensure)
                    .setButton2Listener(() -> prefs.edit().putBoolean("show_multi_screen_notice", false).apply())
                    .setCancelable2(false)
                    .show();
        }
    }

    @Override
    public void getConfigSuccess(SecondaryScreenTo screenTo) {
        if (screenTo == null) return;

        // Server values replace the defaults only when present, so a null logo or an empty name
        // keeps the current one.
        ImageBean logoImage = screenTo.getLogo();
        if (logoImage != null) {
            mShopBean.setImage(logoImage);
            mBannerBean.setSecondImage(logoImage);
        }
        String name = screenTo.getName();
        if (!TextUtils.isEmpty(name)) {
            mShopBean.setText(name);
            mBannerBean.setTitle(name);
        }
        // An order-pay QR value of 1 means selected. The other server fields are copied onto the
        // QR bean so getSecondaryScreenTo can send them back.
        qrCodePayBean.selected = screenTo.getOrderPayQr() == 1;
        qrCodePayBean.type = screenTo.getOrderPayQr();
        qrCodePayBean.sortOrder = screenTo.result;
        qrCodePayBean.code = screenTo.redirectUrl;
        qrCodePayBean.label = screenTo.message;
        mBannerBean.setEnabled(screenTo.getOrderPayQr() == 1);

        List<ImageBean> banners = screenTo.getBanners();
        // Any images already in the list are removed before the loaded ones are inserted just
        // before the placeholder, so a repeated load does not duplicate them.
        for (int i = sFixedPosition; i < mData.size() - 1; i++) {
            if (mData.get(i) instanceof ImageBean) {
                mData.remove(i);
                i--;
            }
        }
        if (banners != null && banners.size() > 0) {
            int totalSize = 0;
            for (ImageBean image : banners) {
                totalSize += image.size;
                mData.add(mData.size() - 1, image);
            }
            mBannerBean.setFirstImage(banners.get(0));
            mImageEditorBean.timeMillis = totalSize;
        }
        // The hash of the freshly loaded list becomes the baseline that saveConfig and
        // onBackPressed compare against to detect edits.
        originalHashCode = mData != null ? mData.hashCode() : 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void saveComplete(int statusCode, boolean b) {
        // The loading dialog is dismissed whatever the outcome, before success is checked.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (b) {
            logEventMC("");
            ToastUtils.showMessage("");
            this.finish();
        } else if (statusCode != 21910) {
            ToastUtils.showMessage("");
        }
    }

    @Override
    public void updateLogoImage(ImageBean bean) {
        // A new logo updates both the shop row and the banner's second image.
        mShopBean.setImage(bean);
        int index = mData.indexOf(mShopBean);
        adapter.notifyItemChanged(index);

        mBannerBean.setSecondImage(bean);
        refreshBannerView(1);
        logEventMC("");
    }

    @Override
    public void updateTableImage(ImageBean bean) {
        // New images go just before the placeholder so it stays last. Example: with 4 fixed rows
        // and 2 images the size is 7, so the image goes at 6 and pushes the placeholder to 7.
        int index = mData.size() - 1;
        mData.add(index, bean);
        adapter.notifyItemInserted(index);
        refreshBannerView(0);
        refreshTotalImageSize();
        logEventMC("");
    }

    public void saveConfig() {
        if (!NetWorkUtils.isConnected()) {
            ToastUtils.showMessage("当前无网络，请检查网络设置");
            return;
        }
        // Shop-name editing is ended before the hash check, so the list is compared in its final
        // state.
        if (mOnTouchOutsideListener != null) mOnTouchOutsideListener.onEditFinish();
        // The list's hash is order-dependent and built from its elements' hashes, so adding,
        // removing or reordering images changes it.
        if (mData == null || mData.hashCode() == originalHashCode) {
            ToastUtils.showMessage("没有任何修改，不需要保存");
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.showLoading(getSupportFragmentManager());
        // The result returns through saveComplete, which dismisses the loading dialog.
        if (getPresenter() != null) getPresenter().saveConfig(getSecondaryScreenTo());
    }

    public SecondaryScreenTo getSecondaryScreenTo() {
        SecondaryScreenTo secondaryScreenTo = new SecondaryScreenTo();
        secondaryScreenTo.setName(mShopBean.getText());
        secondaryScreenTo.setLogo(mShopBean.getImage());
        secondaryScreenTo.setBanners(getImageList());
        // The QR selection is sent as 1 when selected and 2 otherwise. The remaining QR fields are
        // the ones copied in by getConfigSuccess.
        secondaryScreenTo.setOrderPayQr(qrCodePayBean.selected ? 1 : 2);
        secondaryScreenTo.result = qrCodePayBean.sortOrder;
        secondaryScreenTo.redirectUrl = qrCodePayBean.code;
        secondaryScreenTo.message = qrCodePayBean.label;
        return secondaryScreenTo;
    }

    @Override
    public void onBackPressed() {
        if (mOnTouchOutsideListener != null) mOnTouchOutsideListener.onEditFinish();
        // Leaves directly when no config has loaded (baseline 0) or nothing changed. Otherwise it
        // asks whether to discard the changes or save them.
        if (originalHashCode == 0 || mData == null || mData.hashCode() == originalHashCode) {
            super.onBackPressed();
            return;
        }
        DialogUtils.showSaveConfirm(this, () -> finish(), () -> {
            saveConfig();
        });
    }

    @Override
    public void onPoiNameChanged(String newText) {
        // Keeps the banner title in step with the edited shop name.
        mBannerBean.setTitle(newText);
        int index = mData.indexOf(mBannerBean);
        adapter.notifyItemChanged(index);
    }

    @Override
    protected String getCid() {
        return "";
    }

    @Override
    protected void onFloatViewClick() {
        logEventMC("");
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
    }
}
