/*
 * Map screen that plots each picture of the loaded scene as a pin and tracks the user's position
 * and compass. Pins go on one of two balloon overlays, each with its own pin image, chosen by
 * isCheapside. Tapping a balloon's more-info area opens the picture view, passing the item title
 * as "picId". The map centre and zoom are saved on the application object in onPause and restored
 * in onResume, and location and compass updates are switched off and on in the same two callbacks.
 * After the first GPS fix, and on each resume after one, the home and 3D buttons show only when
 * the user is near a fixed central point, and the 3D button also needs a compass sensor unless a
 * debug flag forces it on.
 */
package com.valviria;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class TSMainViewController extends MapActivity implements View.OnClickListener {

	static final int delayBeforeDroppingPins = 0;
	
    public SitesOverlay sitesOverlay;
    public SitesOverlay sitesOverlay2;
    public ImageButton infoButton;
    public ImageButton homeButton;
    public Button threeDViewButton;
    /**
     * Created on the UI thread with the activity, so Runnables posted through it run on the UI
     * thread, which the first-fix callback relies on.
     */
    public Handler uiThreadHandler = new Handler();
    /**
     * Set by the first fix and never cleared, so later resumes know a position exists.
     */
    private boolean iGotGpsUpdate = false;
    
	static final float defaultRange = 5000.0f;

	boolean imagePickerOpen;
	boolean autoHideImagePicker;
	
	TSPictureScene pictureScene; // easy access
	
	//map related stuff
	private MapView mapView=null;
	private MyLocationOverlay me=null;
	
	/**
	 * Scratch objects reused by showOrHideButtonsBasedOnGpsLoc so each check allocates nothing
	 * new.
	 */
	private CLLocationCoordinate2D scratchLoc = new CLLocationCoordinate2D();
	private TSVector3 scratchVec = new TSVector3();
	
	@Override
	protected void onResume() {
		super.onResume();

		// me is created in onCreate through goToMapView, which runs before onResume, so it is set
		// here.
		me.enableMyLocation();
		me.enableCompass();

		App app = (App) getApplication();
		
		app.resume();

		if (mapView!=null) {
			// When the saved centre reports IsNull, the default centre and zoom set in goToMapView
			// stay.
			if (!app.mapCentreOnPause.IsNull()) {
				mapView.getController().setCenter(getPoint(app.mapCentreOnPause));
				mapView.getController().setZoom(app.mapZoomOnPause);
			}
		}

		// The first-fix callback fires only once, so button visibility is refreshed here when
		// returning to this view.
		if (iGotGpsUpdate) {
			// refresh button visibility after returning to this view
			gotGpsUpdate();
		}

	}
	
	protected void onDestroy() {
		super.onDestroy();

		System.gc();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onPause() {
		
		App app = (App) getApplication();

		if (mapView!=null) {
			// GeoPoint holds microdegrees; dividing by 1E6 gives degrees, e.g. 51507400 becomes
			// 51.5074.
			app.mapCentreOnPause.latitude = mapView.getMapCenter().getLatitudeE6() / 1E6;
			app.mapCentreOnPause.longitude = mapView.getMapCenter().getLongitudeE6() / 1E6;
			app.mapZoomOnPause = mapView.getZoomLevel();
		}

		me.disableMyLocation();
		me.disableCompass();
		
		app.pause();
		
		super.onPause();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToMapView();
	}
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.three_d_view_button:
        	Intent myIntent1 = new Intent(v.getContext(), TSPicturesViewController.class);
			startActivityForResult(myIntent1, 0);
			break;
		case R.id.info_button:
        	Intent myIntent = new Intent(v.getContext(), InstructionsActivity.class);
			startActivityForResult(myIntent, 0);
			break;
		case R.id.home_button:
			// getMyLocation is null before any fix, and then the home button does nothing.
			GeoPoint myLocation = me.getMyLocation();
			if (myLocation != null) {
				mapView.getController().animateTo(myLocation);
				mapView.getController().setZoom(Consts.ZOOM_LEVEL_ON_HOME);
			}
		}
	}

	public void goToMapView() {
		App app = ((App)getApplication());
		setContentView(R.layout.mapview);
		infoButton = (ImageButton)findViewById(R.id.info_button);
		threeDViewButton = (Button)findViewById(R.id.three_d_view_button);
		homeButton = (ImageButton)findViewById(R.id.home_button);
		// Hidden until a GPS fix lets showOrHideButtonsBasedOnGpsLoc decide.
		homeButton.setVisibility(View.GONE);
		threeDViewButton.setVisibility( (Consts.DEBUG_FAKE_GPS_TO_BE_CENTRE_OF_GOOGLE_MAP || Consts.DEBUG_FORCE_LOCATION!=null) ? View.VISIBLE : View.GONE);
		homeButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		threeDViewButton.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.getController().setCenter( getPoint(Consts.TS_DEFAULT_LOCATION) );
		mapView.getController().setZoom(Consts.DEFAULT_ZOOM);
		mapView.setBuiltInZoomControls(true);
		Drawable marker=getResources().getDrawable(R.drawable.red_pin);
		Drawable marker2=getResources().getDrawable(R.drawable.purple_pin);

		// offsets below to take into account the reference point of the pin within the marker image
		int pinOriginX = marker.getIntrinsicWidth()*7/32; 	// reference position x about 7/32 of the width in from the LHS
		// Example: a 32x39 marker gives pinOriginX 7 and pinOriginY 34, so its bounds run from
		// (-7,-34) to (25,5) and the pin's tip lands on the map point.
		int pinOriginY = marker.getIntrinsicHeight()*34/39;	// reference position y about 34/39 of the height down from the top

		marker.setBounds(-pinOriginX, -pinOriginY, marker.getIntrinsicWidth()-pinOriginX, marker.getIntrinsicHeight()-pinOriginY);
		// The purple pin takes the red marker's measurements, so both share the same bounds.
		marker2.setBounds(-pinOriginX, -pinOriginY, marker.getIntrinsicWidth()-pinOriginX, marker.getIntrinsicHeight()-pinOriginY);
		
		sitesOverlay = new SitesOverlay(marker, mapView);
		// Lifts the balloon by the pin's height above its tip so it opens above the pin.
		sitesOverlay.setBalloonBottomOffset(pinOriginY);
		sitesOverlay2 = new SitesOverlay(marker2, mapView);
		sitesOverlay2.setBalloonBottomOffset(pinOriginY);
		mapView.getOverlays().add(sitesOverlay);
		mapView.getOverlays().add(sitesOverlay2);
		me=new MyLocationCompassOverlay(this, mapView);
		// runOnFirstFix may run its Runnable off the UI thread, so it posts through
		// uiThreadHandler before touching any views.
		me.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				uiThreadHandler.post(new Runnable() {
					public void run() {
						gotGpsUpdate();
					}
				});
			}
		});
		mapView.getOverlays().add(me);


		
		int len = app.picScene.pictures.size();
		
		for (int i=0; i<len; i++) {
			TSPicture pic = app.picScene.pictures.get(i);
			// isCheapside pictures go on the purple-pin overlay and all others on the red one.
			if (pic.isCheapside()) {
				sitesOverlay2.addPin(pic);
			} else {
				sitesOverlay.addPin(pic);
			}
		}
		
		// populate reads size() and createItem to build the overlay's items, so it must follow the
		// last addPin; pins added later would need another populate.
		sitesOverlay.noMorePins();
		sitesOverlay2.noMorePins();
	}

	public void showOrHideButtonsBasedOnGpsLoc() {
		App app = ((App)getApplication());
		int vis = View.GONE;
		if (me != null) {
			GeoPoint meGeoPoint = me.getMyLocation();
			if (meGeoPoint != null) {
				scratchLoc.latitude = meGeoPoint.getLatitudeE6() / 1E6;
				scratchLoc.longitude = meGeoPoint.getLongitudeE6() / 1E6;
				MathsUtilities.GpsToVec(scratchLoc, scratchVec);
				// subtract writes into scratchVec, leaving the offset from the central point to
				// the user, and its length is what the threshold tests.
				TSVector3.subtract(scratchVec, Consts.centralLondonVec, scratchVec);
				if (TSVector3.length(scratchVec)<25.0) // rough radius around central london
					vis = View.VISIBLE;
			}
		}
		homeButton.setVisibility(vis);
		// Debug flags force the 3D button visible; otherwise it follows the home button when a
		// compass sensor exists and stays GONE without one.
		threeDViewButton.setVisibility( (Consts.DEBUG_FAKE_GPS_TO_BE_CENTRE_OF_GOOGLE_MAP || Consts.DEBUG_FORCE_LOCATION!=null) ? View.VISIBLE : (app.posRotManager.orientationManager.hasCompassSensor ? vis : View.GONE));
	}
	
	public void gotGpsUpdate() {
		iGotGpsUpdate = true;
		showOrHideButtonsBasedOnGpsLoc();
	}
	
    private class SitesOverlay extends BalloonItemizedOverlay<OverlayItem> {
      public List<OverlayItem> items=new ArrayList<OverlayItem>();
      /**
       * Closes any open balloon before the base class handles the tap.
       */
      public boolean onTap(GeoPoint arg0, MapView arg1) {
			hideBalloon();
			return super.onTap(arg0, arg1);
      }
      public SitesOverlay(Drawable marker, MapView mapView) {
        super(marker, mapView);
      }
      public void addPin(TSPicture pic) {
        items.add(new OverlayItem(getPoint( pic.location ),
        		pic.title, pic.date + ", " + pic.maker )); //$NON-NLS-1$
      }
      @Override
      protected OverlayItem createItem(int i) {
        // populate calls this once for each index from 0 to size()-1.
        return(items.get(i));
      }
      public void noMorePins() { // links to ItemizedOverlay
    	  populate();
      }
      public void draw(Canvas canvas, MapView mapView, boolean shadow) {
      	super.draw(canvas, mapView, shadow);
      }
	  @Override
	  protected boolean onMoreInfoTap(int i) {
		  	Intent myIntent = new Intent(TSMainViewController.this, TS2DPictureViewController.class);
		  	// The title doubles as the id, and the picture screen looks the picture up by that
		  	// title.
		  	myIntent.putExtra("picId", items.get(i).getTitle() ); //$NON-NLS-1$
			TSMainViewController.this.startActivityForResult(myIntent, 0);
	  			return true;
	  }
      /**
       * Overridden to report the pin list's length, which populate uses for its item count.
       */
      public int size() { // links to ItemizedOverlay
        return(items.size());
      }
    }
    
 // conversion: GeoPoint is easy to display and use in google maps, TSVector is easy to use 
    // for calculations eg dist between x and y
    private GeoPoint getPoint(CLLocationCoordinate2D l) {
    	return getPoint(l.latitude, l.longitude);
    }
    
    private GeoPoint getPoint(double lat, double lon) {
          // Converts degrees to integer microdegrees, truncating toward zero, e.g. -0.0918 becomes
          // -91800.
          return(new GeoPoint((int)(lat*1000000.0), (int)(lon*1000000.0)));
    } 

}
