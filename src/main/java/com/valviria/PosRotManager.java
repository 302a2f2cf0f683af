package com.valviria;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Holds the latest GPS fix and owns the OrientationManager; pause and resume start and stop both.
 */
public class PosRotManager implements LocationListener {
	
	public LocationManager locManager;
	public OrientationManager orientationManager = new OrientationManager();
	public boolean gpsEnabled = false;
	public boolean gotGpsUpdate = false;
	public CLLocation location = new CLLocation();
	public CLHeading heading = new CLHeading();
	public TSVector3 acceleration = new TSVector3(0, 0, 0);
	
	//Constructor
	public PosRotManager() {
		// Until the first fix this is the default location.
		// A copy, so that fixes written into it leave the default location itself unchanged.
		location.coordinate = new CLLocationCoordinate2D(Consts.TS_DEFAULT_LOCATION.latitude, Consts.TS_DEFAULT_LOCATION.longitude); //Until we get a gps location
	}
	
	public void pause() {
		if (locManager != null) {
			locManager.removeUpdates(this);
		}
		orientationManager.pause();
	}
	
	public void resume(Context context) {
		orientationManager.resume(context);
		if (locManager == null) {
			locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}
		if (locManager != null) {
			Criteria criteria = new Criteria();
			// Only enabled providers are considered; null when none is, leaving gpsEnabled false
			// until a later resume.
			String bestGpsProvider = locManager.getBestProvider(criteria, true);
			gpsEnabled = bestGpsProvider != null && bestGpsProvider != "";
			if (gpsEnabled) {
				//min time 100ms, min distance 1 metre
				locManager.requestLocationUpdates(bestGpsProvider, 100, 1, this);
			}
		}
	}

	public void onLocationChanged(Location location) {
		gotGpsUpdate = true;
		// Updates the existing coordinate object in place, so anyone holding it sees the new fix.
		this.location.coordinate.latitude = location.getLatitude();
		this.location.coordinate.longitude = location.getLongitude();
	}

	public void onProviderDisabled(String provider) {
		//Nothing to do
	}

	public void onProviderEnabled(String provider) {
		//Nothing to do
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		//Nothing to do
	}

}
