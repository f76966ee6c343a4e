/*
 * Keeps the pages of one activity in a list, bottom to top, mirrored by the children of one
 * FrameLayout. Every new top page is reported to the service through the host's onAppRoute.
 * Launch, relaunch and switchTab replace the whole stack; navigateTo and redirectTo add or swap
 * the top page; navigateBack removes pages from the top. A page gets the ApiManager present when
 * it is created. Without a PackageLoadManager, sub-package pages open at once.
 */
package com.meituan.mmp.lib;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.api.ApiException;
import com.meituan.mmp.lib.api.ApiManager;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.page.Page;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.main.IApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

import unnamed.LaunchReporter;
import unnamed.PackageLoadListener;
import unnamed.PackageLoadManager;
import unnamed.PageStackEntry;
import unnamed.PageStackNavigator;
import unnamed.SubscribeEventHandler;

/**
 * The stack of pages of the mini program in one activity. Opening a page checks its path against
 * app.json, loads its sub package first when it has one, and tells the service of the route; the
 * service opens pages with the page events navigateTo, redirectTo, navigateBack, switchTab and
 * reLaunch.
 */
public class PageManager implements PageContainer {
    private final HeraActivity activity;
    private final AppConfig appConfig;
    private final FrameLayout view;
    /**
     * Index 0 is the bottom page and the last index is the current one. Each entry is also a child
     * of view.
     */
    private final List<Page> pages = new ArrayList<>();
    private ApiManager apiManager;
    private PackageLoadManager packageLoadManager;

    /**
     * Opens again the page of a saved stack entry.
     */
    public final PageStackNavigator.StackPopCallback stackPopCallback = new PageStackNavigator.StackPopCallback() {
        @Override
        public void apply(PageStackEntry entry, SubscribeEventHandler subscribeHandler) {
            // Goes through launchPage, so restoring an entry clears the current stack and reports
            // the route as appLaunch.
            launchPage(entry.path, subscribeHandler, null);
        }
    };

    public PageManager(HeraActivity activity, AppConfig appConfig) {
        this.activity = activity;
        this.appConfig = appConfig;
        this.view = new FrameLayout(activity);
    }

    public FrameLayout getView() {
        return view;
    }

    public void setApiManager(ApiManager apiManager) {
        this.apiManager = apiManager;
    }

    public void setPackageLoadManager(PackageLoadManager packageLoadManager) {
        this.packageLoadManager = packageLoadManager;
    }

