/*
 * Loads a JSON array of picture entries from the app's assets into TSPicture objects and supplies
 * their bitmaps on request. initWithContentsOfFile_picturesFolder must run first, because it
 * creates pictures and imageCache, which getPicByTitle, description, writeToFile and the image
 * methods all use. requestImageWithFilename_forObject checks the cache and otherwise decodes the
 * asset, passing the result to didLoadImage_withFilename_forObject, which caches it and attaches
 * it to the picture.
 */
package com.valviria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TSPictureScene {

	private Context resourcesContext; // Used to open the assets
	/*!
	 All the pictures in the scene.
	 */ 
	ArrayList<TSPicture> pictures;

	/**
	 * Keyed by filename, so pictures that share a filename share one Bitmap; created with capacity
	 * 16.
	 */
	TSFIFOCache<String, Bitmap> imageCache;
	boolean changedSinceLastSave;


	private static final String TAG = "TSPictureScene";
	private boolean loaded = false;

	public TSPictureScene(Context c)
	{
		resourcesContext = c;
	}
	
	/**
	 * An I/O or JSON error, including one in a single entry, aborts with a RuntimeException and
	 * loaded stays false. pictures and imageCache are assigned only after the file has been read
	 * and parsed, so a failure there leaves them null.
	 */
	TSPictureScene initWithContentsOfFile_picturesFolder(String picturesFile, String picturesFolder)
	{
		TSPictureScene self = this;

		// Load the JSON from assets
		String jsonString;
		JSONArray jsonArray;
		try {
			InputStream inputStream = resourcesContext.getAssets().open(picturesFile);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			jsonString = new String(buffer);
			Log.d(TAG, String.format("JSON file: Loaded %d bytes", size));

			jsonArray = new JSONArray(jsonString);
			Log.d(TAG, String.format("JSON file: Loaded array with %d entries", jsonArray.length()));

		} catch ( IOException e ){
			throw new RuntimeException(e);
		} catch ( JSONException e ){
			throw new RuntimeException(e);
		}

		self.pictures = new ArrayList<TSPicture>();

		self.imageCache = new TSFIFOCache<String, Bitmap>().initWithCapacity(16);
		
		int len = jsonArray.length();
		for(int i=0; i<len; ++i)
		{
			try {
				JSONObject dic = jsonArray.getJSONObject(i);
				TSPicture pic = TSPicture.pictureWithDictionary(dic);
				// Taken before add, so arrayId equals the picture's index in pictures.
				pic.arrayId = self.pictures.size();
				self.pictures.add(pic);

			} catch ( JSONException e ){
				throw new RuntimeException(e);
			}
		}
		loaded = true;		
		return self;
	}
	
	/**
	 * Linear scan that returns the first picture whose title equals name, or null when none does.
	 */
	public TSPicture getPicByTitle(String name)
	{
		TSPicture match = null;

		int len = pictures.size();
		for(int i=0; i<len; ++i)
		{
			TSPicture picture = pictures.get(i);
			if(picture.title.equals(name)) {
				match = picture;
				break;					
			}		
		}	 
		return match;
	}

	public boolean isLoaded(){
		return loaded;
	}
	
	void dealloc(){
	}

	void writeToFile(String picturesFile)
	{
		JSONArray jsonArray = new JSONArray();
		int len = pictures.size();
		for(int i=0; i<len; ++i)
		{
			TSPicture pic = pictures.get(i);
			// Each entry is what TSPicture.dictionary produces, in list order.
			jsonArray.put(pic.dictionary());
		}
		changedSinceLastSave = false;
	}


	String description()
	{
		String _description;

		_description = String.format("TSPictureScene @ %s : %d pictures", this, pictures.size());
		int len = pictures.size();
		for(int i=0; i<len; ++i)
		{	
			TSPicture pic = pictures.get(i);
			_description += String.format("\n\t%s", pic.description());
		}
		return _description;
	}	


	void requestImageWithFilename_forObject(String filename, TSPicture pic)
	{
		/*!
		 Takes the request from clients for the picture. Uses the cached image if we have it
		 */
		
		Bitmap picImg = imageCache.objectForKey(filename);
		if(picImg != null){
			pic.bitmap = picImg;
		} else { // Load
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// RGB_565 drops alpha and uses two bytes per pixel, and inSampleSize makes the
				// decoder subsample, which keeps memory down for the 3D view.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inSampleSize = Consts.SCALE_DOWN_PICS_FOR_3D;
				InputStream bitmapStream = resourcesContext.getAssets().open(Consts.TS_PICTURES_FOLDER + filename);
				picImg = BitmapFactory.decodeStream(bitmapStream, null, opts);
				// Called before the stream is closed; decodeStream has already read the bitmap by
				// then.
				this.didLoadImage_withFilename_forObject(picImg, filename, pic);
				bitmapStream.close();
			} catch( IOException e){
				throw new RuntimeException(e);
			}
		}

	}

	void didLoadImage_withFilename_forObject(Bitmap picImg, String filename, TSPicture pic)
	{
		// Add to memory cache
		if(imageCache.objectForKey(filename) == null){
			imageCache.addObject_forKey(picImg, filename);
		}
		pic.bitmap = picImg;
	}

	
}
