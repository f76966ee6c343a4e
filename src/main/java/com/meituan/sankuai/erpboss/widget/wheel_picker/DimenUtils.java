/*
 * Reads a dimension resource as pixels through the application instance's resources, so callers
 * need no Context.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker;

import com.meituan.sankuai.erpboss.BossApplication;

public class DimenUtils {

    public static int getDimenPixelSize(int resId){
        return BossApplication.instance.getResources().getDimensionPixelSize(resId);
    }
}
