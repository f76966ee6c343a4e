/*
 * Decides whether a reminder may be shown, from service info supplied by the caller and timestamps
 * kept in default shared preferences. setServiceInfo must be called first; shouldShowRemind then
 * checks the buy-out and remind flags and defers to canShowRemind. canShowRemind requires that the
 * reminder was not closed earlier the same day and that more than the server's remind interval has
 * passed since it was last shown. saveRemindTime and saveCloseTime record those moments per
 * account id as "yyyy-MM-dd HH:mm:ss" strings in the default time zone, and missing or unparseable
 * timestamps count as expired.
 */
package com.meituan.sankuai.erpboss.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AccountManager;

public class WaimaiRemindManager {

    private static final String TAG = "am";

    private static SharedPreferences sharedPreferences;
    private static WaimaiRemindManager instance;
    private WaimaiServiceInfoTO serviceInfo;

    private WaimaiRemindManager() {
    }

    /**
     * Lazily created singleton using double-checked locking on the class object.
     */
    public static WaimaiRemindManager getInstance() {
        if (instance == null) {
            synchronized (WaimaiRemindManager.class) {
                if (instance == null) {
                    instance = new WaimaiRemindManager();
                }
            }
        }
        return instance;
    }

    public void setServiceInfo(WaimaiServiceInfoTO serviceInfoTO) {
        serviceInfo = serviceInfoTO;
    }

    public boolean shouldShowRemind() {
        if (serviceInfo == null) {
            return false;
        }
        return isRemindEnabled();
    }

    private boolean isRemindEnabled() {
        // A buy-out result suppresses the reminder before the remind flag or stored times are
        // consulted.
        if (serviceInfo.getMeituanRemindInfo().isBuyOut()) {
            return false;
        }
        return serviceInfo.getMeituanRemindInfo().isRemind() && canShowRemind();
    }

    public boolean canShowRemind() {
        if (serviceInfo == null) {
            return false;
        }
        // Null only when BossApplication.instance is not yet set, in which case nothing is shown.
        final SharedPreferences preferences = this.getPreferences();
        if (preferences == null) {
            return false;
        }
        String closeTime = preferences.getString(getCloseKey(), "");
        boolean isCloseValid = isCloseTimeExpired(closeTime);
        // The last remind time is looked up under one of two keys depending on whether remaining
        // days is zero, so the two kinds of reminder keep separate intervals.
        String remindKey = getRemindKey();
        boolean isRemindValid = true;
        if (!TextUtils.isEmpty(remindKey)) {
            String remindTime = preferences.getString(remindKey, "");
            isRemindValid = isIntervalExpired(remindTime, serviceInfo.getRemindInterval());
        }
        // The remind flag is checked again here, so callers that use canShowRemind directly still
        // respect it.
        return isCloseValid && isRemindValid && serviceInfo.getMeituanRemindInfo().isRemind();

    }

    private boolean isCloseTimeExpired(String closeTime) {
        if (TextUtils.isEmpty(closeTime)) {
            return true;
        }
        final String currentTimeString = currentTimeString();
        boolean isCloseValid = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {
            Date date1 = simpleDateFormat.parse(closeTime);
            Date date2 = simpleDateFormat.parse(currentTimeString);
            // Closing blocks the reminder only for the rest of that calendar day: closed at 23:50,
            // it may show again from 00:00 the next day.
            boolean sameDay = isSameDay(date1, date2);
            Log.e(TAG, "isCloseShow sameDay : " + sameDay);
            isCloseValid = !sameDay;
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "isCloseShow error : " + e.getMessage());
            isCloseValid = true;
        }
        return isCloseValid;
    }

    private boolean isIntervalExpired(String remindTime, long minutes) {
        if (TextUtils.isEmpty(remindTime)) {
            return true;
        }
        final String currentTimeString = currentTimeString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        boolean result = false;
        try {
            Date date1 = simpleDateFormat.parse(remindTime);
            Date date2 = simpleDateFormat.parse(currentTimeString);
            // Minutes are truncated and must strictly exceed the interval: with an interval of 30
            // and a last reminder at 10:00:00, 10:30:59 gives 30 and stays hidden, while 10:31:00
            // gives 31 and shows.
            long diff = date2.getTime() - date1.getTime();
            long diffMinutes = diff / (60 * 1000);
            if (diffMinutes > minutes) {
                result = true;
                Log.v(TAG, "时间差 : " + diffMinutes + " 后台控制的分钟数 : " + minutes + " 弹出");
            } else {
                result = false;
                Log.v(TAG, "时间差 : " + diffMinutes + " 后台控制的分钟数 : " + minutes + " 不弹出");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "timeCompare error : " + e.getMessage());
            result = true;
        }
        return result;
    }

    private boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return simpleDateFormat.format(date1).equals(simpleDateFormat.format(date2));
    }

    public void saveRemindTime() {
        if (serviceInfo == null) {
            return;
        }
        String remindKey = getRemindKey();
        if (TextUtils.isEmpty(remindKey)) {
            return;
        }
        getPreferences().edit().putString(remindKey, currentTimeString()).apply();
    }

    private String getRemindKey() {
        // A remaining-days value of 0 selects the regular reminder key, and any other value the
        // expiry key.
        String key = (serviceInfo.getMeituanRemindInfo().getRemainDays() == 0) ? "waimai_remind_time_meituan" :
                "waimai_remind_expire_time";
        return key + "_" + AccountManager.getInstance().getAccountId();
    }

    private String getCloseKey() {
        return "waimai_close_time_meituan_" + AccountManager.getInstance().getAccountId();
    }

    public void saveCloseTime() {
        if (serviceInfo == null) {
            return;
        }
        getPreferences().edit().putString(getCloseKey(), currentTimeString()).apply();
    }

    private String currentTimeString() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public SharedPreferences getPreferences() {
        if (BossApplication.instance == null) {
            return null;
        }
        // The preferences object is cached in a static field after the first successful lookup.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BossApplication.instance);
        }
        return sharedPreferences;
    }
}
