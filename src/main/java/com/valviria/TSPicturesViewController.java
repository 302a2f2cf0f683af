/*
 * Shows the camera preview with the picture overlay view stacked on top, and passes the activity's
 * pause and resume on to the shared App. A touch-down turns the touch's horizontal position into a
 * screen fraction. It then finds the nearest picture whose on-screen span covers that fraction,
 * using the position and depth the overlay view last wrote into each picture. The picture screen
 * is then opened for that picture, keyed by its title.
 */
package com.valviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TSPicturesViewController extends Activity implements android.view.View.OnTouchListener {
	public TSPicturesView picView;
	private CameraPreview mPreview;
    @Override
    protected void onPause() {
        super.onPause();
        App app = (App)getApplication();
        app.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App app = (App)getApplication();
        app.resume();
    }

    public DisplayMetrics metrics;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        App app = (App) getApplication();
        // The overlay reads pictureScene while drawing, so the scene must be assigned before its
        // first draw.
        picView = new TSPicturesView(this, app, metrics);
        picView.pictureScene = app.picScene;
        picView.setOnTouchListener(this);
        mPreview = new CameraPreview(this);
        // The preview goes in first, so the overlay added next draws over the camera image.
        setContentView(mPreview);
        addContentView(picView, 
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));
    }
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Show the details for the pic being touched.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        Display display = getWindowManager().getDefaultDisplay(); 
	        int width = display.getWidth(); 
	        // For example, a 480 pixel wide display and a touch at x 360 gives 360 / 480 * 2 - 1 =
	        // 0.5.
	        double touchX = (double) event.getRawX() / width * 2 - 1; // touchX is now from -1 to 1
	        TSPicture closestInZPic = null;
	        double hitLayerZDist = 9999999999.0;
	        
	        final int len = picView.pictureScene.pictures.size();
	        for(int i = 0; i < len; i++) 
	        //for each loaded picture...
	        {
	        	TSPicture pic = picView.pictureScene.pictures.get(i);
	            {
	                // Pictures not shown in the last draw have scrZ set to -999, so they are
	                // skipped here.
	                if (pic.scrZ >= 0)
	                {
	                    // its radius is now the scrXFrac 0.5 distance from its centre
	                    double picWidthScrFrac = MathsUtilities.Tend(0.5, 0.1, pic.scrZTend);
	                    // A hit needs the touch within half the picture's width fraction of its
	                    // centre; among several hits the smallest scrZ, the nearest picture, wins.
	                    if (Math.abs(pic.scrPosXFrac - touchX) < picWidthScrFrac/2 && pic.scrZ < hitLayerZDist)
	                    {
	                    	hitLayerZDist = pic.scrZ;
	                    	closestInZPic = pic;
	                    }
	                }
	            }
	        }

	        // decide whether we're going on to the picture view, or just on to the picture list
	        if (closestInZPic  != null) {
		        final int nPicsNear = 1;
		        if (nPicsNear != 0) {
		            if (nPicsNear == 1) {
		                Intent myIntent = new Intent(this, TS2DPictureViewController.class);
		                myIntent.putExtra("picId", closestInZPic.title);
		                startActivityForResult(myIntent, 0);
		            } else {
		                Intent myIntent = new Intent(this, PicListDialog.class);
		                myIntent.putExtra("picId", closestInZPic.title);
		                startActivityForResult(myIntent, 0);
		            }
		        }
		    }
		    // The down event is consumed even when no picture was hit.
		    return true;
		} else {
			// Other events are not consumed.
			return false;
		}
		}

}
