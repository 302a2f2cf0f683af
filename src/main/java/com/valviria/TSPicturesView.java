package com.valviria;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

// This view computes screen positions for all the pictures and draws them.
class TSPicturesView extends View {
	private static final String TAG = "TSPicturesView";
	private Paint mPaint;
	private Paint mTextPaint;
    private Camera mCamera;
    private Matrix mMatrix;
	
	TSPictureScene pictureScene;
	
	TSVector3 myPos;
	
	private float aspectRatio;
	private float aspectRatioComparedToG1 = 1.0f;
	
	ArrayList<TSPicture> onscreenPicsZSorted;
	TSPicture selectedPicture;
	public DisplayMetrics metrics;
	App app;
	double myDebugCounter;
	boolean inRadarMode; 
	
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	
	
	public TSPicturesView(Context context, App appIn, DisplayMetrics metricsIn) 
	{
	    super(context);
	    myPos = new TSVector3();
	    aspectRatio = 1.5f; // 480/320; // 1.5 for G1
	    aspectRatioComparedToG1 = 1;
		onscreenPicsZSorted = new ArrayList<TSPicture>(32);
	    metrics = metricsIn;
	    // Aspect ratio is forced to be at least 1 so portrait and landscape give the same value;
	    // e.g. 480x800 gives 0.6, flipped to 1.667.
	    if (metrics.widthPixels >= 0 && metrics.heightPixels >= 0)
	    {
	    	aspectRatio = (float)metrics.widthPixels / metrics.heightPixels;
	    	if (aspectRatio < 1.0f) // making sure it's always more than 1
	    	{
	    		aspectRatio = 1.0f / aspectRatio;
	    	}
	    	// Ratio relative to 1.5, so 1.0 at 320x480 and 1.111 at 480x800; it widens the
	    	// field-of-view angles used for screen positions.
	    	aspectRatioComparedToG1 = aspectRatio / 1.5f;
	    }
	    // This final field must be set here, before the text size below reads it.
	    scaleAdjustForDensity = metrics.density;
	    app = appIn;
	    myDebugCounter = 0;
	    inRadarMode = false;
	    mCamera = new Camera();
	    mMatrix = new Matrix();
	    mPaint = new Paint();
	    mTextPaint = new Paint();
	    mTextPaint.setTextAlign(Paint.Align.CENTER);
	    mTextPaint.setColor(0xffffffff);
	    mTextPaint.setStyle(Paint.Style.FILL);
	    mTextPaint.setAntiAlias(true);
	    mTextPaint.setTextSize((int) (Consts.maxFontSize * Consts.IPHONE_TO_SCALED_PIXEL_DENSITY * scaleAdjustForDensity));
	    mTextPaint.setShadowLayer(1, 6.666667f, 6.666667f, 0xff000000);
	    mPaint.setAlpha(192);
	    mTextPaint.setAlpha(192);

	    // Starts the refresh loop; each handler message schedules the next one and invalidates, so
	    // onDraw runs about every 10 ms.
	    update();
	}
	
	/**
	 * Any pending refresh is dropped before a new one is queued, so repeated calls never leave
	 * more than one pending.
	 */
	public void update() {
		// Tell the handler to call update() in 1/100 sec from now
		mRedrawHandler.sleep(1000/100);
	}
    
    void updateImagePickerOverlayLocation()
    {
    }
    
    final float scaleAdjustForDensity;


    @Override protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        
        
        float trueHeading = app.posRotManager.orientationManager.getAzimuth();
        myDebugCounter += 20;
        
        CLLocationCoordinate2D myGps = app.posRotManager.location.coordinate;
        // Metres to km, floored at 0.05 km (50 m).
        double myGpsAccuracyInKm = app.posRotManager.location.horizontalAccuracy / 1000.0;
        if (myGpsAccuracyInKm < 0.05)
            myGpsAccuracyInKm = 0.05;
        if (Consts.DEBUG_FAKE_GPS_TO_BE_CENTRE_OF_GOOGLE_MAP)
        {
            myGps.latitude = app.mapCentreOnPause.latitude;
            myGps.longitude = app.mapCentreOnPause.longitude;
        }
        else if (Consts.DEBUG_FORCE_LOCATION != null)
        {
            myGps.latitude = Consts.DEBUG_FORCE_LOCATION.latitude;
            myGps.longitude = Consts.DEBUG_FORCE_LOCATION.longitude;
        }
        
        // Distances derived from myPos are treated as km by the thresholds below.
        MathsUtilities.GpsToVec(myGps, myPos);
        
        
        // Calculate pitch and roll using the phone's accelerometer.
        // Calculate the gravitational acceleration along our axes of interest
        TSVector3 gravity = app.posRotManager.orientationManager.getAccel();
        
        double pitch = gravity.y;
        double roll = gravity.x;
        
