/*
 * Stand-in for Google's Maps API v1 add-on (com.google.android.maps), which no registry serves.
 * Written from how this app calls it; it draws no map tiles and talks to no service.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the latest fix from the LocationManager on the map and, with the compass on, the heading
 * from the orientation sensor.
 */
public class MyLocationOverlay extends Overlay implements LocationListener, SensorEventListener {

	private final MapView mapView;
	private final LocationManager locationManager;
	private final SensorManager sensorManager;
	private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint myLocation;
	private boolean compassEnabled;
	private float bearing;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public boolean enableMyLocation() {
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			return false;
		}
		locationManager.requestLocationUpdates(provider, 100, 1, this);
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	public GeoPoint getMyLocation() {
		return myLocation;
	}

	public boolean runOnFirstFix(Runnable runnable) {
		if (myLocation != null) {
			runnable.run();
			return true;
		}
		firstFixRunnables.add(runnable);
		return false;
	}

	public boolean enableCompass() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		compassEnabled = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		return compassEnabled;
	}

	public void disableCompass() {
		sensorManager.unregisterListener(this);
		compassEnabled = false;
	}

	public void onLocationChanged(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		for (Runnable runnable : firstFixRunnables) {
			runnable.run();
		}
		firstFixRunnables.clear();
		mapView.invalidate();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onSensorChanged(SensorEvent event) {
		bearing = event.values[0];
		mapView.invalidate();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow argument is ignored and the fix is a fixed 8-pixel dot with no accuracy
		// circle, unlike the library's marker.
		if (myLocation != null) {
			Point p = mapView.toPixels(myLocation);
			paint.setColor(0xff2060ff);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
		if (compassEnabled) {
			drawCompass(canvas, bearing);
		}
	}

	/** A needle pointing north, drawn at the top left. */
	protected void drawCompass(Canvas canvas, float bearing) {
		// A red and a grey bar stand in for the library's compass image, turned about (40, 40) by
		// the negated sensor azimuth.
		canvas.save();
		canvas.rotate(-bearing, 40, 40);
		paint.setColor(0xffd02020);
		canvas.drawRect(37, 15, 43, 40, paint);
		paint.setColor(0xff404040);
		canvas.drawRect(37, 40, 43, 65, paint);
		canvas.restore();
	}
}
