package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * Despite its name, this shows the rating dialog through MainActivity; nothing queue-related
 * happens here.
 */
class OpenQueueClickListener implements View.OnClickListener {
    final AboutFragment host;
    OpenQueueClickListener(AboutFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        ((MainActivity) host.getActivity()).showRatingDialog();
    }
}
