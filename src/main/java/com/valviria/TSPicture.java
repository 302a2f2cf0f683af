/*
 * Holds one picture's metadata and its placement in the world, built from a JSON object and turned
 * back into one. pictureWithDictionary constructs an instance whose constructor allocates every
 * vector and coordinate object, then initWithDictionary fills them, reading required keys strictly
 * and optional keys only when they are present and non-null. When an entry has a location and a
 * heading but no view location, the picture is moved a short way along that heading and the old
 * location becomes the view point. gpsPos is then derived from the final location, and
 * resetLocation and setCoordinate can later change the location chosen here.
 */
package com.valviria;

import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class TSPicture {

	
	// Meta-data
	String title;
	String maker;
	String date;
	String borough;
	String copyright;
	String descriptiveText;
	String filename;
	
	// Position and orientation of view
	TSVector3 gravity;
	CLLocationCoordinate2D viewLocation;
	double viewLocationAccuracy;
	double viewHeading;
	double originalHeading;    // -9990 when not defined
	double viewHeadingAccuracy;
	String collectionsLink;
	String printsLink;
	
	
	// Picture position in world
	 CLLocationCoordinate2D originalLocation;
	 CLLocationCoordinate2D location;
	 TSVector3 relPos;
	 TSVector3 gpsPos; // picture location as vector from GPS coordinates

	// Screen position
	 double scrPosXFrac;  // *fractional* screen position.
	 double picHeading;
	 double angleToPic;
	 double relativeAngleToPic;

	 double scrZ;
	 double scrZTend;
	
	// Variables for loading graphics
	int w;
	int h;
	/**
	 * Set by TSPictureScene to the picture's index in its pictures list while loading.
	 */
	int arrayId;
	/**
	 * Filled by TSPictureScene when an image is requested; it may be the same Bitmap object held
	 * by other pictures with the same filename.
	 */
	Bitmap bitmap;
	
	// Dictionary keys
	public static final String TS_KEY_TITLE = "Title";
	public static final String PrintsLink = "PrintsLink";
	public static final String CollectionsLink = "CollectionsLink";
	public static final String TS_KEY_MAKER = "Artist/Photographer/Maker";
	public static final String TS_KEY_DATE = "Date";
	public static final String TS_KEY_BOROUGH = "Borough";
	public static final String TS_KEY_COPYRIGHT = "Copyright";
	public static final String TS_KEY_DESCRIPTION = "Description";
	public static final String TS_KEY_FILENAME = "filename";
	public static final String TS_KEY_IMAGE_WIDTH = "ImageWidth";
	public static final String TS_KEY_IMAGE_HEIGHT = "ImageHeight";
	public static final String TS_KEY_ORIGINAL_LATITUDE = "OriginalLatitude";
	public static final String TS_KEY_ORIGINAL_LONGITUDE = "OriginalLongitude";
	public static final String TS_KEY_LATITUDE = "Latitude";
	public static final String TS_KEY_LONGITUDE = "Longitude";
	public static final String TS_KEY_VIEW_LATITUDE = "ViewLatitude";
	public static final String TS_KEY_VIEW_LONGITUDE = "ViewLongitude";
	public static final String TS_KEY_VIEW_LOCATION_ACCURACY = "viewLocationAccuracy";
	public static final String TS_KEY_VIEW_HEADING = "ViewHeading";
	public static final String TS_KEY_ORIGINAL_HEADING = "OriginalHeading";
	public static final String TS_KEY_VIEW_HEADING_ACCURACY = "ViewHeadingAccuracy";
	public static final String TS_KEY_DEVICE_IDENTIFIER = "DeviceIdentifier";
	public static final String TS_KEY_GRAVITY_X = "GravityX";
	public static final String TS_KEY_GRAVITY_Y = "GravityY";
	public static final String TS_KEY_GRAVITY_Z = "GravityZ";
	public static final String TS_KEY_DEBUG_IMAGE = "DebugImage";

	private static final String TAG = "TSPictures";
	
	/**
	 * The coordinate and vector objects are created here because initWithDictionary and init
	 * assign to their fields directly, such as originalLocation.latitude, rather than replacing
	 * the objects.
	 */
	public TSPicture(){
		relPos = new TSVector3();
		gpsPos = new TSVector3();
		scrPosXFrac = -999;
		scrZ = -999;
		scrZTend = 0.5;
		originalLocation = new CLLocationCoordinate2D();
		location = new CLLocationCoordinate2D();
		viewLocation = new CLLocationCoordinate2D();
		gravity = new TSVector3();
		
	}

	// Class method
	static TSPicture pictureWithDictionary( JSONObject dictionary){
		// A JSONException from a missing required key reaches the caller wrapped in a
		// RuntimeException.
		return new TSPicture().initWithDictionary(dictionary);
	}

	// Instance methods
	TSPicture init(){
		
		// Overwrites every metadata field and all location, heading and gravity fields with one
		// fixed sample picture. location copies originalLocation's numbers rather than sharing its
		// object, and gravity points along negative y.
		TSPicture self = this;
		
		 self.title = "Street scene in Tothill Street: 19th century";
		 self.maker = "Robert B. Schnebbelie.";
		 self.date = "1801 AD - 1810 AD";
		 self.filename = "139129.jpg";
		 self.borough = "Richmond upon Thames";
		 self.copyright = "\u00ac\u00a9 Museum of London";
		 self.descriptiveText = "Watercolour of a street scene in Tothill Street, Broken Cross, Westminster. A man and woman use a water pump in the street before an Inn and 'Sweetlings potato warehouse'.";		

			self.originalLocation.latitude = 52.2053;
			self.originalLocation.longitude = 0.13023;
			self.location.latitude = self.originalLocation.latitude;
			self.location.longitude = self.originalLocation.longitude;
			self.viewLocation.latitude = 0;
			self.viewLocation.longitude = 0;
			self.viewLocationAccuracy = 0;
			self.viewHeading = 0;
			self.originalHeading = 0;
			self.viewHeadingAccuracy = 0;
			self.gravity.x = 0;
			self.gravity.y = -1;
			self.gravity.z = 0;

		
		return self;
	}
	
	
	/**
	 * Title, filename, ImageWidth and ImageHeight are required: getString throws JSONException
	 * when one is missing, rethrown as RuntimeException, and a non-numeric width or height throws
	 * NumberFormatException from Integer.valueOf. Optional keys are tested with isNull, which is
	 * true for an absent key and for JSON null, so the field keeps its previous value. Numbers are
	 * read as strings and trimmed before parsing, so " 51.5" gives 51.5.
	 */
	TSPicture initWithDictionary(JSONObject dictionary){
		TSPicture tspic = this;
		try {	
			tspic.title = dictionary.getString(TS_KEY_TITLE);
			Log.d(TAG, String.format("Parsing pic %s", tspic.title));
			
			// Optional values
			if( ! dictionary.isNull(PrintsLink) ) tspic.printsLink = dictionary.getString(PrintsLink);
			if( ! dictionary.isNull(CollectionsLink) ) tspic.collectionsLink = dictionary.getString(CollectionsLink);
			if( ! dictionary.isNull(TS_KEY_MAKER) ) tspic.maker = dictionary.getString(TS_KEY_MAKER);
			if( ! dictionary.isNull(TS_KEY_DATE) ) tspic.date = dictionary.getString(TS_KEY_DATE);
			if( ! dictionary.isNull(TS_KEY_BOROUGH) ) tspic.borough = dictionary.getString(TS_KEY_BOROUGH);
			if( ! dictionary.isNull(TS_KEY_COPYRIGHT) ) tspic.copyright = dictionary.getString(TS_KEY_COPYRIGHT);
			if( ! dictionary.isNull(TS_KEY_DESCRIPTION) ) tspic.descriptiveText = dictionary.getString(TS_KEY_DESCRIPTION);
		
			tspic.filename = dictionary.getString(TS_KEY_FILENAME);
			tspic.w = Integer.valueOf(dictionary.getString(TS_KEY_IMAGE_WIDTH));
			tspic.h = Integer.valueOf(dictionary.getString(TS_KEY_IMAGE_HEIGHT));

			// Actual location:
			if( ! dictionary.isNull(TS_KEY_ORIGINAL_LATITUDE) ) tspic.originalLocation.latitude = Double.valueOf(dictionary.getString(TS_KEY_ORIGINAL_LATITUDE).trim());
			if( ! dictionary.isNull(TS_KEY_ORIGINAL_LONGITUDE) ) tspic.originalLocation.longitude = Double.valueOf(dictionary.getString(TS_KEY_ORIGINAL_LONGITUDE).trim());
			if( ! dictionary.isNull(TS_KEY_LATITUDE) ) tspic.location.latitude = Double.valueOf(dictionary.getString(TS_KEY_LATITUDE).trim());
			if( ! dictionary.isNull(TS_KEY_LONGITUDE) ) tspic.location.longitude = Double.valueOf(dictionary.getString(TS_KEY_LONGITUDE).trim());
			
			// View location
			if( ! dictionary.isNull(TS_KEY_VIEW_LATITUDE) ) tspic.viewLocation.latitude = Double.valueOf(dictionary.getString(TS_KEY_VIEW_LATITUDE).trim());
			if( ! dictionary.isNull(TS_KEY_VIEW_LONGITUDE) ) tspic.viewLocation.longitude = Double.valueOf(dictionary.getString(TS_KEY_VIEW_LONGITUDE).trim());
			if( ! dictionary.isNull(TS_KEY_VIEW_LOCATION_ACCURACY) ) tspic.viewLocationAccuracy = Double.valueOf(dictionary.getString(TS_KEY_VIEW_LOCATION_ACCURACY).trim());
			
			// Headings
			if( ! dictionary.isNull(TS_KEY_VIEW_HEADING) ) tspic.viewHeading = Double.valueOf(dictionary.getString(TS_KEY_VIEW_HEADING).trim());
			// OriginalHeading is the only optional field with an explicit fallback; -9990 lies
			// below the -360 bound tested further down, which is how an undefined heading is
			// recognised.
			if( ! dictionary.isNull(TS_KEY_ORIGINAL_HEADING) ) tspic.originalHeading = Double.valueOf(dictionary.getString(TS_KEY_ORIGINAL_HEADING).trim());
			else tspic.originalHeading = -9990;  // not defined
			if( ! dictionary.isNull(TS_KEY_VIEW_HEADING_ACCURACY) ) tspic.viewHeadingAccuracy = Double.valueOf(dictionary.getString(TS_KEY_VIEW_HEADING_ACCURACY).trim());
			
			// Gravity reading
			if( ! dictionary.isNull(TS_KEY_GRAVITY_X) ) tspic.gravity.x = Double.valueOf(dictionary.getString(TS_KEY_GRAVITY_X).trim());
			if( ! dictionary.isNull(TS_KEY_GRAVITY_Y) ) tspic.gravity.y = Double.valueOf(dictionary.getString(TS_KEY_GRAVITY_Y).trim());
			if( ! dictionary.isNull(TS_KEY_GRAVITY_Z) ) tspic.gravity.z = Double.valueOf(dictionary.getString(TS_KEY_GRAVITY_Z).trim());
			
			// Derive position of picture in world:
			if(tspic.location.latitude != 0) {
				// Example: Latitude 51.5, no ViewLatitude and OriginalHeading 90 sets viewHeading
				// to 90, moves the picture along 90 degrees converted to radians, and makes
				// viewLocation the former location object. With OriginalHeading absent, -9990
				// fails the >= -360 test and nothing moves.
				if(tspic.viewLocation.latitude == 0){
					if(tspic.originalHeading >= -360){
						tspic.viewHeading = tspic.originalHeading;
						TSPicture.SetPic20mAwayFromInDir(tspic, tspic.location, MathsUtilities.radians(tspic.viewHeading));
					}
				}
				// Runs after any move, so gpsPos reflects the shifted location rather than the
				// parsed one.
				MathsUtilities.GpsToVec(tspic.location, tspic.gpsPos);
			}

			Log.d(TAG, String.format("Parsed pic %s", tspic.title));
		
		} catch ( JSONException e ){
			throw new RuntimeException(e);
		}
		return tspic;
	}

	
	/**
	 * Places the picture at the point offset distInViewDir along heading from from, in the vector
	 * space of MathsUtilities.GpsToVec, and records from as the view location. heading is in
	 * radians, as initWithDictionary passes it.
	 */
	public static void SetPic20mAwayFromInDir(TSPicture tspic, CLLocationCoordinate2D from, double heading)
	{
		// Stores the reference itself, so viewLocation and the passed coordinate become one
		// object. Called from initWithDictionary with tspic.location, the old location object
		// becomes the view point and location is then reassigned to the VecToGps result.
		tspic.viewLocation = from;
		double distInViewDir = 0.02f;
		TSVector3 myPos = MathsUtilities.GpsToVec(from);

		TSVector3 offsetToFocusPoint = new TSVector3();
		MathsUtilities.AngleToUnitVec(heading, offsetToFocusPoint);
		offsetToFocusPoint.x *= distInViewDir;
		offsetToFocusPoint.z *= distInViewDir;   // y = 0, unchanged
		
		TSVector3 focusPoint = new TSVector3();
		focusPoint.x = myPos.x + offsetToFocusPoint.x;
		// y is zeroed rather than taken from myPos, so the focus point lies in the horizontal
		// plane whatever height myPos has.
		focusPoint.y = 0;
		focusPoint.z = myPos.z + offsetToFocusPoint.z;		
		
		tspic.location = MathsUtilities.VecToGps(focusPoint);
	}

	/**
	 * Writes only the seven text fields that are non-null. Links, size, locations, headings and
	 * gravity are left out, so the result lacks the ImageWidth and ImageHeight keys that
	 * initWithDictionary requires.
	 */
	JSONObject dictionary(){
		JSONObject dictionary = new JSONObject();
		try {
			if(title != null) dictionary.put(TS_KEY_TITLE, title);
			if(maker != null) dictionary.put(TS_KEY_MAKER, maker);
			if(date != null) dictionary.put(TS_KEY_DATE, date);
			if(borough != null) dictionary.put(TS_KEY_BOROUGH, borough);
			if(copyright != null) dictionary.put(TS_KEY_COPYRIGHT, copyright);
			if(descriptiveText != null) dictionary.put(TS_KEY_DESCRIPTION, descriptiveText);
			if(filename != null) dictionary.put(TS_KEY_FILENAME, filename);

			return dictionary;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	String description(){
		// Null strings print as "null" through String.format.
		return String.format("'%s', %s, (%f\u00ac\u221e, %f\u00ac\u221e), %s, %s, %s", title, filename, location.latitude, location.longitude, date, maker, descriptiveText);
	}

	
	void dealloc(){
	}
	
	boolean viewPointStored(){
		// A view point counts as stored when either coordinate is non-zero; resetLocation sets
		// both to 0, and SetPic20mAwayFromInDir replaces the object.
		return  (viewLocation.latitude != 0) || (viewLocation.longitude != 0);
	}
	
	CLLocationCoordinate2D coordinate() {
		return location;
	}
	
	String subtitle(){
		return String.format("%s, %s", date, maker);
	}
	
	boolean isCheapside(){
        return false;
	}
	
	
	// Removes the customisation so it can be changed again
	void resetLocation(){
		
		// location is pointed at the originalLocation object itself, so until setCoordinate
		// replaces the reference, a change to one shows in the other. originalHeading keeps its
		// parsed value, and gravity becomes all zeros.
		TSPicture self = this;
		self.location = self.originalLocation;
		self.viewLocation.latitude = 0;
		self.viewLocation.longitude = 0;
		self.viewLocationAccuracy = 0;
		self.viewHeading = 0;
		self.viewHeadingAccuracy = 0;
		self.gravity.x = 0;
		self.gravity.y = 0;
		self.gravity.z = 0;
	}
	
	void setCoordinate(CLLocationCoordinate2D coordinate)
	{
		TSPicture self = this;
		// Stores the caller's object without copying, so later changes the caller makes to it also
		// move this picture.
		self.location = coordinate;
	}	
	
}
