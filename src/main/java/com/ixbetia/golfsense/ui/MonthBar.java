/*
 * Paints one month's bar: the filled rectangle, its rounded value inside the top of the bar, a
 * baseline segment and the month name underneath. The current calendar month gets its own color.
 * BarChartView builds one per entry, and the text sizes come from its static density.
 */
package com.ixbetia.golfsense.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

import java.util.Calendar;

public class MonthBar {
    protected Paint paint = null;
    protected Rect bounds = null;
    private String valueText = "";
    private boolean highlighted = false;
    private int baselineY = 0;
    private int barWidth = 10;
    private String monthIndex = "";
    private String[] monthNames;


    public MonthBar(Rect bounds, float textsize, boolean hightlighted, double value, int baseLineY, String monthIndex, int barWidth) {

        this.bounds = bounds;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTextSize(textsize);
        paint.setStyle(Paint.Style.FILL);
        if (hightlighted)
            paint.setFakeBoldText(true);
        this.highlighted = hightlighted;
        this.baselineY = baseLineY;
        this.monthIndex = monthIndex;
        // String.format without a locale rounds to a whole number in the default locale, so 49.6
        // becomes "50"; draw skips the text when it is exactly "0".
        this.valueText = String.format("%.0f", value);
        this.barWidth = barWidth;

        Resources r = AppContext.getInstance().getResources();

        // Twelve names in Calendar.MONTH order. draw indexes them with the parsed monthIndex,
        // which must be a decimal string from 0 to 11, or parseInt or the array access throws.
        monthNames = new String[]{
                r.getString(R.string.str0_103),
                r.getString(R.string.str0_104),
                r.getString(R.string.str0_105),
                r.getString(R.string.str0_106),
                r.getString(R.string.str0_107),
                r.getString(R.string.str0_108),
                r.getString(R.string.str0_109),
                r.getString(R.string.str0_110),
                r.getString(R.string.str0_111),
                r.getString(R.string.str0_112),
                r.getString(R.string.str0_113),
                r.getString(R.string.str0_114),
        };
    }

    protected void draw(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        // Read on every draw, so the highlighted month follows the device clock without rebuilding
        // the bars.
        int currentMonth = calendar.get(Calendar.MONTH);

        if(Integer.parseInt(monthIndex) == currentMonth)
            paint.setARGB(255, 85, 196, 255);
        else
            paint.setARGB(255, 0, 108, 164);

        canvas.drawRect(bounds, paint);

        // draw bar value;
        if (highlighted) {
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(BarChartView.density * 16);
            float barValueLength = 0;
            barValueLength = paint.measureText(valueText);
            //draw bar's value
            if (!valueText.equals("0")) {
                // Centers the text by subtracting half its measured width; the text baseline sits
                // 10 scaled pixels plus a third of the line height below the bar top.
                canvas.drawText(valueText, bounds.centerX()
                                - barValueLength / 2,
                        bounds.top + BarChartView.density * 10
                                + (paint.descent() - paint.ascent()) / 3, paint
                );
            }
        }


        paint.setARGB(255, 79, 79, 79);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BarChartView.density * 1.5f);
        canvas.drawLine(bounds.left, baselineY, bounds.right, baselineY, paint);
        // The second segment runs barWidth to the left of the bar. BarChartView passes the gap
        // between bars here, so adjacent bars together draw an unbroken baseline.
        canvas.drawLine(bounds.left, baselineY, bounds.left - barWidth, baselineY, paint);

        // draw label
        if(Integer.parseInt(monthIndex) == currentMonth)
            paint.setARGB(255, 85, 196, 255);
        else
            paint.setColor(Color.GRAY);
        // Restores FILL after the stroked lines. The paint is reused, so the label and the next
        // draw's rectangle need it; without it the rectangle would be outlined instead of filled.
        paint.setStyle(Paint.Style.FILL);

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(BarChartView.density * 12);
        canvas.drawText(monthNames[Integer.parseInt(monthIndex)], bounds.centerX()
                        - paint.measureText(monthNames[Integer.parseInt(monthIndex)]) / 2,
                baselineY + BarChartView.density * 10
                        + (paint.descent() - paint.ascent()) / 3, paint
        );
    }
}
