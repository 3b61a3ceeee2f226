/*
 * Draws a speed-over-distance chart. setData stores a speed series and marker positions, then asks
 * for a redraw. onMeasure sizes the view from the screen width and lays out the chart box. onDraw
 * paints a rotated unit label, two axes, a dashed divider, a shaded marker band and a smoothed
 * curve, then calls drawMaxSpeedLabel to tag the peak. drawMaxSpeedLabel reads the plot fields and
 * shared paint left by onDraw, so it is only valid when called from there. Layout uses the scale
 * from setData, so setData should run before measuring.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

public class AnalysisSpeedChartView extends View
{
    private static final String TAG = AnalysisSpeedChartView.class.getSimpleName();
    /**
     * Plot-area bounds, x spacing and pixels per speed unit. They are recomputed on each onDraw
     * that has data and then read by drawMaxSpeedLabel.
     */
    float plotLeft;
    float plotTop;
    float plotRight;
    float plotBottom;
    float xStep;
    float yScale;
    private Context context;
    /**
     * Replaced with a new Paint at the start of each onDraw. drawMaxSpeedLabel keeps drawing with
     * it, so text alignment and size set in onDraw carry over into that method.
     */
    Paint paint;
    /**
     * Size multiplier from setData. It applies to text sizes, stroke widths and every layout
     * offset in onMeasure, and it is 0 until setData runs.
     */
    private float scale;
    private double maxSpeed;
    /**
     * Holds the caller's array itself, not a copy. It keeps the last non-null array passed in.
     */
    private double[] speeds;
    private double distanceStart;
    private double distanceEnd;
    /**
     * Sample index for the marker band. A value of 0 or less switches to a position derived from
     * the distances.
     */
    private int markIndex;
    private int lineColor;
    /**
     * 0 picks one axis-label string and any other value picks the other. The unit beside the peak
     * value does not use this field.
     */
    private int unitType;
    /**
     * Display density, loaded in onMeasure and used only by toPx. It is 0 before the first
     * measure.
     */
    private float density;
    private int displayWidth, displayHeight;

    private float paddingStart;
    private float marginTop;
    private float rightEdge;
    private float bottomEdge;
    private float viewWidth;
    private float viewHeight;

    private float chartWidth;
    private float chartHeight;
    private float chartLeft;
    private float chartTop;
    private float chartRight;
    private float chartBottom;

    public AnalysisSpeedChartView(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Each constructor stores context, which onDraw uses for context.getResources().
     */
    public AnalysisSpeedChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

    }

    public AnalysisSpeedChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;

    }

    /**
     * A null speeds argument keeps the previous series, so the other settings can change without
     * resending data. invalidate schedules onDraw.
     */
    public void setData(double maxSpeed, double[] speeds, double distanceStart,
            double distanceEnd, int markIndex, float scale, int lineColor, int unitType)
    {
        this.maxSpeed = maxSpeed;

        if (speeds != null)
        {
            this.speeds = speeds;
        }

        this.distanceStart = distanceStart;
        this.distanceEnd = distanceEnd;
        this.scale = scale;
        this.markIndex = markIndex;
        this.lineColor = lineColor;
        this.unitType = unitType;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);


        // Each draw starts from a default Paint, so the unit label uses left alignment even though
        // the previous draw left the paint centred.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(172, 172, 172));
        paint.setTextSize(12 * scale);

        canvas.save();

        String mph;
        if (unitType == 0)
        {
            mph = context.getResources().getString(R.string.str23_8);
        } else
        {
            mph = context.getResources().getString(R.string.str23_7);
        }

        // Rotating by -90 turns the canvas counter-clockwise, so the unit text reads bottom to top
        // along the left side. Restoring afterwards limits the rotation to this one label.
        canvas.rotate(-90, chartLeft + paint.measureText(mph) / 2, chartHeight / 2
                + (paint.descent() - paint.ascent()) / 2);

        // These coordinates are in the rotated frame, where drawing x runs up the screen and
        // drawing y runs to the right.
        canvas.drawText(mph, -(chartHeight / 2 + paint.measureText(mph) / 3),
                chartTop - 45 * scale, paint);

        canvas.restore();


        // The integer part of maxSpeed is rounded up to the next multiple of 10, and a value that
        // is already a multiple still gains 10. For example, 47.3 gives 50 and 50.0 gives 60, so
        // the peak stays below the top.
        int upper = ((int) maxSpeed / 10 + 1) * 10;

        // 绘制坐标轴
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(204, 204, 204));

        paint.setStrokeWidth(2 * scale);
        // 绘制X轴
        canvas.drawLine(chartLeft + 35 * scale, chartBottom, chartRight, chartBottom,
                paint);

        // The vertical axis sits 35*scale right of chartLeft, the same inset used for plotLeft, so
        // the curve starts on this axis.
        canvas.drawLine(chartLeft + 35 * scale, chartTop, chartLeft + 35 * scale,
                chartBottom, paint);

        // 将数据点画出
        if (speeds != null)
        {
            plotLeft = chartLeft + 35 * scale;
            plotTop = chartTop;
            plotRight = chartRight;
            plotBottom = chartBottom;

            // Samples are one step apart, so the last one falls one step short of plotRight. For
            // example, a width of 700 and 100 samples give steps of 7, with the last sample at
            // 693.
            xStep = (speeds == null) ? 0 : (plotRight - plotLeft) / speeds.length;
            // chartHeight already excludes 45*scale below chartTop, so a speed equal to upper
            // reaches that line and not chartTop. For example, a height of 470 and an upper of 50
            // give 9.4 px per unit.
            yScale = chartHeight / upper;

            // 数据标线, 如果不能获取有效标线坐标,则以最长点做为标线
            float mX = plotLeft + (float) (distanceStart * 83 * xStep);
            // Despite its name, mY holds a horizontal position: the centre of the marker band.
            float mY = 0;

            if (markIndex > 0)
            {
                // For example, markIndex 30 with a step of 7 centres the band at plotLeft + 210,
                // on sample 30.
                mY = plotLeft + markIndex * xStep;
            } else
            {
                mY = plotLeft + (float) ((distanceStart + distanceEnd) * 83 * xStep);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(204, 204, 204));
            paint.setStrokeWidth(2 * scale);

            // The dash pattern is 5 px drawn and 5 px skipped, starting 1 px into the pattern. It
            // is cleared again before the captions so that later strokes are solid.
            DashPathEffect ddd = new DashPathEffect(new float[]
            {
                5, 5, 5, 5
            }, 1);
            paint.setPathEffect(ddd);

            Path dashPath = new Path();
            dashPath.moveTo(mX, plotTop);
            dashPath.lineTo(mX, plotBottom);

            canvas.drawPath(dashPath, paint);

            paint.setColor(Color.rgb(172, 172, 172));
            paint.setPathEffect(null);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(22 * scale);

            paint.setStyle(Paint.Style.FILL);

            // The paint is now centre-aligned, so these two captions sit midway between plotLeft
            // and the divider and midway between the divider and chartRight.
            canvas.drawText(context.getResources().getString(R.string.str19_5), (plotLeft + mX) / 2f,
                    chartBottom + (float) (24 * scale), paint);
            canvas.drawText(context.getResources().getString(R.string.str19_6), mX + (chartRight - mX) / 2f,
                    chartBottom + (float) (24 * scale), paint);


            paint.setColor(Color.rgb(51, 51, 51));

            // The caption above the band is centred on the band's x, 10*scale above chartTop.
            canvas.drawText(context.getResources().getString(R.string.str15_18), mY, chartTop - 10 * scale, paint);

            paint.setColor(Color.rgb(204, 204, 204));
            paint.setStyle(Paint.Style.FILL);
            // The band is about 56*scale wide and centred on mY. It is filled before the curve, so
            // the curve is drawn on top of it. For example, scale 2 and mY 400 span 345 to 456.
            canvas.drawRect(mY - (float) (28 * scale) + 1, plotTop, ((float) (28 * scale) + mY), plotBottom, paint);


            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(lineColor);
            paint.setStrokeWidth(4 * scale);

            int count = speeds.length;
            float[] Xs = new float[count];

            float[] Ys = new float[count];

            // 计算交叉点坐标
            for (int i = 0; i < count; i++)
            {
                // Pixel coordinates for each sample. A higher speed gives a smaller y, because
                // canvas y grows downward.
                Xs[i] = plotLeft + i * xStep;
                Ys[i] = plotBottom - (float) (speeds[i] * yScale);
            }


            float[] firstControlPointsX = new float[count];
            float[] secondControlPointsX = new float[count];



            float[] firstControlPointsY = new float[count];
            float[] secondControlPointsY = new float[count];

            // The control points need at least two samples. With a single sample, the loop below
            // only adds a lineTo to the point where the path already starts.
            if (count > 1)
            {
                computeControlPoints(Xs, firstControlPointsX, secondControlPointsX);
                computeControlPoints(Ys, firstControlPointsY, secondControlPointsY);
            }

            Path pathSC = new Path();

            // speeds must hold at least one value, because speeds[0] is read here.
            pathSC.moveTo(
                    plotLeft, plotBottom
                            - (float) (speeds[0] * yScale));

            float x = 0, y = 0;

            for (int i = 0; i < count; i++)
            {
                if (count > 1)
                {

                    // Point 0 is already the path start, so nothing is added for it.
                    if (i == 0)
                    {
                        x = plotLeft + i * xStep;
                        y = plotBottom
                                - (float) (speeds[i] * yScale);

                    } else if (i == 1)
                    {
                        x = plotLeft + i * xStep;
                        y = plotBottom
                                - (float) (speeds[i] * yScale);
                        float midX = (x + Xs[i - 1]) / 2;
                        float midY = (y + Ys[i - 1]) / 2;


                        // The first segment is made of two quadratic halves that meet at the
                        // midpoint of points 0 and 1. Each control point sits a quarter of the way
                        // in, at its endpoint's height, so the curve leaves and enters level.
                        pathSC.quadTo((midX + Xs[i - 1]) / 2,
                                Ys[i - 1], midX, midY);

                        pathSC.quadTo((midX + x) / 2,
                                y, x, y);

                    } else
                    {
                        x = plotLeft + i * xStep;
                        y = plotBottom
                                - (float) (speeds[i] * yScale);

                        // The segment ending at point i uses control points at index i-1, which
                        // computeControlPoints builds for the segment from K[i-1] to K[i].
                        pathSC.cubicTo(
                                firstControlPointsX[i - 1],
                                firstControlPointsY[i - 1],
                                secondControlPointsX[i - 1],
                                secondControlPointsY[i - 1],
                                x,
                                y);
                    }
                }
                else
                {
                    pathSC.lineTo(
                            plotLeft + i
                                    * xStep,
                            plotBottom - (float) (speeds[i] * yScale));
                }
            }

            canvas.drawPath(pathSC, paint);

            // 绘制最大速度文字信息
            drawMaxSpeedLabel(canvas, speeds);
        }
    }

    /**
     * Looks for the first sample exactly equal to maxSpeed. If no sample matches exactly, nothing
     * is drawn. Positions come from the plot fields onDraw just set, and sizes use toPx rather
     * than scale.
     */
    private void drawMaxSpeedLabel(Canvas canvas, double[] data)
    {

        Log.i(TAG, "maxSpeed= " + maxSpeed );

        int maxIndex = -1;

        for (int i = 0; i < data.length; i++)
        {
            if (maxSpeed == data[i])
            {
                maxIndex = i;
                break;
            }
        }

        Log.i(TAG, "maxIndex= " + maxIndex );

        if (maxIndex >= 0)
        {
            float maxX = plotLeft + maxIndex * xStep;
            // The label is placed 12 dp above the peak point. For example, a point y of 300 at
            // density 2 gives 276.
            float maxY = plotBottom - (float) (maxSpeed * yScale) - toPx(12);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(51, 51, 51));
            // This text still uses the size and centre alignment that onDraw left on the paint,
            // until the size changes below.
            canvas.drawText(context.getResources().getString(R.string.str23_2), maxX, maxY, paint);

            paint.setTextSize(toPx(25));


            paint.setColor(lineColor);
            // The value is drawn 15 dp higher with %.0f, which rounds to a whole number; for
            // example, 47.6 shows as 48.
            canvas.drawText(String.format("%.0f", maxSpeed), maxX, maxY - toPx(15), paint);
            float maxSpeedDiff = paint.measureText(String.format("%.0f", maxSpeed))/2;

            // The unit string is chosen by the global metric flag, not by unitType.
            if (GlobalVar.getInstance().getMetric())
            {
                paint.setTextSize(toPx(9));
                paint.setColor(Color.rgb(51, 51, 51));
                String mPS = context.getResources().getString(R.string.str1_36);

                float unitDesDiff = paint.measureText(mPS)/2;

                // Adding half the value width and half the unit width puts the centred unit right
                // after the value. For example, widths of 40 and 20 centre it at maxX+30, so it
                // spans maxX+20 to maxX+40.
                canvas.drawText(mPS,maxX + maxSpeedDiff + unitDesDiff, maxY  - toPx(15), paint);

            } else
            {
                paint.setTextSize(toPx(9));
                paint.setColor(Color.rgb(51, 51, 51));
                String mPH = context.getResources().getString(R.string.str1_35);
                float unitDesDiff = paint.measureText(mPH)/2;
                canvas.drawText(mPH, maxX + maxSpeedDiff + unitDesDiff, maxY - toPx(15), paint);
            }

            paint.setColor(Color.rgb(204, 204, 204));
            Path triangle = new Path();
            // The triangle's tip is 10 dp below maxY, which is 2 dp above the peak point, and its
            // base is 5 dp higher, so it points down at the sample.
            triangle.moveTo(maxX, maxY + toPx(10) );
            triangle.lineTo(maxX - toPx(5), maxY + toPx(10) - toPx(5));
            triangle.lineTo(maxX + toPx(4), maxY + toPx(10) -toPx(5));
            triangle.close();
            canvas.drawPath(triangle, paint);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are passed to super and then replaced. The size always comes from the
        // screen width, with a height 100*scale smaller.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        loadDensity(getContext());

        // 整体尺寸
        displayWidth = DisplayHelper.getInstance().getScreenWidth(getContext());
        int iOffset = (int) (100 * scale);
        displayHeight = displayWidth - iOffset;

        Log.i(TAG, "iDisplayWidth= " + displayWidth + " =iDisplayHeight= " + displayHeight);

        paddingStart = (float) (20 * scale);
        marginTop = (float) (5 * scale);
        rightEdge = (float) (displayWidth - paddingStart);
        bottomEdge = (float) (displayHeight - marginTop);

        // For example, a screen width of 1080 with scale 2 gives a height of 880 and a box from
        // (50,250) to (1010,810), with a chartHeight of 470.
        chartLeft = paddingStart + (float) (5 * scale);
        chartTop = marginTop + (float) (120 * scale);
        chartRight = rightEdge - (float) (15 * scale);
        chartBottom = bottomEdge - (float) (30 * scale);

        viewWidth = rightEdge - paddingStart;
        viewHeight = bottomEdge - marginTop;

        chartWidth = chartRight - chartLeft;
        chartHeight = chartBottom - chartTop - (float) (45 * scale);


        Log.i(TAG, "view_windth= " + viewWidth + " =view_height= " + viewHeight);
        Log.i(TAG, "chart_windth= " + chartWidth + " =chart_height= " + chartHeight);

        setMeasuredDimension(displayWidth, displayHeight);

    }

    /**
     * Computes the two inner control points of each cubic segment for a smooth curve through the
     * values of K, one coordinate at a time. CPX1[i] and CPX2[i] belong to the segment from K[i]
     * to K[i+1]. For example, K = 0,10,20 gives CPX1 = 3.33,13.33 and CPX2 = 6.67,16.67, which are
     * the evenly spaced thirds.
     */
    void computeControlPoints(float[] K, float[] CPX1, float[] CPX2)
    {
        // n is the number of segments; K needs at least two values, or the index n-1 and K[1]
        // reads go out of range.
        int n = K.length-1;

        /*tridiagonal coefficients and rhs vector*/
        float[] a = new float[K.length];
        float[] b = new float[K.length];
        float[] c = new float[K.length];
        float[] r = new float[K.length];

        /*left most segment*/
        a[0]=0;
        b[0]=2;
        c[0]=1;
        r[0] = K[0] + 2*K[1];

        /*internal segments*/
        for (int i = 1; i < n - 1; i++)
        {
            // Each interior row links P1[i-1], P1[i] and P1[i+1] with weights 1, 4 and 1.
            a[i]=1;
            b[i]=4;
            c[i]=1;
            r[i] = 4 * K[i] + 2 * K[i+1];
        }

        /*right segment*/
        a[n-1]=2;
        b[n-1]=7;
        c[n-1]=0;
        r[n-1] = 8*K[n-1]+K[n];

        /*solves Ax=b with the Thomas algorithm*/
        for (int i = 1; i < n; i++)
        {
            // The forward sweep removes each row's sub-diagonal term by subtracting m times the
            // row above. a[0] is never read.
            float m = a[i]/b[i-1];
            b[i] = b[i] - m * c[i - 1];
            r[i] = r[i] - m*r[i-1];
        }

        // Back substitution runs from the last unknown upward. Each row needs the value solved
        // just below it.
        CPX1[n-1] = r[n-1]/b[n-1];
        for (int i = n - 2; i >= 0; --i)
        {
            CPX1[i] = (r[i] - c[i] * CPX1[i+1]) / b[i];
        }

        /*we have P1, now compute P2*/
        for (int i=0;i<n-1;i++)
        {
            // The second control point mirrors the next segment's first control point through
            // their shared knot, which keeps the slope continuous there.
            CPX2[i]=2*K[i+1]-CPX1[i+1];
        }

        // The last segment has no next segment, so its second control point is the midpoint of its
        // end knot and its first control point.
        CPX2[n-1]=0.5f*(K[n]+CPX1[n-1]);
    }

    private void loadDensity(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    /**
     * Converts dp to px by multiplying by the display density; for example, 12 at density 2.0
     * gives 24. Before onMeasure has loaded the density, the result is 0.
     */
    private float toPx(float size)
    {
        if (density == 1)
        {
            return size;
        }

        return density * size;
    }
}
