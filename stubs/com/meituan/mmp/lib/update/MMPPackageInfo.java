package com.meituan.mmp.lib.update;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for one package of a mini program (the framework, the main package, a sub package): its
 * name, version, the folder it was unpacked to, and the service script it holds.
 */
public class MMPPackageInfo {
    public static final int TYPE_FRAMEWORK = 0;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_SUB = 2;

    public String name;
    public String version;
    public int type;
    public String root;
    /** The folder the package's files are in. */
    public File dir;
    /** Whether pages of the package may be made before they are opened. */
    public boolean supportPagePreload;
    /** Whether the package came with the app rather than from the network. */
    public boolean isInner;

    public MMPPackageInfo(String name, String version, int type, File dir) {
        this.name = name;
        this.version = version;
        this.type = type;
        this.dir = dir;
        this.isInner = true;
    }

    public boolean isFrameWorkPackage() {
        return type == TYPE_FRAMEWORK;
    }

    public boolean isMainPackage() {
        return type == TYPE_MAIN;
    }

    public boolean isSubPackage() {
        return type == TYPE_SUB;
    }

    /**
     * The script the mini program's service runs for this package.
     */
    public File getServiceFile(Context context) {
        return new File(dir, "app-service.js");
    }

    public String getPkgSource() {
        return isInner ? "inner" : "network";
    }

    @Override
    public String toString() {
        return name + "@" + version;
    }
}
