/*
 * Builds an ordered chain of nodes for one value type: append links each non-null node after the
 * current tail with setNextNode, and execute hands the value to the head's processing.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;

import java.util.ArrayDeque;

public class ChainNode<T> {
    ArrayDeque<BasePaddingNode<T>> mNodes = new ArrayDeque<>(5);

    public void append(BasePaddingNode<T> node) {
        if (node != null) {
            if (!mNodes.isEmpty()) {
                mNodes.getLast().setNextNode(node);
            }
            mNodes.offer(node);
        }
    }

    public void execute(T t) {
        if (!mNodes.isEmpty()) {
            mNodes.getFirst().processing(t);
        }
    }

}
