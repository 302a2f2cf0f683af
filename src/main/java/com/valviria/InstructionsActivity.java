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
        View mI = this.findViewById(R.id.three_d_view_button);
        View mI2 = this.findViewById(R.id.more_info_button);
        mI.setClickable(false);
        mI.setFocusable(false);
        mI2.setClickable(false);
        mI2.setFocusable(false);
        // Any tap on this view closes the activity.
        v.setOnClickListener(this);
    }

	public void onClick(View v) {
		finish();
	}
	
}
