/*
 * Stand-in for AChartEngine's dataset (no served package; see README).
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	/**
	 * A public list here, while AChartEngine keeps the series private behind getters.
	 */
	public final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public void clear() {
		series.clear();
	}
}
