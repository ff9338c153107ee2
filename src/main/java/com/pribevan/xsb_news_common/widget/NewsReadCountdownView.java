/*
 * Shows a countdown badge reading "Ns" that drops by one each second and hides itself at zero, and
 * can optionally be dragged around its container. setCountdownTime stores the clamped length in
 * mReadCountdown; startCountdown copies it into mCountdownTime and posts mCountdownRunnable, which
 * decrements it, redraws through updateCountdownTime and reposts itself every 1000ms. onPaused,
 * stopCountdown and detaching set mCountdownTime to -1 and remove the runnable, ending the loop.
 * When customIsDrag is true, the touch handlers claim each gesture and move the view, or its
 * single-child wrapper, within container bounds gathered by initRootMeasured. On release after a
 * drag, the view bounces to the nearer side edge.
 */
package com.pribevan.xsb_news_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivan.base.log.LogFileSaveUtils;
import com.lorvivan.base.log.LogType;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * description: 新闻阅读倒计时
 */
public class NewsReadCountdownView extends FrameLayout {

    /**
     * 最大倒计时时间
     */
    private static final int MAX_COUNTDOWN_TIME = 100000000;

    /**
     * 指定的倒计时时间
     */
    private int              mReadCountdown     = 0;
    /**
     * 当前页面的url
     */
    private String           mCurrentUrl        = "";
    /**
     * 当前倒计时时间 用于 倒计时逻辑自减
     */
    private int              mCountdownTime;
    /**
     * 展示倒计时时间的view
     */
    private RoundTextView    mCountdownView;
    /**
     * 设置倒计时时间为0 内部Runnable处理过程可以中断
     */
    private Runnable         mCountdownRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Example from 3: startCountdown shows "3s"; ticks at 1s and 2s show "2s" and "1s";
            // the tick at 3s reaches 0 and updateCountdownTime hides the view; one more tick at 4s
            // takes the else branch and stops reposting.
            if (mCountdownTime > 0) {
                mCountdownTime--;
                updateCountdownTime();
                postDelayed(this, 1000);
            } else {
                setVisibility(GONE);
                mCountdownView.setText("");
                removeCallbacks(mCountdownRunnable);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    private boolean customIsDrag = false;
    private boolean customIsAttach = true;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        // While dragging is enabled the gesture is reported handled even if no child consumed it,
        // so the view keeps receiving MOVE and UP.
        return customIsDrag || dispatchTouchEvent;
    }

