/*
 * Builds the popup balloon shown for a map overlay item. The constructor pads the outer frame,
 * inflates the balloon layout into an inner frame and keeps references to its title and snippet
 * views. setData then fills those views from an OverlayItem, hiding any view whose text is null.
 */
package com.valviria;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

public class BalloonOverlayView extends FrameLayout {

	private FrameLayout layout;
	private TextView title;
	private TextView snippet;
	
	//CONSTRUCTOR
	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		
		//The bottom padding is the offset given by the caller
		setPadding(10, 10, 10, balloonBottomOffset);

		//layout
		layout = new FrameLayout(context);
		layout.setVisibility(VISIBLE);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because layout is passed as the root, the inflated views are attached to it and layout
        // itself is returned, so the lookups below search inside it.
        View v = layoutInflater.inflate(R.layout.balloon_map_overlay, layout);
        title = (TextView)v.findViewById(R.id.balloon_item_title);
        snippet = (TextView)v.findViewById(R.id.balloon_item_snippet);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;
        
		addView(layout, params);
	}
	
	public void setData(OverlayItem item) {
		layout.setVisibility(VISIBLE);
		// A null title sets the view to GONE so it takes no space, while an empty string still
		// shows an empty visible line; the snippet follows the same rule.
		if (item.getTitle() != null) {
			title.setVisibility(VISIBLE);
			title.setText(item.getTitle());		
		} else {
			title.setVisibility(GONE);
		}
		if (item.getSnippet() != null) {
			snippet.setVisibility(VISIBLE);
			snippet.setText(item.getSnippet());		
		} else {
			snippet.setVisibility(GONE);
		}
	}
}
