/*
 * Sends a share to WeChat friends or timeline through the WeChat SDK and learns the result from a
 * broadcast. share stores the bean and listener in fields, then dispatchShare picks a path: a
 * local image file, a rendered mini-program template, a remote image loaded by Picasso, or a
 * message with no thumbnail. The asynchronous paths end in sendMessage, which builds a text,
 * webpage or mini-program message, or hands image-only content to shareBitmap. WeixinShareReceiver
 * is registered at construction, maps the broadcast result to the listener and unregisters itself.
 */
package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareMessageStore;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.oauth.OauthManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import unnamed.MiniProgramTemplate;
import unnamed.MiniProgramTemplate0;
import unnamed.MiniProgramTemplate1;
import unnamed.MiniProgramTemplate2;
import unnamed.MiniProgramTemplate3;
import unnamed.UrlEncoder;

public class ShareByWeixin extends BaseShareAction {

    private IWXAPI wxApi;

    /**
     * Overwritten by every share call and read later by asynchronous callbacks and the receiver,
     * so one instance serves one share at a time.
     */
    private OnShareListener listener;

    private IShareBase.ShareType shareType;

    private Context callerContext;

    private ShareBaseBean shareBean;

    private WeixinShareReceiver receiver;

    private Bitmap defaultThumbnail;

