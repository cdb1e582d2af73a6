/*
 * Draws text that scrolls vertically, either through a linear timed animation toward the end or
 * through touch drag and fling. updateLayout builds a StaticLayout from text, paint and width,
 * getMaxScroll derives the scroll range from it, and onDraw paints only the visible lines, offset
 * by scrollY. scrollY is shared state written by the animator listener, by computeScroll during a
 * fling and by the drag handler. A touch pauses a running animation, and releasing the finger
 * restarts it from wherever the text was left.
 */
package com.dy.capture.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

public class TeleprompterScrollTextView extends View
{

    /** 文本内容 */
    public String text = "";

    /** 当前滚动位置 */
    public int scrollY         = 0;

    /** 滚动速度 0-100 */
    public int speed = 50;

    /** 文字大小 sp */
    public float textSize      = 18f;
    /** 文字颜色 */
    public int   textColor = Color.WHITE;
    /** 首行透明度 0-255 */
    public int   textAlpha = 128;
    /** 画笔 */
    public TextPaint paint;
    /** 动画 */
    public ValueAnimator scrollAnimator;
    /** 静态布局 */
    public StaticLayout  layout;
    /** OverScroller 惯性滚动 */
    public OverScroller scroller;
    /** VelocityTracker 速度追踪 */
    public VelocityTracker velocityTracker;
    /** onTouchEvent 记录触摸点，用于判断左右滑动 */
    public float downX;
    /** onTouchEvent 记录触摸点，用于判断上下滑动 */
    public float downY;
    /** 上次触摸点 */
    public float lastY;
    /** 滑动判定阈值 */
    public int touchSlop;
    /** 是否正在拖动滚动 */
    public boolean dragging = false;
    /** 抬手后自动恢复滚动（因触摸打断动画的场景） */
    public boolean resumeAfterTouch = false;

    public TeleprompterScrollTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    /** 初始化StaticLayout */
    public final void updateLayout()
    {
        // Before the first layout pass getWidth is 0, so fixed widths of 300 px (and 100 px if
        // padding takes everything) keep StaticLayout from getting a non-positive width;
        // onSizeChanged later rebuilds it with the real width.
        int w = getWidth();
        // 默认宽度
        if (w <= 0) w = 300;
        int padding = getPaddingLeft() + getPaddingRight();
        int availableWidth = w - padding;
        // 兜底宽度
        if (availableWidth <= 0) availableWidth = 100;

        // Uses 1.5 line spacing; the layout has to be rebuilt whenever text, text size or width
        // changes, as setText, setTextSizeProgress and onSizeChanged do.
        layout = new StaticLayout(text, paint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.5f, 0, false);
    }

    /** 初始化画笔 */
    public final void initPaint()
    {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(spToPx(textSize));

        // OverScroller 惯性滑动
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new OverScroller(getContext());
    }

    /** computeScroll 驱动 */
    @Override
    public void computeScroll()
    {
        // The framework calls this while drawing; during a fling each frame copies the scroller
        // position into scrollY and invalidates again to get the next frame.
        if (scroller.computeScrollOffset())
        {
            scrollY = scroller.getCurrY();
            invalidate();
        }
    }

    /** 是否在底部 */
    public boolean isAtBottom()
    {
        return scrollY >= getMaxScroll();
    }

    /** 是否正在动画 */
    public boolean isAnimating()
    {
        return scrollAnimator != null && scrollAnimator.isRunning();
    }

    /** 动画帧回调 */
    public final void onScrollUpdate(ValueAnimator animation)
    {
        scrollY = (int) animation.getAnimatedValue();
        invalidate();
    }

    /** 重置滚动（停动画 + 清 scrollY） */
    public void resetScroll()
    {
        stopAutoScroll();
        scrollY = 0;
        invalidate();
    }

    /** 计算最大滚动值 return 布局高度 - 末行高度 + 上下padding */
    public int getMaxScroll()
    {
        if (layout == null || layout.getLineCount() == 0) return 0;
        // Subtracting the last line's height lets the text scroll until only its last line remains
        // at the top. Example: 10 lines of 40 px with 20 px top and bottom padding give 400 - 40 +
        // 40 = 400.
        int lastLineHeight = layout.getLineBottom(layout.getLineCount() - 1) - layout.getLineTop(layout.getLineCount() - 1);
        int layoutHeight = layout.getHeight();
        int max = layoutHeight - lastLineHeight + getPaddingTop() + getPaddingBottom();
        return Math.max(0, max);
    }

    /** SP单位 */
    public final float spToPx(float sp)
    {
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return sp * density;
    }

    /**
     * 开始匀速滚动（ValueAnimator驱动整数Y偏移），没有可滚动距离时不执行
     */
    public void startAutoScroll()
    {
        if (layout == null)
        {
            return;
        }
        int maxScroll = getMaxScroll();
        // With nothing to scroll, or with the text already at the end, no animator is created, so
        // isAnimating stays false.
        if (maxScroll <= 0) return;

        // 从当前 scrollY 滚到底部
        int remaining = maxScroll - scrollY;
        if (remaining <= 0) return;

        // 滚动总时长 动态，取决于剩余距离和滚动速度
        // speed 0~100 映射到 时长系数
        float ratio = (100 - speed) / 100f;
        // Gives seconds per view height, scaled by the remaining distance: speed 100 gives 4 s per
        // height and speed 0 gives 39 s. Example: speed 50 gives 0.5 * 35 + 4 = 21.5 s, so 1000 px
        // left in a 500 px view takes 43 s, set below as 43000 ms.
        float duration = (ratio * 35f + 4f) * remaining / getHeight();

        // ValueAnimator驱动整数Y偏移
        scrollAnimator = ValueAnimator.ofInt(scrollY, maxScroll);
        scrollAnimator.setDuration((long) (duration * 1000));
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(animation -> onScrollUpdate(animation));
        scrollAnimator.start();
    }

