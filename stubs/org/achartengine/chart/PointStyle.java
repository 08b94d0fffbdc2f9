/*
 * Stand-in for the chart library's point styles (the library is served by no registry reached
 * here). Plain line drawing marks no points.
 */
package org.achartengine.chart;

public enum PointStyle {
	SQUARE
}
