/*
 * The core task contract: a source goes in, a result comes out through setResult, and each task
 * carries a tag, params and a type code.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.ImageParams;

public interface Task<Source, Result> extends TaskNode {


    /**
     * 设置要被执行的资源
     */
    void setSource(Source source);

    /**
     * 取消当前的任务
     */
    void cancel();

    void setTag(String tag);

    Source getSource();


    /**
     * AbstractRx2Task returns 103 here.
     */
    int getTaskType();


    ImageParams getParams();

    void setParams(ImageParams params);


    void setResult(Result result);

}
