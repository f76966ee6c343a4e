/*
 * Holds the payload types of the devtools DOMStorage events and binds a domain object to a peer.
 * The notifier given at construction is kept; context and appConfig are not stored.
 */
package com.meituan.mmp.dev.inspector.storage;

import android.content.Context;

import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.dev.inspector.protocol.ChromeDevtoolsDomain;
import com.meituan.mmp.lib.config.AppConfig;

import org.json.JSONObject;

/**
 * The DOMStorage domain of the developer tools: the mini program's storage as the tools see it,
 * and the events of its changes.
 */
public class DOMStorage {

    /**
     * Names the storage an event refers to: its origin, and whether it is local storage.
     */
    public static class StorageId {
        public String securityOrigin;
        public boolean isLocalStorage;
    }

    public static class ItemsClearedEvent {
        public StorageId storageId;
    }

    public static class ItemRemovedEvent {
        public StorageId storageId;
        public String key;
    }

    /**
     * The event for one updated key, carrying the old and new value. newValue is typed Object
     * while oldValue is a String.
     */
    public static class ItemUpdatedEvent {
        public StorageId storageId;
        public String key;
        public String oldValue;
        public Object newValue;
        public String type;
    }

    private final DOMStorageNotifier notifier;

    public DOMStorage(Context context, AppConfig appConfig, DOMStorageNotifier notifier) {
        this.notifier = notifier;
    }

    /**
     * The domain answers enable and disable; the storage is reported by its change events.
     */
    public ChromeDevtoolsDomain bind(JsonRpcPeer peer) {
        // Each call makes a new domain object that holds no state, so binding several peers gives
        // separate but identical handlers.
        return new ChromeDevtoolsDomain() {
            @Override
            public String getDomainName() {
                return "DOMStorage";
            }

            @Override
            public JSONObject handle(String method, JSONObject params) throws JsonRpcException {
                // Enable and disable both answer with an empty JSON object. Any other method fails
                // with METHOD_NOT_FOUND, which carries the method name.
                if ("DOMStorage.enable".equals(method) || "DOMStorage.disable".equals(method)) {
                    return new JSONObject();
                }
                throw new JsonRpcException(new JsonRpcError(JsonRpcError.ErrorCode.METHOD_NOT_FOUND, method));
            }
        };
    }
}
