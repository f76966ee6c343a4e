/*
 * Wraps Android's CountDownTimer and mirrors its state in a running flag, which start sets and
 * which cancel or a natural finish clears.
 */
package unnamed;

import android.os.CountDownTimer;

/**
 * The resend countdown of a code button: each tick shows the seconds left ("59s"), and the finish
 * action runs when the time is up. A cancelled countdown runs no finish action.
 */
public final class CountdownTimer {

    private final CountDownTimer timer;

    /**
     * Kept here because the platform timer offers no way to ask whether it is running.
     */
    private boolean running;

    private CountdownTimer(long totalMillis, long intervalMillis, final ResultCallback<String> onTick, final Runnable onFinish) {
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 58 400 ms left gives (58400 + 999) / 1000 = 59,
                // shown as "59s", and exactly 59 000 also gives 59.
                onTick.onResult(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Cleared before the finish action runs, so that action sees isRunning false and
                // may start the timer again.
                running = false;
                onFinish.run();
            }
        };
    }

    public static CountdownTimer create(long totalMillis, long intervalMillis, ResultCallback<String> onTick, Runnable onFinish) {
        return new CountdownTimer(totalMillis, intervalMillis, onTick, onFinish);
    }

    public void start() {
        running = true;
        timer.start();
    }

    public void cancel() {
        running = false;
        timer.cancel();
    }

    public boolean isRunning() {
        return running;
    }
}
