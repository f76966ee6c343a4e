/*
 * Integer codes for five network environments. getNetEnv reads no state and returns ONLINE, so a
 * subclass must override it to report another code.
 */
package unnamed;

public class NetEnvironment {
    /**
     * 线上环境
     */
    public static final int ONLINE = 1;
    /**
     * 线上提测环境
     */
    public static final int ONLINE_TEST = 2;
    /**
     * 离线测试环境
     */
    public static final int OFFLINE_TEST = 3;
    /**
     * ppe 环境
     */
    public static final int OFFLINE_PPE = 4;
    /**
     * 接受测试环境
     */
    public static final int OFFLINE_VERIFY_INF_TEST = 5;



    public int getNetEnv() {
        return ONLINE;
    }

}
