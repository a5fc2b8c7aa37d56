package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * Tapping the now-playing header opens the player screen for the current session.
 */
class SessionListHeaderClickListener implements View.OnClickListener {
    private final SessionListFragment sessionList;

    SessionListHeaderClickListener(SessionListFragment sessionList){
        this.sessionList = sessionList;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) sessionList.getActivity()).showFragment(SessionPlayerFragment
                .class);
    }
}
