/*
 * Starts PicListDialog three times as an activity. It checks that the window has no title and the
 * adapter holds five rows, alternating bold red and plain green from the first. It also checks
 * that OK, Cancel and the back key each leave the activity finishing.
 */
package com.valviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicListDialogTest {

	@Test
	public void listsFiveItemsInAlternatingStylesAndOkCancelOrBackClose() {
		PicListDialog dialog = Robolectric.setupActivity(PicListDialog.class);
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ListView list = (ListView) dialog.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		// getView is given no recycled view, so each row is built fresh by the adapter rather than
		// read from what the list shows.
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text);
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text);
		assertEquals("Item: 1", first.getText().toString());
		assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
		assertEquals(Color.RED, first.getCurrentTextColor());
		assertEquals(Typeface.NORMAL, second.getTypeface().getStyle());
		assertEquals(Color.GREEN, second.getCurrentTextColor());

		dialog.findViewById(R.id.ok).performClick();
		assertTrue(dialog.isFinishing());
		// A fresh activity per way out, since one already finishing would prove nothing about the
		// next button.
		PicListDialog cancelled = Robolectric.setupActivity(PicListDialog.class);
		cancelled.findViewById(R.id.cancel).performClick();
		assertTrue(cancelled.isFinishing());
		PicListDialog backed = Robolectric.setupActivity(PicListDialog.class);
		backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(backed.isFinishing());
	}
}
