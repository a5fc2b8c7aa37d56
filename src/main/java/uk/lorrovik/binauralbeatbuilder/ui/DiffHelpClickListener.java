/*
 * Routes clicks on the diff_help view to showDiffHelp, which opens the FAQ screen.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class DiffHelpClickListener implements View.OnClickListener {
    final BeatPlayerFragment host;
    DiffHelpClickListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.showDiffHelp(v);
    }
}
