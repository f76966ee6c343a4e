/*
 * Reports local-storage changes as DevTools DOMStorage events. The constructor builds one
 * StorageId from the app config's origin and marks it as local storage. Each notify method fills a
 * new event with that shared id and its own fields, then passes it to sendNotification under the
 * matching DOMStorage method name.
 */
package com.meituan.mmp.dev.inspector.storage;

import android.content.Context;

import com.meituan.mmp.lib.config.AppConfig;

import java.util.HashMap;

import unnamed.DevToolsNotifier;

public class DOMStorageNotifier extends DevToolsNotifier {
    /**
     * Set once in the constructor and shared by every event, so all notifications name the same
     * storage.
     */
    private DOMStorage.StorageId storageId;
    private HashMap<String, DOMStorage.StorageId> storageMap = new HashMap<>();
    private final Context context;

    public DOMStorageNotifier(Context context, AppConfig appConfig) {
        this.context = context;
        storageId = new DOMStorage.StorageId();
        storageId.securityOrigin = appConfig.getOrigin();
        storageId.isLocalStorage = true;
    }

    public void notifyItemsCleared() {
        DOMStorage.ItemsClearedEvent domStorageItemClearedEvent = new DOMStorage.ItemsClearedEvent();
        domStorageItemClearedEvent.storageId = storageId;
        sendNotification("DOMStorage.domStorageItemsCleared", domStorageItemClearedEvent);
    }

    public void notifyItemRemoved(String key) {
        DOMStorage.ItemRemovedEvent domStorageItemRemovedEvent = new DOMStorage.ItemRemovedEvent();
        domStorageItemRemovedEvent.storageId = storageId;
        domStorageItemRemovedEvent.key = key;
        sendNotification("DOMStorage.domStorageItemRemoved", domStorageItemRemovedEvent);
    }

    /**
     * oldValue must be a string while newValue may be any object; both are copied onto the event
     * with type, without conversion.
     */
    public void notifyItemUpdated(String key, String oldValue, Object newValue, String type) {
        DOMStorage.ItemUpdatedEvent domStorageItemUpdatedEvent = new DOMStorage.ItemUpdatedEvent();
        domStorageItemUpdatedEvent.storageId = storageId;
        domStorageItemUpdatedEvent.key = key;
        domStorageItemUpdatedEvent.oldValue = oldValue;
        domStorageItemUpdatedEvent.newValue = newValue;
        domStorageItemUpdatedEvent.type = type;
        sendNotification("DOMStorage.domStorageItemUpdated", domStorageItemUpdatedEvent);
    }
}
