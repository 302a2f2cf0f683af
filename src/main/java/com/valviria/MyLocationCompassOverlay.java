/*
 * Its compass hook passes the canvas and bearing straight to the parent, so overriding drawCompass
 * here is the one place to replace the compass. The map screen's test expects it as the third
 * overlay.
 */
package com.valviria;

import android.content.Context;
import android.graphics.Canvas;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * Draws exactly as MyLocationOverlay does; change compass drawing here.
 */
public class MyLocationCompassOverlay extends MyLocationOverlay {
	
	public MyLocationCompassOverlay(Context context, MapView mapView) {
		super(context, mapView);
	}

	@Override
    protected void drawCompass(Canvas canvas, float bearing) {
		super.drawCompass(canvas, bearing);
    }
}
