package com.valviria;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

/**
 * Keys in history run from newest at index 0 to oldest at the end. The oldest key is the one
 * evicted.
 */
class TSFIFOCache<KEY_TYPE, VAL_TYPE>  {

	//fields
	HashMap<KEY_TYPE, VAL_TYPE> cache; // cache
    ArrayList<KEY_TYPE> history; // keep a key ref list to determine what order to expire objects in
    int capacity; // when this capacity is reached, objects are expired from the cache in history order
   
    TSFIFOCache<KEY_TYPE, VAL_TYPE> initWithCapacity(int aCapacity) {
    		capacity = aCapacity;
    		history = new ArrayList<KEY_TYPE>(capacity);
    		cache = new HashMap<KEY_TYPE, VAL_TYPE>(capacity);
    		return this;
    }
    
    void dealloc() {
    }
	

        
        //
	// add an object to the cache. when full, this removes the object at the end of the history
	// from the cache
	//
	void addObject_forKey(VAL_TYPE object, KEY_TYPE key) {
		
		Assert.assertNotNull("Parameter object must not be null", object); //$NON-NLS-1$
		Assert.assertNotNull("Parameter key must not be null", key); //$NON-NLS-1$
		// Adding a key that is already present fails the assertion instead of replacing the value.
		Assert.assertFalse("Object already present in fifoCache", cache.containsKey(key)); //$NON-NLS-1$
		
		// Eviction happens before insertion, so the count never exceeds capacity. Capacity must be
		// at least 1, because with 0 the first add reads index -1.
		if (history.size()>=capacity) {
			KEY_TYPE oldestKey = history.get(history.size()-1);
			history.remove(history.size()-1);
			cache.remove(oldestKey);
		}
		// add key to start of array
		history.add(0, key);
		cache.put(key, object);
	}


	//
	// removes an object from the cache (if it is present)
	//
	void removeObjectForKey(KEY_TYPE key) {
		
		Assert.assertNotNull("Parameter key must not be null", key);				 //$NON-NLS-1$

		// remove(Object) removes the key by equality, not by index.
		history.remove(key);
		cache.remove(key);
	
	}


	// returns the number of elements in the cache
	int count() {
		return cache.size();
	}
	
	
	void removeUnreferencedObjects() {
		
	}

	// move object identified by key to the start of the queue
	void renewObjectForKey(KEY_TYPE key) {
		
		Assert.assertNotNull("Parameter key must not be null", key);				 //$NON-NLS-1$
		
		// This only changes the eviction order; the cached value is untouched.
		history.remove(key);
		history.add(0, key);
	}
        
	// get an object from the cache given a key
	VAL_TYPE objectForKey(KEY_TYPE key) {
		
		Assert.assertNotNull("Parameter key must not be null", key);				 //$NON-NLS-1$
		
		return cache.get(key);
	}

}
