package com.valviria;

import java.util.Date;

//The class name has been chosen as CLLocation to correspond with the iphone class by that name for the ease of porting.
public class CLLocation {

    /**
     * Null until assigned; PosRotManager sets it in its constructor.
     */
    public CLLocationCoordinate2D coordinate;
    public double altitude; //(measured in meters)
    public double horizontalAccuracy; //(measured in meters)
    public double verticalAccuracy; //(measured in meters)
    public double course; //(degrees True from north, negative if invalid)
    public double speed; //(in meters per second, negative if invalid)
	/**
	 * Null until assigned.
	 */
	public Date timestamp;

}
