/*
 * Loads sub-packages by page path for an activity that is held weakly, so most steps return early
 * once that activity is gone or finishing. isLoaded maps the path to a sub-package through the app
 * config and asks the engine's main-process preload whether it is loaded. loadPackage can show a
 * cancellable dialog, then asks SubPackageUpdater to fetch the package and passes the first
 * package it returns to the engine. Success is reported through TaskDispatcher and failure on the
 * UI thread. firstLoad carries the updater's return value into those callbacks.
 */
package unnamed;

import android.content.DialogInterface;

import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.engine.AppEngine;
import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.update.SubPackageUpdateCallback;
import com.meituan.mmp.lib.update.SubPackageUpdater;
import com.meituan.mmp.lib.utils.CollectionUtils;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.lib.widget.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class MMPPackageLoader implements PackageLoader {

    private AppEngine engine;
    private AppConfig appConfig;
    /**
     * Weak, so this loader does not keep a finished activity alive; each use reads it again and
     * checks it.
     */
    private WeakReference<HeraActivity> activityRef;
    /**
     * Volatile so a callback running on another thread sees the value written in loadPackage.
     */
    private volatile boolean firstLoad = true;

    public MMPPackageLoader(AppConfig appConfig, AppEngine engine, HeraActivity activity) {
        this.appConfig = appConfig;
        this.engine = engine;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean isLoaded(String packagePath) {
        HeraActivity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (this.appConfig == null || this.appConfig.getMmpAppProp() == null) {
            return false;
        }
        // A null result means no sub-package matches the path, so the path counts as loaded and
        // nothing is fetched.
        MMPPackageInfo packageInfo = this.appConfig.getMmpAppProp().getSubPackageByPath(activity, packagePath);
        if (packageInfo == null) {
            return true;
        }
        return this.engine.preloadMainProcess().isPackageLoaded(packageInfo);
    }

    @Override
    public void loadPackage(String packagePath, boolean isShowLoading, final PackageLoadCallback packageLoadCallback) {
        final HeraActivity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog exists only when isShowLoading is true; each later use checks it for null
        // first.
        final LoadingDialog dialog = isShowLoading ? new LoadingDialog(activity) : null;
        if (isShowLoading) {
            // Cancelling only forwards onCancel to the caller; the fetch already requested is not
            // stopped.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (packageLoadCallback != null) {
                        packageLoadCallback.onCancel();
                    }
                }
            });
            dialog.show(activity.getString(R.string.mmp_load_package));
        }
        // If the updater calls back before loadSubPackage returns, the callbacks still see this
        // true value.
        this.firstLoad = true;
        final LaunchReporter launchReporter = new LaunchReporter(activity, appConfig.getAppId());
        // The boolean returned here becomes firstLoad and later reaches onSuccess as its first
        // argument.
        this.firstLoad = SubPackageUpdater.getInstance().loadSubPackage(this.appConfig.getMmpAppProp(), packagePath, new SubPackageUpdateCallback() {
            @Override
            public void onAppPropUpdated(MMPAppProp prop) {
                //do nothing
            }

            @Override
            public void onAllPackagesReady(MMPAppProp prop, List<MMPPackageInfo> internalPackageInfos) {
                // Read again because the activity may have finished while the package was being
                // fetched.
                final HeraActivity activity = MMPPackageLoader.this.activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Only the first list entry is used; an empty list or a null first entry takes the
                // error path.
                boolean errorOccur = CollectionUtils.isEmpty(internalPackageInfos) || (internalPackageInfos.get(0) == null);
                if (!MMPPackageLoader.this.firstLoad) {
                    // The download duration is recorded only when the updater returned false.
                    launchReporter.recordDuration("mmp.page.load.duration.download.package");
                }
                if (!errorOccur) {
                    final MMPPackageInfo packageInfo = internalPackageInfos.get(0);
                    // The engine reports through its own PackageLoadCallback type, not the
                    // interface of the same name in this package.
                    MMPPackageLoader.this.engine.loadPackage(packageInfo, new com.meituan.mmp.lib.engine.PackageLoadCallback() {
                        @Override
                        public void onPackageLoaded(MMPPackageInfo mmpPackageInfo, boolean isNewLoad) {
                            // The activity is checked again inside the posted task, before the
                            // caller's callback runs and the dialog is dismissed.
                            TaskDispatcher.post(new LoadCompleteTask() {
                                @Override
                                public void run() {
                                    HeraActivity activity = MMPPackageLoader.this.activityRef.get();
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    if (packageLoadCallback != null) {
                                        // The engine's isNewLoad fills the parameter that
                                        // PackageLoadCallback names loadSuccess.
                                        packageLoadCallback.onSuccess(MMPPackageLoader.this.firstLoad, isNewLoad, mmpPackageInfo);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPackageError(MMPPackageInfo mmpPackageInfo, Exception exp) {
                            // Uses the activity captured in onAllPackagesReady, which was checked
                            // there but is not checked again here.
                            MMPPackageLoader.this.showLoadError(activity, packageLoadCallback, dialog);
                        }
                    });
                } else {
                    MMPPackageLoader.this.showLoadError(activity, packageLoadCallback, dialog);
                }
            }

            @Override
            public void onPackageUpdated(MMPAppProp prop, MMPPackageInfo packageInfo) {
                //do nothing
            }

            @Override
            public void onUpdateFailed(MMPAppProp prop, String errMsg, Exception exp) {

                HeraActivity activity = MMPPackageLoader.this.activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // An update failure takes the same error path as an empty or bad package list.
                MMPPackageLoader.this.showLoadError(activity, packageLoadCallback, dialog);
            }


        });
    }

    /**
     * Always runs on the UI thread, where it reports failure, dismisses any dialog and shows a
     * toast.
     */
    private void showLoadError(final HeraActivity activity, final PackageLoadCallback packageLoadCallback, final LoadingDialog dialog) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (packageLoadCallback != null) {
                    packageLoadCallback.onFailure();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The launch error is raised only before the first render; after that, only the
                // callback, dismissal and toast happen.
                if (!activity.hasFirstRender()) {
                    activity.onLaunchError();
                }
                ToastUtils.show("加载模块失败，请重试");
            }
        });
    }

}
