/*
 * Stand-in for AChartEngine's point styles (no served package; see README).
 */
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE exists here; AChartEngine also defines X, TRIANGLE, SQUARE, DIAMOND and POINT.
	 */
	CIRCLE
}
