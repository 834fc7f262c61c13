/*
 * A WebView that records the size it is given but passes that size to the WebView's own resize
 * handling only later, from a repeating timer whose callback is posted to the main thread. It also
 * raises a touch flag on every touch event, which the MessageScrollView.Touchable methods read and
 * reset.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class MessageWebView extends WebView implements MessageScrollView.Touchable {

    /**
     * Milliseconds before the first timer tick.
     */
    private static final int TASK_DELAY = 200;
    /**
     * Milliseconds between later timer ticks.
     */
    private static final int TASK_PERIOD = 500;
    
    /**
     * Bound to the main looper, so posted runnables run on the UI thread even though the Timer
     * fires on its own background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;

    /**
     * Latest size passed to onSizeChanged, held until the next timer tick forwards it.
     */
    private int mRealWidth;
    private int mRealHeight;
    /**
     * Set by any touch event and kept until clearTouched resets it.
     */
    private boolean mTouched;

    public MessageWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageWebView(final Context context) {
        this(context, null);
    }

    /**
     * Starts the repeating ticks: the first one comes 200 ms after this call, then one every 500
     * ms until cancelTimer. Each tick forwards the recorded size again, even if it has not
     * changed.
     */
    public void scheduleTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The view's current getWidth()/getHeight() become the old size for the forwarded
                // call.
                performSizeChange(getWidth(), getHeight());
            }
        }, TASK_DELAY, TASK_PERIOD);
    }


    @Override
    public boolean wasTouched() {
        return mTouched;
    }

    @Override
    public void clearTouched() {
        mTouched = false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        mTouched = true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        mRealWidth = w;
        mRealHeight = h;
        // Don't call super.onSizeChanged() here; the timer forwards the size on the main thread.
    }

    /**
     * The new size is read from mRealWidth/mRealHeight when the runnable runs on the main thread,
     * not when it is posted.
     */
    private void performSizeChange(final int oldw, final int oldh) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MessageWebView.super.onSizeChanged(mRealWidth, mRealHeight, oldw, oldh);
            }
        });
    }

    @SuppressWarnings("unused")
    public void cancelTimer() {
        // Guards against cancelTimer being called before scheduleTimer has created a timer.
        if (timer != null) {
            timer.cancel();
        }
    }
}
