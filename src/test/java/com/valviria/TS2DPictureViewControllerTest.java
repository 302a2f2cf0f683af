/*
 * Opens a picture's screen with the picture's title as the picId extra, under the ZoomingWebView
 * shadow so the web view's scale can be read. It checks the fitted asset image, the captions,
 * single taps toggling the captions, double taps zooming and then finishing, and the link buttons.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomingWebView.class)
public class TS2DPictureViewControllerTest {

	/** Opens a picture's screen as the map's balloon does. */
	static TS2DPictureViewController open(String title) throws Exception {
		// open goes through toMap so the scene has loaded before the picture screen looks up the
		// title; the intent carries only picId, as the balloon's does.
		TSMainViewController map = AppStart.toMap().get();
		Intent intent = new Intent(map, TS2DPictureViewController.class).putExtra("picId", title);
		return Robolectric.buildActivity(TS2DPictureViewController.class, intent).setup().get();
	}

	static String text(TS2DPictureViewController screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void doubleTap(View v) {
		// The second down comes 100 ms after the first up, inside the double-tap window, so the
		// pair counts as one double tap rather than two single taps.
		long t = SystemClock.uptimeMillis();
		AppStart.tap(v, 100, 100, t);
		AppStart.tap(v, 100, 100, t + 150);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsThePictureFittedWithItsCaptionsAndTapsToggleAndZoom() throws Exception {
		TS2DPictureViewController screen = open("Old Change, looking north");
		WebView web = (WebView) screen.findViewById(R.id.web_view);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("file:///android_asset/LondonPics/old-change.png"));
		// The fit takes the smaller of 320/400 = 0.8 and 470/300 ≈ 1.57, so the width decides the
		// initial scale.
		ZoomingWebView zoom = Shadow.extract(web);
		assertEquals(0.8f, zoom.getScale(), 0.001); // a 400 x 300 picture on a 320 x 470 screen
		assertEquals("Old Change, looking north", text(screen, R.id.pic_title));
		assertEquals("1890, Unknown photographer", text(screen, R.id.pic_artist));
		assertEquals("Shops and carts on a narrow street of the City.", text(screen, R.id.pic_description));
		assertEquals("Example Museum", text(screen, R.id.pic_copyright));

		View captions = screen.findViewById(R.id.txt_view);
		AppStart.tap(web, 100, 100, SystemClock.uptimeMillis());
		// Waits past the double-tap timeout so the lone tap is settled as a single tap before the
		// captions are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
		assertEquals(View.GONE, captions.getVisibility());
		AppStart.tap(web, 100, 100, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
		assertEquals(View.VISIBLE, captions.getVisibility());

		doubleTap(web);
		// Above 1.6 means more than double the fitted 0.8.
		assertTrue(zoom.getScale() > 1.6f);
		assertFalse(screen.isFinishing());
		// A second double tap on the zoomed picture finishes the screen and starts another
		// activity carrying the same picId.
		doubleTap(web);
		assertTrue(screen.isFinishing());
		assertEquals("Old Change, looking north", shadowOf(screen).getNextStartedActivity().getStringExtra("picId"));
	}

	/**
	 * Clicks a link button and returns the data URI of the activity it started, failing unless
	 * that intent is a VIEW.
	 */
	static String linkOf(TS2DPictureViewController screen, View button) {
		button.performClick();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		return browser.getDataString();
	}

	@Test
	public void linkButtonsOpenTheBrowserWithASchemeAndHideWhenEmpty() throws Exception {
		TS2DPictureViewController carterLane = open("Carter Lane shop fronts");
		assertEquals(View.INVISIBLE, carterLane.buyPrintButton.getVisibility());
		assertEquals(View.INVISIBLE, carterLane.exhibitionButton.getVisibility());
		assertEquals(View.VISIBLE, carterLane.collectionsButton.getVisibility());
		assertEquals("http://collections.example/carter-lane", linkOf(carterLane, carterLane.collectionsButton));

		TS2DPictureViewController watling = open("Watling Street in the snow");
		assertEquals(View.VISIBLE, watling.buyPrintButton.getVisibility());
		assertEquals("https://prints.example/watling-street", linkOf(watling, watling.buyPrintButton));
	}
}
