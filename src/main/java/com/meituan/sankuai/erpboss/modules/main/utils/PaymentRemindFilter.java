/*
 * Decides which payment reminders should be shown for a PaymentInfoTo. getRemindsToShow walks the
 * remind list once and sends each remind to the check for its scene type. Coming-expired and
 * already-expired reminds compare remaining days; upgrade reminds compare used days. At most one
 * remind per scene type is kept. Each check reads the range string either as a JSON list of exact
 * days or as an inclusive "min-max" span. The coming-expired and upgrade checks also consult
 * PaymentInfoPrefs, so a dialog already shown for the same day count is not offered again. The
 * upgrade check also writes preferences when it clears an expired nine-month opt-out.
 */
package com.meituan.sankuai.erpboss.modules.main.utils;

import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PaymentInfoTo;
import unnamed.CollectionUtils;
import com.sankuai.ng.commonutils.ChinaTime;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.GsonUtils;
import com.sankuai.ng.commonutils.NumberParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.Logger2;

/**
 * 缴费提醒记录筛选
 *
 */

public class PaymentRemindFilter {

    /**
     * 根据缓存及天数等信息筛选出需要的remind列表，每种类型只保留一条
     */
    public static List<PaymentInfoTo.RemindInfoTo> getRemindsToShow(PaymentInfoTo paymentInfo) {

        // The result is an empty list for null input or bought-out data, not null.
        List<PaymentInfoTo.RemindInfoTo> waitToShow = new ArrayList<>();

        if (paymentInfo == null) {
            return waitToShow;
        }
        if (paymentInfo.getBuyout()) {
            //买断，提醒全部作废
            return waitToShow;
        }
        int remainDays = paymentInfo.getRemainDays();
        int usedDays = paymentInfo.getUsedDays();
        // Reminds are taken in list order, so the first passing remind of a scene type wins and
        // later ones of that type are dropped. Scene types other than these three are skipped.
        for (PaymentInfoTo.RemindInfoTo remindInfoTo : paymentInfo.getReminds()) {
            if (remindInfoTo.getSceneType() == PaymentInfoTo.RemindSceneType.COMING_EXPIRED) {
                //即将到期
                if (isComingExpiredRemind(remindInfoTo, remainDays)) {
                    addRemindIfAbsent(waitToShow, remindInfoTo);
                }
            } else if (remindInfoTo.getSceneType() == PaymentInfoTo.RemindSceneType.ALREADY_EXPIRED) {
                //已到期
                if (isAlreadyExpiredRemind(remindInfoTo, remainDays)) {
                    addRemindIfAbsent(waitToShow, remindInfoTo);
                }
            } else if (remindInfoTo.getSceneType() == PaymentInfoTo.RemindSceneType.UPGRADE) {
                //可升级
                if (isUpgradeRemind(remindInfoTo, usedDays)) {
                    addRemindIfAbsent(waitToShow, remindInfoTo);
                }
            }
        }
        return waitToShow;
    }

    /**
     * 同类型不存在才添加
     */
    private static void addRemindIfAbsent(List<PaymentInfoTo.RemindInfoTo> transports, PaymentInfoTo.RemindInfoTo remindInfoTo) {
        // Compares scene types only, so the contents of two reminds of the same type are never
        // compared.
        boolean isAbsent = true;
        for (PaymentInfoTo.RemindInfoTo absent : transports) {
            if (remindInfoTo.getSceneType() == absent.getSceneType()) {
                isAbsent = false;
                break;
            }
        }
        if (isAbsent) {
            transports.add(remindInfoTo);
        }
    }

    //----------------------------------以下为拆分后的判断条件-----------------------------------

