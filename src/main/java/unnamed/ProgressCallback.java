package unnamed;

/**
 * 任务结果执行者
 *
 */
public interface ProgressCallback {


    /**
     * 将任务回调返回
     */
    void onProgress(int loadStatus);


}
