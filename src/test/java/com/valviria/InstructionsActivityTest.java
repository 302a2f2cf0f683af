/*
 * Opens the instructions twice from the map's info button, each time through follow so the started
 * intent's class is checked. It shows that a click on the instructions view and the back key each
 * finish the screen.
 */
package com.valviria;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

	@Test
	public void infoButtonOpensInstructionsThatATapOrBackCloses() throws Exception {
		TSMainViewController map = AppStart.toMap().get();
		map.infoButton.performClick();
		InstructionsActivity tapped = AppStart.follow(map, InstructionsActivity.class).get();
		tapped.findViewById(R.id.instructions).performClick();
		assertTrue(tapped.isFinishing());

		map.infoButton.performClick();
		InstructionsActivity backed = AppStart.follow(map, InstructionsActivity.class).get();
		backed.onBackPressed();
		assertTrue(backed.isFinishing());
	}
}
