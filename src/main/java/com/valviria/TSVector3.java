/*
 * Mutable three-component double vector; scale changes it in place and returns it for chaining,
 * while the static helpers read or write the vectors passed in.
 */
package com.valviria;

public class TSVector3
{
    double x;
    double y;
    double z;
    
    public TSVector3(double xIn, double yIn, double zIn)
    {
        x = xIn;
        y = yIn;
        z = zIn;
    }
    
    public void Set(TSVector3 v)
    {
        x = v.x;
        y = v.y;
        z = v.z;
    }
    
    public TSVector3()
    {}
    
    public static double length(TSVector3 vector)
    {
    	return Math.sqrt(vector.x*vector.x + vector.y*vector.y + vector.z*vector.z);
    }
    
    public TSVector3 scale(double factor)
    {
    	x *= factor;
    	y *= factor;
    	z *= factor;
    	return this;
    }
    
    public static void normalise(TSVector3 vector)
    {
    	final double len = length(vector);
    	// A zero-length vector is left as it is, avoiding division by zero.
    	if (len == 0)
    		return;
    	vector.x /= len;
    	vector.y /= len;
    	vector.z /= len;
    }
    
    /**
     * result may be lhs or rhs, as each component is read before it is written.
     */
    public static void subtract(TSVector3 result, TSVector3 lhs, TSVector3 rhs)
    {
    	result.x = lhs.x - rhs.x;
    	result.y = lhs.y - rhs.y;
    	result.z = lhs.z - rhs.z;
    }
}
