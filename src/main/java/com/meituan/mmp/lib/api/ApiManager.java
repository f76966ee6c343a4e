/*
 * Each call looks up the API's entry and makes a fresh module for that call alone. The module runs
 * at once when its permissions are granted; otherwise it waits under a request code until
 * dispatchPermissionsResult hears back from the activity. The module that ran last also receives
 * dispatchActivityResult, and every module made is kept until destroy releases them. Permission
 * refusals, and calls with no activity to ask, answer errno -403.
 */
package com.meituan.mmp.lib.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.meituan.mmp.lib.api.device.AudioRecorderModule;
import com.meituan.mmp.lib.api.device.VibrateModule;

import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.SubscribeEventHandler;

/**
 * Answers the API calls of a mini program: it finds the API registered under the call's name in
 * MMPEnvHelper (the container's own vibrate and recorder APIs, and those the app registers), makes its module, asks for the permissions the API needs, and runs it. A call to an
 * API no one registered fails with errno -404.
 */
public class ApiManager {
    public static final int ERRNO_NO_API = -404;
    public static final int ERRNO_PERMISSION_DENIED = -403;
    /**
     * Request codes run from 0x4d00 to 0x4dff, one per waiting permission prompt.
     */
    private static final int PERMISSION_REQUEST_BASE = 0x4d00;

    private final SubscribeEventHandler eventHandler;
    private final List<ApiModule<?, ?>> modules = new ArrayList<>();
    /**
     * Both arrays are keyed by the same request code and are filled and emptied together.
     */
    private final SparseArray<Runnable> pendingPermissionCalls = new SparseArray<>();
    private final SparseArray<IApiCallback> pendingPermissionCallbacks = new SparseArray<>();
    /**
     * Set just before a module runs, so only the latest call sees activity results.
     */
    private ApiModule<?, ?> resultModule;
    private IApiCallback resultCallback;
    protected Activity activity;
    private int nextRequest;

    static {
        // Runs once, when the class is first initialized, before any ApiManager exists.
        registerBuiltIn(new ModuleFactory<ApiModule<?, ?>>() {
            @Override
            public ApiModule<?, ?> create() {
                return new VibrateModule();
            }
        });
        registerBuiltIn(new ModuleFactory<ApiModule<?, ?>>() {
            @Override
            public ApiModule<?, ?> create() {
                return new AudioRecorderModule();
            }
        });
    }

    /**
     * The container's own APIs, under each name the module serves; an app API of the same name
     * registered later takes its place.
     */
    private static void registerBuiltIn(ModuleFactory<?> factory) {
        // A throwaway module is made only to read the names it answers to; each call later makes
        // its own module through the same factory.
        for (String name : factory.create().getApiNames()) {
            // A name that is already taken is skipped, so a built-in never replaces an earlier
            // registration.
            if (MMPEnvHelper.getApi(name) == null) {
                MMPEnvHelper.registerWXApi(name, null, factory);
            }
        }
    }

    public ApiManager(SubscribeEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void invoke(final String apiName, final JSONObject params, final IApiCallback callback) {
        MMPEnvHelper.ApiEntry entry = MMPEnvHelper.getApi(apiName);
        if (entry == null) {
            callback.onFail(AbsApi.codeJson(ERRNO_NO_API, "api not found: " + apiName));
            return;
        }
        final ApiModule<?, ?> module = entry.factory.create();
        module.setEventHandler(eventHandler);
        // Kept so destroy can release it; the list grows with every call until then.
        modules.add(module);
        String[] permissions = module.getPermissions(apiName, params);
        // The module may choose permissions per call from the params; the entry's registered ones
        // are used only when it gives null.
        if (permissions == null) {
            permissions = entry.permissions;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                resultModule = module;
                resultCallback = callback;
                module.invoke(apiName, params, callback);
            }
        };
        // With no permissions, or all of them granted, the call runs synchronously on the caller's
        // thread.
        if (permissions == null || isGranted(permissions)) {
            call.run();
        } else if (activity == null) {
            callback.onFail(AbsApi.codeJson(ERRNO_PERMISSION_DENIED, "permission denied: " + apiName));
        } else {
            // The low eight bits of a counter give 256 codes: the first request gets 0x4d00, the
            // 257th wraps back to 0x4d00, and put then replaces any call still waiting under that
            // code.
            int requestCode = PERMISSION_REQUEST_BASE + (nextRequest++ & 0xff);
            pendingPermissionCalls.put(requestCode, call);
            pendingPermissionCallbacks.put(requestCode, callback);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            // Checked against the context from MMPEnvHelper; an empty array passes.
            if (ContextCompat.checkSelfPermission(MMPEnvHelper.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the call that waited for these permissions, or fails it when one was refused.
     */
    public void dispatchPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Runnable call = pendingPermissionCalls.get(requestCode);
        IApiCallback callback = pendingPermissionCallbacks.get(requestCode);
        // Codes this manager did not hand out are ignored, since the activity may route other
        // requests here.
        if (call == null) {
            return;
        }
        // Removed before answering, so a repeated result for the same code does nothing.
        pendingPermissionCalls.remove(requestCode);
        pendingPermissionCallbacks.remove(requestCode);
        // An empty result counts as refused; every permission asked for must be granted for the
        // call to run.
        if (grantResults.length == 0) {
            callback.onFail(AbsApi.codeJson(ERRNO_PERMISSION_DENIED, "permission denied"));
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onFail(AbsApi.codeJson(ERRNO_PERMISSION_DENIED, "permission denied"));
                return;
            }
        }
        call.run();
    }

    /**
     * Hands an activity result to the API that ran last, with that call's callback.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestCode is not checked, so any result goes to the last module run, with that
        // call's callback.
        if (resultModule != null) {
            resultModule.onActivityResult(resultCode, data, resultCallback);
        }
    }

    public void init() {
    }

    /**
     * The APIs here keep nothing running between calls, so foreground, background and a page in
     * picture-in-picture change nothing for them.
     */
    public void onForeground() {
    }

    public void onBackground() {
    }

    public void onPipStarted() {
    }

    public void destroy() {
        // Releases every module made since the last destroy, including those whose calls already
        // finished.
        for (ApiModule<?, ?> module : modules) {
            module.release();
        }
        modules.clear();
    }
}