    /**
     * 即将到期提醒
     * 天数分为离散天数和连续天数
     */
    public static boolean isComingExpiredRemind(PaymentInfoTo.RemindInfoTo remindInfoTo, int remainDays) {
        if (remindInfoTo == null) {
            return false;
        }
        try {
            // Both values are read before the range is inspected, but they only matter once a day
            // matches.
            boolean isComingExpiredDialogShown = PaymentInfoPrefs.isComingExpiredDialogShown();
            int comingExpiredTime = PaymentInfoPrefs.getComingExpiredTime();
            String[] rangeList;
            String range = remindInfoTo.getRange();
            // A null or empty range can never match.
            if (EmptyUtils.isEmpty(range)) {
                return false;
            }
            if (remindInfoTo.getTimeType() == PaymentInfoTo.RemindTimeType.LIST_TYPE) {
                //range 为数字列表
                List<Integer> days = GsonUtils.fromJson(range, new TypeToken<List<Integer>>() {
                }.getType());
                if (CollectionUtils.isEmpty(days)) {
                    return false;
                }
                for (int day : days) {
                    if (day == remainDays) {
                        return shouldShowDialog(isComingExpiredDialogShown, comingExpiredTime, remainDays);
                    }
                }

            } else if (remindInfoTo.getTimeType() == PaymentInfoTo.RemindTimeType.RANGE_TYPE) {
                //range 为区间 如 "0-7","15-30"等
                rangeList = range.split("-");
                if (rangeList.length == 2) {
                    int min = NumberParser.parseIntOrDefault(rangeList[0], 0);
                    int max = NumberParser.parseIntOrDefault(rangeList[1], 0);
                    if (remainDays >= min && remainDays <= max &&
                            shouldShowDialog(isComingExpiredDialogShown, comingExpiredTime, remainDays)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // Malformed JSON and other exceptions are logged and treated as no match. A time type
            // that is neither list nor range also ends here with false.
            Logger2.e("PaymentInfoShowDialogUtils", "isShowComingExpiredDialog error:" + e.toString());
        }
        return false;
    }

    /**
     * 已到期提醒
     * 天数分为离散天数和连续天数
     * 已到期天数不需要校验已提示天数，
     */
    public static boolean isAlreadyExpiredRemind(PaymentInfoTo.RemindInfoTo remindInfoTo, int remainDays) {
        // Same matching as isComingExpiredRemind but with no preference check, so the same inputs
        // pass on every call.
        if (remindInfoTo == null) {
            return false;
        }
        try {
            String[] rangeList;
            String range = remindInfoTo.getRange();
            if (EmptyUtils.isEmpty(range)) {
                return false;
            }
            if (remindInfoTo.getTimeType() == PaymentInfoTo.RemindTimeType.LIST_TYPE) {
                //range 为数字列表
                List<Integer> days = GsonUtils.fromJson(range, new TypeToken<List<Integer>>() {
                }.getType());
                if (CollectionUtils.isEmpty(days)) {
                    return false;
                }
                for (int day : days) {
                    if (day == remainDays) {
                        return true;
                    }
                }

            } else if (remindInfoTo.getTimeType() == PaymentInfoTo.RemindTimeType.RANGE_TYPE) {
                //range 为区间 如 "0-7","15-30"等
                rangeList = range.split("-");
                if (rangeList.length == 2) {
                    int min = NumberParser.parseIntOrDefault(rangeList[0], 0);
                    int max = NumberParser.parseIntOrDefault(rangeList[1], 0);
                    if (remainDays >= min && remainDays <= max) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger2.e("PaymentInfoShowDialogUtils", "isShowComingExpiredDialog error:" + e.toString());
        }
        return false;
    }

    /**
     * 可升级是已使用天数
     * 天数分为离散天数和连续天数
     */
    public static boolean isUpgradeRemind(PaymentInfoTo.RemindInfoTo remindInfoTo, int usedDays) {
        if (remindInfoTo == null) {
            return false;
        }
        try {
            String[] rangeList;
            String range = remindInfoTo.getRange();
            if (EmptyUtils.isEmpty(range)) {
                return false;
            }
            // While the opt-out flag is set, every upgrade remind is blocked until nine calendar
            // months after the stored opt-out time. After that, both opt-out values are reset and
            // the normal checks continue within the same call.
            if (PaymentInfoPrefs.isUpgradeNotShowDialog()) {
                //如果不再展示，之前已经标识过
                long timeOfNotShow = PaymentInfoPrefs.getUpgradeNotShowTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeOfNotShow);
                calendar.add(Calendar.MONTH, 9);
                long fiveMonthTime = calendar.getTimeInMillis();
                if (ChinaTime.currentTimeMillis() < fiveMonthTime) {
                    //9个月内拦截所有显示
                    return false;
                } else {
                    //已过9个月，重置
                    PaymentInfoPrefs.setUpgradeNotShowTime(-1);
                    PaymentInfoPrefs.setUpgradeNotShowDialog(false);
                }
            }
            // Unlike the coming-expired check, the stored upgrade day count is compared with
            // usedDays, not remaining days.
            boolean isUpgradeDialogShown = PaymentInfoPrefs.isUpgradeDialogShown();
            int upgradeDays = PaymentInfoPrefs.getUpgradeTime();
            if (remindInfoTo.getTimeType() == PaymentInfoTo.RemindTimeType.LIST_TYPE) {
                //range 为数字列表
                List<Integer> days = GsonUtils.fromJson(range, new TypeToken<List<Integer>>() {
                }.getType());
                // Example: "[180,365]" with usedDays 365 defers to shouldShowDialog, while
                // usedDays 200 matches nothing and returns false.
                if (CollectionUtils.isEmpty(days)) {
                    return false;
                }
                for (int day : days) {
                    if (day == usedDays) {
                        return shouldShowDialog(isUpgradeDialogShown, upgradeDays, usedDays);
                    }
                }

            } else if (remindInfoTo.getTimeType() == PaymentInfoTo.RemindTimeType.RANGE_TYPE) {
                //range 为区间 如 "0-7","15-30"等
                rangeList = range.split("-");
                if (rangeList.length == 2) {
                    int min = NumberParser.parseIntOrDefault(rangeList[0], 0);
                    int max = NumberParser.parseIntOrDefault(rangeList[1], 0);
                    // Bounds are inclusive on both ends, as in the other range checks.
                    if (usedDays >= min && usedDays <= max &&
                            shouldShowDialog(isUpgradeDialogShown, upgradeDays, usedDays)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger2.e("PaymentInfoShowDialogUtils", "isShowUpgradeDialog error:" + e.toString());
        }
        return false;
    }

    /**
     * dialog 已展示过且天数与记录的天数相同时不再展示
     */
    private static boolean shouldShowDialog(boolean isExpiredDialogShown, int diffDays, int remainDays) {
        // Returns false only when the dialog was shown and the day count equals the stored one.
        // For example, shown with stored 7 and current 7 gives false, current 6 gives true, and
        // not shown gives true for any count. This method writes nothing back to preferences.
        if (isExpiredDialogShown) {
            if (remainDays == diffDays) {
                //该天数已弹过，不再提示
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

}