    public NewsReadCountdownView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NewsReadCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate with attachToRoot true returns this layout, so findViewById searches its newly
        // inflated children for the text view.
        mCountdownView = inflater.inflate(R.layout.item_news_read_countdown, this, true).findViewById(R.id.rtv_read_countdown);
        setId(R.id.news_NewsReadCountdownView);
        // Clickable so the layout consumes touch events itself.
        setClickable(true);
    }

    private void updateCountdownTime() {
        if (mCountdownTime <= 0) {
            mCountdownView.setText("");
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mCountdownView.setText(String.format("%ss", mCountdownTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogFileSaveUtils.INSTANCE.saveToLocalStr(LogType.READ,"NewsReadCountdownView onAttachToWindow currentUrl is : " + mCurrentUrl);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the tick so no countdown work stays posted once the view leaves the window.
        stopCountdown();
        LogFileSaveUtils.INSTANCE.saveToLocalStr(LogType.READ,"NewsReadCountdownView onDetachedFromWindow currentUrl is : " + mCurrentUrl);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dp60px = NewsCommonUtils.dp2px(60);
        //固定view的宽高
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(dp60px, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp60px, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 暂停倒计时
     */
    public void onPaused() {
        // -1 makes any tick that still runs take the stopping branch.
        mCountdownTime = -1;
        removeCallbacks(mCountdownRunnable);
    }

    /**
     * Restarts rather than resumes: startCountdown reloads mCountdownTime from mReadCountdown, so
     * a 10s countdown paused at 4s starts again at 10s; nothing happens if no length was set.
     */
    public void onReStart() {
        if (mReadCountdown == 0) {
            return;
        }
        //展示倒计时的View
        mCountdownView.setText(String.format("%ss", mCountdownTime));
        startCountdown();
    }

    /**
     * 最后一次触摸屏幕的坐标
     */
    private float mLastRawX, mLastRawY;

    private boolean isDrag = false;
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;

    /**
     * Finds the area a drag may cover: the parent, or the grandparent when the parent holds only
     * this view, recording its measured size and its top in window coordinates.
     */
    public void initRootMeasured() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent.getChildCount() == 1) {
            parent = (ViewGroup) parent.getParent();
        }
        if (parent != null) {
            int[] loc = new int[2];
            parent.getLocationInWindow(loc);
            mRootMeasuredHeight = parent.getMeasuredHeight();
            mRootMeasuredWidth = parent.getMeasuredWidth();
            mRootTopY = loc[1];
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (customIsDrag){
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (event.getAction()) {
                /**当手指按下的时候*/
                case MotionEvent.ACTION_DOWN:
                    // Stops scrolling ancestors from intercepting the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isDrag = false;
                    //获取相对屏幕的坐标，即以屏幕左上角为原点
                    mLastRawX = rawX;
                    mLastRawY = rawY;
                    // Bounds are re-read on each press, so they follow container size changes
                    // between drags.
                    initRootMeasured();
                    break;
                /**当手指移动的时候*/
                case MotionEvent.ACTION_MOVE:
                    // Moves whose raw position falls outside the container area are dropped
                    // without updating mLastRawX/Y, so the next accepted move covers the whole
                    // distance since the last accepted one.
                    if (rawX < 0 || rawX > mRootMeasuredWidth || rawY < mRootTopY || rawY > mRootMeasuredHeight + mRootTopY) {
                        break;
                    }
                    ViewGroup parent = (ViewGroup) getParent();
                    // A parent holding only this view is moved as a whole; otherwise this view
                    // moves itself.
                    if (parent.getChildCount() != 1) {
                        parent = this;
                    }
                    float offsetX = rawX - mLastRawX;
                    float offsetY = rawY - mLastRawY;
                    // Once a move of at least 2px is seen, isDrag stays true until the next
                    // ACTION_DOWN; offsets (1, 1) give about 1.41, which still counts as a tap.
                    if (!isDrag) {
                        double dragDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                        if (dragDistance < 2) {
                            isDrag = false;
                        } else {
                            isDrag = true;
                        }
                    }
                    // The view follows the finger even below the 2px threshold; isDrag only
                    // decides whether release snaps to an edge.
                    float curX = parent.getX();
                    float curY = parent.getY();
                    float newX = curX + offsetX;
                    float newY = curY + offsetY;
                    //限制范围
                    float maxX = mRootMeasuredWidth - parent.getWidth();
                    float maxY = mRootMeasuredHeight - parent.getHeight();
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > maxX) {
                        newX = maxX;
                    }

                    if (newY < 0) {
                        newY = 0;
                    } else if (newY > maxY) {
                        newY = maxY;
                    }
                    parent.setX(newX);
                    parent.setY(newY);
                    //重新给上次的各种赋值
                    mLastRawX = rawX;
                    mLastRawY = rawY;
                    break;
                /**当手指抬起的时候*/
                case MotionEvent.ACTION_UP:
                    if (customIsAttach) {
                        if (isDrag) {
                            // Integer division happens before widening: a width of 1081 gives
                            // 540.0.
                            float screenHalfWidth = mRootMeasuredWidth / 2;
                            ViewGroup parent1 = (ViewGroup) getParent();
                            if (parent1.getChildCount() != 1) {
                                parent1 = this;
                            }
                            // Decided by the last finger x, not the view position: at 540 or less
                            // the view bounces to x 0, otherwise to the right edge.
                            if (mLastRawX <= screenHalfWidth) {
                                parent1.animate()
                                        .setInterpolator(new BounceInterpolator())
                                        .setDuration(300)
                                        .x(0)
                                        .start();
                            } else {
                                parent1.animate()
                                        .setInterpolator(new BounceInterpolator())
                                        .setDuration(300)
                                        .x(mRootMeasuredWidth - parent1.getWidth())
                                        .start();
                            }
                        }
                    }
                    break;
            }
        }
        // With dragging enabled every event is consumed here.
        return customIsDrag || super.onTouchEvent(event);
    }

    /**
     * 设置倒计时时间
     */
    public void setCountdownTime(int countdownTime) {
        // Clamps to 0..MAX_COUNTDOWN_TIME: -5 becomes 0 and 200000000 becomes 100000000; the view
        // stays hidden until startCountdown.
        mReadCountdown = countdownTime < 0 ? 0 : Math.min(countdownTime, MAX_COUNTDOWN_TIME);
        mCountdownTime = mReadCountdown;
        setVisibility(GONE);
    }

    /**
     * 设置当前的倒计时View 对应 的 url
     */
    public void setCurrentUrl(String mCurrentUrl) {
        this.mCurrentUrl = mCurrentUrl;
    }

    public void startCountdown() {
        // Removing first keeps repeated calls from queuing two runnables, which would tick twice
        // per second.
        removeCallbacks(mCountdownRunnable);
        //最新倒计时的时间
        mCountdownTime = mReadCountdown;
        if (mCountdownTime <= 0) {
            setVisibility(GONE);
        } else {
            //展示倒计时的View
            mCountdownView.setText(String.format("%ss", mCountdownTime));
            setVisibility(VISIBLE);
            // The first decrement comes one second after the full value is shown.
            postDelayed(mCountdownRunnable, 1000);
        }
    }

    public void stopCountdown() {
        mCountdownTime = -1;
        mCountdownView.setText("");
        removeCallbacks(mCountdownRunnable);
        setVisibility(GONE);
    }
}
