/*
 * Click listener for the ambience button; each click shows or hides the ambience controls panel
 * through toggleAmbienceControls.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class AmbienceToggleClickListener implements View.OnClickListener {
    final BeatPlayerFragment host;
    AmbienceToggleClickListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.toggleAmbienceControls();
    }
}
