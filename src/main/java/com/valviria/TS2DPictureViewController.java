package com.valviria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TS2DPictureViewController extends Activity implements View.OnClickListener {

	private static final String TAG = "TS2DPictureViewController"; //$NON-NLS-1$

	public Button buyPrintButton;
	public Button exhibitionButton;
	public Button collectionsButton;
	
	private View txtView;
	private WebView webView;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	private double initialScale = 1.0;

    final float maxAlpha = 0.8f;
    final float defaultDuration = 1.4f;

    
	/**
	 * Any exception thrown while dispatching is dropped and the event is reported as handled,
	 * because b keeps its initial true.
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
	    boolean b = true;

	    try {
	        b = super.dispatchTouchEvent(ev);
	    } catch (Exception e) {
	    }

		return b;
	}
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override public boolean onDoubleTap(MotionEvent e) {
			Log.d(TAG, String.format("Scale %f", webView.getScale())); //$NON-NLS-1$
			// Example: with initialScale 0.5, a double tap at scale 0.7 (at most 0.75) zooms in,
			// while at 0.9 it resets.
			if (webView.getScale() <= 1.5 * initialScale) {
			  // Zoom in until past twice the initial scale
			  while (webView.getScale() <= 2.0 * initialScale) {
			    Log.d(TAG, String.format("in Scale %f", webView.getScale())); //$NON-NLS-1$
			    // zoomIn returns false once it can zoom no further; breaking then keeps the loop
			    // from spinning at the limit.
			    if (!webView.zoomIn()) {
			      Log.d(TAG, String.format("DENIED..so in Scale %f", webView.getScale())); //$NON-NLS-1$
			      break;
			    }
			  }
			  Log.d(TAG, String.format("Final in Scale %f", webView.getScale())); //$NON-NLS-1$
			} else {

				// restart the activity to reset the zoom
				Intent intent = getIntent();
				// Relaunching with the same intent runs onCreate again, which reloads the page at
				// the fitted initial scale.
				finish();
				startActivity(intent);
			} 

			return true;
		}
		
		@Override public boolean onSingleTapConfirmed(MotionEvent e) {
			// Runs only for a tap that is confirmed not to be part of a double tap.
			txtView.setVisibility( txtView.getVisibility()==View.VISIBLE ? View.GONE : View.VISIBLE );
			return true;
		}
		
	}
	
	public void onClick(View v) {
		
		// This default is used for the exhibition button or any other view id; the other two
		// buttons replace it with the picture's own link.
		String link = "http://www.museum.example/whats-on/exhibitions/"; //$NON-NLS-1$
		
		switch (v.getId()) {
		case R.id.buyprintbutton:
			link = picture.printsLink;
			break;
		case R.id.collectionsbutton:
			link = picture.collectionsLink;
			break;
		}
		
		if (!link.startsWith("http://") && !link.startsWith("https://")) { //$NON-NLS-1$ //$NON-NLS-2$
			link = "http://" + link; //$NON-NLS-1$
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)); 
		startActivity(browserIntent);
	}
	
	TSPicture picture;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
			
		App app = (App) getApplication();
		
	    // The extra holds the picture title, which the map overlay puts under "picId", and
	    // getPicByTitle looks it up.
	    String picId = getIntent().getExtras().getString("picId"); //$NON-NLS-1$
	    picture = app.picScene.getPicByTitle(picId);
		
		setContentView(R.layout.picview);
		txtView = findViewById(R.id.txt_view);
		webView = (WebView)findViewById(R.id.web_view);

		webView.setBackgroundColor(this.getResources().getColor(R.color.solid_black));
		
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            // Returning false for events the detector does not consume lets the WebView still
	            // scroll and pinch-zoom.
	            if (gestureDetector.onTouchEvent(event)) {
	                return true;
	            }
	            return false;
	        }
	    };

	    txtView.setOnTouchListener(gestureListener);
	    webView.setOnTouchListener(gestureListener);
	    
		buyPrintButton = (Button)findViewById(R.id.buyprintbutton);
		exhibitionButton = (Button)findViewById(R.id.exhibitionbutton);
		collectionsButton = (Button)findViewById(R.id.collectionsbutton);
		
		buyPrintButton.setOnClickListener(this);
		exhibitionButton.setOnClickListener(this);
		collectionsButton.setOnClickListener(this);
		
		// An empty link hides its button as INVISIBLE rather than GONE, so the button keeps its
		// place in the layout.
		buyPrintButton.setVisibility(picture.printsLink.length()>0 ? View.VISIBLE : View.INVISIBLE );
		collectionsButton.setVisibility(picture.collectionsLink.length()>0 ? View.VISIBLE : View.INVISIBLE );
		exhibitionButton.setVisibility(picture.isCheapside() ? View.VISIBLE : View.INVISIBLE );

		((TextView)findViewById(R.id.pic_title)).setText(picture.title);
		((TextView)findViewById(R.id.pic_artist)).setText(picture.date + ", " + picture.maker); //$NON-NLS-1$
		((TextView)findViewById(R.id.pic_description)).setText(picture.descriptiveText);
		((TextView)findViewById(R.id.pic_copyright)).setText(picture.copyright);
		
		    
		FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView().findViewById(R.id.picFrame);
		
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.setPadding(0, 0, 0, 0);
		// setInitialScale takes a percentage; getScale also stores the plain factor in
		// initialScale for the double-tap logic.
		webView.setInitialScale(getScale(picture.w, picture.h));
		
		// setIsCacheDrawBitmap is only present on some WebView implementations
		try {
			// getMethod throws NoSuchMethodException when the method is absent, so the catch below
			// handles that case; the layout algorithm is set to NORMAL only when the method exists
			// and the call succeeds.
			Method setIsCacheDrawBitmap = webView.getClass().getMethod("setIsCacheDrawBitmap", boolean.class); //$NON-NLS-1$
			if (setIsCacheDrawBitmap != null) {
				setIsCacheDrawBitmap.invoke(webView, false);
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL );
			}
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}	
		
		// The empty base URL and an img tag pointing into the app's asset folder let the WebView
		// show the bundled image with its built-in zoom.
		webView.loadDataWithBaseURL("", //$NON-NLS-1$
				"<html><head><img src=\"" + "file:///android_asset/" + Consts.TS_PICTURES_FOLDER + picture.filename + "\" /></head></html>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"text/html", //$NON-NLS-1$
				"UTF-8", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	// returns the zoom percentage that fits the whole picture on the screen
	private int getScale(int picW, int picH){
	    Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    int w = display.getWidth();
	    int h = display.getHeight();
	    Double val = new Double(w)/new Double(picW);
	    Double valH = new Double(h)/new Double(picH);
	    // Keeps the smaller of the two ratios so the whole picture fits. Example: a 480x800 screen
	    // and a 960x1200 picture give 0.5 and about 0.667, so 0.5 is kept and 50 is returned.
	    if (!(val < valH)) {
	      val = valH;
	    }

	    initialScale = val;
	    Log.d(TAG, String.format("initialScale %f", initialScale)); //$NON-NLS-1$
	    val = val * 100d;
	    // intValue truncates, so a factor of 0.4999 becomes 49 percent.
	    return val.intValue();
	}


}
