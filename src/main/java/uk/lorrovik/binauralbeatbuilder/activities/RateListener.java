/*
 * Chooses the store by calling isAmazonInstall at click time, reads the installer fresh on each
 * click, and passes false as the purchase flag.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * Opens this app's store page from the rating dialog, then closes the dialog.
 */
class RateListener implements View.OnClickListener
{
	final MainActivity activity;
	final AlertDialog dialog;

	RateListener(MainActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		activity.openPurchasePage(activity.isAmazonInstall(), false);
		dialog.cancel();
	}
}
