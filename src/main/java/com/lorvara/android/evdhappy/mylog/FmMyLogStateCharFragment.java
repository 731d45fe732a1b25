/*
 * Draws a time chart of the first three state values of every saved DbMyLogStateModel record, one
 * coloured line per value. onCreateView inflates the layout and keeps the LinearLayout that will
 * hold the chart. setData creates a fresh renderer and dataset and passes them to the private
 * overload, which loads the records, fills three series, styles them and adds the chart view to
 * that layout. Because the overload writes into mLinearLayoutChar, it relies on onCreateView
 * having run first.
 */
package com.lorvara.android.evdhappy.mylog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyLogStateModel;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class FmMyLogStateCharFragment extends BaseFragment {
	private LinearLayout mLinearLayoutChar;
	private GraphicalView mChartView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_mylogstatechar_fragment, container,
				false);
		setTitle(view, "状态指数");
		mLinearLayoutChar = (LinearLayout) view
				.findViewById(R.id.linearLayoutChar);
		return view;
	}

	@Override
	protected void setData() {
		// Each call starts from an empty renderer and dataset, so no series or styling carries
		// over from an earlier chart.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		setData(renderer, dataset);
	}

	/**
	 * Loads the records, builds the series and styles, and attaches the chart. A throwing or null
	 * findAll is treated as no records.
	 */
	private void setData(XYMultipleSeriesRenderer renderer,
			XYMultipleSeriesDataset dataset) {
		List<DbMyLogStateModel> list = null;
		try {
			list = mMainActivity.mToolDb.findAll(DbMyLogStateModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(list==null){
			list = new ArrayList<DbMyLogStateModel>();
		}
		// All three series have an empty title, so the legend shows no names for them.
		XYSeries kansatu01 = new XYSeries("");
		XYSeries kansatu02 = new XYSeries("");
		XYSeries kansatu03 = new XYSeries("");
		// X is the record's currentTime, which the time chart shows as a date; the list is not sorted here.
		// An empty list gives empty series.
		for (int i = 0; i < list.size(); i++) {
			DbMyLogStateModel m = list.get(i);
			kansatu01.add(m.currentTime, m.state1Value);
			kansatu02.add(m.currentTime, m.state2Value);
			kansatu03.add(m.currentTime, m.state3Value);
		}

		// Series are added in the same order as the renderers below: state1 is blue, state2 red
		// and state3 green. The chart library pairs each series with its renderer by index.
		dataset.addSeries(kansatu01);
		dataset.addSeries(kansatu02);
		dataset.addSeries(kansatu03);

		// Truncated to int but at least 1, so a density of 1.5 scales sizes by 1 and 0.75 by 1.
		int density = Math.max(1, (int) getResources().getDisplayMetrics().density);
		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		xyRenderer.setColor(Color.BLUE);
		xyRenderer.setLineWidth(density * 3);
		xyRenderer.setPointStyle(PointStyle.TRIANGLE);
		renderer.addSeriesRenderer(xyRenderer);

		xyRenderer = new XYSeriesRenderer();
		xyRenderer.setColor(Color.RED);
		xyRenderer.setLineWidth(density * 3);
		xyRenderer.setPointStyle(PointStyle.TRIANGLE);
		renderer.addSeriesRenderer(xyRenderer);

		xyRenderer = new XYSeriesRenderer();
		xyRenderer.setColor(Color.GREEN);
		xyRenderer.setLineWidth(density * 3);
		xyRenderer.setPointStyle(PointStyle.TRIANGLE);
		renderer.addSeriesRenderer(xyRenderer);
		renderer.setGridColor(Color.LTGRAY);
		renderer.setLegendTextSize(10 * density);
		renderer.setZoomEnabled(false);
		renderer.setAxisTitleTextSize(10 * density);
		renderer.setLabelsTextSize(10 * density);
		renderer.setLegendHeight(10 * density);
		renderer.setApplyBackgroundColor(true);
		// This later call overrides the one above, so the legend height ends at 60 * density.
		renderer.setLegendHeight(60 * density);
		renderer.setShowGrid(true);
		renderer.setMarginsColor(0xff68cc4a);
		renderer.setXLabelsColor(Color.WHITE);
		renderer.setInScroll(false);
		renderer.setZoomInLimitX(0.1);
		renderer.setZoomInLimitY(6);
		renderer.setXLabelsPadding(170 * density);
		renderer.setBarSpacing(40 * density);
		// The Y range is fixed at 0 to 100 whatever the data holds.
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(100);
		mChartView = ChartFactory.getTimeChartView(getActivity(), dataset,
				renderer, "dd/MM");

		// The chart fills the container. Each call to the overload adds one more view to it.
		mLinearLayoutChar.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

}
