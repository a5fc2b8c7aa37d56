/*
 * The dialog it opens closes only through accept or decline. The host fragment must be attached to
 * a MainActivity, or the cast throws.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * Opens the EULA dialog through MainActivity.
 */
class EulaClickListener implements View.OnClickListener {
    final AboutFragment host;
    EulaClickListener(AboutFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        ((MainActivity)host.getActivity()).showEula();
    }
}
