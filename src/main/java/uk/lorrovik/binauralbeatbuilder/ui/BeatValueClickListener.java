/*
 * Opens FrequencyDialogFragment for the beat when its text field is clicked, passing the beat
 * range and the current value.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class BeatValueClickListener implements View.OnClickListener {
    final BeatPlayerFragment host;
    BeatValueClickListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        // Same call as PitchValueClickListener except for the beat range and true in fourth place.
        FrequencyDialogFragment.newInstance(
                BeatPlayerFragment.minBeat, host.beat,
                BeatPlayerFragment.maxBeat, true, 0, true)
                .show(host.getFragmentManager(), "");
    }
}
