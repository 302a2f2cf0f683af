/*
 * Loads the scene from the plist and pictures folder named in Consts. It checks where pictures are
 * placed, title lookup, the GPS-to-vector round trip and the first-in-first-out image cache.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TSPictureSceneTest {

	static TSPictureScene load() {
		return new TSPictureScene(RuntimeEnvironment.getApplication())
				.initWithContentsOfFile_picturesFolder(Consts.TS_PICTURES_PLIST_FILE, Consts.TS_PICTURES_FOLDER);
	}

	/** A picture with an OriginalHeading stands 20 m along it, seen from its stored place. */
	@Test
	public void originalHeadingMovesAPicture20mAlongItFromItsViewPoint() {
		TSPictureScene scene = load();
		TSPicture headed = scene.getPicByTitle("Old Change, looking north");
		assertEquals(51.51447, headed.viewLocation.latitude, 1e-9);
		// A heading of north moves only latitude: 20 m is 0.02 km, and over 111 km per degree that
		// is about 0.00018 degrees, while longitude keeps its stored value.
		assertEquals(51.51447 + 0.02 / 111, headed.location.latitude, 1e-6);
		assertEquals(-0.10428, headed.location.longitude, 1e-6);
		assertTrue(headed.viewPointStored());

		TSPicture plain = scene.getPicByTitle("Carter Lane shop fronts");
		assertEquals(51.512, plain.location.latitude, 1e-9);
		assertFalse(plain.viewPointStored());
		assertNull(scene.getPicByTitle("No such picture"));

		// Converting leaves the vector as it was, so a second conversion gives the same place.
		TSVector3 place = MathsUtilities.GpsToVec(headed.location);
		// The first result is discarded; if VecToGps changed place, the second call below would no
		// longer match the picture's latitude.
		MathsUtilities.VecToGps(place);
		assertEquals(headed.location.latitude, MathsUtilities.VecToGps(place).latitude, 1e-9);
	}

	@Test
	public void imageCacheEvictsTheOldestWhenFull() {
		TSFIFOCache<String, Object> cache = new TSFIFOCache<String, Object>().initWithCapacity(2);
		Object a = new Object(), b = new Object(), c = new Object();
		cache.addObject_forKey(a, "a");
		cache.addObject_forKey(b, "b");
		cache.addObject_forKey(c, "c");
		// With capacity 2, the third add drops the first key added, a, and keeps b and c.
		assertEquals(2, cache.count());
		assertNull(cache.objectForKey("a"));
		assertSame(b, cache.objectForKey("b"));
		assertSame(c, cache.objectForKey("c"));
	}
}
