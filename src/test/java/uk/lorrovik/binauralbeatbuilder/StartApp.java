/*
 * Starts the app from scratch under Robolectric and prints the agreement text from the newest
 * dialog. It accepts the agreement, shows the main menu and asserts that the menu fragment is
 * current. It then prints the action bar title and every visible text in the menu's view tree.
 * Output goes to standard output, and the menu check is the only assertion.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.ui.MainMenuFragment;

/**
 * The README's start command: launches MainActivity under Robolectric, accepts the agreement
 * through its own button, waits for the main menu and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		MainActivity activity = AppDriver.start();
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("Agreement: " + AppDriver.text(eula.findViewById(android.R.id.message)));
		AppDriver.acceptEula(activity);
		AppDriver.showMainMenu();
		assertTrue(activity.getCurrentFragment() instanceof MainMenuFragment);
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		print(activity.getCurrentFragment().getView(), "  ");
	}

	/**
	 * Walks the tree depth first, keeping one indent throughout. Only a TextView's own visibility
	 * is checked, so a group is entered even if it is hidden, and visible text inside that group
	 * is still printed.
	 */
	static void print(View view, String indent)
	{
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
		{
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
