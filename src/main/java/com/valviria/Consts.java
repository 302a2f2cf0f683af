package com.valviria;

/**
 * Compile-time settings. Primitive and String constants are inlined into the classes using them,
 * so changing one means rebuilding those classes.
 */
public class Consts {

	public static final double DOUBLE_TAP_2D_PIC_ZOOM = 2; //how much to zoom by when double taping on a 2d 'billboard' image.
	
	public static final double MIN_BILLBOARD_DIST = 0.05; //for 2d views that are below this rather than a square fame view we will display the pic as a 'billboard' i.e. only the height of the picture for its width.
			
	public static final int ZOOM_LEVEL_ON_HOME = 17; //when going to find all pics, seems this is a good zoom level
	
	/**
	 * About 2/3: an iPhone font size of 30 becomes 20.
	 */
	public static final float IPHONE_TO_SCALED_PIXEL_DENSITY = 0.66666667f; //Scaling factor so that font sizes can be written as on the iphone version.
	
	public static final int SCALE_DOWN_PICS_FOR_3D = 4; //Picture will be scaled down by this before display - important to stop memory overdrawing
	
	public static final CLLocationCoordinate2D centralLondon = new CLLocationCoordinate2D(51.51312, -0.10428);
	/**
	 * Static fields initialise top to bottom, so centralLondon must stay declared above this line.
	 */
	public static final TSVector3 centralLondonVec = MathsUtilities.GpsToVec(centralLondon);
	public static final CLLocationCoordinate2D gameware = new CLLocationCoordinate2D(52.204943, 0.130203);
	public static final CLLocationCoordinate2D bankStation = new CLLocationCoordinate2D(51.5129, -0.08948);
	public static final CLLocationCoordinate2D tavistockSquare = new CLLocationCoordinate2D(51.5252426507576, -0.129473180885808);
	public static final CLLocationCoordinate2D westminster = new CLLocationCoordinate2D(51.5003010, -0.1270290);
	
	public static final boolean RELEASE = true; //set only for release builds
	
	//Configure which version of the app if building for development:
	public static final boolean LDN = true; //true for the London pictures, false for Cambridge.
	/**
	 * Holds the very same object as centralLondon or gameware, which the == checks below rely on.
	 */
	public static final CLLocationCoordinate2D TS_DEFAULT_LOCATION = LDN ? centralLondon : gameware;
	/**
	 * Reference comparison: true only when TS_DEFAULT_LOCATION is the gameware object itself,
	 * giving zoom 17; otherwise 14.
	 */
	public static final int DEFAULT_ZOOM = Consts.TS_DEFAULT_LOCATION == Consts.gameware ? 17 : 14; //Map zoom level for the default location.

	public static final boolean VERSION_2011 = true;
	
	//Debug options
	public static final boolean SPIN_PICTURES = false;
	public static final boolean TS_BUILD_FOR_DEVELOPMENT = false; //pretty much always false
	public static final boolean DEBUG_PICS_FACE_CAM = false;
	public static final double DEBUG_FORCE_PIC_HEADING = -999; //Angle (degrees from north) to force all pictures to face.  Set to -999 to allow the real position.
	public static final CLLocationCoordinate2D DEBUG_FORCE_LOCATION = null; //Set to a location to pretend to be there, or null to use the real one.
	public static final int DEBUG_MAX_PICS = 99999; //Upper limit on the number of pictures shown
	public static final boolean DEBUG_SHOW_MAP_BUTTONS_FOR_SCREENSHOTS = false; //A set of buttons that we don't want in the release version
	public static final boolean DEBUG_FAKE_GPS_TO_BE_CENTRE_OF_GOOGLE_MAP = false;
	public static final boolean PRETEND_CAMBRIDGE_IS_LONDON = false; //so that when in Cambridge the London maps are used.
	public static final boolean DEBUG_SHOW_ONE_PIC = false; //for trying to debug on a picture by picture basis.  Will ignore Cambridge.
	public static final boolean BILLBOARD_NEARBY_PICS_AT_THEIR_HEADING_WHEN_GPS_BAD = true;
	public static final boolean DEBUG_2D = false; //make this false on release version
	public static final boolean DEBUG_3D = false; //draw debug stuff in 3d
	public static final boolean DEBUG_INSTRUCTIONS = false; //forces instructions on so we can test them
	public static final boolean FAKE_ORIENTATION = false; //doesn't use the gyro compass, simply spins the direction we're looking at about
	public static final String TS_FONT = "Helvetica"; //Android may not have Helvetica.
	/**
	 * 0.3 km is 300 m.
	 */
	public static final double MAX_KM_AWAY_FOR_PIC = 0.3; //Away from GPS position.
	public static final double maxFontSize = 150; //Since we are animating font sizes use this maximum value for the purpose of scaling other values down
	/**
	 * Also chosen by reference to gameware; keep the folder and JSON file names in step.
	 */
	public static final String TS_PICTURES_FOLDER = Consts.TS_DEFAULT_LOCATION == gameware ? "cambridge-pictures-1/" : "LondonPics/";
	public static final String TS_PICTURES_PLIST_FILE = Consts.TS_DEFAULT_LOCATION == gameware ? "cambridge-pictures-1.json" : "LondonPics.json";
	public static final double COMPASS_SMOOTHING = 0.10; //Amount to smooth the billboard positions on the compass.  Number between 0 (no smoothing) and 1 (no moving at all).
	public static final double ACCEL_SMOOTHING = 0.10; //Amount to smooth the pitch of the billboard positions on the up/down.  Number between 0 (no smoothing) and 1 (no moving at all).
}
