/*
 * Reporter contract: look up a sample rate, queue metrics, force sending.
 */
package unnamed;

/**
 * 用于定义数据上报行为的接口
 */
public interface MetricReporter2 {

    /**
     * 返回采样率
     */
    int getSampleRate(String name);

    /**
     * 主动发送当前累计的数据
     */
    void flush();

    void addMetric(MetricRecord2 metric);
    
}
