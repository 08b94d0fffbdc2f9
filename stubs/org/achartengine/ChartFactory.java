/*
 * Stand-in for the chart library's factory (the library is served by no registry reached here).
 * The line chart view is a GraphicalView; the line chart intent carries the dataset, the
 * renderer and the title as extras and names no activity, since nothing here starts it.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}

	public static Intent getLineChartIntent(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String title) {
		Intent intent = new Intent();
		intent.putExtra("dataset", dataset);
		intent.putExtra("renderer", renderer);
		intent.putExtra("title", title);
		return intent;
	}
}
