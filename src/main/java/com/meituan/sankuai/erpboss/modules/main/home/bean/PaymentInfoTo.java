/*
 * Holds paid-version information: buyout flag, remaining and used days, and renewal reminders that
 * arrive as a JSON string. getReminds parses that string into RemindInfoTo items on first use and
 * caches the result. Each item keeps its scene and time types as raw int codes, which its getters
 * map to the RemindSceneType and RemindTimeType enums, falling back to NONE for unknown codes.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.sankuai.ng.commonutils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;

@NoProGuard
public class PaymentInfoTo {
    // 付费版本是否为买断制
    private boolean isBuyout;
    // 剩余未使用天数
    private int remainDays;
    // 已使用天数
    private int usedDays;
    // 续费提醒信息（JSON）
    private String remind;
    // 续费提醒信息，由 remind 解析得到
    private List<RemindInfoTo> reminds;

    public boolean getBuyout() {
        return isBuyout;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public int getUsedDays() {
        return usedDays;
    }

    public List<RemindInfoTo> getReminds() {
        // A non-null cached list is returned without parsing again. On any exception the error is
        // logged and a new empty list is returned without caching, so the next call tries again;
        // if parsing yields null, reminds stays null and that null is returned.
        try {
            if (reminds == null) {
                // The anonymous TypeToken subclass keeps the generic element type, which plain
                // List.class would lose to erasure.
                Type type = new TypeToken<List<RemindInfoTo>>() {
                }.getType();
                reminds = GsonUtils.fromJson(remind, type);
            }
            return reminds;
        } catch (Exception e) {
            Logger2.e("getReminds error:" + e.toString());
        }
        return new ArrayList<>();
    }

    @Override
    public String toString() {
        // Leaves out remind and reminds, printing only the three plain fields.
        return "PaymentInfoTo{" +
                "isBuyout=" + isBuyout +
                ", remainDays=" + remainDays +
                ", usedDays=" + usedDays +
                '}';
    }

    /**
     * 提醒时间类型
     */
    public enum RemindTimeType {
        LIST_TYPE(1, "列表"),
        RANGE_TYPE(2, "范围"),
        NONE(0, "兜底");
        private int code;
        private String desc;

        RemindTimeType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }


        public String getDesc() {
            return desc;
        }

        public static RemindTimeType getType(int code) {
            // Linear scan of all constants; for example 2 gives RANGE_TYPE, and any code not
            // listed, such as 7, gives NONE, the same as 0.
            for (RemindTimeType type : RemindTimeType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return RemindTimeType.NONE;
        }

    }

    /**
     * 付费版本提示场景类型
     */
    public enum RemindSceneType {
        /**
         * 临期提醒：付费版本临近到期
         */
        COMING_EXPIRED(1, "临期提醒"),
        /**
         * 到期提醒：付费版本已到期
         */
        ALREADY_EXPIRED(2, "到期提醒"),
        /**
         * 升级提醒
         */
        UPGRADE(3, "升级提醒"),
        /**
         * 兜底:非以上场景
         */
        NONE(0, "兜底");
        private int code;
        private String desc;

        RemindSceneType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }


        public String getDesc() {
            return desc;
        }


        /**
         * Same lookup as RemindTimeType.getType: 3 gives UPGRADE, unknown codes give NONE.
         */
        public static RemindSceneType getType(int code) {
            for (RemindSceneType type : RemindSceneType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return RemindSceneType.NONE;
        }
    }


    @NoProGuard
    public static class RemindInfoTo {
        /**
         * 提示文案
         */
        String msg;
        /**
         * 对应场景范围值
         */
        String range;
        /**
         * 对应场景类型Code
         */
        int sceneType;
        /**
         * 对应提醒时间类型Code
         */
        int timeType;

        public String getMsg() {
            return msg;
        }

        public String getRange() {
            return range;
        }

        /**
         * Converted on every call, so an unknown scene code reads as NONE rather than failing.
         */
        public RemindSceneType getSceneType() {
            return RemindSceneType.getType(sceneType);
        }

        public RemindTimeType getTimeType() {
            return RemindTimeType.getType(timeType);
        }

        @Override
        public String toString() {
            return "RemindInfoTo{" +
                    "msg='" + msg + '\'' +
                    ", range='" + range + '\'' +
                    ", sceneType=" + sceneType +
                    ", timeType=" + timeType +
                    '}';
        }
    }
}
