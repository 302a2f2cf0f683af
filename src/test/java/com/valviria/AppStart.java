/*
 * Test helpers that drive the app under Robolectric. launch starts the launcher activity, follow
 * builds whichever activity a screen last asked for, and toMap chains them from the splash screen
 * to the map. tap sends a down and an up at one point.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a launcher does, and follows it from screen to screen. */
class AppStart {

	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		// The intent comes from the package manager's launch entry, so launch starts whatever
		// activity the manifest declares as launcher, not a named class.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** Builds and starts the activity that from last started, which must be of class next. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup();
	}

	/** From the launcher through Next, once the pictures have loaded, to the map. */
	static ActivityController<TSMainViewController> toMap() throws Exception {
		SplashActivity splash = (SplashActivity) launch().get();
		// Polls the scene's loaded flag up to 1000 times, 10 ms apart (about 10 s), while the load
		// runs off the main thread. If it never loads, the loop simply ends and the click below
		// still proceeds.
		for (int waited = 0; waited < 1000 && !((App) splash.getApplication()).picScene.isLoaded(); waited++) {
			Thread.sleep(10);
		}
		// Runs the main-thread work posted when loading ends, such as showing Next.
		shadowOf(Looper.getMainLooper()).idle();
		splash.nextButton.performClick();
		return follow(splash, TSMainViewController.class);
	}

	/** A finger down at the time given and up 50 ms later, at one place. */
	static void tap(View v, float x, float y, long at) {
		v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
