/*
 * Draws one labelled cell of a calendar-style grid onto a canvas supplied by its owner. A cell
 * whose label is in the markedDates set gets the highlighted background, an optional bar rising
 * from its bottom scaled by barRatio over maxRatio, and a ring with a progress arc; any other cell
 * gets the plain background. The score, if set, is then drawn in the centre and the label near the
 * top. The owner fixes the bounds at construction, feeds values through the setters and hit-tests
 * taps with contains.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

import java.util.HashSet;
import java.util.Set;

public class DayCell2 {
    protected String label;
    private float textSize;
    protected Rect bounds = null;
    /**
     * One paint is reused for every shape and text, so each step sets the colour, style and size
     * it needs.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    private NinePatchDrawable normalBackground = null;
    private NinePatchDrawable activeBackground = null;

    private BitmapDrawable scoreBadge = null;
    private double progress = -1.0D;

    /**
     * -1 marks the score and the bar ratio as unset; draw skips the score text and the bar while
     * they hold it.
     */
    private double score = -1.0D;
    private double barRatio = -1.0D;
    private double maxRatio = -1.0D;
    private int alpha = 255;
    /**
     * Half the label width and a third of the text height, measured once at the base text size for
     * centring.
     */
    int labelHalfWidth;
    int labelOffsetY;
    private Set markedDates = new HashSet();
    private BitmapDrawable goalIcon = null;
    private int row;
    private int column;

    public DayCell2(String label, Rect bounds, float textSize) {
        this(label, bounds, textSize, false);
    }

    public DayCell2(String label, Rect bounds, float textSize, boolean bold) {
        this.label = label;
        this.bounds = bounds;
        // 设置label的大小和位置
        this.paint.setTextSize(textSize);
        this.textSize = textSize;

        this.paint.setColor(Color.WHITE);
        if (bold) {
            this.paint.setFakeBoldText(true);
        }

        this.labelHalfWidth = (int) this.paint.measureText(label) / 2;
        // ascent is negative, so -ascent + descent is the full text height. A third of it offsets
        // the score baseline, and three thirds put the label baseline one text height below the
        // top.
        this.labelOffsetY = (int) (-this.paint.ascent() + this.paint.descent()) / 3;
        this.normalBackground = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_active);
        this.activeBackground = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_has_swing);
        this.scoreBadge = (BitmapDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_8_average_swing_score_month);
        this.goalIcon = (BitmapDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.btn_6_goal_data);
    }

    protected void draw(Canvas canvas) {
        if (this.markedDates.contains(this.label)) {
            this.activeBackground.setBounds(this.getBounds());
            this.activeBackground.draw(canvas);

            this.paint.setARGB(255, 9, 123, 185);//绘制条子
            // The bar height is the cell height scaled by barRatio / maxRatio. Example: bounds 100
            // to 200 with barRatio 30 and maxRatio 60 give 50, so the bar spans 150 to 200.
            double barHeight = this.barRatio * (double) (this.getBounds().bottom - this.getBounds().top) / this.maxRatio;
            if (this.barRatio != -1.0D) {
                Rect rt = new Rect();
                rt.top = (int) ((double) (this.getBounds().bottom - this.getBounds().top) - barHeight + (double) this.getBounds().top);
                rt.left = this.getBounds().left;
                rt.right = this.getBounds().right;
                rt.bottom = this.getBounds().bottom;
                canvas.drawRect(rt, this.paint);
            }

            this.paint.setColor(Color.WHITE);

            if (this.scoreBadge != null) {
                //背景半透明白圈
                this.paint.setStyle(Style.STROKE);
                // The ring's centre line sits at a radius of 24 + 3.5 density units, so the 7-unit
                // stroke covers radius 24 to 31.
                this.paint.setStrokeWidth(MonthView.density * 7.0F);
                this.paint.setARGB(50, 255, 255, 255);
                canvas.drawCircle((float) this.bounds.centerX(), (float) this.bounds.centerY(),//
                        MonthView.density * 24.0F + MonthView.density * 7.0F / 2.0F, this.paint);

                //白色进度弧
                this.paint.setStyle(Style.STROKE);
                this.paint.setStrokeWidth(MonthView.density * 7.0F);
                this.paint.setARGB(255, 255, 255, 255);
                RectF oval = new RectF(//
                        (int) (this.bounds.centerX() - MonthView.density * 24.0F - MonthView.density * 7.0F / 2.0F),//
                        (int) (this.bounds.centerY() - MonthView.density * 24.0F - MonthView.density * 7.0F / 2.0F),//
                        (int) (this.bounds.centerX() + MonthView.density * 24.0F + MonthView.density * 7.0F / 2.0F),//
                        (int) (this.bounds.centerY() + MonthView.density * 24.0F + MonthView.density * 7.0F / 2.0F)//
                );
                // The arc starts at 12 o'clock and sweeps 3.6 degrees per progress unit, treating
                // progress as a percentage; the negative sweep runs counter-clockwise. Example: 25
                // draws a quarter ring.
                canvas.drawArc(oval, -90.0F, (float) (-this.progress * 3.6D), false, this.paint);
                // Resets to fill with no stroke, so the text below is drawn solid.
                this.paint.setStrokeWidth(0.0F);
                this.paint.setStyle(Style.FILL);
            }
        } else {
            this.normalBackground.setBounds(this.getBounds());
            this.normalBackground.draw(canvas);
        }

        // 在DayCell内绘制text
        this.paint.setTextSize(this.textSize + 3.0F * MonthView.density);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        if (this.score != -1.0D) {
            // %.0f rounds the score to a whole number, which is centred horizontally with its
            // baseline labelOffsetY below the cell centre.
            canvas.drawText(String.format("%.0f", this.score),//
                            this.bounds.centerX() - (int) this.paint.measureText(String.format("%.0f", this.score)) / 2,//
                            (int) ((float) (this.bounds.centerY() + this.labelOffsetY)),//
                            this.paint//
            );
        }

        this.paint.setTextSize(this.textSize);
        canvas.drawText(this.label, (float) (this.bounds.centerX() - this.labelHalfWidth), (float) (this.bounds.top + this.labelOffsetY * 3), this.paint);
    }

    public boolean contains(int x, int y) {
        return this.bounds.contains(x, y);
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public void setNormalBackground(NinePatchDrawable background) {
        this.normalBackground = background;
    }

    /**
     * The cell keeps the caller's set itself, so later changes to it show on the next draw.
     */
    public void setMarkedDates(Set markedDates) {
        this.markedDates = markedDates;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getLabel() {
        return this.label;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getLabelText() {
        return this.label;
    }

    public void setBarRatio(double ratio) {
        this.barRatio = ratio;
    }

    public void setMaxRatio(double ratio) {
        this.maxRatio = ratio;
    }
}
