// Stand-in written for this app: only the members the app calls.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** How one series is drawn: line colour, line width and point marker. */
public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private float lineWidth = 1;
	/**
	 * Null until set here, where AChartEngine starts from PointStyle.POINT.
	 */
	private PointStyle pointStyle;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}
}
