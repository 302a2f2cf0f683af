/*
 * The picture scene is built once in onCreate with this application as its context. resume and
 * pause forward to the single position and heading manager, so callers must pair them.
 */
package com.valviria;

import android.app.Application;

/**
 * State shared by all the activities: the pictures, the GPS and compass, and the map's last view.
 */
public class App extends Application {

	public TSPictureScene picScene;
	public PosRotManager posRotManager = new PosRotManager();
	public CLLocationCoordinate2D mapCentreOnPause = new CLLocationCoordinate2D();
	public int mapZoomOnPause;
	public boolean splashscreenAnimFinished = false;

	@Override
	public void onCreate() {
		super.onCreate();
		picScene = new TSPictureScene(this);
	}

	public void resume() {
		posRotManager.resume(this);
	}

	public void pause() {
		posRotManager.pause();
	}
}
