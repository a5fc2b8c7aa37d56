/*
 * Opens FrequencyDialogFragment for pitch when the pitch text field is clicked, seeded with
 * minPitch, the current pitch and maxPitch.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class PitchValueClickListener implements View.OnClickListener {
    final BeatPlayerFragment host;
    PitchValueClickListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        // false in fourth place is where BeatValueClickListener passes true.
        FrequencyDialogFragment.newInstance(
                BeatPlayerFragment.minPitch, host.pitch,
                BeatPlayerFragment.maxPitch, false, 0, true)
                .show(host.getFragmentManager(),"");
    }
}
