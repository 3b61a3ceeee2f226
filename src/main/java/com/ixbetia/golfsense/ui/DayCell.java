package com.ixbetia.golfsense.ui;

import android.graphics.Canvas;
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
  /**
   * 129 is Paint.ANTI_ALIAS_FLAG combined with Paint.LINEAR_TEXT_FLAG.
   */
  protected Paint paint = new Paint(129);
  private NinePatchDrawable background = null;
  private Set<Integer> selectedDays;
  private double defaultValue = -1.0D;
  private double value = -1.0D;
  private double maxValue = -1.0D;
  int textOffsetX;
  int textOffsetY;

  public DayCell(int paramInt, Rect paramRect, float paramFloat)
  {
    this(paramInt, paramRect, paramFloat, false);
  }

  public DayCell(int paramInt, Rect paramRect, float paramFloat, boolean paramBoolean)
  {
    this.day = paramInt;
    this.bounds = paramRect;
    this.paint.setTextSize(paramFloat);
    this.paint.setColor(-1);
    if (paramBoolean)
      this.paint.setFakeBoldText(true);
    // Half the text width and a third of the line height, used to place the day number at the cell
    // centre.
    this.textOffsetX = ((int)this.paint.measureText(String.valueOf(this.day)) / 2);
    this.textOffsetY = ((int)(-this.paint.ascent() + this.paint.descent()) / 3);
    this.background = ((NinePatchDrawable)AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_active));
    this.selectedDays = new HashSet();
  }

  protected void draw(Canvas paramCanvas)
  {
    if (this.background != null)
    {
      this.background.setBounds(getBounds());
      this.background.draw(paramCanvas);
    }
    // Selected days draw a bar from the bottom whose height is value / maxValue of the cell;
    // maxValue must be positive or the height is not finite.
    if (this.selectedDays.contains(Integer.valueOf(this.day)))
    {
      this.paint.setARGB(255, 9, 123, 185);
      double localDouble = getBounds().bottom - getBounds().top;
      Rect localRect = new Rect();
      localRect.left = getBounds().left;
      localRect.right = getBounds().right;
      localRect.bottom = getBounds().bottom;
      // With a cell 0..100 high, value 3 and maxValue 4, top is 100 - 75 + 0 = 25, so the bar
      // covers the lower three quarters.
      localRect.top = ((int)(getBounds().bottom - getBounds().top - this.value * localDouble / this.maxValue + getBounds().top));
      paramCanvas.drawRect(localRect, this.paint);
      // White is restored after the bar so the day number drawn next is not blue.
      this.paint.setColor(-1);
    }
    this.paint.setTypeface(Typeface.DEFAULT_BOLD);
    paramCanvas.drawText(String.valueOf(this.day), this.bounds.centerX() - this.textOffsetX, this.textOffsetY + this.bounds.centerY(), this.paint);
  }

  public boolean contains(int paramInt1, int paramInt2)
  {
    return this.bounds.contains(paramInt1, paramInt2);
  }

  public Rect getBounds()
  {
    return this.bounds;
  }

  public int getDay()
  {
    return this.day;
  }

  public void setBackground(NinePatchDrawable paramNinePatchDrawable)
  {
    this.background = paramNinePatchDrawable;
  }

  public void setMaxValue(double paramDouble)
  {
    this.maxValue = paramDouble;
  }

  public void setSelectedDays(Set<Integer> paramSet)
  {
    this.selectedDays = paramSet;
  }

  public void setValue(double paramDouble)
  {
    this.value = paramDouble;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder(String.valueOf(String.valueOf(this.day)));
    return localStringBuilder.append("(").append(this.bounds.toString()).append(")").toString();
  }
}
