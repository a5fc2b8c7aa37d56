package uk.lorrovik.binauralbeatbuilder.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class EulaAcceptListener implements View.OnClickListener
{
    final MainActivity activity;
    final SharedPreferences preferences;
    final AlertDialog dialog;

    EulaAcceptListener(MainActivity activity, SharedPreferences preferences, AlertDialog dialog)
    {
        this.activity = activity;
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // update preferences to flag agreed state
        SharedPreferences.Editor sharedPreferencesEditor = this.preferences.edit();
        // Stores EULA_VERSION under the agreed-version key; decline stores 0 under the same key, so
        // the two values must stay distinct.
        sharedPreferencesEditor.putInt(this.activity.getString(R.string.shared_preferences_EULA_agreed_version), MainActivity.EULA_VERSION);
        // Written synchronously before the dialog closes.
        sharedPreferencesEditor.commit();

        this.dialog.cancel();
    }
}
