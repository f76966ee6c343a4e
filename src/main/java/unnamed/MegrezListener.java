package unnamed;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

public interface MegrezListener {

    /**
     * 刷新日志
     */
    void onFlush();

    /**
     * sdk停止
     * @param message 停止信息
     */
    void onSdkStop(String message);

    /**
     * 启动Meg
     * @param location 起点
     * @param degree    角度
     * @param flag   标识符
     */
    void onStart(Location location, double degree, int flag);

    /**
     * 停止
     * @param message   停止信息
     */
    void onMegStop(String message);
    /**
     * 正在运行
     */
    void onRunningLocation(InertialLocation inertialLocation);

    /**
     * 监听GPS数据
     */
    void onGpsLocation(Location location);

    /**
     * Carries informational text from the native log listener.
     */
    void onDefaultState(String message);

    /**
     * Reports an error code from the running location request.
     */
    void onInnerError(int errorId);

}
