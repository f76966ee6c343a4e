package com.meituan.mmp.lib.update;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a mini program's description: its id, version, name and icon, how it is loaded,
 * and its packages. A package holds its pages as "&lt;path&gt;.html" under its folder.
 */
public class MMPAppProp {
    public String appid;
    public String version;
    public String appName;
    public String iconPath;
    public int loadType;
    public boolean isDioPackage;
    public boolean debug;
    public MMPPackageInfo mmpSdk;
    public MMPPackageInfo mainPackage;
    public final List<MMPPackageInfo> subPackages = new ArrayList<>();

    public boolean isDebug() {
        return debug;
    }

    /**
     * Puts a newer copy of a package in place of the one of the same name.
     */
    public synchronized void updatePackage(MMPPackageInfo info) {
        if (info.isFrameWorkPackage()) {
            mmpSdk = info;
        } else if (info.isMainPackage()) {
            mainPackage = info;
        } else {
            for (int i = 0; i < subPackages.size(); i++) {
                if (TextUtils.equals(subPackages.get(i).name, info.name)) {
                    subPackages.set(i, info);
                    return;
                }
            }
            subPackages.add(info);
        }
    }

    /**
     * The sub package whose root the page path lies under; null for a page of the main package.
     */
    public MMPPackageInfo getSubPackageByPath(Context context, String pagePath) {
        if (pagePath == null) {
            return null;
        }
        String path = pagePath.startsWith("/") ? pagePath.substring(1) : pagePath;
        for (MMPPackageInfo info : subPackages) {
            if (info.root != null && path.startsWith(info.root)) {
                return info;
            }
        }
        return null;
    }

    public File findPageFile(String pagePath) {
        MMPPackageInfo sub = getSubPackageByPath(null, pagePath);
        MMPPackageInfo owner = sub != null ? sub : mainPackage;
        String path = pagePath.startsWith("/") ? pagePath.substring(1) : pagePath;
        int query = path.indexOf('?');
        return new File(owner.dir, (query < 0 ? path : path.substring(0, query)) + ".html");
    }
}
