package com.valviria;

public class MathsUtilities {
	
	/**
	 * These use 3.141593: radians(180) returns 3.141593.
	 */
	public static final double TWO_PI = 2 * 3.141593;
	public static final double PI = 3.141593;
	public static final double HALF_PI = 3.141593 / 2;
	
	//Tend --------------------------------------------------
	//Linear interpolation from d0 (curviture 0) to d1 (curviture 1).
	public static double Tend(double d0, double d1, double curviture) {
		return (1-curviture)*d0 + (curviture)*d1;
	}
	
	//GetTendFor --------------------------------------------------
	public static double GetTendFor(double d0, double d1, double result) {
		// Inverse of Tend: d0=10, d1=20, result=15 gives 0.5. Equal d0 and d1 divide by zero,
		// giving infinity or NaN.
		return (result - d0) / (d1 - d0);
	}

	public static double radians(double degrees) {
		return PI*degrees/180;
	}
	
	public static double degrees(double radians) {
		return 180*radians/PI;
	}
	
	/**
	 * Wraps into [0, 2π); -π/2 becomes 3π/2. Loops once per full turn.
	 */
	public static double BoundAngle(double angle) {
		while (angle >= 2 * Math.PI) {
			angle -= 2 * Math.PI;
		}
		while (angle < 0) {
			angle += 2 * Math.PI;
		}
		return angle;
	}
	
	/**
	 * Wraps into [-π, π); 3π/2 becomes -π/2.
	 */
	public static double BoundSignedAngle(double angle) {
		while (angle >= Math.PI) {
			angle -= 2 * Math.PI;
		}
		while (angle < -Math.PI) {
			angle += 2 * Math.PI;
		}
		return angle;
	}
	
    //Always stays between -pi and +pi
	public static double AngleDiff(double rad0, double rad1) {
		// rad0=0.1, rad1=6.2 gives 0.183, not -6.1.
		double diff = BoundAngle(rad0) - BoundAngle(rad1);
		return BoundSignedAngle(diff);
    }
	
	//Always stays between 0 and +pi
	public static double AngleDist(double rad0, double rad1) {
		// Shortest way round: 0.1 and 6.2 are 0.183 apart.
		double dist = Math.abs(BoundAngle(rad0) - BoundAngle(rad1));
		if (dist > Math.PI) {
			dist = 2 * Math.PI - dist;
		}
		return dist;
	}
	
	/**
	 * Maps 0..1 to -1..1: 0 gives -1, 0.5 gives 0, 1 gives 1.
	 */
	public static double ZeroToOneToSigned(double x) {
		return (2 * x) - 1;
	}
	
	public static TSVector3 GpsToVec(CLLocationCoordinate2D location) {
		TSVector3 vec = new TSVector3();
		return GpsToVec(location, vec);
	}
	
	/**
	 * Flat km projection: x east, north along -z, y always 0; overwrites and returns vec. The x
	 * scale depends on the point's own latitude: central London gives x ≈ -7.22, z ≈ -5717.96.
	 */
	public static TSVector3 GpsToVec(CLLocationCoordinate2D location, TSVector3 vec) {
		final double EARTHRADIUS = 6378; //km
		double longtitude = location.longitude;
		double latitude = location.latitude;
		double multiplier = Math.cos(radians(latitude)) * EARTHRADIUS * Math.PI / 180;
		vec.z = latitude * 111; //km
		vec.y = 0; //gps position is used flat
		vec.x = longtitude * multiplier;
		//Negate z so that north points along -z, matching the compass direction.
        vec.z = -vec.z;
		return vec;
	}
	
	public static CLLocationCoordinate2D VecToGps(TSVector3 vec) {
		final double EARTHRADIUS = 6378; //km
		//As per GpsToVec(), z negated (without changing the caller's vector)
    	CLLocationCoordinate2D gps = new CLLocationCoordinate2D();
    	gps.latitude = -vec.z / 111;
        double multiplier = Math.cos(radians(gps.latitude)) * EARTHRADIUS * Math.PI / 180;
        gps.longitude = vec.x / multiplier;
		return gps;
	}
	
	public static double VecToAngle(TSVector3 vector)     {
		// Clockwise from north in [0, 2π): (1, 0, 0) east gives π/2, (0, 0, -1) north gives 0.
		return BoundAngle(Math.atan2(vector.x, -vector.z));
	}
	
    /**
     * Angle clockwise from north, pitch up positive; the result has length 1.
     */
    public static TSVector3 AngleAndPitchToUnitVec(double angle, double pitch, TSVector3 vector) {
    	double cosPitch = Math.cos(pitch);
    	vector.x = Math.sin(angle) * cosPitch;
    	vector.y = Math.sin(pitch);
    	vector.z = -(cosPitch * Math.cos(angle));
    	return vector;
    }
    
    //Clockwise from north
    public static TSVector3 AngleToUnitVec(double angle, TSVector3 vector)     {
    	vector.x = Math.sin(angle);
    	vector.y = 0; //sin(pitch)=0 as pitch is 0
    	vector.z = -Math.cos(angle); //vec.z is actually measured in the opposite direction to normal maths angles.
    	return vector;
    }
    
}
