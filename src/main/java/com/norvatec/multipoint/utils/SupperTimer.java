/*
 * Counts elapsed milliseconds up to a maximum, built on Android's CountDownTimer for periodic
 * ticks. Time from earlier runs piles up in usedTime, and startTime holds the wall-clock start of
 * the current run, with zero meaning stopped. start, pause, seekTo and stop keep these two fields
 * in step and cancel or replace the one CountDownTimer. Each countdown lasts only for what is left
 * of the maximum, and its ticks report the total elapsed time, not the time remaining, to the
 * listener.
 */
package com.norvatec.multipoint.utils;

import android.os.CountDownTimer;

public class SupperTimer {

    private long startTime = 0;
    private long usedTime = 0;
    /**
     * Maximum total running time in milliseconds; the default Integer.MAX_VALUE is about 24.8
     * days.
     */
    private long mMillisInFuture = Integer.MAX_VALUE;
    private long mInterval = 300;
    private CountDownTimer mCountDownTimer;
    private OnTimerListener listener;

    public interface OnTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }


    public void setOnTimerListener(OnTimerListener listener) {
        // Null is ignored, so once set a listener cannot be cleared.
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    private void restartCountTimer(final long millisInFuture) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // When no time is left, the run ends at once and the listener gets onFinish without any
        // tick.
        if (millisInFuture < 0) {
            startTime = 0L;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        mCountDownTimer = new CountDownTimer(millisInFuture, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Total elapsed is earlier time plus this countdown's progress, e.g. max 10000 and
                // usedTime 4000 start a 6000 ms countdown whose tick at 5000 remaining reports
                // 5000.
                long remainTime = usedTime + (millisInFuture - millisUntilFinished);
                if (remainTime > mMillisInFuture) {
                    usedTime += System.currentTimeMillis() - startTime;
                    startTime = 0L;
                    mCountDownTimer.cancel();
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else if (listener != null) {
                    listener.onTick(remainTime);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.d("onFinish");
                // Adds this run's wall-clock duration before clearing startTime, so getTime and
                // stop report the finished total.
                usedTime += System.currentTimeMillis() - startTime;
                startTime = 0L;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    //重置已计时时间
    public void reset() {
        // startTime and the countdown stay as they are, so while running only the current run is
        // counted afterward.
        usedTime = 0;
    }

    //开始计时
    public void start() {
        if (isRunning()) {
            return;
        }
        startTime = System.currentTimeMillis();
        // The countdown gets only what is left of the maximum after earlier runs.
        restartCountTimer(mMillisInFuture - usedTime);
    }

    //暂停计时
    public void pause() {
        if (!isRunning()) {
            return;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;

        long usingTime = System.currentTimeMillis();
        // Saves the run's duration so that the next start continues from the total so far.
        usedTime += usingTime - startTime;
        startTime = 0L;
    }

    //移动时间游标
    public void seekTo(long time) {
        if (isRunning()) {
            // While running, the run starts again from time, and the countdown is given what is
            // left of the maximum.
            usedTime = time;
            startTime = System.currentTimeMillis();
            restartCountTimer(mMillisInFuture - time);
        } else {
            usedTime = time;
        }
    }

    public long stop() {
        long stopTime = System.currentTimeMillis();
        // The check means only a running timer adds its current run; the total is returned and
        // then everything returns to zero.
        if (startTime > 1L) {
            usedTime += stopTime - startTime;
        }
        long total = usedTime;

        startTime = 0L;
        usedTime = 0L;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        return total;
    }

    public boolean isRunning() {
        if (startTime == 0L) {
            return false;
        }
        return true;
    }

    /**
     * 获取总时长
     *
     * @return
     */
    public long getTime() {
        if (isRunning()) {
            long needShowTime = System.currentTimeMillis();
            // While running, the current run's duration so far is added to the saved total.
            return usedTime + needShowTime - startTime;
        } else {
            return usedTime;
        }
    }

    //设置最大时间
    public void setMaxTime(long maxTime) {
        // Takes effect at the next start or seekTo; a countdown already running keeps its old
        // length.
        mMillisInFuture = maxTime;
    }
}
