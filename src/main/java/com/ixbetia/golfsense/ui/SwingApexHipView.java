/*
 * Draws a round gauge of three concentric rings, each with an arc whose sweep in degrees is a
 * value: a green arc on the inner ring for highValue, a two-tone blue band with triangular
 * pointers on the thick middle ring for angle, and a red arc on the outer ring for lowValue. Every
 * arc starts at the bottom of the circle and sweeps clockwise. setValues sets both the shown
 * values and their targets. run, when executed on its own thread, restarts the shown values from
 * zero and raises them step by step towards the targets, posting a redraw each step, so onDraw
 * shows whatever step run has reached.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SwingApexHipView extends View implements Runnable {

    private Paint paint;
    private double angle = 0;
    private double highValue = 0;
    private double lowValue = 0;
    private double targetAngle = 0;
    private double targetHighValue = 0;
    /**
     * Targets that run climbs towards; setValues fills them.
     */
    private double tagetLowValue = 0;

    /**
     * Cleared by run when its count reaches 360; nothing here sets it back to true.
     */
    boolean running = true;

    private float centerX;
    private float centerY;
    private float innerRadius;
    private int middleRadius;
    private int outerRadius;
    float density;
    float ringGap;

    public SwingApexHipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All geometry is in scaled-density units: with a density of 2 the centre is at (100, 100)
        // and the inner radius is 50 px.
        density = context.getResources().getDisplayMetrics().scaledDensity;
        paint = new Paint();
        centerX = 50 * density;
        centerY = 50 * density;
        innerRadius = 25 * density;
        // Spacing between ring radii: the middle radius is inner plus gap and the outer is middle
        // plus gap, i.e. 25, 37 and 49 times density.
        ringGap = 12 * density;
    }

    public void setValues(double angle, double highValue, double lowValue) {
        this.angle = angle;
        this.highValue = highValue;
        this.lowValue = lowValue;
        this.targetAngle = angle;
        this.targetHighValue = highValue;
        this.tagetLowValue = lowValue;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // paint is a field reused across draws, so the inner circle below is stroked with the
        // width left from the previous draw (2 * density after the first draw).
        paint.setAntiAlias(true);
        // 画内圆
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
        paint.setStyle(Style.FILL);
        // 画当前值
        paint.setTextSize(20 * density);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The number is centred horizontally on centerX with its baseline on centerY.
        canvas.drawText(String.format("%.0f", angle),
                centerX - (paint.measureText(String.format("%.0f", angle)) / 2),
                centerY, paint);
        // 画最高值和最低值
        paint.setTextSize(8 * density);
        paint.setColor(Color.GRAY);
        canvas.drawText(
                "H:" + String.format("%.0f", highValue) + " L:"
                        + String.format("%.0f", lowValue),
                centerX
                        - (paint.measureText("H:"
                        + String.format("%.0f", highValue) + " L:"
                        + String.format("%.0f", lowValue)) / 2),
                centerY + innerRadius / 2
                        - (paint.descent() - paint.ascent()) / 3, paint);
        // 画最高值弧线
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.GREEN);
        RectF historyCircle = new RectF((int) (centerX - innerRadius),
                (int) (centerY - innerRadius), (int) (centerX + innerRadius),
                (int) (centerY + innerRadius));
        // In Canvas angles 0 is at 3 o'clock and angles grow clockwise, so a start of -270 equals
        // 90, the bottom; a highValue of 90 sweeps to 9 o'clock.
        canvas.drawArc(historyCircle, -270, (float) highValue, false, paint);
        // 画中圆
        paint.setColor(Color.GRAY);
        paint.setStyle(Style.STROKE);
        // An 18 * density stroke centred on the middle radius makes a band from middleRadius - 9 *
        // density to middleRadius + 9 * density, which the two blue arcs below split into halves.
        paint.setStrokeWidth(18 * density);
        middleRadius = (int) (innerRadius + ringGap);
        canvas.drawCircle(centerX, centerY, middleRadius, paint);
        // 画内侧蓝色弧线和指针
        paint.setARGB(0xFF, 0x65, 0xb9, 0xdd);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(18 * density / 2);
        // Insetting the bounds by a quarter of 18 * density and drawing with a half-width stroke
        // places this arc on the inner half of the band.
        RectF current2 = new RectF((int) (centerX - middleRadius + 18
                * density / 4), (int) (centerY - middleRadius + 18 * density
                / 4), (int) (centerX + middleRadius - 18 * density / 4),
                (int) (centerY + middleRadius - 18 * density / 4));
        canvas.drawArc(current2, -270, (float) angle, false, paint);

        Path leftBluePointer = new Path();
        paint.setStyle(Style.FILL);
        // Points use 270 - angle with y subtracted, which puts angle 0 at the bottom and moves
        // clockwise on screen like the arc, e.g. angle 90 gives 180, the left side; the triangle
        // joins the band's inner edge at the arc's end, the middle radius at the arc's end, and
        // the middle radius 10 degrees further on.
        float leftBluePointerStartPointX = centerX
                + (float) ((middleRadius - 18 * density / 2) * Math
                .cos((270 - angle) * Math.PI / 180));
        float leftBluePointerStartPointY = centerY
                - (float) ((middleRadius - 18 * density / 2) * Math
                .sin((270 - angle) * Math.PI / 180));
        float rightBluePointerStartPointX = centerX
                + (float) (middleRadius * Math.cos((270 - angle) * Math.PI
                / 180));
        float rightBluePointerStartPointY = centerY
                - (float) (middleRadius * Math.sin((270 - angle) * Math.PI
                / 180));
        float rightBluePointerEndPointX = centerX
                + (float) (middleRadius * Math.cos((270 - angle - 10) * Math.PI
                / 180));
        float rightBluePointerEndPointY = centerY
                - (float) (middleRadius * Math.sin((270 - angle - 10) * Math.PI
                / 180));
        leftBluePointer.moveTo(leftBluePointerStartPointX,
                leftBluePointerStartPointY);
        leftBluePointer.lineTo(rightBluePointerStartPointX,
                rightBluePointerStartPointY);
        leftBluePointer.lineTo(rightBluePointerEndPointX,
                rightBluePointerEndPointY);
        leftBluePointer.close();
        // With angle 0 the arc has no sweep, so its pointer is skipped.
        if (angle > 0) {
            canvas.drawPath(leftBluePointer, paint);
        }
        // 画外侧蓝色弧线和指针
        paint.setARGB(0xFF, 0x1e, 0x80, 0xaf);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(18 * density / 2);
        // Expanded by the same quarter stroke so this darker arc covers the outer half of the
        // band.
        RectF current3 = new RectF((int) (centerX - middleRadius - 18
                * density / 4), (int) (centerY - middleRadius - 18 * density
                / 4), (int) (centerX + middleRadius + 18 * density / 4),
                (int) (centerY + middleRadius + 18 * density / 4));
        canvas.drawArc(current3, -270, (float) angle, false, paint);

        Path rightBluePointer = new Path();
        paint.setStyle(Style.FILL);
        // Mirrors the inner pointer outward: from the middle radius to the band's outer edge at
        // the arc's end, then to the middle radius 10 degrees further on.
        leftBluePointerStartPointX = centerX
                + (float) (middleRadius * Math.cos((270 - angle) * Math.PI
                / 180));
        leftBluePointerStartPointY = centerY
                - (float) (middleRadius * Math.sin((270 - angle) * Math.PI
                / 180));
        rightBluePointerStartPointX = centerX
                + (float) ((middleRadius + 18 * density / 2) * Math
                .cos((270 - angle) * Math.PI / 180));
        rightBluePointerStartPointY = centerY
                - (float) ((middleRadius + 18 * density / 2) * Math
                .sin((270 - angle) * Math.PI / 180));
        rightBluePointerEndPointX = centerX
                + (float) (middleRadius * Math.cos((270 - angle - 10) * Math.PI
                / 180));
        rightBluePointerEndPointY = centerY
                - (float) (middleRadius * Math.sin((270 - angle - 10) * Math.PI
                / 180));
        rightBluePointer.moveTo(leftBluePointerStartPointX,
                leftBluePointerStartPointY);
        rightBluePointer.lineTo(rightBluePointerStartPointX,
                rightBluePointerStartPointY);
        rightBluePointer.lineTo(rightBluePointerEndPointX,
                rightBluePointerEndPointY);
        rightBluePointer.close();
        if (angle > 0) {
            canvas.drawPath(rightBluePointer, paint);
        }
        // 画外圆和最低值弧线
        paint.setColor(Color.GRAY);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2 * density);
        outerRadius = (int) (middleRadius + ringGap);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setColor(Color.RED);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2 * density);
        RectF lowRect = new RectF((int) (centerX - outerRadius),
                (int) (centerY - outerRadius), (int) (centerX + outerRadius),
                (int) (centerY + outerRadius));
        // lowValue sweeps on the outer circle from the same bottom start.
        canvas.drawArc(lowRect, -270, (float) lowValue, false, paint);
    }

    @Override
    public void run() {
        // i is the shared step count; each shown value copies i while it is below its target, so
        // it stops at the first whole number not below the target, e.g. a target of 45.5 ends at
        // 46 and a target of 0 stays 0.
        int i = 0;
        angle = 0;
        highValue = 0;
        lowValue = 0;
        while (running) {
            if (angle < targetAngle) {
                angle = i;
            }
            if (highValue < targetHighValue) {
                highValue = i;
            }
            if (lowValue < tagetLowValue) {
                lowValue = i;
            }
            // i runs up to 360 and the loop then ends, so the animation takes about 361 steps of
            // 10 ms, roughly 3.6 s, however small the targets.
            if (i < 360) {
                i++;
            } else {
                running = false;
            }
            try {
                Thread.currentThread().sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // postInvalidate queues onDraw on the UI thread, so this loop can run on a worker
            // thread.
            postInvalidate();
        }

    }

}
