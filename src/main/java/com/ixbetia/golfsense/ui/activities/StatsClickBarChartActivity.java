/*
 * Detail screen for one swing statistic, chosen by the integer extra ClickBarCode. initViews
 * stores that code in AppConfig.displayMode and AppConfig.clickBarCode, sets the title, and calls
 * a show method. Each show method loads the current user's AnalysisData, writes the max, average
 * and min labels, and passes the data to the axis chart view and to a BarChartView2 added into the
 * scroll container. For codes 4 and 6 a two-button switch swaps between two variants. Its listener
 * reads AppConfig.clickBarCode again, calls the matching show method, then has both views
 * recompute their layout and redraw.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.AnalysisData;
import com.ixbetia.golfsense.ui.AnalyzeClickBackCharView;
import com.ixbetia.golfsense.ui.BarChartView2;
import com.ixbetia.golfsense.util.GlobalVar;

public class StatsClickBarChartActivity extends BaseActivity {

	AnalyzeClickBackCharView chartView;
	BarChartView2 barChartView;

	private FrameLayout chartContainer;
	private Button exitButton;
	TextView titleText;
	private TextView maxValueText, avgValueText, minValueText;
	private TextView maxValueUnitText, avgValueUnitText, minValueUnitText;
	private RadioGroup chartSwitch;
	private RadioButton chartButton1, chartButton2;

	/**
	 * These are the values of the ClickBarCode extra matched in initViews; the radio listener
	 * compares against the literals 4 and 6, which equal modePlane and modeSpeed.
	 */
	private final int modeHipBackSwing = 0;
	private final int modeHipImpact = 1;
	private final int modeTempo = 2;
	private final int modeBackSwingPosition = 3;
	private final int modePlane = 4;
	private final int modeScore = 5;
	private final int modeSpeed = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android rejects window feature requests
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stats_click_bar_chart_view);

		initViews();
		setListeners();
	}

	public void initViews() {
		exitButton = (Button) findViewById(R.id.click_exit);
		chartView = (AnalyzeClickBackCharView) findViewById(R.id.analyzeClickBackChartView);

		// A HorizontalScrollView, held through its FrameLayout supertype, so the added bar chart
		// can scroll sideways.
		chartContainer = (HorizontalScrollView) findViewById(R.id.click_bar_char);
		titleText = (TextView) findViewById(R.id.hipRotation_tv);
		maxValueText = (TextView) findViewById(R.id.max_value);
		avgValueText = (TextView) findViewById(R.id.avg_value);
		minValueText = (TextView) findViewById(R.id.min_value);
		maxValueUnitText = (TextView) findViewById(R.id.max_value_unit);
		avgValueUnitText = (TextView) findViewById(R.id.avg_value_unit);
		minValueUnitText = (TextView) findViewById(R.id.min_value_unit);

		chartSwitch = (RadioGroup) findViewById(R.id.barChartSwitch);
		// Hidden by default while keeping its layout space; only the plane and speed cases make it
		// visible.
		chartSwitch.setVisibility(View.INVISIBLE);

		chartButton1 = (RadioButton) findViewById(R.id.bar_chart_button1);
		chartButton2 = (RadioButton) findViewById(R.id.bar_chart_button2);
		// Checked before setListeners attaches the change listener, so this does not trigger a
		// data load. Button 1 matches the variant each two-variant case shows first.
		chartButton1.setChecked(true);

		// Built in code rather than taken from the layout; it is added to the container at the end
		// of initViews.
		barChartView = new BarChartView2(this);

		// With no extra, 0 selects hip back-swing. A value outside 0 to 6 matches no case, so the
		// title stays as laid out and no data is loaded, but both charts are still laid out and
		// added.
		AppConfig.displayMode = AppConfig.clickBarCode = getIntent().getIntExtra("ClickBarCode", 0);

		switch (AppConfig.clickBarCode) {
		case modeHipBackSwing:
			titleText.setText("Hip Rotation BackSwing");
			showHipBackSwing();
			break;
		case modeHipImpact:
			titleText.setText("Hip Rotation At Impact");
			showHipImpact();
			break;
		case modeTempo:
			titleText.setText("Tempo");
			showTempo();
			break;
		case modeBackSwingPosition:
			titleText.setText("BackSwing Position");
			showBackSwingPosition();
			break;
		// Plane opens on the hand-plane data, which button 1 selects again; button 2 switches to
		// showPlane.
		case modePlane:
			chartSwitch.setVisibility(View.VISIBLE);
			titleText.setText("Plane");
			showHandPlane();
			break;
		case modeScore:
			titleText.setText("Score");
			showScore();
			break;
		// The buttons are relabelled here, and impact speed, on button 1, is shown first.
		case modeSpeed:
			chartSwitch.setVisibility(View.VISIBLE);
			chartButton1.setText("ImpactSpeed");
			chartButton2.setText("HandSpeed");
			titleText.setText("Speed");
			showImpactSpeed();
			break;

		}

		// The bar chart's left edge is placed at the chart view's static axisOffset and baseY.
		chartView.recalcLayout();
		barChartView.setLeftPosition(AnalyzeClickBackCharView.axisOffset, AnalyzeClickBackCharView.baseY);

		chartContainer.addView(barChartView);
	}

	/**
	 * Every show method reloads AnalysisData using the current user's id as a string, so a current
	 * user must be set. Example: a maximum of 87.6 is shown as 88° because %.0f rounds to a whole
	 * number.
	 */
	public void showHipBackSwing() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));

		maxValueText.setText(String.format("%.0f", barData.getMaxBackSwingHipData()) + "°");
		avgValueText.setText(String.format("%.0f", barData.getAvgBackSwingHipData()) + "°");
		minValueText.setText(String.format("%.0f", barData.getMinBackSwingHipData()) + "°");

		chartView.setBackSwingHipData(barData);
		barChartView.setData(barData.getBackSwingHipData(), barData.getMaxBackSwingHipData(),
				barData.getMinBackSwingHipData());
	}

	public void showHipImpact() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.format("%.0f", barData.getMaxDownSwingHipData()) + "°");
		avgValueText.setText(String.format("%.0f", barData.getAvgDownSwingHipData()) + "°");
		minValueText.setText(String.format("%.0f", barData.getMinDownSwingHipData()) + "°");

		chartView.setDownSwingHipData(barData);
		barChartView.setDataBounds(barData.getDownSwingHipData(), barData.getMaxDownSwingHipData(),
				barData.getMinDownSwingHipData());
	}

	/**
	 * Score values go through String.valueOf, so they appear exactly as the getters return them,
	 * with no rounding and no unit.
	 */
	public void showScore() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.valueOf(barData.getMaxScore()));
		avgValueText.setText(String.valueOf(barData.getAvgScore()));
		minValueText.setText(String.valueOf(barData.getMinScore()));

		chartView.setScoreData(barData);
		barChartView.setData(barData.getScore(), barData.getMaxScore(), barData.getMinScore());
	}

	/**
	 * Tempo keeps one decimal and no unit; for example 2.96 is shown as 3.0.
	 */
	public void showTempo() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.format("%.1f", barData.getMaxTempoData()));
		avgValueText.setText(String.format("%.1f", barData.getAvgTempoData()));
		minValueText.setText(String.format("%.1f", barData.getMinTempoData()));

		chartView.setTempoData(barData);
		barChartView.setDataRange(barData.getTempoData(), barData.getMaxTempoData(), barData.getMinTempoData());
	}

	public void showBackSwingPosition() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.format("%.0f", barData.getMaxApexData()) + "°");
		avgValueText.setText(String.format("%.0f", barData.getAvgApexData()) + "°");
		minValueText.setText(String.format("%.0f", barData.getMinApexData()) + "°");

		chartView.setApexData(barData);
		barChartView.setDataScale(barData.getApexData(), barData.getMaxApexData(), barData.getMinApexData());
	}

	/**
	 * Only reached through button 2 when the code is 4; values are whole-number percentages.
	 */
	public void showPlane() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.format("%.0f", barData.getMaxPlaneData()) + "%");
		avgValueText.setText(String.format("%.0f", barData.getAvgPlaneData()) + "%");
		minValueText.setText(String.format("%.0f", barData.getMinPlaneData()) + "%");
		chartView.setPlaneData(barData);
		barChartView.setDataOffset(barData.getAnalyzePlaneData(), barData.getMaxPlaneData(), barData.getMinPlaneData());
	}

	/**
	 * Shown first for code 4 and again whenever button 1 is chosen in plane mode.
	 */
	public void showHandPlane() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.format("%.0f", barData.getMaxHandPlaneData()) + "%");
		avgValueText.setText(String.format("%.0f", barData.getAvgHandPlaneData()) + "%");
		minValueText.setText(String.format("%.0f", barData.getMinHandPlaneData()) + "%");
		chartView.setHandPlaneData(barData);
		barChartView.setDataOffset(barData.getAnalyzeHandPlaneData(), barData.getMaxHandPlaneData(),
				barData.getMinHandPlaneData());
	}

	/**
	 * Shown first for code 6; values are rounded to whole numbers with no unit.
	 */
	public void showImpactSpeed() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.format("%.0f", barData.getMaxImpactSpeedData()));
		avgValueText.setText(String.format("%.0f", barData.getAvgImpactSpeedData()));
		minValueText.setText(String.format("%.0f", barData.getMinImpactSpeedData()));

		chartView.setImpactSpeedData(barData);
		barChartView.setDataLimits(barData.getImpactSpeedData(), barData.getMaxImpactSpeedData(),
				barData.getMinImpactSpeedData());
	}

	/**
	 * Only reached through button 2 when the code is 6.
	 */
	public void showHandSpeed() {
		AnalysisData barData = AnalysisData.initAnalyzeBarData(Long.toString(GlobalVar.getInstance().getCurrentUser()
				.get__id()));
		maxValueText.setText(String.format("%.0f", barData.getMaxHandSpeedData()));
		avgValueText.setText(String.format("%.0f", barData.getAvgHandSpeedData()));
		minValueText.setText(String.format("%.0f", barData.getMinHandSpeedData()));

		chartView.setHandSpeedData(barData);
		barChartView.setDataRaw(barData.getHandSpeedData(), barData.getMaxHandSpeedData(), barData.getMinHandSpeedData());
	}

	public void setListeners() {
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		chartSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each button checks the stored code to choose between the plane and speed
				// variants; other codes load nothing new.
				if (checkedId == R.id.bar_chart_button1) {
					if (AppConfig.clickBarCode == 4) {
						titleText.setText("Plane");
						showHandPlane();
					} else if (AppConfig.clickBarCode == 6) {
						titleText.setText("Speed");
						showImpactSpeed();
					}
				} else if (checkedId == R.id.bar_chart_button2) {
					if (AppConfig.clickBarCode == 4) {
						titleText.setText("Plane");
						showPlane();
					} else if (AppConfig.clickBarCode == 6) {
						titleText.setText("Speed");
						showHandSpeed();
					}
				}
				// After the swap, both views recompute layout and redraw so the newly set data
				// appears.
				chartView.recalcLayout();
				chartView.requestRedraw();
				barChartView.computeLayout();
				barChartView.invalidateChart();
			}
		});
	}
}
