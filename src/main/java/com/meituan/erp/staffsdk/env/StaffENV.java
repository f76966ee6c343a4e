/*
 * Holds one shared set of endpoints for the staff module: a scheme and two hosts, one for H5 pages
 * and one for settle requests. Each starts at its production value over https. The setters change
 * these values at runtime on the single INSTANCE. The URL getters join them at call time, so a
 * change takes effect on the next call. The static lists hold the four known hosts of each kind.
 */
package com.meituan.erp.staffsdk.env;

import java.util.ArrayList;
import java.util.List;

public enum StaffENV {INSTANCE;

    //http or https
    public static final String SCHEMA_OFFLINE = "http";
    public static final String SCHEMA_ONLINE = "https";

    public static final String STAFF_H5_TEST_HOST = "h5.test.example";
    public static final String STAFF_H5_BETA_HOST = "h5.beta.example";
    public static final String STAFF_H5_ST_HOST = "h5.st.example";
    public static final String STAFF_H5_PROD_HOST = "h5.prod.example";

    public static final String SETTLE_TEST_HOST = "settle.test.example";
    public static final String SETTLE_BETA_HOST = "settle.beta.example";
    public static final String SETTLE_ST_HOST = "settle.st.example";
    public static final String SETTLE_PROD_HOST = "settle.prod.example";

    private static List<String> sStaffEnvH5HostList = new ArrayList<>();
    private static List<String> sStaffSettleHostList;

    static {
        //H5:BETA,TEST,ST,PROD
        sStaffEnvH5HostList.add(StaffENV.STAFF_H5_BETA_HOST);
        sStaffEnvH5HostList.add(StaffENV.STAFF_H5_TEST_HOST);
        sStaffEnvH5HostList.add(StaffENV.STAFF_H5_ST_HOST);
        sStaffEnvH5HostList.add(StaffENV.STAFF_H5_PROD_HOST);

        //out application : BETA,TEST,ST，PROD
        sStaffSettleHostList = new ArrayList<>();
        sStaffSettleHostList.add(StaffENV.SETTLE_BETA_HOST);
        sStaffSettleHostList.add(StaffENV.SETTLE_TEST_HOST);
        sStaffSettleHostList.add(StaffENV.SETTLE_ST_HOST);
        sStaffSettleHostList.add(StaffENV.SETTLE_PROD_HOST);
    }

    /**
     * Returns the list object itself, not a copy, so a caller that adds or removes entries changes
     * what every later caller sees.
     */
    public static List<String> getStaffEnvH5HostList() {
        return sStaffEnvH5HostList;
    }


    public static List<String> getStaffSettleHostList() {
        return sStaffSettleHostList;
    }

    /**
     * Instance state shared by every user of INSTANCE; the setters accept any string, including
     * hosts that are not in the lists above.
     */
    private String mCurrentSchema = SCHEMA_ONLINE;

    private String mCurrentH5Host = STAFF_H5_PROD_HOST;

    private String mCurrentSettleHost = SETTLE_PROD_HOST;

    public String getCurrentSchema() {
        return mCurrentSchema;
    }

    public void setCurrentSchema(String mCurrentSchema) {
        this.mCurrentSchema = mCurrentSchema;
    }

    public String getCurrentH5Host() {
        return mCurrentH5Host;
    }

    public void setCurrentH5Host(String mCurrentH5Host) {
        this.mCurrentH5Host = mCurrentH5Host;
    }

    public String getCurrentSettleHost() {
        return mCurrentSettleHost;
    }

    public void setCurrentSettleHost(String mCurrentSettleHost) {
        this.mCurrentSettleHost = mCurrentSettleHost;
    }

    public String getCurrentH5Url() {
        return getCurrentSchema() + "://" + getCurrentH5Host();
    }


    /**
     * The app's server setting (the system property erpboss.server) points the settle requests at
     * one server on this machine.
     */
    public String getCurrentSettleUrl() {
        String server = System.getProperty("erpboss.server");
        // A non-empty property replaces the whole base URL, scheme included, so the current schema
        // and settle host are ignored; an unset or empty property falls back to them.
        return server != null && !server.isEmpty() ? server : getCurrentSchema() + "://" + getCurrentSettleHost();
    }
}
