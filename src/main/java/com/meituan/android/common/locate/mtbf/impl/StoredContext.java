/*
 * Stores one crash under a given file name: insertStrategy supplies the StoredCIPFile, then
 * doStrategy creates or reuses the file and appends the data to it.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.StrategyContext;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;

public class StoredContext implements StrategyContext<StoredCIPFile> {
    private static final String TAG = "StoredContext>";
    private StoredCIPFile mStoredDevice;
    private String mFileName;
    private StringBuilder mCrashData;

    public StoredContext(String key, StringBuilder data) {
        mFileName = key;
        mCrashData = data;
    }

    @Override
    public boolean doStrategy() {
        // Without an inserted store nothing is written and false is returned.
        if (mStoredDevice == null) {
            return false;
        }
        File currentFile = mStoredDevice.createNewFile(mFileName);
        if (currentFile != null) {
            mStoredDevice.write(currentFile, mCrashData);
            // True means a file was obtained; write failures inside StoredCIPFile are only logged
            // and do not change this result.
            return true;
        } else {
            // isAvailable separates storage that cannot be used from the other null results, which
            // the log reports as the file limit.
            if (mStoredDevice.isAvailable()) {
                LogUtils.d(TAG+"crash file number has reached limit");
            } else {
                LogUtils.d(TAG+"failed to access stored device");
            }
            return false;
        }
    }

    @Override
    public void insertStrategy(StoredCIPFile target) {
        mStoredDevice = target;
    }
}
