/*
 * Spinner listener that records the chosen ambience for BeatPlayerFragment: the selected position
 * becomes host.ambienceType and is written to shared preferences at once.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.widget.AdapterView;

class AmbienceSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BeatPlayerFragment host;
    AmbienceSpinnerListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                               long id) {
        // The position is the index into the spinner's ambient_noise_titles adapter.
        host.ambienceType = position;
        host.saveAmbienceType(host.ambienceType);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
        // Do nothing.
    }
}
