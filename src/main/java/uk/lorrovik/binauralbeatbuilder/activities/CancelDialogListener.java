/*
 * Click handler that cancels the dialog it was built with; the stored activity reference plays no
 * part in the click.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener
{
    final MainActivity activity;
    final AlertDialog dialog;

    CancelDialogListener(MainActivity main, AlertDialog dialog)
    {
        this.activity = main;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.cancel();
    }
}
