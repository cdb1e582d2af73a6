/*
 * Draws two mirrored curves inside a detected rectangle, growing them from nothing to full length
 * over two seconds. startAnimation builds the curves and drives progress from 0 to 1 with an
 * animator. Each animator update invalidates the view, and onDraw then draws the leading fraction
 * of both curves.
 */
package app.capture;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.view.View;

public class PathDrawView extends View {
    public Paint paint;
    public float progress;
    public Path path = new Path();
    public PathMeasure leftMeasure = new PathMeasure();
    public PathMeasure rightMeasure = new PathMeasure();

    public PathDrawView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(8.0f);
        this.paint.setColor(Color.parseColor("#f50375"));
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void startAnimation(Rect detectedRect) {
        // A null rectangle starts no animation and leaves any earlier curves as they were.
        if (detectedRect != null) {
            Path leftPath = new Path();
            Path rightPath = new Path();
            // Both curves start a quarter of the way down the centre line and end three quarters
            // down it. For a rect of (0, 0, 100, 200) they run from (50, 50) to (50, 150). This
            // curve has control points (80, 0) and (100, 75), so it bulges toward the right edge;
            // the next one uses (20, 0) and (0, 75) and bulges toward the left. Integer division
            // truncates the coordinates.
            leftPath.moveTo((detectedRect.width() / 2) + detectedRect.left, (detectedRect.height() / 4) + detectedRect.top);
            leftPath.cubicTo(((detectedRect.width() * 4) / 5) + detectedRect.left, detectedRect.top, detectedRect.left + detectedRect.width(), ((detectedRect.height() * 3) / 8) + detectedRect.top, (detectedRect.width() / 2) + detectedRect.left, ((detectedRect.height() * 3) / 4) + detectedRect.top);
            rightPath.moveTo((detectedRect.width() / 2) + detectedRect.left, (detectedRect.height() / 4) + detectedRect.top);
            rightPath.cubicTo((detectedRect.width() / 5) + detectedRect.left, detectedRect.top, detectedRect.left, ((detectedRect.height() * 3) / 8) + detectedRect.top, (detectedRect.width() / 2) + detectedRect.left, ((detectedRect.height() * 3) / 4) + detectedRect.top);
            this.leftMeasure.setPath(leftPath, false);
            this.rightMeasure.setPath(rightPath, false);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PathDrawView.this.progress = ((Float) animation.getAnimatedValue()).floatValue();
                    PathDrawView.this.invalidate();
                }
            });
            valueAnimator.setDuration(2000L);
            valueAnimator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The two curves are mirror images and so have equal length, which lets the left curve's
        // length serve for both. Before any animation both measures are empty, so nothing is
        // drawn.
        float length = this.leftMeasure.getLength() * this.progress;
        this.path.reset();
        this.leftMeasure.getSegment(0.0f, length, this.path, true);
        canvas.drawPath(this.path, this.paint);
        this.rightMeasure.getSegment(0.0f, length, this.path, true);
        canvas.drawPath(this.path, this.paint);
    }
}
