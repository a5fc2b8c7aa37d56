/*
 * Only asks: the store opens later, and only if the rating dialog's yes button is clicked. The
 * host must be attached to a MainActivity.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * Shows the rating dialog through MainActivity.
 */
class RateClickListener implements View.OnClickListener {
    final AboutFragment host;
    RateClickListener(AboutFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        ((MainActivity) host.getActivity()).showRatingDialog();
    }
}