        // Fallback heading from sideways tilt, used only when the compass reports it is not ok.
        double heading = MathsUtilities.radians(720.0) * Math.asin(roll);
        double myHeading = heading; // default heading based on accelerometer
        boolean compassIsOk = app.posRotManager.orientationManager.azimuthIsOk();
           if (!compassIsOk)
           {
               // compass is not accurate, so use the heading faked from the accelerometer
               myHeading = heading;
           } 
           else
           {
        	   // compass is accurate, so use its heading
               myHeading = MathsUtilities.radians(trueHeading);
           }
        
        // Put all the pictures in our onscreen list.
        int nPicsInRange = 0;
        onscreenPicsZSorted.clear();
        
        // ******************* Compute stuff
        int len = pictureScene.pictures.size();
        for(int i = 0; i < len && i < Consts.DEBUG_MAX_PICS; i++) 
        {
            TSPicture picture = pictureScene.pictures.get(i);
            // A latitude of 0 marks a picture with no location; it is skipped.
            if (picture.location.latitude != 0)
            {

                picture.relPos.x = picture.gpsPos.x - myPos.x;
                // y is zeroed so distance is measured in the horizontal plane only.
                picture.relPos.y = 0.0;
                picture.relPos.z = picture.gpsPos.z - myPos.z;
                
                double distSqAway = picture.relPos.x * picture.relPos.x + picture.relPos.z * picture.relPos.z;
                picture.angleToPic = MathsUtilities.VecToAngle(picture.relPos);
                // A view latitude of 0 means no recorded view direction, so the picture is taken
                // to face along the line from the user to it.
                boolean picHasAHeading = picture.viewLocation.latitude != 0.0;
                picture.picHeading = picHasAHeading ? MathsUtilities.radians(picture.viewHeading) : picture.angleToPic;
                // Because of the floor above, this is always 0.05.
                double dodgyKmAwayForPic = (myGpsAccuracyInKm >= 0.05) ? 0.05 : myGpsAccuracyInKm;
                double dodgyKmAwayForPicSq = dodgyKmAwayForPic*dodgyKmAwayForPic;
                // Within 50 m, relPos (aliased by offsetToFocusPoint) becomes a 0.05 km vector
                // along the picture's heading, so distance is pinned at 0.05 km (squared 0.0025).
                if (distSqAway < dodgyKmAwayForPicSq) // If the user is too close to the picture.
                {
                    MathsUtilities.AngleToUnitVec(picture.picHeading, picture.relPos);
                    TSVector3 offsetToFocusPoint = picture.relPos;
                    offsetToFocusPoint.x *= dodgyKmAwayForPic;
                    offsetToFocusPoint.z *= dodgyKmAwayForPic;
                    distSqAway = picture.relPos.x * picture.relPos.x + picture.relPos.z * picture.relPos.z;
                    picture.angleToPic = picture.picHeading; // For the purposes of relative
                    // angle, when the user is close, we
                    // are looking through the image front-on.
                }
                // Only pictures within 0.3 km are shown; outside radar mode they must also lie
                // within 90 degrees of the heading.
                boolean picCloseEnough = distSqAway < Consts.MAX_KM_AWAY_FOR_PIC*Consts.MAX_KM_AWAY_FOR_PIC;
                boolean displayPic = false;
                if (picCloseEnough)
                {
                    displayPic = true; // In general, make it onscreen if it's close enough.
                    picture.relativeAngleToPic = MathsUtilities.AngleDiff(picture.angleToPic, myHeading);
                    if (!inRadarMode)
                    {
                        // what angle is the pic relative to the direction I'm facing?
                        final double angleDist = MathsUtilities.AngleDist(myHeading, picture.angleToPic);
                        if (angleDist < MathsUtilities.radians(90))
                            displayPic = true;
                        else
                            displayPic = false;
                    }

                    if (displayPic) // If it's not too far away, and not too far to the side either.
                    {
                        picture.scrZ = Math.sqrt(distSqAway);
                        int j;
                        // Keeps the list farthest-first: insert before the first closer picture,
                        // after equal ones, so nearer pictures are drawn over farther ones.
                        for (j = 0; j < onscreenPicsZSorted.size(); j++)
                        {
                            TSPicture p = onscreenPicsZSorted.get(j);
                            if (picture.scrZ > p.scrZ){
                                break;
                            }
                        }
                        onscreenPicsZSorted.add(j, picture);
                        nPicsInRange++;
                        if (picture.bitmap == null)
                        {
                            Log.d(TAG, String.format("Loading pic %s distSqAway %f", picture.title, distSqAway));                            
                        }
                    }
                }
                else if (distSqAway >= 0.1600000011920929) // If it's more than this many kms away, delete the bitmap to
                    // reclaim the memory.
                {
                    picture.bitmap = null;
                }
                if (!displayPic)
                {
                    // -999 marks a picture as off screen; the touch handler skips negative scrZ.
                    picture.scrPosXFrac = -999;
                    picture.scrZ = -999;
                }
            }
            
        }
        
