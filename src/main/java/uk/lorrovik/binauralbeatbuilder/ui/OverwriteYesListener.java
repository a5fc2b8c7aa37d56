package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import uk.lorrovik.binauralbeatbuilder.session.Session;

class OverwriteYesListener implements OnClickListener {
    final SessionBuilderFragment fragment;
    final String sessionPath;
    final boolean playAfterSave;

    OverwriteYesListener(SessionBuilderFragment f, String sessionPath, boolean playAfterSave) {
        this.fragment = f;
        this.sessionPath = sessionPath;
        this.playAfterSave = playAfterSave;
    }

    /**
     * Same as the final branch of saveSession: it saves to the path chosen before the question,
     * then opens the player or calls getFragmentManager().popBackStack(), depending on playAfterSave.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {

        // if this button is clicked, save anyway
        Session.saveSession(fragment.session,
                sessionPath, true);

        if (playAfterSave) {
            fragment.saveAndOpenPlayer();
        } else {
    	fragment.getFragmentManager().popBackStack();
        }

    }
}
