/*
 * Click listener for the volume button; each click shows or hides the volume controls panel
 * through toggleVolumeControls.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class VolumeToggleClickListener implements View.OnClickListener {
    final BeatPlayerFragment host;
    VolumeToggleClickListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.toggleVolumeControls();
    }
}
