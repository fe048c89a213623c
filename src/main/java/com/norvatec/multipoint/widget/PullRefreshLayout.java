/*
 * Lets the user drag one scrolling child down to show a header and start a refresh, or up to show
 * a footer and start a load. onInterceptTouchEvent watches each gesture, and startDrag claims it
 * only once the finger passes the touch slop towards an edge the target cannot scroll past.
 * onTouchEvent then moves every child through setOffset and tells the header or footer whether
 * letting go would start work. On release, the layout either starts work and holds the offset at
 * restOffset, or animates back to 0. While mWork is not IDLE, touches are ignored until
 * onFinishFreshAndLoad.
 */
package com.norvatec.multipoint.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one scrolling view (the RecyclerView given in XML). Pulling it down past the header's
 * height refreshes; with Give.BOTH and push enabled, pulling it up past the footer's height loads
 * more. The header or footer stays shown until onFinishFreshAndLoad.
 */
public class PullRefreshLayout extends ViewGroup {

    /**
     * The edges that can be pulled: TOP only, or BOTH top and bottom.
     */
    public enum Give {
        TOP, BOTH
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * A header or footer that implements this is told how its pull stands.
     */
    public interface StateView {
        void onStateChange(int state);
    }

    /**
     * Values passed to StateView.onStateChange: PULL when idle or pulled less than the edge's
     * height, READY when letting go would start work, and WORKING while the refresh or load runs.
     */
    public static final int STATE_PULL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_WORKING = 2;

    /**
     * Any value other than IDLE makes both touch handlers return false, so gestures go to the
     * target while work is shown.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mTouchSlop;
    private View mTarget;
    private View mHeader;
    private View mFooter;
    private Give mGive = Give.TOP;
    private boolean mPushEnable;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private int mWork = IDLE;
    /**
     * How far the content is moved: above 0 shows the header, below 0 the footer.
     */
    private int mOffset;
    /**
     * Where the gesture is measured from; startDrag moves it to the point where dragging began, so
     * the offset starts at 0 instead of jumping by the slop.
     */
    private float mStartY;
    private boolean mDragging;
    /**
     * Set by startDrag: true drags the header into view, false drags the footer.
     */
    private boolean mPullDown;
    private ValueAnimator mAnimator;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The target is the first child in XML; setHeader and setFooter add their views after it.
        mTarget = getChildAt(0);
    }

    public void setHeader(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header);
    }

    public void setFooter(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        addView(footer);
    }

    public void setGive(Give give) {
        mGive = give;
    }

    /**
     * Enables pulling up to load more (only with Give.BOTH).
     */
    public void setPushEnable(boolean enable) {
        mPushEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * Shows the header as refreshing and fires the refresh listener, even when a refresh is
     * already shown.
     */
    public void callRefresh() {
        // mWork must be set before animateTo, because restOffset reads it to choose the header's
        // height as the target offset.
        mWork = REFRESHING;
        notifyState(mHeader, STATE_WORKING);
        animateTo(restOffset());
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /**
     * Ends a refresh or a load and hides the header or footer.
     */
    public void onFinishFreshAndLoad() {
        // Both edges are reset because the caller does not say which one was working; clearing
        // mWork also turns touch handling back on.
        mWork = IDLE;
        notifyState(mHeader, STATE_PULL);
        notifyState(mFooter, STATE_PULL);
        animateTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The target is measured at the full size, while the header and footer get the full width
        // but an unspecified height, so they take their natural height, which restOffset and
        // release rely on.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTarget) {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits just above the top edge and the footer just below the bottom, both out
        // of view until the content is translated.
        int width = r - l;
        int height = b - t;
        if (mTarget != null) {
            mTarget.layout(0, 0, width, height);
        }
        if (mHeader != null) {
            mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        }
        if (mFooter != null) {
            mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
        }
        // A relayout during a drag or an animation keeps the current offset; otherwise it snaps to
        // the rest position, e.g. a refresh with a 60 px header stays 60 px down.
        boolean moving = mDragging || (mAnimator != null && mAnimator.isRunning());
        setOffset(moving ? mOffset : restOffset());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTarget == null || mWork != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY());
                break;
            default:
                break;
        }
        // Once startDrag has set mDragging, the layout takes the rest of the gesture away from the
        // target.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTarget == null || mWork != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                // Consuming the down event makes the later move and up events of the gesture come
                // to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the slop towards a pullable edge, moves are consumed
                // without moving anything.
                if (!mDragging && !startDrag(ev.getY())) {
                    return true;
                }
                // The content follows the finger at half speed, and only towards the pulled edge.
                int offset = (int) ((ev.getY() - mStartY) / 2);
                // Example: pulling down with the finger 100 px below the drag start gives offset
                // 50; moving back above the start clamps to 0, so a downward drag never shows the
                // footer.
                offset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
                setOffset(offset);
                View edge = mPullDown ? mHeader : mFooter;
                // The edge is never null here, because startDrag only picks down with a header and
                // up with a footer. With a 60 px header, offset 60 (120 px of finger travel)
                // reports READY.
                notifyState(edge, Math.abs(offset) >= edge.getHeight() ? STATE_READY : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float y) {
        float dy = y - mStartY;
        // Down is allowed only if a header exists and the target is already at its top, and up
        // only if canLoad holds and the target is at its bottom; any other move is left to the
        // target as a normal scroll.
        if (dy > mTouchSlop && mHeader != null && !mTarget.canScrollVertically(-1)) {
            mPullDown = true;
        } else if (dy < -mTouchSlop && canLoad() && !mTarget.canScrollVertically(1)) {
            mPullDown = false;
        } else {
            return false;
        }
        mDragging = true;
        mStartY = y;
        return true;
    }

    private boolean canLoad() {
        return mGive == Give.BOTH && mPushEnable && mFooter != null;
    }

    private void release() {
        // Work starts only when the edge was pulled at least its full height; e.g. offset -45 with
        // a 60 px footer just animates back to 0.
        if (mPullDown && mOffset >= mHeader.getHeight()) {
            callRefresh();
        } else if (!mPullDown && -mOffset >= mFooter.getHeight()) {
            mWork = LOADING;
            notifyState(mFooter, STATE_WORKING);
            animateTo(restOffset());
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoad();
            }
        } else {
            animateTo(0);
        }
    }

    /**
     * The offset that keeps the working edge in view: the header's height downward, the footer's
     * height as a negative value upward, and 0 when nothing is working.
     */
    private int restOffset() {
        if (mWork == REFRESHING && mHeader != null) {
            return mHeader.getMeasuredHeight();
        }
        if (mWork == LOADING && mFooter != null) {
            return -mFooter.getMeasuredHeight();
        }
        return 0;
    }

    private void animateTo(int offset) {
        // Cancelling first stops two animators from fighting over mOffset; the new one starts from
        // the current mOffset, so an interrupted animation continues from where it stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (offset == mOffset) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset).setDuration(200);
        mAnimator.addUpdateListener(animation -> setOffset((int) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * Every child, header and footer included, moves by the same amount, so the header stays
     * attached to the top of the content; only the translation changes, not the layout.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    /**
     * Views that do not implement StateView, and null, are skipped.
     */
    private static void notifyState(View view, int state) {
        if (view instanceof StateView) {
            ((StateView) view).onStateChange(state);
        }
    }
}
