/*
 * Chains nodes so that processing runs this node's proceed step on a value, then passes the same
 * value to the next node until none is left.
 */
package com.meituan.android.common.locate.mtbf.spec;

public abstract class BasePaddingNode<T> implements PaddingNode<T> {
    protected BasePaddingNode nextNode;

    public void setNextNode(BasePaddingNode nextNode) {
        this.nextNode = nextNode;
    }

    @Override
    public void processing(T t) {
        proceed(t);
        if (nextNode != null)
            nextNode.processing(t);
    }

}