        // *************************** for each onscreen picture, determine its position, then
        // *************************** render it
        for(int i = 0; i < onscreenPicsZSorted.size(); i++) 
        {              
            TSPicture picture = onscreenPicsZSorted.get(i);
            if (!inRadarMode)
            {
                // Recompute a picture's screen position.
                final double SCALE = 2150*12;
                picture.relPos.x *= SCALE;
                picture.relPos.z *= SCALE;
                // Position from the relative angle and pitch, pushed out by distance times SCALE;
                // e.g. 0.1 km gives 0.1 * 25800 = 2580 units.
                MathsUtilities.AngleAndPitchToUnitVec(picture.relativeAngleToPic, pitch, picture.relPos).scale(picture.scrZ * SCALE);
                picture.relPos.x *= scaleAdjustForDensity;
                picture.scrZTend = MathsUtilities.GetTendFor(0.05, Consts.MAX_KM_AWAY_FOR_PIC, picture.scrZ);
                // Horizontal screen fraction: relative angle divided by a half-width picked
                // between 32.5 and 24 degrees (times the aspect factor) by scrZTend; touches are
                // compared against this.
                picture.scrPosXFrac = picture.relativeAngleToPic / MathsUtilities.Tend(MathsUtilities.radians(32.5 * aspectRatioComparedToG1), MathsUtilities.radians(24 * aspectRatioComparedToG1), picture.scrZTend);
                
                myHeading = MathsUtilities.BoundAngle(myHeading);
                picture.angleToPic = MathsUtilities.BoundAngle(picture.angleToPic);
                // After bounding, one angle is shifted by 360 degrees when the pair is more than
                // 180 degrees apart.
                if (myHeading - picture.angleToPic > MathsUtilities.radians(180))
                    myHeading -= MathsUtilities.radians(360);
                if (picture.angleToPic - myHeading > MathsUtilities.radians(180))
                    picture.angleToPic -= MathsUtilities.radians(360);
                pictureScene.requestImageWithFilename_forObject(picture.filename, picture);
            }
            // No image yet (none is requested in radar mode, and far ones are freed): skip it.
            if (picture.bitmap == null)
                continue;
            
    		int bitWidth = picture.bitmap.getWidth();
    		int bitHeight = picture.bitmap.getHeight();
            
    		mCamera.save();
    		mCamera.translate((float)picture.relPos.x, (float)picture.relPos.y, -(float)picture.relPos.z);
    		// The picture is turned by its heading relative to the user's, so it faces its own
    		// recorded direction.
    		mCamera.rotateY((float)MathsUtilities.degrees(-MathsUtilities.AngleDiff(picture.picHeading, myHeading)));
    		mCamera.getMatrix(mMatrix);
    		mCamera.restore();
    		// Camera is rotated about the top left corner
    		mMatrix.postTranslate(getWidth() / 2, getHeight() / 2);
    		final float SCALE_FACTOR = 4.0f;
            final float scale = SCALE_FACTOR * scaleAdjustForDensity;
            final float s_x = scale;
            final float s_y = scale;
            // Compound assignment truncates back to int; e.g. 200 px at density 1.5 gives scale 6
            // and 1200.
            bitWidth *= s_x;
            bitHeight *= s_y;
        	// Pre-operations run in reverse: the bitmap is scaled first, then shifted by half its
        	// scaled size so it is centred.
        	mMatrix.preTranslate(-bitWidth / 2, -bitHeight / 2);
    		mMatrix.preScale(s_x, s_y);
    		canvas.setMatrix(mMatrix);
    		// Undo the scaling again, so the text is not scaled.
    		mMatrix.preScale(1/s_x, 1/s_y);
    		// Drawn with the scaled matrix set above; the unscale only changes mMatrix until it is
    		// set again.
    		canvas.drawBitmap(picture.bitmap, 0, 0, mPaint);
    		// Place the title below the picture.
    		mMatrix.preTranslate(bitWidth / 2, Math.min(bitWidth, bitHeight) * 3 / 10 + bitHeight);
    		canvas.setMatrix(mMatrix);
    		mTextPaint.setColor(0xffffffff);
            canvas.drawText(picture.title, 0.0f, 0.0f, mTextPaint);
        }
    }
    
    // The refresh loop ends with the view, so a finished screen is not kept and redrawn.
    @Override protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mRedrawHandler.removeMessages(0);
    }
    
    /**
     * Message handler used by update() to call update()
     * at fixed intervals (every 10 ms).
     */
    class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Rescheduling before invalidating keeps the loop running.
			update();
			invalidate();
		}
		
		public void sleep(long delayMillis) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
			
		}
	}
}
