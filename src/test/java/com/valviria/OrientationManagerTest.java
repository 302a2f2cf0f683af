/*
 * Builds an OrientationManager against Robolectric's shadow sensor manager, with an accelerometer
 * and a magnetic sensor registered first so resume finds them. It feeds readings through the
 * picture screen test's helpers.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

	/** One magnetic reading moves the heading a tenth of the way, the short way round north. */
	@Test
	public void headingSmoothsTheShortWayAcrossNorth() {
		shadowOf(TSPicturesViewControllerTest.sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		TSMainViewControllerTest.addCompass();
		OrientationManager compass = new OrientationManager();
		compass.resume(RuntimeEnvironment.getApplication());

		TSPicturesViewControllerTest.face(350);
		assertEquals(350, compass.getAzimuth(), 0.1);
		// From 350 toward 10 the short way is +20 degrees; a tenth of that is 2, giving 352.
		TSPicturesViewControllerTest.field(10);
		assertEquals(352, compass.getAzimuth(), 0.1);

		// From 10 toward 350 the short way is -20 degrees, so the heading becomes 10 - 2 = 8, not
		// a value swung round through 180.
		TSPicturesViewControllerTest.face(10);
		TSPicturesViewControllerTest.field(350);
		assertEquals(8, compass.getAzimuth(), 0.1);
	}
}
