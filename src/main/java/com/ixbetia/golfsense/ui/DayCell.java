/*
 * Draws one calendar day cell on a Canvas: a nine-patch background stretched to the cell's
 * rectangle, then a filled bar when the day is in the selected-days set, then the day number
 * centred on top. The bar's height is value / maxValue of the cell height. Callers set these
 * through setValue, setMaxValue and setSelectedDays before draw, and contains hit-tests a touch
 * point against the same rectangle.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

import java.util.HashSet;
import java.util.Set;

public class DayCell
{
  protected Rect bounds = null;
  protected int day = 1;
  protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
  private NinePatchDrawable background = null;
  /**
   * Starts as an empty set. setSelectedDays stores the caller's set by reference, so later changes
   * the caller makes to it affect the next draw.
   */
  private Set<Integer> selectedDays;
  private double defaultValue = -1.0D;
  private double value = -1.0D;
  private double maxValue = -1.0D;
  int textOffsetX;
  int textOffsetY;

  public DayCell(int day, Rect bounds, float textSize)
  {
    this(day, bounds, textSize, false);
  }

  public DayCell(int day, Rect bounds, float textSize, boolean bold)
  {
    this.day = day;
    this.bounds = bounds;
    this.paint.setTextSize(textSize);
    this.paint.setColor(Color.WHITE);
    if (bold)
      this.paint.setFakeBoldText(true);
    // Half the width of the day's digits, subtracted from centerX so the text is centred
    // horizontally.
    this.textOffsetX = ((int)this.paint.measureText(String.valueOf(this.day)) / 2);
    // ascent() is negative, so -ascent + descent is the full text height. For example, ascent -30
    // and descent 8 give 38 / 3 = 12, added to centerY to place the baseline.
    this.textOffsetY = ((int)(-this.paint.ascent() + this.paint.descent()) / 3);
    this.background = ((NinePatchDrawable)AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_active));
    this.selectedDays = new HashSet();
  }

  protected void draw(Canvas canvas)
  {
    if (this.background != null)
    {
      this.background.setBounds(getBounds());
      this.background.draw(canvas);
    }
    if (this.selectedDays.contains(Integer.valueOf(this.day)))
    {
      // The same Paint is used for both the bar and the text, so the colour is reset to white
      // after the bar is drawn.
      this.paint.setARGB(255, 9, 123, 185);
      double cellHeight = getBounds().bottom - getBounds().top;
      Rect bar = new Rect();
      bar.left = getBounds().left;
      bar.right = getBounds().right;
      bar.bottom = getBounds().bottom;
      // Measures down from the bottom edge by value / maxValue of the height. For example, with
      // top 100, bottom 200, value 3 and maxValue 12, this gives 200 - 25 = 175, so the bar fills
      // the lower quarter. With both defaults at -1 the ratio is 1 and the bar fills the whole
      // cell.
      bar.top = ((int)(getBounds().bottom - getBounds().top - this.value * cellHeight / this.maxValue + getBounds().top));
      canvas.drawRect(bar, this.paint);
      this.paint.setColor(Color.WHITE);
    }
    this.paint.setTypeface(Typeface.DEFAULT_BOLD);
    canvas.drawText(String.valueOf(this.day), this.bounds.centerX() - this.textOffsetX, this.textOffsetY + this.bounds.centerY(), this.paint);
  }

  public boolean contains(int x, int y)
  {
    return this.bounds.contains(x, y);
  }

  public Rect getBounds()
  {
    return this.bounds;
  }

  public int getDay()
  {
    return this.day;
  }

  public void setBackground(NinePatchDrawable background)
  {
    this.background = background;
  }

  public void setMaxValue(double maxValue)
  {
    this.maxValue = maxValue;
  }

  public void setSelectedDays(Set<Integer> selectedDays)
  {
    this.selectedDays = selectedDays;
  }

  public void setValue(double value)
  {
    this.value = value;
  }

  public String toString()
  {
    return new StringBuilder(String.valueOf(this.day)).append("(").append(this.bounds.toString()).append(")").toString();
  }
}
