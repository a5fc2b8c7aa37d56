package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class OverwriteNoListener implements OnClickListener {
    final SessionBuilderFragment fragment;

    OverwriteNoListener(SessionBuilderFragment f) {
        this.fragment = f;
    }

    /**
     * Declining writes nothing and plays nothing; session.name keeps the typed name.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {

        // if this button is clicked, just close
        // the dialog box and do nothing

    }
}
