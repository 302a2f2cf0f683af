package com.valviria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/*
 * A simple Activity dialog that shows the instructions.
 * User can press anywhere in the dialog or press the back button to dismiss the dialog.
 * 
 */
public class InstructionsActivity extends Activity implements View.OnClickListener {
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.instructions);
        
        View v = this.findViewById(R.id.instructions);
        // Made non-clickable and non-focusable so they take neither taps nor focus; only the
        // instructions view responds, by closing.
        View threeDViewButton = this.findViewById(R.id.three_d_view_button);
        View moreInfoButton = this.findViewById(R.id.more_info_button);
        threeDViewButton.setClickable(false);
        threeDViewButton.setFocusable(false);
        moreInfoButton.setClickable(false);
        moreInfoButton.setFocusable(false);
        // Any tap on this view closes the activity.
        v.setOnClickListener(this);
    }

	public void onClick(View v) {
		finish();
	}
	
}
