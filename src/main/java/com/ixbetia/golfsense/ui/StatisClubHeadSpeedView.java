/*
 * Draws a horizontal bar chart of two values over a background image: an orange bar for the top
 * value in the upper half and a shorter blue bar for the bottom value beneath it, each labelled
 * with its number and "MPH". setData stores the values and posts a redraw, and onDraw scales the
 * background, works out a pixels-per-unit factor from maxValue, and sizes both bars and their text
 * from it. Sizes are multiplied by widthScale, so the layout follows screen width.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixbetia.golfsense.R;

public class StatisClubHeadSpeedView extends View {
    private Paint paint;
    private String label = "HIGH";
    private double topValue = 0;
    private double bottomValue = 0;
    private double maxValue = 0;
    private double extraValue = 0;
    private Bitmap chartBitmap;
    private NinePatchDrawable orangeBarDrawable;
    private NinePatchDrawable blueBarDrawable;
    private int originX = 0;
    private int originY = 0;

    private int orangeBarLeft;
    private int orangeBarTop;
    private int orangeBarRight;
    private int orangeBarBottom;
    private int blueBarLeft;
    private int blueBarTop;
    private int blueBarRight;
    private int blueBarBottom;
    /**
     * Screen width in pixels over a 480 px reference; e.g. a 720 px wide screen gives 1.5 and a
     * 320 px screen about 0.67.
     */
    private float widthScale;
    /**
     * 构造函数
     */
    public StatisClubHeadSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chartBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_3_horizon_bar_chart);
        orangeBarDrawable = (NinePatchDrawable)context.getResources().getDrawable(R.drawable.bg_5_horizon_bar_orange1);
        blueBarDrawable = (NinePatchDrawable)context.getResources().getDrawable(R.drawable.bg_3_horizon_bar_blue1);
        widthScale = context.getResources().getDisplayMetrics().widthPixels / 480f;
    }

    /**
     * 设置top，bottom，最大值和额外值
     *
     * @param label 标签
     * @param topValue 上方橙色条的值
     * @param bottomValue 下方蓝色条的值
     * @param maxValue 比较的最大值
     * @param extraValue 额外比较的值
     */
    public void setData(String label, double topValue, double bottomValue, double maxValue, double extraValue) {
        this.label = label;
        this.topValue = topValue;
        this.bottomValue = bottomValue;
        this.maxValue = maxValue;
        this.extraValue = extraValue;
        // postInvalidate queues a redraw on the UI thread, so setData can be called from other
        // threads.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();

        // A new scaled copy is made on every draw from the unscaled chartBitmap.
        Bitmap tmpBM = scaleBitmap(chartBitmap);

        canvas.drawBitmap(tmpBM, originX, originY, paint);
        float widthUnit = 1.0f;
        if (maxValue != 0)
            widthUnit = (float)(tmpBM.getWidth() - 8 * widthScale) / (float)maxValue;
        orangeBarLeft = (int)(originX + 8 * widthScale);
        orangeBarTop = (int)(originY + 8 * widthScale);
        // The right edge is value times widthUnit with no left inset added, so with topValue 90 at
        // 3.27 px per unit the bar ends at x = 294.
        orangeBarRight = (int) (topValue * widthUnit);
        // The orange bar reaches down to half the scaled image height.
        orangeBarBottom = (tmpBM.getHeight() / 2) + originY;
        Rect orangeRect = new Rect(orangeBarLeft, orangeBarTop, orangeBarRight, orangeBarBottom);
        orangeBarDrawable.setBounds(orangeRect);
        orangeBarDrawable.draw(canvas);

        //绘制label
        paint.setTextSize(20 * widthScale);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(label, orangeBarLeft + 5 * widthScale, orangeBarTop + (paint.descent() - paint.ascent()) / 2 + 5 * widthScale, paint);

        //绘制top值
        paint.setTextSize(25 * widthScale);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Right-aligned by subtracting the text width from a point measured off the unscaled
        // bitmap width, so the last digit ends 60 * widthScale before that point.
        canvas.drawText(String.format("%.0f", topValue), (orangeBarLeft + chartBitmap.getWidth()) - 60 * widthScale - paint.measureText(String.format("%.0f", topValue)),
                orangeBarTop + (paint.descent() - paint.ascent()) / 2 + 5 * widthScale, paint);

        //绘制top值单位
        paint.setTextSize(15 * widthScale);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("MPH", (orangeBarLeft + chartBitmap.getWidth()) - 20 * widthScale - paint.measureText("MPH"),
                orangeBarTop + paint.descent() - paint.ascent(), paint);
        blueBarLeft = (int)(originX + 8 * widthScale);
        blueBarTop = (int)(orangeBarBottom + 2 * widthScale);
        blueBarRight = (int) (bottomValue * widthUnit);
        // The blue bar starts 2 * widthScale below the orange one and is a third of the scaled
        // image tall.
        blueBarBottom = blueBarTop + tmpBM.getHeight() / 3;
        Rect blueRect = new Rect(blueBarLeft, blueBarTop, blueBarRight, blueBarBottom);
        blueBarDrawable.setBounds(blueRect);
        blueBarDrawable.draw(canvas);

        //绘制蓝色条的值
        paint.setTextSize(20 * widthScale);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Positioned against half of the left edge plus the unscaled bitmap width, so the blue
        // value sits near the middle rather than at the right end.
        canvas.drawText(String.format("%.0f", bottomValue), (blueBarLeft + chartBitmap.getWidth()) / 2 - 50 * widthScale - paint.measureText(String.format("%.0f", bottomValue)),
                blueBarTop + (paint.descent() - paint.ascent()) / 2 + 5 * widthScale, paint);

        //绘制蓝色条的值的单位
        paint.setTextSize(12 * widthScale);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("MPH", (blueBarLeft + chartBitmap.getWidth()) / 2 - 10 * widthScale - paint.measureText("MPH"),
                blueBarTop + paint.descent() - paint.ascent(), paint);

    }

    private Bitmap scaleBitmap(Bitmap bmp) {
        Matrix matrix = new Matrix();
        // Above a 480 px wide screen the width is held at 1.1 times; at or below it the image
        // shrinks with widthScale, and height is always stretched 1.4 times.
        if (widthScale > 1) {
            matrix.postScale(1.1f, 1.4f);
        } else {
            matrix.postScale(widthScale, 1.4f);
        }
        Bitmap resizedBMP = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return resizedBMP;
    }
}
