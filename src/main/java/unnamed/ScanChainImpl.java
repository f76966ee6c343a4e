/*
 * One link of the checker chain, carrying the shared context, listener, request and checker list
 * plus its own position. proceed runs the checker at that position and hands it a new link for the
 * next position. Each checker therefore continues the chain by calling proceed on the link it
 * receives.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ScanChainImpl implements ScanChecker.ScanChain {
    private final int index;
    private final List<ScanChecker> checkers;
    private final Context context;
    private final ScanListener listener;
    private final ScanRequest request;

    /**
     * ScanChainImpl
     *
     * @param index    int
     * @param checkers List
     * @param context  Context
     * @param listener ScanListener
     * @param request  ScanRequest
     */
    public ScanChainImpl(int index, List<ScanChecker> checkers, Context context, ScanListener listener, ScanRequest request) {
        this.index = index;
        this.checkers = checkers;
        this.context = context;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public ScanRequest getRequest() {
        return request;
    }

    @Override
    public ScanListener getListener() {
        return listener;
    }

    @Override
    public boolean proceed() {
        // Past the last checker the chain has succeeded, so an empty checker list lets every
        // request through with true.
        if (index < checkers.size()) {
            // 下一个检查点
            ScanChainImpl scanChain = new ScanChainImpl(index + 1, checkers, context, listener, request);
            ScanChecker checker = checkers.get(index);
            return checker.check(scanChain);
        }
        return true;
    }
}
