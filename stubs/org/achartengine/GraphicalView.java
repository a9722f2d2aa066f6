/*
 * Stand-in for AChartEngine's chart view (no served package; see README): it draws each series
 * as a line with points, scaled into the renderer's axis ranges, under the title, with the Y
 * text labels, the grid and the colours the renderer holds.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float left, top, right, bottom;

	/**
	 * Takes the dataset and renderer directly, unlike AChartEngine, whose GraphicalView wraps a
	 * chart object that ChartFactory builds.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = renderer;
		left = r.margins[1];
		top = Math.max(r.margins[0], r.chartTitleTextSize);
		right = getWidth() - r.margins[3];
		bottom = getHeight() - r.margins[2];
		if (r.applyBackgroundColor) {
			canvas.drawColor(r.marginsColor);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(r.backgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setColor(r.labelsColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(r.chartTitleTextSize);
		canvas.drawText(r.chartTitle, getWidth() / 2f, r.chartTitleTextSize, paint);

		// Only the Y text labels are written; no numeric axis labels and no legend are drawn,
		// though AChartEngine draws both by default.
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(r.labelsTextSize);
		for (Map.Entry<Double, String> label : r.yTextLabels.entrySet()) {
			float y = toY(label.getKey());
			if (r.showGrid) {
				paint.setColor(r.axesColor);
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setColor(r.labelsColor);
			canvas.drawText(label.getValue(), left, y, paint);
		}
		paint.setColor(r.axesColor);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		int count = Math.min(dataset.series.size(), r.seriesRenderers.size());
		for (int i = 0; i < count; i++) {
			drawSeries(canvas, dataset.series.get(i), r.seriesRenderers.get(i));
		}
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
		paint.setColor(seriesRenderer.color);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < series.points.size(); i++) {
			double[] point = series.points.get(i);
			float x = toX(point[0]);
			float y = toY(point[1]);
			if (i > 0) {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			if (seriesRenderer.pointStyle != null) {
				paint.setStyle(seriesRenderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(x, y, renderer.pointSize, paint);
			}
			lastX = x;
			lastY = y;
		}
	}

	private float toX(double x) {
		return (float) (left + (x - renderer.xMin) / (renderer.xMax - renderer.xMin) * (right - left));
	}

	private float toY(double y) {
		return (float) (bottom - (y - renderer.yMin) / (renderer.yMax - renderer.yMin) * (bottom - top));
	}
}
