/*
 * Stand-in for Google's Maps API v1 add-on (com.google.android.maps), which no registry serves.
 * Written from how this app calls it; it draws no map tiles and talks to no service.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map: a flat projection about the centre, 256 pixels for the whole world at zoom 0,
 * doubling at each level. It draws its overlays in order on a plain background and hands a tap to
 * them top-most first. Children with MapView.LayoutParams stand with their bottom centre on their
 * point.
 */
public class MapView extends ViewGroup {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = MIN_ZOOM;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private ZoomControls zoomControls;

	/**
	 * Takes any Context; the library's MapView throws unless created inside a MapActivity.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xffe8e4d8);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(zoom + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(zoom - 1);
				}
			});
			addView(zoomControls);
		}
	}

	private double pixelsPerDegree() {
		return 256.0 * (1 << zoom) / 360.0;
	}

	public Point toPixels(GeoPoint p) {
		double ppd = pixelsPerDegree();
		return new Point(
				(int) Math.round(getWidth() / 2 + (p.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * ppd),
				(int) Math.round(getHeight() / 2 - (p.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * ppd));
	}

	public GeoPoint fromPixels(int x, int y) {
		double ppd = pixelsPerDegree();
		return new GeoPoint(
				center.getLatitudeE6() + (int) Math.round((getHeight() / 2 - y) / ppd * 1E6),
				center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) / ppd * 1E6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any lifted finger counts as a tap and a drag never pans. The library's view pans on a
		// drag and sends overlays a tap only for a touch that stayed put.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
			invalidate();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof LayoutParams) {
				Point p = toPixels(((LayoutParams) child.getLayoutParams()).point);
				child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
			} else { // the zoom controls, at the bottom right
				child.layout(r - l - w, b - t - h, r - l, b - t);
			}
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point) {
			super(width, height);
			this.point = point;
		}
	}
}
