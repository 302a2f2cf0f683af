package com.valviria;

//The class name has been chosen as CLHeading to correspond with the iphone class by that name for the ease of porting.
public class CLHeading {
    /**
     * Plain holder with no checks; headings here are degrees, unlike the radians used in
     * MathsUtilities.
     */
    public double x, y, z; //x,y,z accel
    public double magneticHeading; //(in degrees relative to magnetic north)
    public double trueHeading; //(in degrees relative to true north)
    public double headingAccuracy; //the possible accuracy of the magnetic heading (a negative value indicates an invalid accuracy)
}