    /** 停止自动滚动 */
    public void stopAutoScroll()
    {
        if (scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        // Clearing this keeps a finger release from restarting a scroll that was stopped while the
        // finger was down.
        resumeAfterTouch = false;
    }

    /** 绘制（onDraw）核心 */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (layout == null || text.isEmpty()) return;

        int saveCount = canvas.save();
        // 平移偏移 padding scrollY
        canvas.translate(getPaddingLeft(), getPaddingTop() - scrollY);

        int startLine = 0;
        int endLine = layout.getLineCount();
        int viewHeight = getHeight();
        boolean isFirst = true;

        // 逐行绘制（跳过不可见行）
        for (int i = startLine; i < endLine; i++)
        {
            int lineTop = layout.getLineTop(i);
            int lineBottom = layout.getLineBottom(i);
            int lineBaseline = layout.getLineBaseline(i);

            // The same mapping in view coordinates, used only for the visibility test. Example:
            // lineTop 120, scrollY 100 and top padding 10 give y = 30.
            int y = lineTop - scrollY + getPaddingTop();
            if (y + (lineBottom - lineTop) < 0 || y > viewHeight) continue;

            // Only the topmost visible line uses textAlpha (128 by default, about half opaque);
            // every other line is drawn fully opaque.
            if (isFirst)
            {
                paint.setAlpha(textAlpha);
                isFirst = false;
            }
            else
            {
                paint.setAlpha(255);
            }

            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float x = layout.getLineLeft(i);

            canvas.drawText(text, lineStart, lineEnd, x, lineBaseline, paint);
        }

        // Restores full opacity so the dimmed first-line alpha is not left on the paint after
        // drawing.
        paint.setAlpha(255);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    /** 触摸事件处理 */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // VelocityTracker 初始化
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, DOWN included, goes into the tracker, so the velocity read on UP covers the
        // whole gesture.
        velocityTracker.addMovement(event);

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // 动画中 暂停，记录状态
                if (isAnimating())
                {
                    // Pauses the animation rather than stopping it: resumeAfterTouch records that
                    // it must restart on UP or CANCEL.
                    scrollAnimator.cancel();
                    scrollAnimator = null;
                    resumeAfterTouch = true;
                }
                else
                {
                    resumeAfterTouch = false;
                }
                downX = event.getX();
                downY = event.getY();
                lastY = event.getY();
                dragging = false;
                // 停止 OverScroller 惯性
                scroller.forceFinished(true);
                // 抢占触摸事件 阻止ScrollView等父容器拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on DOWN is what makes the view receive the MOVE and UP events
                // that follow.
                return true;

            case MotionEvent.ACTION_MOVE:
                // 拖动跟随
                float dx = Math.abs(event.getX() - downX);
                // Dragging starts only once vertical travel from the down point passes touchSlop
                // and exceeds horizontal travel, so taps and sideways swipes leave the text alone.
                float dy = Math.abs(event.getY() - downY);
                // 小于touchSlop 不处理
                if (!dragging && dy > touchSlop && dy > dx)
                {
                    dragging = true;
                }
                if (dragging)
                {
                    // A finger moving up gives a positive delta and moves the text forward,
                    // clamped to [0, getMaxScroll]. Example: lastY 300, current Y 280 and scrollY
                    // 50 give 70.
                    int deltaY = (int) (lastY - event.getY());
                    scrollY = Math.max(0, Math.min(scrollY + deltaY, getMaxScroll()));
                    lastY = event.getY();
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                // 抬手恢复自动滚动
                if (resumeAfterTouch)
                {
                    resumeAfterTouch = false;
                    // Restarts from the current scrollY, which includes any drag made while
                    // paused, with the duration recomputed for the distance left; no fling happens
                    // in this case.
                    startAutoScroll();
                }
                else if (dragging)
                {
                    // 惯性滑动
                    velocityTracker.computeCurrentVelocity(1000);
                    // Units of 1000 make this pixels per second; flicks slower than 100 px/s do
                    // not fling.
                    float vy = velocityTracker.getYVelocity();
                    if (Math.abs(vy) > 100)
                    {
                        // The velocity is negated because a finger moving up (negative vy) must
                        // increase scrollY; the fling is bounded to [0, getMaxScroll] and stays
                        // put horizontally.
                        scroller.fling(0, scrollY, 0, (int) -vy,
                                0, 0, 0, getMaxScroll());
                        postInvalidateOnAnimation();
                    }
                }
                // VelocityTracker 回收
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (resumeAfterTouch)
                {
                    resumeAfterTouch = false;
                    startAutoScroll();
                }
                // VelocityTracker 回收
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    /** 速度 0-100，滚动中则按新速度重新开始 */
    public void setSpeed(int speed)
    {
        this.speed = speed;
        if (scrollAnimator != null && scrollAnimator.isRunning())
        {
            stopAutoScroll();
            // Restarting recomputes the duration from the current scrollY, so the text carries on
            // from where it is at the new speed.
            startAutoScroll();
        }
    }

    /** 设置文本并回到顶部 */
    public void setText(String text)
    {
        this.text = text != null ? text : "";
        updateLayout();
        // Also stops a running auto-scroll, which would keep moving scrollY on from the old
        // position.
        resetScroll();
    }

    /** 字体大小 进度0-100映射 [10SP, 60SP] */
    public void setTextSizeProgress(int progress)
    {
        // Example: progress 0 gives 10 sp, 50 gives 35 sp and 100 gives 60 sp.
        textSize = (progress / 100f) * 50f + 10f; // 10~60 SP
        paint.setTextSize(spToPx(textSize));
        updateLayout();
        invalidate();
    }

}
