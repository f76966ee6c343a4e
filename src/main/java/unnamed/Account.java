/*
 * An immutable snapshot of the three constructor values. AccountManager.getAccount builds a fresh
 * one on every call, so an Account keeps the values read when it was made.
 */
package unnamed;

import com.components.erp.lib.bean.Store;

/**
 * The signed-in account: its type (10 asks for a business category when a store is opened), its
 * store and the store's poi id.
 */
public class Account {
    private int type;
    private Store store;
    private String poiId;

    public Account(int type, Store store, String poiId) {
        this.type = type;
        this.store = store;
        this.poiId = poiId;
    }

    public int getType() {
        return type;
    }

    public Store getStore() {
        return store;
    }

    public String getPoiId() {
        return poiId;
    }
}
