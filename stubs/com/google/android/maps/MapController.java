/*
 * Stand-in for Google's Maps API v1 add-on (com.google.android.maps), which no registry serves.
 * Written from how this app calls it; it draws no map tiles and talks to no service.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** Moves at once; the stand-in has no animation. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	/**
	 * Returns nothing here; the library's setZoom returns the clamped level.
	 */
	public void setZoom(int zoomLevel) {
		mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
	}
}
