/*
 * Drives the camera screen with Robolectric's shadow sensors and camera. The test sends readings
 * so the device seems upright facing a bearing, draws the view on a 320 x 470 bitmap and
 * dispatches touches to it. A draw leaves each picture's depth in scrZ, with -999 for those left
 * out from that bearing.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class TSPicturesViewControllerTest {

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static void send(int type, float... values) {
		Sensor sensor = sensors().getDefaultSensor(type);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
	}

	/** The earth's field, north and down, as a device held upright sees it facing the bearing. */
	static void field(double degrees) {
		double r = Math.toRadians(degrees);
		// Upright with the back facing the bearing, the field's northward 20 splits across x and z
		// as -20 sin and -20 cos, and its downward 40 lies along -y. At 0 degrees the reading is
		// (0, -40, -20).
		send(Sensor.TYPE_MAGNETIC_FIELD, (float) (-20 * Math.sin(r)), -40, (float) (-20 * Math.cos(r)));
	}

	/** Device held upright, its back camera facing the bearing, long enough to settle. */
	static void face(double degrees) {
		// Sends 150 pairs of readings: if the heading moves a tenth of the gap per reading,
		// 0.9^150 ≈ 1.4e-7 of the starting gap remains. Gravity reads +9.81 on y for a device held
		// upright.
		for (int i = 0; i < 150; i++) {
			send(Sensor.TYPE_ACCELEROMETER, 0, 9.81f, 0);
			field(degrees);
		}
	}

	static void draw(TSPicturesView view) {
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	static void touch(TSPicturesViewController camera, float x) {
		long t = SystemClock.uptimeMillis();
		camera.picView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
	}

	@Test
	public void picturesAheadAreDrawnOverThePreviewAndATouchOpensOne() throws Exception {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		TSMainViewControllerTest.addCompass();
		TSMainViewController map = AppStart.toMap().get();
		TSMainViewControllerTest.fix(Consts.centralLondon.latitude, Consts.centralLondon.longitude);
		map.threeDViewButton.performClick();
		ActivityController<TSPicturesViewController> started = AppStart.follow(map, TSPicturesViewController.class);
		TSPicturesViewController camera = started.get();

		CameraPreview preview = (CameraPreview) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceHolder holder = preview.getHolder();
		// The fake surface holder creates no surface by itself, so the test calls surfaceCreated
		// on each registered callback, which opens the camera and starts its preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(shadowOf(preview.mCamera).isPreviewing());

		face(0);
		draw(camera.picView);
		TSPictureScene scene = camera.picView.pictureScene;
		TSPicture oldChange = scene.getPicByTitle("Old Change, looking north");
		TSPicture newgate = scene.getPicByTitle("Newgate Street market");
		TSPicture carterLane = scene.getPicByTitle("Carter Lane shop fronts");
		// Facing north, Old Change and Newgate Street are both drawn, Newgate Street deeper.
		// Drawing also loads Old Change's bitmap into the scene's cache under its filename.
		assertTrue(oldChange.scrZ > 0 && newgate.scrZ > oldChange.scrZ);
		assertNotNull(oldChange.bitmap);
		assertSame(oldChange.bitmap, scene.imageCache.objectForKey(oldChange.filename));
		assertEquals(-999, carterLane.scrZ, 0);
		assertEquals(-999, scene.getPicByTitle("Watling Street in the snow").scrZ, 0);

		// A touch at x = 0 hits no picture and starts nothing; at 160, the middle of the 320-pixel
		// width, it hits Old Change.
		touch(camera, 0);
		assertNull(shadowOf(camera).getNextStartedActivity());
		touch(camera, 160);
		assertEquals(oldChange.title, AppStart.follow(camera, TS2DPictureViewController.class).getIntent().getStringExtra("picId"));

		face(180);
		draw(camera.picView);
		assertTrue(carterLane.scrZ > 0);
		assertEquals(-999, oldChange.scrZ, 0);

		// In radar mode no image is requested, so a picture in range without one is skipped.
		carterLane.bitmap = null;
		camera.picView.inRadarMode = true;
		draw(camera.picView);

		// Once the screen is gone its view stops asking to be redrawn.
		started.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
