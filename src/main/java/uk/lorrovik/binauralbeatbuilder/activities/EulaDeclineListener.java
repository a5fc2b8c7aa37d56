/*
 * Click handler for declining the EULA: it saves 0 as the agreed EULA version in the given
 * preferences, then finishes the activity.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.content.SharedPreferences;
import android.view.View;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class EulaDeclineListener implements View.OnClickListener
{
    final MainActivity activity;
    final SharedPreferences preferences;

    EulaDeclineListener(MainActivity activity, SharedPreferences preferences)
    {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v)
    {
        // update preferences to clear agreed state
        SharedPreferences.Editor sharedPreferencesEditor = this.preferences.edit();
        // Zero means no agreement, so MainActivity.EULA_VERSION must never be 0; commit writes
        // synchronously, so the value is saved before finish runs.
        sharedPreferencesEditor.putInt(this.activity.getString(R.string.shared_preferences_EULA_agreed_version), 0);
        sharedPreferencesEditor.commit();

        this.activity.finish();
    }
}
