/*
 * Counts down using delayed messages on this handler. startTicker resets the remaining count,
 * reports the total through onBefore and posts the first message. Each message then decrements the
 * count, reports it through onNext and posts the next message. When the count reaches zero,
 * onComplete fires instead.
 */
package com.meituan.epassport.core.view.extra;

import android.os.Handler;
import android.os.Message;

public class TickerHandler extends Handler {

    private static final int MSG_TIMER_ID = 12306;

    private final long interval;
    private boolean stopped = true;
    private long total;
    private long remain = total;
    private TickerHandlerListener listener;

    public interface TickerHandlerListener{

        void onNext(long remaining);
        void onComplete();
        void onBefore(long second);

    }

    public TickerHandler(TickerHandlerListener listener){
        this.listener = listener;
        this.interval = 1000;
        this.total = 60;
        this.remain = total;
    }

    public TickerHandler(TickerHandlerListener listener, long interval, long total){
        this.listener = listener;
        this.interval = interval;
        this.total = total;
        this.remain = total;
    }

    /**
     * With the defaults of 60 and 1000 ms, onNext receives 59 down to 1 at one-second steps, and
     * onComplete arrives after 60 seconds.
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == MSG_TIMER_ID) {
            this.remain--;
            if(remain <= 0){
                stopped = true;
                this.listener.onComplete();
            } else {
                this.listener.onNext(remain);
                this.tick();
            }
        }
    }

    public boolean isStopped(){
        return this.stopped;
    }

    public void startTicker(){
        this.stopped = false;
        this.remain = this.total;
        this.listener.onBefore(this.total);
        this.tick();
    }

    public void tick(){
        this.sendEmptyMessageDelayed(MSG_TIMER_ID, this.interval);
    }

}