    public Page getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public Page getTopPage() {
        return getCurrentPage();
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPageId() {
        Page page = getCurrentPage();
        return page == null ? 0 : page.getPageId();
    }

    @Override
    public Stack<PageStackEntry> getPageStack() {
        // Pages are pushed bottom first, so the top of the stack is the current page. Each entry
        // carries only the path.
        Stack<PageStackEntry> stack = new Stack<>();
        for (Page page : pages) {
            PageStackEntry entry = new PageStackEntry();
            entry.path = page.getPagePath();
            stack.push(entry);
        }
        return stack;
    }

    private void push(String path, SubscribeEventHandler host, String openType) {
        // Read before the new page is added, so the route event carries the page being left; for
        // the first page this is 0.
        int lastId = getCurrentPageId();
        Page page = new Page(activity, path, appConfig.getAppProp().findPageFile(path),
                appConfig.getAppProp().appName, host, apiManager);
        pages.add(page);
        view.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Sent after the page is in place, with the open type naming the route. E.g. navigating
        // from page 3 reports lastId 3 with the new path.
        host.onAppRoute(openType, null, path, lastId, null);
    }

    private void removeTop() {
        // Callers make sure the list is not empty, since ArrayList.remove(-1) throws. The page is
        // detached from the view before it is destroyed.
        Page page = pages.remove(pages.size() - 1);
        view.removeView(page);
        page.destroy();
    }

    private void clear() {
        while (!pages.isEmpty()) {
            removeTop();
        }
    }

    public void launchPage(String path, SubscribeEventHandler host, LaunchReporter reporter) {
        // Every page is destroyed before the new one is created, so the new page ends up as the
        // only one.
        clear();
        push(path, host, "appLaunch");
    }

    public void launchFusionPage(String path, SubscribeEventHandler host, LaunchReporter reporter) {
        launchPage(path, host, reporter);
    }

    public void relaunchPage(String path, SubscribeEventHandler host, LaunchReporter reporter) {
        clear();
        push(path, host, "reLaunch");
    }

    /**
     * A page of a sub package opens once the package is loaded.
     */
    public void navigateToPage(final String path, final SubscribeEventHandler host) throws ApiException {
        // An invalid path throws before any page or package is touched.
        checkPath(path);
        MMPPackageInfo sub = appConfig.getAppProp().getSubPackageByPath(activity, path);
        if (sub == null || packageLoadManager == null) {
            push(path, host, "navigateTo");
            return;
        }
        // The page is pushed in onComplete whatever firstLoad and loadSuccess say. Until then the
        // stack is unchanged, and this method has already returned.
        packageLoadManager.load(path, new PackageLoadListener() {
            @Override
            public void onComplete(boolean firstLoad, boolean loadSuccess, MMPPackageInfo packageInfo) {
                push(path, host, "navigateTo");
            }
        });
    }

    public void navigateToPipPage(String path, SubscribeEventHandler host) throws ApiException {
        navigateToPage(path, host);
    }

    public boolean switchTabPage(String path, SubscribeEventHandler host) throws ApiException {
        if (!appConfig.isTabPage(path)) {
            throw new ApiException("not a tab page: " + path);
        }
        clear();
        push(path, host, "switchTab");
        return true;
    }

    public void switchTabAction(String path, SubscribeEventHandler host) throws ApiException {
        switchTabPage(path, host);
    }

    /**
     * Closes the top page when another is under it.
     */
    public boolean popStack(PageStackNavigator navigator, SubscribeEventHandler host) {
        // The last page is never closed this way; false tells the caller that nothing was popped.
        if (pages.size() <= 1) {
            return false;
        }
        int lastId = getCurrentPageId();
        removeTop();
        // The route names the page now on top, with the id of the page just closed. getCurrentPage
        // is non-null here because at least one page remains.
        host.onAppRoute("navigateBack", null, getCurrentPage().getPagePath(), lastId, null);
        return true;
    }

    private void checkPath(String path) throws ApiException {
        if (!appConfig.isValidPath(path)) {
            throw new ApiException("page not found: " + path);
        }
    }

    /**
     * Delivers a service event to the pages of viewIds, or to every page for null.
     */
    public void dispatchSubscribe(String eventName, String data, int[] viewIds) {
        for (Page page : pages) {
            boolean wanted = viewIds == null;
            // The inner loop stops at the first matching id, and an empty array reaches no page.
            // E.g. viewIds {3, 5} reaches only the pages with ids 3 and 5.
            for (int i = 0; !wanted && i < viewIds.length; i++) {
                wanted = viewIds[i] == page.getPageId();
            }
            if (wanted) {
                page.subscribeHandler(eventName, data);
            }
        }
    }

    /**
     * A route the service asks for; params.url is the page path.
     */
    public void dispatchPageEvent(String eventName, JSONObject params, SubscribeEventHandler host, IApiCallback callback) throws ApiException {
        String url = params.optString("url");
        if ("navigateTo".equals(eventName)) {
            navigateToPage(url, host);
        } else if ("redirectTo".equals(eventName)) {
            checkPath(url);
            if (!pages.isEmpty()) {
                removeTop();
            }
            push(url, host, "redirectTo");
        } else if ("navigateBack".equals(eventName)) {
            // A delta below 1 becomes 1. Popping stops early at the last page: e.g. delta 3 with 2
            // pages closes one page, because the second popStack finds one page left and returns
            // false.
            int delta = Math.max(1, params.optInt("delta", 1));
            for (int i = 0; i < delta && popStack(null, host); i++) {
                // one page each
            }
        } else if ("switchTab".equals(eventName)) {
            switchTabPage(url, host);
        } else if ("reLaunch".equals(eventName)) {
            checkPath(url);
            // An empty url falls back to the app's default path, but only after checkPath has
            // accepted it.
            relaunchPage(TextUtils.isEmpty(url) ? appConfig.getDefaultPath() : url, host, null);
        } else {
            throw new ApiException("unknown page event: " + eventName);
        }
        // Success is reported for every handled event. This includes a navigateTo whose sub
        // package is still loading and a navigateBack that closed nothing; a thrown ApiException
        // skips it.
        callback.onSuccess(null);
    }
}
