/*
 * Swaps AsyncTask's executor for a paused one so the test decides when the picture load runs. It
 * checks that Next stays invisible until the load has run and its result has reached the main
 * thread.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void nextShowsOnceThePicturesHaveLoadedAndOpensTheMap() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		// From here AsyncTasks queue on background until runAll, so the splash screen can be
		// inspected mid-load.
		ShadowPausedAsyncTask.overrideExecutor(background);
		SplashActivity splash = (SplashActivity) AppStart.launch().get();
		App app = (App) splash.getApplication();
		assertEquals(View.INVISIBLE, splash.nextButton.getVisibility());
		assertFalse(app.picScene.isLoaded());

		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, app.picScene.pictures.size());
		assertEquals(View.VISIBLE, splash.nextButton.getVisibility());

		splash.nextButton.performClick();
		assertTrue(splash.isFinishing());
		assertTrue(app.splashscreenAnimFinished);
		AppStart.follow(splash, TSMainViewController.class);
	}

	@Test
	public void resumingWhileLoadingStartsNoSecondLoadAndAfterItNextShowsAtOnce() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<? extends Activity> launched = AppStart.launch();
		// A pause and resume before the load has run must not queue a second task; runAll returns
		// how many tasks it ran, here exactly 1.
		launched.pause().resume();
		assertEquals(1, background.runAll());
		shadowOf(Looper.getMainLooper()).idle();

		// Once loading is done, resuming shows Next straight away and queues nothing, so runAll
		// finds 0 tasks.
		launched.pause().resume();
		assertEquals(View.VISIBLE, ((SplashActivity) launched.get()).nextButton.getVisibility());
		assertEquals(0, background.runAll());
	}
}
