/*
 * Holds the current shop session in one process-wide instance. A sign-in fills the in-memory
 * fields through setSession, and savePoi writes a chosen shop's id and name to the default shared
 * preferences. getPoiId reads the in-memory id and falls back to the saved one when it is empty,
 * so a shop saved earlier is still returned when no sign-in id is set. clear empties the fields
 * and the saved entries together.
 */
package com.meituan.sankuai.erpboss;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;

public class PoiSession{

    private int brandId;//品牌ID
    private String poiId;//门店ID
    private String poiName;//门店名称
    private String tenantId;//租户ID

    private String phoneKey = "tel";//手机号Key

    private int sessionType;//session所属的登录类型

    private static PoiSession instance;

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test keeps two threads that both saw null from each building one.
     */
    public static PoiSession getInstance() {
        if (instance == null) {
            synchronized (PoiSession.class) {
                if (instance == null) {
                    instance = new PoiSession();
                }
            }
        }
        return instance;
    }

    private PoiSession(){}

    /**
     * The session's shop: the id the sign-in gave, else the shop saved when it was chosen.
     */
    public String getPoiId() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one sends the lookup
        // to the saved preference.
        return TextUtils.isEmpty(poiId) ? loadPoiId() : poiId;
    }

    public String getShopName() {
        return poiName;
    }

    public String getBrandName() {
        // Returns the brandName argument last passed to setSession, which is stored in tenantId,
        // or null after clear.
        return tenantId;
    }

    public int getSessionId() {
        // Returns the brandId last passed to setSession, or 0 before any session and after clear.
        return brandId;
    }

    public void setSession(int brandId, String poiId, String shopName, String brandName, int loginType){
        this.brandId = brandId;
        this.poiId = poiId;
        this.poiName = shopName;
        this.tenantId = brandName;
        sessionType = loginType;
    }

    public void clear() {
        brandId = 0;
        poiId = null;
        poiName = null;
        tenantId = null;
        sessionType = 0;
        // Also removes the saved shop, because otherwise getPoiId would keep returning the saved
        // id after the fields are cleared.
        clearPoi();
    }

    public void savePoi(PoiInfo poiInfo) {
        // commit writes synchronously and blocks the calling thread until the preferences are
        // stored; poiInfo is dereferenced, so it must not be null.
        PreferenceManager.getDefaultSharedPreferences(BossApplication.instance).edit().putString("poi_id", poiInfo.getPoiId())
                .putString("poi_name", poiInfo.getName())
                .commit();
    }

    public void clearPoi() {
        PreferenceManager.getDefaultSharedPreferences(BossApplication.instance).edit().remove("poi_id")
                .remove("poi_name")
                .commit();
    }


    public String loadPoiId() {
        // Returns an empty string when no shop has been saved or after clearPoi.
        return PreferenceManager.getDefaultSharedPreferences(BossApplication.instance)
                .getString("poi_id", "");
    }

    public String loadPoiName() {
        return PreferenceManager.getDefaultSharedPreferences(BossApplication.instance)
                .getString("poi_name", "");
    }

}
