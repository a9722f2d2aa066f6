/*
 * Stand-in for AChartEngine's chart renderer (no served package; see README): what GraphicalView
 * draws with. Clicks, zoom and bars are not part of it.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
	public String chartTitle = "";
	public float chartTitleTextSize = 15;
	/**
	 * These settings are public fields that GraphicalView reads directly, while AChartEngine keeps
	 * them private behind getters.
	 */
	public double xMin, xMax, yMin, yMax;
	public final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
	public int axesColor, labelsColor, backgroundColor, marginsColor;
	public boolean applyBackgroundColor;
	public float labelsTextSize = 10;
	/** top, left, bottom, right */
	public int[] margins = { 20, 30, 10, 20 };
	public float pointSize = 3;
	public boolean showGrid;
	public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setSelectableBuffer(int buffer) {
	}

	public void setBarSpacing(double spacing) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setZoomEnabled(boolean enabled) {
	}
}
