/*
 * Turns two lists of values into an AChartEngine line-chart Intent. Each list becomes a series
 * whose x is the list index. The caller fills the public lists, calls geIntent, and starts the
 * returned Intent.
 */
package com.pribetix.heartrateppf.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HRGarph {
	/**
	 * Read only when geIntent runs, so values added afterwards are not in an Intent already built.
	 */
	public ArrayList<Double> graphValues1 = new ArrayList<Double>();
	public ArrayList<Double> graphValues2 = new ArrayList<Double>();
	public Intent geIntent(Context context){

		TimeSeries series = new TimeSeries("Red Frames Mean Value");
		for (int i = 0; i < graphValues1.size(); i++) {
			series.add(i, graphValues1.get(i));
		}
		TimeSeries series2 = new TimeSeries("Pulse found");
		for (int i = 0; i < graphValues2.size(); i++) {
			series2.add(i, graphValues2.get(i));
		}
		XYMultipleSeriesDataset dataset= new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		dataset.addSeries(series2);
		//Customize graph 
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// Series renderers pair with dataset series in the order they are added, so renderer
		// (green) draws series and renderer2 (blue) draws series2; changing either add order swaps
		// the colours.
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.GREEN);
		renderer.setPointStyle(PointStyle.SQUARE);
		renderer.setFillPoints(true);
		XYSeriesRenderer renderer2 = new XYSeriesRenderer();
		renderer2.setColor(Color.BLUE);
		renderer2.setPointStyle(PointStyle.SQUARE);
		renderer2.setFillPoints(true);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.addSeriesRenderer(renderer2);
		mRenderer.setChartTitle("All Values");
		Intent intent = ChartFactory.getLineChartIntent( context,
				dataset,mRenderer,"Heart Peaks Graph (Last 1000 frames)");
		return intent;
	}

}
