package unnamed;

import android.os.Bundle;

/**
 * 分步导航
 */
public interface StepNavigator {

    /**
     * 显示下一步操作
     * @param isNext true 下一步， false  上一步
     */
    void showNextStep(boolean isNext);


    /**
     * leaf子fragment需要的是第几步分步Fragment界面的
     *
     * @param args 带上fragment内部需要的一些信息
     */
    void moveToStep(int step, Bundle args);

    /**
     * Whether the host shows a step bar.
     */
    boolean hasStepBar();
}
