// Stand-in written for this app: only the members the app calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart-wide settings. Series renderers pair with the dataset's series by index. Used when drawing:
 * the series renderers, Y range (NaN = from the data), grid, labels text size, background and margins colour.
 * The other setters only keep their value.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	/**
	 * An unset bound is NaN here, whereas AChartEngine marks it with MathHelper.NULL_VALUE
	 * (Double.MAX_VALUE).
	 */
	private double yMin = Double.NaN, yMax = Double.NaN;
	private int gridColor = Color.LTGRAY, marginsColor, xLabelsColor = Color.DKGRAY, legendHeight;
	private boolean showGrid, applyBackgroundColor, zoomEnabled = true, inScroll;
	private float labelsTextSize = 10, legendTextSize, axisTitleTextSize, xLabelsPadding;
	private double zoomInLimitX, zoomInLimitY, barSpacing;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setLegendHeight(int height) {
		legendHeight = height;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	public void setInScroll(boolean inScroll) {
		this.inScroll = inScroll;
	}

	public void setZoomInLimitX(double limit) {
		zoomInLimitX = limit;
	}

	public void setZoomInLimitY(double limit) {
		zoomInLimitY = limit;
	}

	public void setXLabelsPadding(float padding) {
		xLabelsPadding = padding;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}
}
