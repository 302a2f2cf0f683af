/*
 * Turns magnetometer and accelerometer readings into a smoothed device orientation. resume
 * registers this listener for both sensors at UI rate and pause unregisters it. Each event stores
 * the latest values for its sensor, then rebuilds a rotation matrix from both arrays, remaps it
 * and reads azimuth, pitch and roll in radians. These are low-pass filtered into accelAngleVec,
 * whose x, in degrees, becomes the azimuth. Until the accelerometer has reported, mGravs is all
 * zeros and getRotationMatrix returns false, so onFailure runs instead.
 */
package com.valviria;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationManager implements SensorEventListener {
  private static final String TAG = "OrientationManager";
  
  private float mAzimuth = 0.0f;
  
  private Sensor compassSensor, accelSensor;
  private SensorManager sensorManager;
  private float[] mGravs = new float[3];
  private float[] mGeoMags = new float[3];
  private float[] mOrientation = new float[3];
  private float[] mRotationM = new float[9];
  private float[] mRemapedRotationM = new float[9];
  
  public boolean hasCompassSensor = false;
  
  private boolean mFailed;
  
  /**
   * Both start at (1, 0, 0), so the first reading is blended toward an azimuth of 1 radian and
   * only converges on the real heading over later events.
   */
  private TSVector3 prevAccelAngleVec = new TSVector3(1, 0, 0);
  private TSVector3 accelAngleVec = new TSVector3(1, 0, 0);

  public float getAzimuth() {
    return mAzimuth;
  }
  
  private boolean gotAReading = false;
  
  public boolean azimuthIsOk() {
	  return gotAReading; //true once a rotation matrix has been obtained from the sensors
  }
  
  public TSVector3 getAccel() {
	  return accelAngleVec;
  }
  
  public void pause() {
	  if (sensorManager != null) {
		sensorManager.unregisterListener(this);
	  }
  }
  
  public void resume(Context context) {
	  if (sensorManager == null) {
		  sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	  }
	  if (sensorManager != null) {
	      if (compassSensor == null) {
	    	  compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	  	  }
	      hasCompassSensor = compassSensor != null;
	      if (hasCompassSensor) {
	          sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_UI); // SENSOR_DELAY_NORMAL takes 200ms  // SENSOR_DELAY_GAME=20ms. // UI=60ms // fastest is too fast, it uses a lot of CPU.
	      }
      
	      if (accelSensor == null) {
		  	  accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	  	  }
	      if (accelSensor != null) {
	    	  sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_UI);
	      }
	  }
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }


  public void onSensorChanged(SensorEvent event) {
	  switch (event.sensor.getType()) {
      case Sensor.TYPE_MAGNETIC_FIELD:
          for (int i=0; i<3; i++) {
	          mGeoMags[i]= event.values[i];
          }
          break;
      case Sensor.TYPE_ACCELEROMETER:
          // The values are copied out because the framework may reuse the event's array for later
          // events.
          System.arraycopy(event.values, 0, mGravs, 0, 3);
          break;
      default:
    	  // Other sensor types return here, before the rotation matrix is touched.
    	  return;
      }
	  
	  	if (SensorManager.getRotationMatrix(mRotationM, null, mGravs, mGeoMags)) {
	  		// The X and Z axes are remapped so the angles describe the device held upright,
	  		// looking out of its back.
	  		SensorManager.remapCoordinateSystem(mRotationM, SensorManager.AXIS_X, SensorManager.AXIS_Z, mRemapedRotationM);

	  		SensorManager.getOrientation(mRemapedRotationM, mOrientation);
	  		//Success
	  		onSuccess();
	  	} else {
	  		//Failure
	  		onFailure();
	  	}
  }

  void onSuccess() {
  		gotAReading = true;
 	  	if (mFailed) {
  			mFailed = false;
  		}
  		// The old value must be saved before it is overwritten, since both filters blend against
  		// it.
  		prevAccelAngleVec.Set(accelAngleVec);
  		accelAngleVec.x = mOrientation[0];
  		accelAngleVec.y = mOrientation[1];
  		accelAngleVec.z = mOrientation[2];
  	    accelAngleVec.x = lowPassAngleFilter(accelAngleVec.x, prevAccelAngleVec.x);
  	    accelAngleVec.y = lowPassFilter(accelAngleVec.y, prevAccelAngleVec.y);
	    accelAngleVec.z = lowPassFilter(accelAngleVec.z, prevAccelAngleVec.z);
	    // The filtered x lies in 0 to 2π, so the azimuth lies in 0 to 360 degrees.
	    mAzimuth = (float)Math.toDegrees((float) accelAngleVec.x);
  }
  
  void onFailure() {
	  // On failure the azimuth and accelAngleVec keep their last values.
	  if (!mFailed) {
		  mFailed = true;
	  }
  }
  
  
  private static double lowPassAngleFilter(double newA, double oldA) {
	  double a0Bound = MathsUtilities.BoundAngle(newA); //0-2pi
	  double a1Bound = MathsUtilities.BoundAngle(oldA);
	  // With new 0.1 and old 6.2, 0.1 < 6.2 − π, so new becomes about 6.383. The blend is
	  // 0.1×6.383 + 0.9×6.2 ≈ 6.218, just past old. Without the shift the blend gives about 5.59,
	  // swinging the long way round.
	  if (a0Bound > a1Bound + Math.PI) { //stop wrap around
		  a0Bound -= 2 * Math.PI;
	  } else if (a0Bound < a1Bound - Math.PI) {
		  a0Bound += 2 * Math.PI;
	  }
	  newA = (Consts.ACCEL_SMOOTHING * a0Bound) + ((1.0 - Consts.ACCEL_SMOOTHING) * a1Bound);
	  return MathsUtilities.BoundAngle(newA);
  }
  
  /**
   * Each reading moves the output 10% of the way to the new value; for example, old 0 and new 1
   * give 0.1.
   */
  private static double lowPassFilter(double newA, double oldA) {
	  return (Consts.ACCEL_SMOOTHING * newA) + ((1.0 - Consts.ACCEL_SMOOTHING) * oldA);
  }
}
