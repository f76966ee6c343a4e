package com.meituan.android.common.locate.api;

import android.telephony.CellInfo;
import android.telephony.CellLocation;

import java.util.List;

/**
 * 获取CellInfo 和 获取CellLocation 的管理接口
 */
public interface IMtTelephoneManager {
    /**
     * Gets the neighboring cell information of the device.
     *
     * @param duration the maximum age of a result that we will accept
     */
    @Deprecated
    List<CellInfo> getAllCellInfo(long duration);

    /**
     * Returns the current location of the device.
     * Return null if current location is not available.
     *
     * @param duration the maximum age of a result that we will accept
     */
    @Deprecated
    CellLocation getCellLocation(long duration);
}
