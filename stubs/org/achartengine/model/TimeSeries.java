/*
 * Stand-in for the chart library's time series (the library is served by no registry reached
 * here): an XYSeries whose x values are given by the caller.
 */
package org.achartengine.model;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}
}
