/*
 * Keeps one daemon timer behind synchronized methods, so scheduling never races with clearTimer
 * swapping the timer.
 */
package cn.obnotra.iov.app;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The app's timer; clearTimer cancels every scheduled task and starts a fresh timer.
 */
public class TimerTaskManager {
    private Timer mTimer = new Timer("kartor-timer", true);

    public synchronized void schedule(TimerTask task, long delay, long period) {
        mTimer.schedule(task, delay, period);
    }

    public synchronized void schedule(TimerTask task, long delay) {
        mTimer.schedule(task, delay);
    }

    public synchronized void clearTimer() {
        // A cancelled Timer takes no new tasks, so a fresh one replaces it; tasks given to the old
        // timer never run again.
        mTimer.cancel();
        mTimer = new Timer("kartor-timer", true);
    }
}
