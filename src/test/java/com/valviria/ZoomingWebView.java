/*
 * setInitialScale reads a percentage, so 80 gives 0.8. zoomIn multiplies by 1.25 unless the result
 * would pass 4, in which case it returns false and keeps the scale.
 */
package com.valviria;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView renders nothing; this one keeps a scale that zooms in by 1.25 up to 4. */
@Implements(WebView.class)
public class ZoomingWebView extends ShadowWebView {

	float scale = 1;

	@Implementation
	protected void setInitialScale(int percent) {
		scale = percent / 100f;
	}

	@Implementation
	protected float getScale() {
		return scale;
	}

	@Implementation
	protected boolean zoomIn() {
		if (scale * 1.25f > 4) {
			return false;
		}
		scale *= 1.25f;
		return true;
	}
}
