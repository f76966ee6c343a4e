package unnamed;

import android.content.Context;

/**
 * A checker that blocks must report the failure to the listener itself. The chain only sees false.
 */
public interface ScanChecker {

    /**
     * 检查方法
     *
     * @param chain ScanChain
     * @return true 责任链继续传递 false 拦截
     */
    boolean check(ScanChain chain);

    interface ScanChain {

        /**
         * 获取Context
         *
         * @return Context
         */
        Context getContext();

        /**
         * 获取ScanRequest
         *
         * @return ScanRequest
         */
        ScanRequest getRequest();

        /**
         * 获取监听器
         *
         * @return ScanListener
         */
        ScanListener getListener();

        /**
         * 传递给下一个检查点的方法
         *
         * @return 如果检测到下方时异常，则返回false
         */
        boolean proceed();
    }
}
