/*
 * Shows a title-less window listing five placeholder objects. The adapter draws each row as "Item:
 * n", alternating font style and size by position and cycling through six text colours. The OK and
 * Cancel buttons both just close the activity. The back key closes it, the call and camera keys
 * are consumed, and all other keys are passed on.
 */
package com.valviria;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PicListDialog extends Activity {

	/**
	 * Only the number of entries matters for display, since each row's text is built from its
	 * position, not from the object.
	 */
	private List<Object> listItems = new ArrayList<Object>();
	private ListItemsAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog);
        
        // Create some items
        for (int i = 0; i < 5; i++) {
            Object object = new Object();
            listItems.add(object);
        }
        
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new ListItemsAdapter(listItems);
        list.setAdapter(adapter);

        Button buttonCancel = (Button) findViewById(R.id.cancel);
        Button buttonOk = (Button) findViewById(R.id.ok);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                        finish();
                }
        });
        
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    finish();
            }
    });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returning true marks the key as handled. That is why call and camera presses are
		// swallowed here, while other keys return false for default handling.
		boolean retval = true;
		switch (keyCode) {
        	case KeyEvent.KEYCODE_BACK:
        		finish();
        		break;
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_CAMERA:
			    break;
			default:
				retval = false;
		}
			
		return retval;
	}
	
	private class ListItemsAdapter extends ArrayAdapter<Object> {

        public ListItemsAdapter(List<Object> objects) {
                super(PicListDialog.this, android.R.layout.simple_list_item_1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // The row is inflated with a null parent, so it is not attached here; the ListView
                // adds the returned view itself.
                View view = getLayoutInflater().inflate(R.layout.dialog_items, null);

                ViewHolder holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
                
                // Add item number
                (holder.text).setText("Item: " + (1 + position));
               
                // Change the font styles of every other element
                Typeface tf;
                // Even positions are bold at 15 and odd ones normal at 25; for example, position 0
                // shows "Item: 1" bold, size 15, in red.
                if (position%2 == 0) {
                	tf = Typeface.defaultFromStyle(Typeface.BOLD);
                	holder.text.setTextSize(15);
                } else {
                	tf = Typeface.defaultFromStyle(Typeface.NORMAL);
                	holder.text.setTextSize(25);
                }
                (holder.text).setTypeface(tf);
                
                // The colours repeat every six rows: position 5 would be white and position 6 red
                // again.
                switch (position%6) {
					case 0:
						(holder.text).setTextColor(Color.RED);
						break;
					case 1:
						(holder.text).setTextColor(Color.GREEN);
						break;
					case 2:
						(holder.text).setTextColor(Color.BLUE);
						break;
					case 3:
						(holder.text).setTextColor(Color.YELLOW);
						break;
					case 4:
						(holder.text).setTextColor(Color.CYAN);
						break;
					default:
						(holder.text).setTextColor(Color.WHITE);
						break;
                }

                return view;
        }
        
        /**
         * The holder is stored as the row's tag, alongside the view it points to.
         */
        private class ViewHolder {
        	TextView text;
        }
	}
}
