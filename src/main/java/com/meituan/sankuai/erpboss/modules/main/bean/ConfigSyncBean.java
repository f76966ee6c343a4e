/*
 * Holds one flag saying whether the store settings must be fetched again; it is false by default.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

/**
 * Whether the store's settings changed on the server since the app last synced them.
 */
public class ConfigSyncBean {

    public boolean needUpdate;
}
