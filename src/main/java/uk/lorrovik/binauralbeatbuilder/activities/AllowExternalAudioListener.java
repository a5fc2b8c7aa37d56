/*
 * Serves as the allow button of the external-audio dialog. A click stores false under the
 * headphones-only key in the same preferences file that MainActivity.isOutputAllowed reads, then
 * cancels the dialog. After that, isOutputAllowed returns true whatever the headset state.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * Click handler that turns the headphones-only preference off, then closes the dialog it was built
 * with.
 */
class AllowExternalAudioListener implements View.OnClickListener
{
    /**
     * The activity supplies both the preferences file and the localized key strings, so this class
     * needs no Context of its own.
     */
    final MainActivity activity;
    final AlertDialog dialog;

    AllowExternalAudioListener(MainActivity mainActivity, AlertDialog headphonesOnlyDialog)
    {
        this.activity = mainActivity;
        this.dialog = headphonesOnlyDialog;
    }

    @Override
    public void onClick(View v)
    {
        SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = preferences.edit();
        sharedPreferencesEditor.putBoolean(activity.getString(R.string.shared_preferences_headphones_only), false);
        // commit writes synchronously, so the flag is stored before the dialog closes.
        sharedPreferencesEditor.commit();
        this.dialog.cancel();
    }
}
