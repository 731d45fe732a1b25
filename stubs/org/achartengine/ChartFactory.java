// Stand-in written for this app: only the members the app calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	/** A line chart view of the dataset; the date format of the X labels is not used (no X labels are drawn). */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// Nothing is checked here, while AChartEngine's ChartFactory throws
		// IllegalArgumentException when dataset and renderer are null or differ in series count;
		// this view skips series that have no renderer.
		return new GraphicalView(context, dataset, renderer);
	}
}
