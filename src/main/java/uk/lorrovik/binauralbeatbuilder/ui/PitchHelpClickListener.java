/*
 * Routes clicks on the pitch_help view to showPitchHelp, which opens the FAQ screen.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class PitchHelpClickListener implements View.OnClickListener {
    final BeatPlayerFragment host;
    PitchHelpClickListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.showPitchHelp(v);
    }
}
