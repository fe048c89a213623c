/*
 * Runs one shared 60-second countdown for the captcha send button and forwards the timer's tick
 * and finish callbacks to whichever single listener is set. getInstance creates the helper and its
 * SupperTimer only once, so a countdown started from one screen can be checked with isRunning by
 * another.
 */
package com.norvatec.multipoint.ui.user;

import com.norvatec.multipoint.utils.SupperTimer;

public class CaptchaHelper implements SupperTimer.OnTimerListener {
    public static final String ONCLICK = "onClick";
    public static final String UNCLICK = "unClick";
    public static final String DISABLE = "disable";
    private static CaptchaHelper helper;
    /**
     * 60 * 1000 = 60000, the timer's maximum; onTick turns it into whole seconds.
     */
    private final int MAX_LENGTH = 60*1000;
    private SupperTimer timer;
    
    /**
     * Holds one listener at a time: setting a new one replaces the old, and null stops the
     * callbacks.
     */
    private OnCaptchaListener mCaptchaListener;
    
    public interface OnCaptchaListener { 
        void onTimeStart();
        
        void onTimeTick(int count);
        
        void onTimeFinish();
    }
    
    private CaptchaHelper() {
        timer = new SupperTimer();
        timer.setMaxTime(MAX_LENGTH);
        timer.setOnTimerListener(this);
    }
    
    public static CaptchaHelper getInstance() {
        if (helper == null) {
            helper = new CaptchaHelper();
        }
        return helper;
    }
    
    public boolean isRunning() {
        return timer.isRunning();
    }
    
    public void startCount() {
        // A finished countdown keeps its time in the timer, so each new one starts from zero.
        timer.reset();
        timer.start();
        if (mCaptchaListener != null) {
            mCaptchaListener.onTimeStart();
        }
    }
    
    public void setOnCaptchaLister(OnCaptchaListener listener) {
        mCaptchaListener = listener;
    }


    @Override
    public void onTick(long count) {
        if (mCaptchaListener != null) {
            // A count of 15000 gives (60000 - 15000) / 1000 = 45; integer division drops any
            // remainder.
            mCaptchaListener.onTimeTick((int)((MAX_LENGTH - count)/1000));
        }
    }

    @Override
    public void onFinish() {
        if (mCaptchaListener != null) {
            mCaptchaListener.onTimeFinish();
        }
    }
}
