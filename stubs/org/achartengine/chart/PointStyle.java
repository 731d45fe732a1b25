// Stand-in written for this app: only the members the app calls.
package org.achartengine.chart;

/** Marker drawn at each data point. */
public enum PointStyle {
	TRIANGLE
}
