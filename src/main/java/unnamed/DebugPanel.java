/*
 * Static registry of debug-menu items keyed by int id, shown as a list dialog on an Activity. The
 * static initializer creates the only four items, ids 0 to 3. A handler for an id is looked up
 * first in a strong map and then in a weak-reference map, so a caller of registerWeakHandler does
 * not keep its handler alive. showDebugDialog builds each row from the item title plus a subtitle
 * taken from the handler or from the item's on/off text, and a tap forwards to the handler.
 * invokeItem lets other code run an item's invoke only while that item is enabled.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sankuai.meituan.android.knb.KnbConfig;
import com.sankuai.meituan.android.knb.http.MockConfig;

import java.lang.ref.WeakReference;

/**
 * 调试面板
 */

public final class DebugPanel {

    /**
     * SparseArray keeps keys sorted, so the rows appear in id order and a row index maps back to
     * its id through keyAt.
     */
    private static final SparseArray<DebugItem> debugItems = new SparseArray<>();
    private static final SparseArray<DebugHandler> handlers = new SparseArray<>();
    /**
     * Holds handlers only weakly; an entry whose handler was collected acts as if no handler were
     * registered.
     */
    private static final SparseArray<WeakReference<DebugHandler>> weakHandlers = new SparseArray<>();
    /**
     * Handles ids 0 and 3 and ignores clicks on any other id it is registered for.
     */
    private static final DebugHandler defaultHandler = new DebugHandler() {

        @Override
        public void onItemClick(int id, DebugItem item) {
            // Id 0 only flips its own state; id 3 flips and mirrors the new state into
            // MockConfig.enabled.
            if (id == 0) {
                item.toggle();
            } else if (id == 3) {
                item.toggle();
                MockConfig.enabled = item.enabled;
            }
        }

        @Override
        public String getItemTitle(int id) {
            if (id == 0) {
                // Only id 0 gets a custom subtitle; returning null makes showDebugDialog fall back
                // to the item's on/off text.
                return "will use: " + JsBridgeRegistry.getAppKey();
            }
            return null;
        }
    };

    static {
        try {
            addItem(0, new DebugItem("TitansX/TitansNoX UA转换") {
                // The first computed result is cached and returned on every later call, whatever
                // args is: if the first UA contained "TitansX" and became "TitansNoX", a later
                // call with a different UA still gets that first string.
                String cachedUa;

                @Override
                public <T> T invoke(Class<T> type, Object... args) {
                    if (!TextUtils.isEmpty(cachedUa)) {
                        return type.cast(cachedUa);
                    }
                    String ua = (String) args[0];
                    // "TitansNoX" does not contain "TitansX" as a substring, so the two branches
                    // never overlap and a UA with neither marker passes through unchanged.
                    if (ua.contains("TitansX")) {
                        ua = ua.replaceAll("TitansX", "TitansNoX");
                    } else if (ua.contains("TitansNoX")) {
                        ua = ua.replaceAll("TitansNoX", "TitansX");
                    }
                    cachedUa = ua;
                    return type.cast(ua);
                }
            }, defaultHandler);
            // Ids 1 and 2 get no handler here, so tapping them does nothing until some caller
            // registers one.
            addItem(1, new DebugItem("刷新"), null);
            addItem(2, new DebugItem("复制URL"), null);
            addItem(3, new DebugItem("AppMock"), defaultHandler);
        } catch (Throwable e) {
            if (KnbConfig.isPerfEnabled()) {
                throw e;
            }
        }
    }

    /**
     * Replaces any earlier strong handler for the id, and a strong handler takes priority over a
     * weak one for the same id.
     */
    public static void registerHandler(int id, DebugHandler handler) {
        handlers.put(id, handler);
    }

    public static void registerWeakHandler(int id, DebugHandler handler) {
        weakHandlers.put(id, new WeakReference<>(handler));
    }

    private static DebugHandler findHandler(int id) {
        DebugHandler handler = handlers.get(id);
        if (handler != null) {
            return handler;
        }
        WeakReference<DebugHandler> reference = weakHandlers.get(id);
        // Returns null once the weak referent has been collected.
        return reference != null ? reference.get() : null;
    }

    private static void addItem(final int id, final DebugItem item, final DebugHandler handler) {
        debugItems.put(id, item);
        if (handler != null) {
            registerHandler(id, handler);
        }
    }

    /**
     * Returns null for an unknown id, for a disabled item, and for any item that keeps the base
     * invoke. Items start disabled, so id 0 yields null until the user toggles it on.
     */
    public static <T> T invokeItem(int id, Class<T> type, Object... args) {
        try {
            DebugItem debugItem = debugItems.get(id);
            if (debugItem == null || !debugItem.enabled) {
                return null;
            }
            return debugItem.invoke(type, args);
        } catch (Throwable e) {
            if (KnbConfig.isPerfEnabled()) {
                throw e;
            }
        }
        return null;
    }

    public static void showDebugDialog(Activity activity) {
        if (activity == null) {
            if (KnbConfig.isPerfEnabled()) {
                throw new NullPointerException();
            }
            return;
        }
        String[] items = new String[debugItems.size()];
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            // The builder is reused across rows and cleared before each row after the first.
            if (i > 0) {
                builder.delete(0, builder.length());
            }
            builder.append(debugItems.valueAt(i).title);
            final int id = debugItems.keyAt(i);
            final DebugHandler handler = findHandler(id);
            String title = null;
            if (handler != null) {
                title = handler.getItemTitle(id);
            }
            // A null subtitle falls back to the status text, but an empty string from a handler
            // passes this check and then suppresses the subtitle.
            if (title == null) {
                title = debugItems.valueAt(i).getStatusText();
            }
            if (!TextUtils.isEmpty(title)) {
                builder.append('\n').append(title);
            }
            items[i] = builder.toString();
        }
        new AlertDialog.Builder(activity).setTitle("调试面板")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `which` is the row index, and it matches the ids because the item set is
                        // fixed after the static initializer.
                        final int id = debugItems.keyAt(which);
                        final DebugHandler handler = findHandler(id);
                        if (handler != null) {
                            handler.onItemClick(id, debugItems.valueAt(which));
                        }
                    }
                })
                .show();
    }

    public interface DebugHandler {

        void onItemClick(int id, DebugItem item);

        String getItemTitle(int id);
    }

    /**
     * Items start with enabled false; only toggle changes it.
     */
    public static class DebugItem {
        final String title;
        boolean enabled;

        DebugItem(String title) {
            this.title = title;
        }

        /**
         * Returns the new state after flipping it.
         */
        public final boolean toggle() {
            enabled = !enabled;
            return enabled;
        }

        public String getStatusText() {
            return enabled ? "开" : "关";
        }

        <T> T invoke(Class<T> type, Object... args) {
            // Base behaviour for items that do nothing when invoked; only the id 0 item overrides
            // it.
            return null;
        }
    }
}
