package com.valviria;

//The class name has been chosen as CLLocationCoordinate2D to correspond with the iphone class by that name for the ease of porting.
public class CLLocationCoordinate2D {
	
	public double latitude = 0;
	public double longitude = 0;
	
	/**
	 * (0, 0) doubles as the "no location" marker, so a real fix at exactly 0, 0 also reads as
	 * null.
	 */
	public boolean IsNull() {
		return (latitude == 0 && longitude == 0);
	}
	
	//Constructor
	public CLLocationCoordinate2D(double lat, double lng) {
		latitude = lat;
		longitude = lng;
	}
	
	//Constructor used to create a nulled out one
	public CLLocationCoordinate2D() {
	}
}
