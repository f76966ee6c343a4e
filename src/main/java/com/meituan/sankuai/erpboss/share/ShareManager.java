/*
 * Runs one share flow for a page: showShare or showShareAll opens a bottom-sheet picker, a pick
 * goes through share2, and results go to the ShareTracker supplied at creation. share2 takes the
 * content for the picked channel from the tracker, handles the QR code channel itself and turns
 * base64 images into a cached PNG. It then checks that QQ or WeChat is installed and asks for
 * storage permission when the top activity can ask. Finally it either saves the image to the album
 * or hands the content to the share SDK. release drops the controller and dialog listener.
 */
package com.meituan.sankuai.erpboss.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.CommonDialog;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.qrcode.QRCodeGenerator;
import com.meituan.sankuai.erpboss.utils.CustomActivityManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;
import com.sankuai.android.share.action.ShareFactory;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.util.HashMap;

import unnamed.Logger2;

public class ShareManager {
    private Context context;
    //多种分享的实现
    private ShareController shareController;
    private ShareTracker tracker;
    private CommonDialog qrCodeDialog;
    private LoadingDialog2 loadingDialog;

    /**
     * The fields are assigned before the null check, but a null context still throws, so no
     * instance is returned; create is the public way in.
     */
    private ShareManager(Context context, ShareTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        if (context == null) {
            throw new NullPointerException();
        }
    }

    public static ShareManager create(Context context,ShareTracker tracker) {
        return new ShareManager(context,tracker);
    }

    public void showShare(int shareType) {
        // Each call builds a fresh controller and replaces the previous one without clearing it.
        shareController = new BottomShareController(getContext(), dialogListener);
        shareController.show(shareType);
    }

    public void showShareAll(int shareType) {
        shareController = new BottomShareController(getContext(), dialogListener);
        shareController.showAllChannels(shareType);
    }

    public void dismissShare() {
        if (shareController != null) {
            shareController.dismiss();
        }
    }

    public void share2(ShareChannels.ShareOption shareOption) {
        // A null content from the tracker ends the share silently, with no click report. imageUrl
        // must be non-null, because its hashCode names the cached file.
        ShareContent shareContent = tracker.getContent(shareOption.type);
        if (shareContent == null) {
            return;
        }
        reportShareClick(shareOption.type);
        // The name is the absolute hash of imageUrl, so one image string maps to one cache file.
        // Math.abs(Integer.MIN_VALUE) stays negative, which gives the name "-2147483648".
        shareContent.fileName = String.valueOf(Math.abs(shareContent.imageUrl.hashCode()));
        //二维码单独处理
        if (shareOption.type == 4) {
            // Channel 4 is the QR code. The link gets fromQr=true appended, so "/page?id=1"
            // becomes "/page?id=1&fromQr=true", and a parse failure keeps the plain url.
            String url = shareContent.url;
            try {
                url = Uri.parse(url).buildUpon().appendQueryParameter("fromQr", "true").build().toString();
            } catch (Exception e) {
                Logger2.e(e);
            }
            showQrCode(url);
            return;
        }
        // Base64 images are decoded and written to a cache PNG, and the ShareContent from the
        // tracker is then changed in place so imageUrl points at that file and is marked local. A
        // decode failure hides loading and stops with no message.
        if (shareContent.isBase64Image) {
            showLoading();
            Bitmap bitmap = ShareImageSaver.decodeBase64Bitmap(shareContent.imageUrl);
            if (bitmap == null) {
                hideLoading();
                return;
            }
            String imagePath = ShareImageSaver.saveBitmapToFile(bitmap, shareContent.fileName, shareContent.quality);
            shareContent.isLocalImage = true;
            shareContent.imageUrl = imagePath;
            shareContent(shareOption, shareContent);
        } else {
            shareContent(shareOption, shareContent);
        }
    }


    /**
     * The dialog is built once and reused, and a black-on-white code at size 800 is rendered again
     * for each url; an empty url does nothing.
     */
    public void showQrCode(String qrUrl) {
        if (TextUtils.isEmpty(qrUrl)) {
            return;
        }
        dismissQrCodeDialog();
        if (qrCodeDialog == null) {
            qrCodeDialog = new CommonDialog.TipsDialogBuilder(getContext())
                    .setContentView(R.layout.dialog_share_qrcode_dialog)
                    .setClickListener(R.id.iv_share_qr_code_close, (v) -> qrCodeDialog.dismiss())
                    .setCancelable(true).setGravity(Gravity.CENTER).setWidthRatio(0.7f).create();
            qrCodeDialog.getWindow().setDimAmount(0.6f);
        }
        ImageView qrImg = (ImageView) qrCodeDialog.findView(R.id.iv_share_qr_code);
        QRCodeGenerator.builder(qrUrl)
                .setBackgroundColor(getContext().getResources().getColor(R.color.white))
                .setForegroundColor(getContext().getResources().getColor(R.color.black))
                .setSize(800)
                .into(qrImg);
        qrImg.setVisibility(View.VISIBLE);
        qrCodeDialog.show();
    }

    private void showLoading() {
        // The loading dialog is shown here and hidden on each path in share2 and dispatchShare.
        // Paths that stop early, such as a missing app or denied permission, hide it as well.
        loadingDialog = LoadingDialog2.create(getContext(), "", false);
    }

