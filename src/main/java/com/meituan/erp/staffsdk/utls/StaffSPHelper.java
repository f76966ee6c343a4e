/*
 * Stores SDK settings in a private "StaffSP" preferences file. Before init runs, every setter does
 * nothing and every getter returns its default. Draft staff-creation data is stored under the
 * username itself as the key, beside the fixed keys.
 */
package com.meituan.erp.staffsdk.utls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.erp.staffsdk.net.bean.StaffCreateRequestBean;

public enum  StaffSPHelper {

    INSTANCE;

    StaffSPHelper() {

    }

    private static final String STAFF_KEY_BIZ = "staff_key_biz";
    private static final String STAFF_KEY_BRAND = "staff_key_brand";
    private static final String STAFF_KEY_ENV = "staff_key_env";
    private static final String STAFF_KEY_RANK_TIP = "staff_key_rank_tip";
    private static final String STAFF_KEY_LANE_PREFIX = "staff_key_lane_prefix";

    /**
     * Null until init; the null checks below turn early calls into no-ops rather than crashes.
     */
    private SharedPreferences mStaffSP;

    /**
     * Call once, with any Context, before the other methods; a later call simply rebinds to the
     * same file.
     */
    public void init(Context context) {
        mStaffSP = context.getSharedPreferences("StaffSP", Context.MODE_PRIVATE);
    }

    public void setBiz(int biz) {
        if (mStaffSP != null) {
            // apply writes asynchronously, so a getter right after sees the new value in memory,
            // but a crash before the flush can lose it.
            mStaffSP.edit().putInt(STAFF_KEY_BIZ, biz).apply();
        }
    }

    public int getBiz() {
        if (mStaffSP != null) {
            // Zero is also the answer before init, so callers cannot tell "unset" from "not
            // initialised".
            return mStaffSP.getInt(STAFF_KEY_BIZ, 0);
        }
        return 0;
    }

    public void setBrand(int brand) {
        if (mStaffSP != null) {
            mStaffSP.edit().putInt(STAFF_KEY_BRAND, brand).apply();
        }
    }

    public int getBrand() {
        if (mStaffSP != null) {
            return mStaffSP.getInt(STAFF_KEY_BRAND, 0);
        }
        return 0;
    }

    public void setEnv(int env) {
        if (mStaffSP != null) {
            mStaffSP.edit().putInt(STAFF_KEY_ENV, env).apply();
        }
    }

    public int getEnv() {
        if (mStaffSP != null) {
            return mStaffSP.getInt(STAFF_KEY_ENV, 0);
        }
        return 0;
    }

    public void saveStaffCreateInfo(String username, String infoStr) {
        if (mStaffSP != null) {
            // The username is the key, so a username equal to a fixed key such as "staff_key_biz"
            // would overwrite that setting.
            mStaffSP.edit().putString(username, infoStr).apply();
        }
    }

    public void clearStaffCreateInfo(String username) {
        if (mStaffSP != null) {
            mStaffSP.edit().remove(username).apply();
        }
    }

    /**
     * Returns null when the store is not initialised or nothing is saved for this username.
     */
    public StaffCreateRequestBean getStaffCreateInfo(String username) {
        if (mStaffSP != null) {
            String infoStr = mStaffSP.getString(username, "");
            if (TextUtils.isEmpty(infoStr)) {
                return null;
            }
            // Parsing uses a different shared Gson than StaffGSonProvider; malformed saved JSON
            // throws out of this method.
            return com.meituan.android.yoda.network.retrofit.GsonProvider.getInstance().getGson().fromJson(infoStr, StaffCreateRequestBean.class);
        }
        return null;
    }


    public boolean hasShowRankTip() {
        if (mStaffSP != null) {
            // False until setShowRankTip(true) has been stored, so the tip counts as not shown on
            // a fresh install.
            return mStaffSP.getBoolean(STAFF_KEY_RANK_TIP, false);
        }
        return false;
    }

    public void setShowRankTip(boolean hasShow) {
        if (mStaffSP != null) {
            mStaffSP.edit().putBoolean(STAFF_KEY_RANK_TIP, hasShow).apply();
        }
    }


    public void setLanePrefix(String lanePrefix) {
        if (mStaffSP != null) {
            mStaffSP.edit().putString(STAFF_KEY_LANE_PREFIX, lanePrefix).apply();
        }
    }


    /**
     * Returns "" both when no prefix is saved and before init.
     */
    public String getLanePrefix() {
        if (mStaffSP != null) {
            return mStaffSP.getString(STAFF_KEY_LANE_PREFIX, "");
        }
        return "";
    }
}
