/*
 * Child-row click handler for the session list: it looks up the session at the clicked group and
 * child position in the fragment's adapter and hands it to the fragment's selection logic.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.widget.ExpandableListView;

class SessionChildClickListener implements ExpandableListView.OnChildClickListener {

    private final SessionListFragment sessionList;

    SessionChildClickListener(SessionListFragment sessionList){
        this.sessionList = sessionList;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupNumber, int childNumber, long id) {
        sessionList.handleSessionSelectedInternal(sessionList.adapter.getSession(groupNumber, childNumber));
        // Returning true marks the click as consumed.
        return true;
    }
}
