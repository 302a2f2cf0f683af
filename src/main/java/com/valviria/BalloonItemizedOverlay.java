/*
 * A tap on an item reuses one balloon view and anchors it at that item's point. hideBalloon only
 * hides it, so it stays a child of the map until the next tap re-adds it.
 */
package com.valviria;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * Pin overlay that shows a BalloonOverlayView above a tapped item; the balloon's more-info button
 * calls onMoreInfoTap for that item.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private MapView mapView;
	private BalloonOverlayView balloonView;
	private int viewOffset;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	public void setBalloonBottomOffset(int pixels) {
		viewOffset = pixels;
	}

	@Override
	protected boolean onTap(final int index) {
		Item item = getItem(index);
		// viewOffset reaches the balloon only when it is first built, so a later
		// setBalloonBottomOffset call does not move an existing balloon. On later taps the old
		// balloon is detached so it can be re-added at the new point.
		if (balloonView == null) {
			balloonView = new BalloonOverlayView(mapView.getContext(), viewOffset);
		} else {
			mapView.removeView(balloonView);
		}
		balloonView.setData(item);
		// The listener is replaced on every tap, so the button always reports the index of the
		// item tapped last.
		balloonView.findViewById(R.id.more_info_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onMoreInfoTap(index);
			}
		});
		mapView.addView(balloonView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.getPoint()));
		balloonView.setVisibility(View.VISIBLE);
		return true;
	}

	public void hideBalloon() {
		if (balloonView != null) {
			balloonView.setVisibility(View.GONE);
		}
	}

	protected boolean onMoreInfoTap(int index) {
		return false;
	}
}
