/*
 * Stand-in for AChartEngine's XY series (no served package; see README): the points in the order
 * added.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	public final List<double[]> points = new ArrayList<double[]>();

	/**
	 * The title is dropped here, unlike AChartEngine, whose series keeps it for getTitle and the
	 * legend.
	 */
	public XYSeries(String title) {
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}
}
