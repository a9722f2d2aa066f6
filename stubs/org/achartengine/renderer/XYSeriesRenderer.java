/*
 * Stand-in for AChartEngine's series renderer (no served package; see README): the colour and
 * the points of one series.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	public int color;
	public PointStyle pointStyle;
	public boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	/** Values are not written beside the points. */
	public void setDisplayChartValues(boolean display) {
	}

	/**
	 * Ignored here, while AChartEngine uses it as the spacing between shown values.
	 */
	public void setDisplayChartValuesDistance(int distance) {
	}
}
