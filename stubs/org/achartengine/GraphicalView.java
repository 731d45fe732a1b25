// Stand-in written for this app: only the members the app calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws every series of the dataset as a polyline in its renderer's colour and line width, scaled into the
 * renderer's Y range (or the data's when unset) and the data's X range, with grid, Y labels and axes.
 */
public class GraphicalView extends View {
	private static final int AXES_COLOR = Color.DKGRAY;
	private static final int BACKGROUND_COLOR = Color.WHITE;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Takes the dataset and renderer itself, where AChartEngine's GraphicalView wraps a chart
	 * object; no touch handling is set up, so the zoom and scroll settings have no effect.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * No legend, chart title, axis titles or X labels are drawn, unlike AChartEngine's line
	 * charts.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float textSize = Math.max(renderer.getLabelsTextSize(), 8 * density);
		float left = textSize * 3, top = 10 * density, right = getWidth() - 10 * density, bottom = getHeight() - textSize * 2;
		if (right <= left || bottom <= top) {
			return;
		}
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getMarginsColor());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(BACKGROUND_COLOR);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				xMin = Math.min(xMin, series.getX(i));
				xMax = Math.max(xMax, series.getX(i));
				yMin = Math.min(yMin, series.getY(i));
				yMax = Math.max(yMax, series.getY(i));
			}
		}
		if (xMin > xMax) {
			xMin = 0;
			xMax = 1;
			yMin = 0;
			yMax = 1;
		}
		if (!Double.isNaN(renderer.getYAxisMin())) {
			yMin = renderer.getYAxisMin();
		}
		if (!Double.isNaN(renderer.getYAxisMax())) {
			yMax = renderer.getYAxisMax();
		}
		if (xMax == xMin) {
			xMin -= 1;
			xMax += 1;
		}
		if (yMax == yMin) {
			yMin -= 1;
			yMax += 1;
		}
		// Grid and Y labels at five even steps.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int k = 0; k <= 5; k++) {
			float y = bottom - (bottom - top) * k / 5;
			float x = left + (right - left) * k / 5;
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(left, y, right, y, paint);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			paint.setColor(AXES_COLOR);
			double value = yMin + (yMax - yMin) * k / 5;
			String label = value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
			canvas.drawText(label, left - 4 * density, y + textSize / 3, paint);
		}
		paint.setColor(AXES_COLOR);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			Path line = new Path();
			Path marks = new Path();
			float m = Math.max(3 * density, r.getLineWidth() * 1.5f);
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - xMin) / (xMax - xMin) * (right - left));
				float y = (float) (bottom - (series.getY(i) - yMin) / (yMax - yMin) * (bottom - top));
				if (i == 0) {
					line.moveTo(x, y);
				} else {
					line.lineTo(x, y);
				}
				if (r.getPointStyle() == PointStyle.TRIANGLE) {
					marks.moveTo(x, y - m);
					marks.lineTo(x + m, y + m * 0.7f);
					marks.lineTo(x - m, y + m * 0.7f);
					marks.close();
				}
			}
			paint.setColor(r.getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1, r.getLineWidth()));
			canvas.drawPath(line, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(marks, paint);
		}
		canvas.restore();
	}
}