    /**
     * Kept in a field because Picasso holds targets weakly, and a local anonymous target could be
     * collected before the image arrives. A failed load still shares, just without a thumbnail.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapFailed(Drawable drawable) {
            sendMessage(null);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            sendMessage(bitmap);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    };

    public ShareByWeixin(Context context, IShareBase.ShareType shareType) {
        super(context);
        // The base field is replaced by the application context so the receiver and Picasso never
        // hold the activity; callerContext keeps the caller for toasts and finishing ShareActivity.
        this.context = context.getApplicationContext();
        this.callerContext = context;
        this.shareType = shareType;
        OauthManager oauthManager = OauthManager.getInstance(context.getApplicationContext());
        // The WeChat app id comes from the "weixin" OAuth provider, and the app is registered with
        // the SDK before any request is sent.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), oauthManager.getProvider("weixin").getAppId(), true);
        wxApi.registerApp(oauthManager.getProvider("weixin").getAppId());
        // Registration failures are swallowed. The receiver field is already set by then, so a
        // later unregister is attempted anyway and its exception is caught too.
        try {
            registerReceiver();
        } catch (Exception e) {
        }
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener1) {
        this.shareBean = shareData;
        this.listener = listener1;

        // A null bean means no request will be sent, so the receiver is removed here instead of
        // waiting for a broadcast.
        if (shareData == null) {
            unregisterReceiver();
            return;  // 参数为空
        }
        dispatchShare();
    }

    /**
     * Precedence: local image file first, then a mini-program template (needs template type >= 0
     * and a mini-program image URL), then a remote image, then no image. If WeChat is not
     * installed, nothing is sent and the receiver is removed.
     */
    private void dispatchShare() {
        if (wxApi.isWXAppInstalled()) {
            if (!TextUtils.isEmpty(shareBean.getImgUrl()) && shareBean.isLocalImage()) {
                shareLocalImage(listener);
            } else if (shareBean.getMiniProgramInfo() != null && shareBean.getTemplateType() >= 0 && !TextUtils.isEmpty(shareBean.getMiniProgramInfo().imageUrl)) {
                shareWithTemplate(shareBean);
            } else if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                Picasso.with(context).load(UrlEncoder.encode(shareBean.getImgUrl())).into(picassoTarget);
            } else {
                sendMessage(null);
            }
        } else {
            unregisterReceiver();
            ShareMessageStore.putMessageResource(callerContext, R.string.share_no_weixin_client);
        }
    }

    private void sendMessage(Bitmap thumbnail) {
        // Image-only content goes to shareBitmap: a thumbnail is present and title, content and
        // origin URL are all empty.
        if (thumbnail != null && TextUtils.isEmpty(shareBean.getTitle(shareType))
                && TextUtils.isEmpty(shareBean.getContent())
                && TextUtils.isEmpty(shareBean.getOriginUrl())) {
            shareBitmap(thumbnail, listener);
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds. Friend maps to the session scene
        // and circle to the timeline; any other type leaves the SDK's default scene.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = buildMessage(thumbnail);

        if (IShareBase.ShareType.WEIXIN_FRIEDN == shareType) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (IShareBase.ShareType.WEIXIN_CIRCLE == shareType) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    /**
     * Title and description are always set. The media object is then a mini-program (friend share
     * with path, id and some thumbnail), plain text from the content when there is no origin URL,
     * or a webpage link.
     */
    private WXMediaMessage buildMessage(Bitmap thumbnail) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareBean.getTitle(shareType);
        msg.description = shareBean.getContent();

        if (isMiniProgramShare() && (thumbnail != null || defaultThumbnail != null)) {
            if (thumbnail != null) {
                attachMiniProgram(msg, thumbnail);
            } else {
                attachMiniProgram(msg, defaultThumbnail);
            }
            return msg;
        }

        if (TextUtils.isEmpty(shareBean.getOriginUrl())) {
            msg.mediaObject = new WXTextObject(shareBean.getContent());
        } else {
            // The thumbnail fallback order is the loaded bitmap, then defaultThumbnail, then the
            // bundled logo resource. Each is scaled to fit 150 by 150 first.
            if (thumbnail != null) {
                msg.setThumbImage(scaleThumbnail(thumbnail));
            } else if (defaultThumbnail != null) {
                msg.setThumbImage(scaleThumbnail(defaultThumbnail));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_meituan_logo);
                if (bitmap != null) {
                    msg.setThumbImage(scaleThumbnail(bitmap));
                }
            }
            msg.mediaObject = new WXWebpageObject(shareBean.getOriginUrl());
        }
        return msg;
    }

    /**
     * Mini-program messages apply only to friend shares that have both a mini-program path and id;
     * timeline shares fall back to a webpage.
     */
    private boolean isMiniProgramShare() {
        boolean isFriendShare = shareType == IShareBase.ShareType.WEIXIN_FRIEDN;
        boolean isMiniProgramInfoValid = !TextUtils.isEmpty(shareBean.getMiniProgramPath()) && !TextUtils.isEmpty(shareBean.getMiniProgramId());
        return isFriendShare && isMiniProgramInfoValid;
    }

    private boolean attachMiniProgram(WXMediaMessage wxMediaMessage, Bitmap thumbnail) {
        if (wxMediaMessage == null || thumbnail == null || TextUtils.isEmpty(shareBean.getMiniProgramPath())
                || TextUtils.isEmpty(shareBean.getMiniProgramId())
                || shareType != IShareBase.ShareType.WEIXIN_FRIEDN) {
            return false;
        }

        WXMiniProgramObject mWXMiniObject = new WXMiniProgramObject();
        mWXMiniObject.path = shareBean.getMiniProgramPath();
        mWXMiniObject.userName = shareBean.getMiniProgramId();
        mWXMiniObject.webpageUrl = shareBean.getOriginUrl();
        mWXMiniObject.miniprogramType = shareBean.getMiniProgramType();
        wxMediaMessage.mediaObject = mWXMiniObject;
        ByteArrayOutputStream miniProgramOutputStream = new ByteArrayOutputStream();
        try {
            // The thumbnail is first encoded as JPEG at quality 100. If that exceeds 128 KiB, it
            // is encoded once more at a quality scaled down in proportion: 262144 bytes gives
            // 100*131072/262144 = 50. The second result is not checked against the limit.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, miniProgramOutputStream);
            wxMediaMessage.thumbData = miniProgramOutputStream.toByteArray();
            if (wxMediaMessage.thumbData.length > 128 * 1024) {
                int quality = 100 * 128 * 1024 / wxMediaMessage.thumbData.length;
                miniProgramOutputStream.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, miniProgramOutputStream);
                wxMediaMessage.thumbData = miniProgramOutputStream.toByteArray();
            }
        } catch (Exception e) {
        } finally {
            closeQuietly(miniProgramOutputStream);
        }
        return true;
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Template types 0 to 3 each map to a template built with the caller context. Any other value
     * creates no template, so no request is sent. A null bitmap from onBitmap also sends nothing,
     * while onFailed still sends without a thumbnail.
     */
    private void shareWithTemplate(ShareBaseBean baseBean) {
        MiniProgramBaseBean baseMiniProgramBean = baseBean.getMiniProgramInfo();
        MiniProgramTemplate template = null;
        switch (baseBean.getTemplateType()) {
            case 0:
                template = new MiniProgramTemplate0(callerContext);
                break;
            case 1:
                template = new MiniProgramTemplate1(callerContext);
                break;
            case 2:
                template = new MiniProgramTemplate2(callerContext);
                break;
            case 3:
                template = new MiniProgramTemplate3(callerContext);
                break;
        }

        if (template != null) {
            template.load(baseMiniProgramBean, new MiniProgramTemplate.Callback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        sendMessage(bitmap);
                    }
                }

                @Override
                public void onFailed() {
                    sendMessage(null);
                }
            });
        }
    }

    /**
     * Scales to fit inside 150 by 150 while keeping the aspect ratio, and enlarges smaller images
     * too. For example, 600x300 uses min(0.25, 0.5) = 0.25 and gives 150x75, and 100x50 uses 1.5
     * and also gives 150x75.
     */
    protected Bitmap scaleThumbnail(Bitmap bitmap) {
        float scale1 = 150.0F / bitmap.getWidth();
        float scale2 = 150.0F / bitmap.getHeight();
        float scale = Math.min(scale1, scale2);

        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);
        return thumbnail;
    }


    /**
     * Registered on the application context, so it outlives the activity until a result arrives
     * or the share ends before any request.
     */
    private void registerReceiver() {
        receiver = new WeixinShareReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixinshare");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Exceptions are swallowed because unregistering a receiver that is not registered throws.
     * This can happen after a failed registration or a second call.
     */
    private void unregisterReceiver() {
        try {
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the file at the bean's image path as a full image, with no thumbnail data. It reads
     * shareBean, so share must have stored the bean first.
     */
    public void shareLocalImage(OnShareListener listener1) {
        this.listener = listener1;

        if (wxApi.isWXAppInstalled()) {
            WXMediaMessage msg = new WXMediaMessage();
            WXImageObject image = new WXImageObject();
            image.setImagePath(shareBean.getImgUrl());
            msg.mediaObject = image;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            if (IShareBase.ShareType.WEIXIN_FRIEDN == shareType) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (IShareBase.ShareType.WEIXIN_CIRCLE == shareType) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wxApi.sendReq(req);
        } else {
            ShareMessageStore.putMessageResource(callerContext, R.string.share_no_weixin_client);
        }
    }

    public void shareBitmap(Bitmap thumbnail, OnShareListener listener) {
        this.listener = listener;

        // A null bitmap returns with no request and no listener call.
        if (thumbnail == null) return;

        if (this.wxApi.isWXAppInstalled()) {
            WXMediaMessage msg = new WXMediaMessage();
            WXImageObject imageObj = new WXImageObject(thumbnail);
            msg.mediaObject = imageObj;

            int newWidth = thumbnail.getWidth();
            int newHeight = thumbnail.getHeight();
            // Halves both sides until the area is at most 250*250 = 62500 pixels. For example,
            // 1080x1920 becomes 540x960, then 270x480, then 135x240 (32400). The full bitmap stays
            // the image payload, and only this smaller copy is the JPEG thumbnail at quality 85.
            while (newWidth * newHeight > 250 * 250) {
                newWidth /= 2;
                newHeight /= 2;
            }

            Bitmap _bmp = Bitmap.createScaledBitmap(thumbnail, newWidth, newHeight, true);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                _bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
                msg.thumbData = output.toByteArray();
                output.close();
            } catch (Exception e) {
            } finally {
                closeQuietly(output);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (IShareBase.ShareType.WEIXIN_FRIEDN == shareType) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (IShareBase.ShareType.WEIXIN_CIRCLE == shareType) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            this.wxApi.sendReq(req);
        } else {
            ShareMessageStore.putMessageResource(callerContext, R.string.share_no_weixin_client);
        }
    }

    /**
     * Unregisters on the first broadcast, so it handles at most one result. A "result" extra of 0
     * reports COMPLETE and any other value reports FAILED. A broadcast without that extra still
     * removes the receiver but never calls the listener. A ShareActivity caller is finished after
     * a result.
     */
    private class WeixinShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver();

            if (intent.hasExtra("result")) {
                int result = intent.getIntExtra("result", -2);
                result = result == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;

                if (result == Activity.RESULT_OK) {
                    if (listener != null) {
                        listener.share(shareType, OnShareListener.ShareStatus.COMPLETE);
                    }
                } else {
                    if (listener != null) {
                        listener.share(shareType, OnShareListener.ShareStatus.FAILED);
                    }
                }

                if (callerContext instanceof ShareActivity) {
                    ((Activity) callerContext).finish();
                }


            }
        }
    }
}
