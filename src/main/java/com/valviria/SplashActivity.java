/*
 * Shows a splash screen while a background task loads the picture scene from a plist file and a
 * pictures folder, then reveals a next button that opens the map activity. Each onResume rebuilds
 * the layout and shows the button at once if the scene is already loaded. Otherwise it starts one
 * load task per activity instance, and that task makes the button visible when it finishes.
 */
package com.valviria;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SplashActivity extends Activity implements View.OnClickListener {
	
	private LoadJsonTask task;
	public Button nextButton;
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextbutton:
			goToMapView();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		this.setContentView(R.layout.splashscreen);
		nextButton = (Button)findViewById(R.id.nextbutton);
		nextButton.setOnClickListener(this);
		
		App app = (App) getApplication();
				
		nextButton.setVisibility(app.picScene.isLoaded() ? View.VISIBLE : View.INVISIBLE);
		
		// The task field stays non-null after the first run, so resuming again while loading does
		// not start a second load of the same scene.
		if (!app.picScene.isLoaded() && task==null) {
			task = new LoadJsonTask();
			task.execute(app.picScene);
		}
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void goToMapView() {
		App app = (App) getApplication();
		// The shared flag is set on the application object before this activity finishes, so Back
		// from the map does not return to the splash.
		app.splashscreenAnimFinished = true;
		finish();
		Intent myIntent = new Intent(this, TSMainViewController.class);
		startActivityForResult(myIntent, 0);    	
    }
    
    public void animSplashOut() {
    	nextButton.setVisibility(View.VISIBLE);
    }
    
    private class LoadJsonTask extends AsyncTask<TSPictureScene, Void, Void> {
    	public LoadJsonTask() {
    		
    	}
		@Override
		protected Void doInBackground(TSPictureScene... params) {
			// Runs off the UI thread and reads only the first parameter, so execute must be given
			// the scene as its first argument.
			params[0].initWithContentsOfFile_picturesFolder(Consts.TS_PICTURES_PLIST_FILE, Consts.TS_PICTURES_FOLDER);
			return null;
		}
		@Override
		protected void onPostExecute(Void o) {
			super.onPostExecute(o);
			// onPostExecute runs on the UI thread, so touching the button here is allowed; a
			// cancelled task leaves it hidden.
			if (!isCancelled())
				animSplashOut();
		}
    }

}