    /**
     * Dismisses the dialog from the latest showLoading call. The field is kept, so a second call
     * dismisses the same dialog again.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks run in order: channel 2 needs QQ 4.1 or later and channels 0 and 1 need WeChat; a
     * missing app hides loading and shows a toast. Storage permission is then requested through
     * the top BaseToolbarActivity, if there is one, before dispatchShare.
     */
    private void shareContent(ShareChannels.ShareOption shareOption, ShareContent shareContent) {
        ShareBaseBean shareBaseBean = new ShareBaseBean(shareContent.title,
                shareContent.content, shareContent.url, shareContent.imageUrl);
        shareBaseBean.setLocalImage(shareContent.isLocalImage);

        if (shareOption.type == 2 && !QqSupportChecker.isQqInstalled(getContext())) {
            Toast.makeText(BossApplication.instance, R.string.share_sdk_not_install_qq, Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }
        if ((shareOption.type == 1
                || shareOption.type == 0)
                && !WeChatHelper.isWeChatInstalled(getContext())) {
            Toast.makeText(BossApplication.instance, R.string.share_sdk_not_install_wx, Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }

        Activity topActivity = CustomActivityManager.INSTANCE.getTopActivity();
        if (!(topActivity instanceof BaseToolbarActivity)) {
            dispatchShare(shareOption, shareContent, shareBaseBean);
            return;
        }
        BaseToolbarActivity activity = (BaseToolbarActivity) topActivity;
        activity.checkBasePermission(activity.getString(R.string.save_photo_tips), new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                dispatchShare(shareOption, shareContent, shareBaseBean);
            }

            @Override
            public void onPermissionDenied() {
                // A denial hides loading and shows a toast but reports nothing to the tracker.
                hideLoading();
                Toast.makeText(activity, R.string.save_photo_fail_tips, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                hideLoading();
                Toast.makeText(activity, R.string.save_photo_fail_tips, Toast.LENGTH_LONG).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void dispatchShare(ShareChannels.ShareOption shareOption, ShareContent shareContent, ShareBaseBean shareBaseBean) {
        // 保存图片
        if (shareOption.type == 5) {
            // Channel 5 saves the image to the album and reports COMPLETE or FAILED to the tracker
            // itself. A local image is copied at once, and any other image is downloaded first.
            if (shareBaseBean.isLocalImage()) {
                if (ShareImageSaver.copyImageToAlbum(getContext(),
                        shareContent.imageUrl, shareContent.fileName)) {
                    tracker.onShareStatus(shareOption.type, OnShareListener.ShareStatus.COMPLETE);
                    ToastUtils.showMessage("图片已保存到相册");
                } else {
                    tracker.onShareStatus(shareOption.type, OnShareListener.ShareStatus.FAILED);
                }
                hideLoading();
            } else {
                // A download can take a while, so loading is shown again and then hidden in the
                // callback.
                showLoading();
                ShareImageSaver.downloadImageToAlbum(getContext(),
                        shareContent.imageUrl, shareContent.fileName, message -> {
                            hideLoading();
                            if (message.what == 1) {
                                tracker.onShareStatus(shareOption.type, OnShareListener.ShareStatus.COMPLETE);
                                ToastUtils.showMessage("图片已保存到相册");
                            } else {
                                tracker.onShareStatus(shareOption.type, OnShareListener.ShareStatus.FAILED);
                                ToastUtils.showMessage("图片保存失败");
                            }
                            return true;
                        });
            }
        } else {
            hideLoading();
            // Every other channel goes to the share SDK under the type from
            // ShareChannels.getShareType, and its result comes back through shareListener.
            ShareFactory.create(context, ShareChannels.getShareType(shareOption.type)).share(shareBaseBean, shareListener);
        }
    }

    private void dismissQrCodeDialog() {
        if (qrCodeDialog != null) {
            qrCodeDialog.dismiss();
        }
    }

    public Context getContext() {
        return context;
    }


    /**
     * Converts the SDK's ShareType back to the int channel code with ShareChannels.getShareCode
     * before passing it to the tracker.
     */
    protected OnShareListener shareListener = new OnShareListener() {
        @Override
        public void share(IShareBase.ShareType type, ShareStatus shareStatus) {
            if (tracker != null) {
                tracker.onShareStatus(ShareChannels.getShareCode(type), shareStatus);
            }
        }
    };

    /**
     * A pick is shared before the sheet is dismissed. Close and cancel both log the cancel event,
     * and the sheet sends only one of the two per user action.
     */
    private ShareController.ShareDialogListener dialogListener = new ShareController.ShareDialogListener() {
        @Override
        public void onItemSelected(ShareChannels.ShareOption shareOption) {
            if (shareOption == null) {
                return;
            }
            share2(shareOption);
            dismissShare();
        }

        @Override
        public void onClose() {
            reportCancelShare();
        }

        @Override
        public void onCancel() {
            reportCancelShare();
        }
    };

    //取消分享打点
    private void reportCancelShare() {
        // Uses the same page and event ids as ShareTracker's cancel report, so a cancel from the
        // sheet and a CANCEL status from the SDK log the same event.
        HashMap<String, Object> params = new HashMap<>();
        if (null != tracker) {
            params.put("url", tracker.getUrl());
        }
        StatsTracker.trackEventWithMap("c_802p77gs", "b_lixk447y", params);
    }

    /**
     * 点击分享平台的打点
     */
    private void reportShareClick(int shareChannel) {
        // The event key depends on the channel through ShareChannels.getAnalyticsKey; url is left
        // out when there is no tracker.
        String key = ShareChannels.getAnalyticsKey(shareChannel);
        HashMap<String, Object> params = new HashMap<>();
        if (null != tracker) {
            params.put("url", tracker.getUrl());
        }
        StatsTracker.trackEventWithMap("c_802p77gs", key, params);
    }

    /**
     * 回收资源
     */
    public void release() {
        // clear dismisses any open sheet. Because dialogListener is null afterwards, a later
        // showShare builds a sheet whose events are ignored.
        if (shareController != null) {
            shareController.clear();
            shareController = null;
        }
        dialogListener = null;
    }
}
