/*
 * Each click opens a new change-log screen on the back stack, so up pops back; the host must be
 * attached to a MainActivity, or the cast throws.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * Opens ChangeLogFragment through MainActivity.
 */
class ChangeLogClickListener implements View.OnClickListener {
    final AboutFragment host;
    ChangeLogClickListener(AboutFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        ((MainActivity)host.getActivity()).showFragment(ChangeLogFragment.class);
    }
}
