/*
 * Stand-in for Google's Maps API v1 add-on (com.google.android.maps), which no registry serves.
 * Written from how this app calls it; it draws no map tiles and talks to no service.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
