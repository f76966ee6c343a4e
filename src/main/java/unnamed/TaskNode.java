/*
 * Links tasks into a parent-child chain: setChildResult carries values upward and childExecute
 * runs the child for an RxJava1 subscriber.
 */
package unnamed;

public interface TaskNode {

    <T, R> void setParent(Task<T, R> task);

    <ChildResult> void childExecute(rx.Subscriber<ChildResult> observer);

    <T, R> void setChild(Task<T, R> task);


    /**
     * 子𝓣𝓪𝓼𝓴将自己处理的部分结果返回给父𝓣𝓪𝓼𝓴
     * @param result 拼好到部分结果
     */
    void setChildResult(Object result);

    <T, R> Task<T, R> getParent();

}
