/*
 * Drives the map screen and checks its first centre, zoom and overlays. It checks that a pin tap
 * shows the balloon and its button opens the picture, and that a simulated GPS fix plus a magnetic
 * sensor decide the home and 3D buttons. It also checks that centre and zoom survive the screen
 * being destroyed and built again.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TSMainViewControllerTest {

	static void tap(View v, float x, float y) {
		AppStart.tap(v, x, y, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pinBalloonShowsThePictureAndOpensItsScreen() throws Exception {
		TSMainViewController map = AppStart.toMap().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// The map keeps its centre in integer microdegrees, so the constant's degrees are
		// multiplied by 1E6 and truncated the same way before comparing.
		assertEquals((int) (Consts.TS_DEFAULT_LOCATION.latitude * 1E6), mapView.getMapCenter().getLatitudeE6());
		assertEquals((int) (Consts.TS_DEFAULT_LOCATION.longitude * 1E6), mapView.getMapCenter().getLongitudeE6());
		assertEquals(Consts.DEFAULT_ZOOM, mapView.getZoomLevel());
		// Overlay order, bottom to top: the pins holding the scene's four pictures, then an
		// overlay with no items, then the location and compass overlay.
		assertEquals(4, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size());
		assertEquals(0, ((ItemizedOverlay<?>) mapView.getOverlays().get(1)).size());
		assertTrue(mapView.getOverlays().get(2) instanceof MyLocationCompassOverlay);

		TSPicture watling = ((App) map.getApplication()).picScene.getPicByTitle("Watling Street in the snow");
		// The tap lands 10 pixels above the pin's point, on its marker, because ItemizedOverlay
		// hit-tests the tap against the marker's bounds offset to the item's pixel position.
		Point pin = mapView.toPixels(new GeoPoint((int) (watling.location.latitude * 1E6), (int) (watling.location.longitude * 1E6)));
		tap(mapView, pin.x, pin.y - 10);
		View balloon = mapView.findViewById(R.id.balloon_item_title);
		assertEquals("Watling Street in the snow", ((TextView) balloon).getText().toString());
		assertEquals("1905, B. Engraver", ((TextView) mapView.findViewById(R.id.balloon_item_snippet)).getText().toString());
		assertTrue(balloon.isShown());

		mapView.findViewById(R.id.more_info_button).performClick();
		assertEquals("Watling Street in the snow", AppStart.follow(map, TS2DPictureViewController.class).getIntent().getStringExtra("picId"));

		tap(mapView, pin.x, pin.y + 60);
		assertFalse(balloon.isShown());
	}

	static void addCompass() {
		shadowOf(TSPicturesViewControllerTest.sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
	}

	/**
	 * Posts a GPS location through the shadow location manager, then runs the main looper so the
	 * screen's listeners receive it before the next assert.
	 */
	static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fixNearLondonShowsHomeAndThreeDButtons() throws Exception {
		addCompass();
		TSMainViewController map = AppStart.toMap().get();
		assertEquals(View.GONE, map.homeButton.getVisibility());
		assertEquals(View.GONE, map.threeDViewButton.getVisibility());
		fix(51.5080, -0.0760);
		assertEquals(View.VISIBLE, map.homeButton.getVisibility());
		assertEquals(View.VISIBLE, map.threeDViewButton.getVisibility());

		map.homeButton.performClick();
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// 51.5080 and -0.0760 in microdegrees are 51508000 and -76000, so home centres the map on
		// the fix, at zoom 17.
		assertEquals(51508000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(-76000, mapView.getMapCenter().getLongitudeE6());
		assertEquals(17, mapView.getZoomLevel());

		map.threeDViewButton.performClick();
		AppStart.follow(map, TSPicturesViewController.class);
	}

	@Test
	public void fixFarFromLondonLeavesBothButtonsHidden() throws Exception {
		addCompass();
		TSMainViewController map = AppStart.toMap().get();
		fix(Consts.gameware.latitude, Consts.gameware.longitude);
		assertEquals(View.GONE, map.homeButton.getVisibility());
		assertEquals(View.GONE, map.threeDViewButton.getVisibility());
	}

	@Test
	public void withoutACompassOnlyTheHomeButtonShows() throws Exception {
		// No magnetic sensor is registered here, so the 3D button stays hidden even with a fix
		// near London, while the home button follows the fix alone.
		TSMainViewController map = AppStart.toMap().get();
		fix(51.5080, -0.0760);
		assertEquals(View.VISIBLE, map.homeButton.getVisibility());
		assertEquals(View.GONE, map.threeDViewButton.getVisibility());
	}

	@Test
	public void comingBackToTheMapKeepsItsCentreAndZoom() throws Exception {
		ActivityController<TSMainViewController> first = AppStart.toMap();
		MapView mapView = (MapView) first.get().findViewById(R.id.mapview);
		mapView.getController().setCenter(new GeoPoint(51500000, -120000));
		mapView.getController().setZoom(16);
		// The second screen is built with no intent extras, so its centre of 51.5, -0.12 and zoom
		// of 16 can only come from state kept beyond the first screen.
		first.pause().stop().destroy();

		MapView again = (MapView) Robolectric.buildActivity(TSMainViewController.class).setup().get().findViewById(R.id.mapview);
		assertEquals(51500000, again.getMapCenter().getLatitudeE6());
		assertEquals(-120000, again.getMapCenter().getLongitudeE6());
		assertEquals(16, again.getZoomLevel());
	}
}
