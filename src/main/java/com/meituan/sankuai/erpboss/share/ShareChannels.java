/*
 * Builds the share-channel options shown to the user from a bit-flag integer and maps between the
 * numeric channel codes listed below and the share SDK's ShareType. getShareOptions combines
 * flag-driven options with the QR-code option and falls back to a fixed set when no flag is set.
 * getDefaultShareOptions returns a separate fixed set that includes saving to the phone. Each
 * ShareOption resolves its own title and icon resources from its code. The static BiMap is filled
 * once at class load and serves lookups in both directions.
 */
package com.meituan.sankuai.erpboss.share;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.meituan.sankuai.erpboss.R;
import com.sankuai.android.share.interfaces.IShareBase.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享渠道编码: 0 微信好友, 1 微信朋友圈, 2 QQ, 3 QQ空间, 4 二维码, 5 保存到手机
 */
public class ShareChannels {

    /**
     * Codes 4 and 5 have no entry, so getShareType returns null for them; capacity 8 leaves room
     * beyond the four entries.
     */
    private static BiMap<Integer, ShareType> shareTypeMap = HashBiMap.create(8);

    static {
        shareTypeMap.put(2, ShareType.QQ);
        shareTypeMap.put(3, ShareType.QZONE);
        shareTypeMap.put(0, ShareType.WEIXIN_FRIEDN);
        shareTypeMap.put(1, ShareType.WEIXIN_CIRCLE);
    }

    /**
     * Flag options come before the QR-code option. For example, channels 0x1A0 (0x100 + 0x80 +
     * 0x20) yields codes 0, 1 and 4 in that order.
     */
    public static List<ShareOption> getShareOptions(int channels) {
        List<ShareOption> shareOptionList = new ArrayList<>();
        List<ShareOption> flagSharedOptions = getFlagShareOptions(channels);
        List<ShareOption> extraSharedOptions = getExtraShareOptions(channels);
        if (!flagSharedOptions.isEmpty()) {
            shareOptionList.addAll(flagSharedOptions);
        }
        if (!extraSharedOptions.isEmpty()) {
            shareOptionList.addAll(extraSharedOptions);
        }
        // No recognised bit (including channels 0) falls back to codes 0, 1, 2 and 4; code 5 is
        // never produced by this method.
        if (shareOptionList.isEmpty()) {
            shareOptionList.add(new ShareOption(0));
            shareOptionList.add(new ShareOption(1));
            shareOptionList.add(new ShareOption(2));
            shareOptionList.add(new ShareOption(4));
        }
        return shareOptionList;
    }

    /**
     * Bit 0x80 maps to code 0, 0x100 to code 1 and 0x200 to code 2. All three bits are below the
     * sign bit, so the "> 0" tests match exactly when a bit is set.
     */
    private static List<ShareOption> getFlagShareOptions(int channels) {
        List<ShareOption> shareOptions = new ArrayList<>();
        if ((channels & 0x80) > 0) {
            shareOptions.add(new ShareOption(0));
        }
        if ((channels & 0x100) > 0) {
            shareOptions.add(new ShareOption(1));
        }
        if ((channels & 0x200) > 0) {
            shareOptions.add(new ShareOption(2));
        }
        return shareOptions;
    }

    /**
     * Only bit 0x20 is checked here, and it adds code 4.
     */
    private static List<ShareOption> getExtraShareOptions(int channels) {
        List<ShareOption> shareOptions = new ArrayList<>();
        if ((channels & 0x20) > 0) {
            shareOptions.add(new ShareOption(4));
        }
        return shareOptions;
    }

    public static List<ShareOption> getDefaultShareOptions() {
        List<ShareOption> shareOptions = new ArrayList<>();
        shareOptions.add(new ShareOption(0));
        shareOptions.add(new ShareOption(1));
        shareOptions.add(new ShareOption(5));
        return shareOptions;
    }

    public static ShareType getShareType(int channel) {
        return shareTypeMap.get(channel);
    }

    /**
     * The inverse lookup is unboxed to int, so a ShareType outside the four mapped ones throws
     * NullPointerException instead of returning a code.
     */
    public static int getShareCode(ShareType shareType) {
        return shareTypeMap.inverse().get(shareType);
    }

    /**
     * Returns a fixed analytics key per option code; code 3 and unknown codes get an empty string.
     */
    public static String getAnalyticsKey(int code) {
        switch (code) {
            case 0:
                return "b_d4b3wq4b";
            case 1:
                return "b_uj2q3b9c";
            case 2:
                return "b_98q6ihiw";
            case 4:
                return "b_ma0lbqlh";
            case 5:
                return "b_9ycrpjbc";
            default:
                return "";
        }
    }


    /**
     * Plain holder read by the UI; titleRes and iconRes stay 0 for codes without a case, such as
     * 3.
     */
    public static class ShareOption {
        public int type;
        public int titleRes;
        public int iconRes;

        public ShareOption(int type) {
            this.type = type;
            switch (type) {
                case 0:
                    setResources(R.string.share_wx, R.mipmap.ic_share_wx);
                    break;
                case 1:
                    setResources(R.string.share_wx_circle, R.mipmap.ic_share_wx_circle);
                    break;
                case 2:
                    setResources(R.string.share_qq, R.mipmap.ic_share_qq);
                    break;
                case 4:
                    setResources(R.string.share_qr_code, R.mipmap.ic_share_qr_code);
                    break;
                case 5:
                    setResources(R.string.share_save_to_phone, R.mipmap.ic_share_save_to_phone);
                    break;
            }
        }

        private void setResources(int titleRes, int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }
}
