/*
 * Shows saved and example sessions in an expandable list, with a "New Session" placeholder pinned
 * first and a header for the session loaded in the player. Once the view exists, onActivityCreated
 * installs an empty adapter and refreshSessions fills it from the app's private sessions
 * directory. A child click or a context menu item saves the chosen session to that directory and
 * switches MainActivity to the editor or the player fragment. onStart registers the fragment with
 * MainActivity as a SessionPlayerListener, and the player callbacks rebuild the header.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.adapters.BeatSessionAdapter;
import uk.lorrovik.binauralbeatbuilder.listeners.SessionPlayerListener;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.SessionPlayer;
import uk.lorrovik.binauralbeatbuilder.session.Session;

public class SessionListFragment extends android.support.v4.app.Fragment implements SessionPlayerListener {

    Session[] sessions;
    BeatSessionAdapter adapter;
    int sessionNumber;
    com.google.android.gms.analytics.Tracker analyticsTracker;
    /**
     * The header currently added to the list, kept so that it can be removed before a new one is
     * inflated; null until a player with a session is first reported.
     */
    View headerView;
    /**
     * Set by onSessionPlayerSet and cleared by onSessionStopped; updateHeader shows a header only
     * while this holds a session.
     */
    SessionPlayer sessionPlayer;
    /**
     * Guards every Log.d call in this class.
     */
    boolean debugLogging = false;

    private void registerAsListener() {
        MainActivity activity = (MainActivity) getActivity();
        activity.connectSessionListener(this);
    }

    /**
     * Rebuilds the now-playing header from scratch. It returns early when there is no view or
     * list, as before onCreateView has run. Otherwise any previous header is removed first in both
     * branches, so the list carries at most one header from this fragment.
     */
    private void updateHeader() {
        if (getView() == null) {
            return;
        }
        ExpandableListView listView = (ExpandableListView) getView()
                .findViewById(R.id.expandable_session_list);
        if (listView == null) {
            return;
        }
        if (sessionPlayer == null || sessionPlayer.getSession() == null) {
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
            return;
        }

        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // attachToRoot is false because addHeaderView attaches the header itself; the list is
        // passed only so that layout params resolve.
        headerView = inflater.inflate(R.layout.session_list_header, listView, false);

        TextView titleView = (TextView)headerView.findViewById(R.id.current_session_name);
        titleView.setText(sessionPlayer.getSession().name);
        TextView descriptionView = (TextView)headerView.findViewById(R.id.current_session_description);
        descriptionView.setText(sessionPlayer.getSession().description);
        headerView.setOnClickListener(new SessionListHeaderClickListener(this));
        listView.addHeaderView(headerView);
    }

    /**
     * Installs an adapter over an empty array and the child-click listener. It needs getView(), so
     * it runs from onActivityCreated, after onCreateView; refreshSessions later replaces the
     * adapter's contents.
     */
    private void setUpList() {
        sessions = new Session[0];

        adapter = new BeatSessionAdapter(this, sessions);
        ExpandableListView listView = (ExpandableListView)getView()
                .findViewById(R.id.expandable_session_list);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new SessionChildClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, container, false);
        ExpandableListView listView = (ExpandableListView)view.findViewById(R.id.expandable_session_list);
        // Long presses on rows then reach onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView);
        return view;
    }

    /**
     * Shared by child clicks and the context menu's play item. The placeholder is recognised by
     * comparing it with a freshly built Session of the same name and goes to the editor. Any other
     * session is written to the private sessions directory, which SessionPlayerFragment reads its
     * temp session from, and then the player fragment is shown.
     */
    void handleSessionSelectedInternal(Session session) {
        if (session.isSameAs(new Session("New Session"))) {
            this.openEditor(session);
        } else {
            Session.saveSession(session, getActivity().getDir("sessions", Context.MODE_PRIVATE)
                    .getPath(), true);
            Session.saveSession(session, getActivity().getDir("sessions", Context.MODE_PRIVATE).getPath());
            MainActivity activity = (MainActivity) getActivity();
            activity.showFragment(SessionPlayerFragment.class);
        }
    }

    /**
     * Reloads the list from disk. saveDefaultSessions runs on the sessions directory first. User
     * sessions are then read from that directory and example sessions from its example
     * subdirectory, merged, and sorted by Session's natural order.
     */
    public void refreshSessions() {
        if (debugLogging) {
            Log.d("BBB", "Updating session list.");
        }
        String path = getActivity().getDir("sessions", Context.MODE_PRIVATE).getPath();
        Session.saveDefaultSessions(path);
        Session[] userSessions = Session.loadSessions(path);
        Session[] exampleSessions = Session.loadSessions(path + "/example");
        ArrayList<Session> sessions = new ArrayList<Session>();
        for (int i = 0; i < userSessions.length; i++) {
            sessions.add(userSessions[i]);
        }
        for (int i = 0; i < exampleSessions.length; i++) {
            sessions.add(exampleSessions[i]);
        }
        Collections.sort(sessions);
        // Inserted after the sort so that ordering can never move it. For example, 2 user and 3
        // example sessions give 6 entries: the placeholder, then the 5 sorted sessions.
        sessions.add(0, new Session("New Session"));
        this.adapter.setSessions(sessions
                .toArray(new Session[sessions.size()]));
        ExpandableListView listView = (ExpandableListView)getView().findViewById(
                R.id.expandable_session_list);
        listView.expandGroup(0);
    }

    /**
     * sessionNumber starts at 1. It is replaced by the "num" int whenever getArguments() is non-null, and a
     * bundle without that key gives 0, not 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionNumber = 1;
        if (getArguments() != null) {
            sessionNumber = getArguments().getInt("num");

        }
        // The tracker is kept for the screen hit sent in onStart.
        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) getActivity()
                .getApplication();
        this.analyticsTracker = application.getTracker();
    }

    /**
     * Writes the session to the sessions directory before switching to the builder fragment. It
     * serves both the placeholder and the context menu's edit item.
     */
    public void openEditor(Session session) {
        Session.saveSession(session, getActivity().getDir("sessions", Context.MODE_PRIVATE)
                .getPath());
        MainActivity activity = (MainActivity) getActivity();
        activity.showFragment(SessionBuilderFragment.class);
    }

    /**
     * Player callbacks from MainActivity; each one only records the player, or clears it, and
     * rebuilds the header.
     */
    @Override
    public void onSessionPlayerSet(SessionPlayer player) {
        this.sessionPlayer = player;
        updateHeader();
    }

    @Override
    public void onSessionStopped() {
        this.sessionPlayer = null;
        updateHeader();
    }

    /**
     * Deletes the session from the sessions directory, then reloads the list from disk so the row
     * disappears.
     */
    public void deleteSession(Session session) {
        session.deleteSession(getActivity().getDir("sessions", Context.MODE_PRIVATE).getPath());
        this.refreshSessions();
    }

    /**
     * Only child rows are acted on; a group row returns false. Item ids not listed here go to
     * super.onContextItemSelected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        if (debugLogging) {
            Log.d("BBB", "Context menu: click received: "
                    + item.getItemId() + ", from possible: 2131755296 and 2131755297.");
        }
        // The cast relies on the menu coming from the expandable list registered in onCreateView.
        ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int child = ExpandableListView.getPackedPositionChild(info.packedPosition);

            Session session = adapter.getSession(group, child);

            switch (item.getItemId()) {
                case R.id.edit:
                    openEditor(session);
                    handled = true;
                    break;

                case R.id.play:
                    handleSessionSelectedInternal(session);
                    handled = true;
                    break;

                case R.id.delete:
                    if (debugLogging) {
                        Log.d("BBB", "Context menu: delete " + session.name);
                    }
                    deleteSession(session);
                    handled = true;
                    break;

                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUpList must run first: refreshSessions fills the adapter it creates and expands a
        // group of the list it wires.
        this.setUpList();
        this.refreshSessions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the host being an AppCompatActivity with a support action bar.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = activity
                .getSupportActionBar();
        actionBar.setTitle(R.string.title_activity_session_list);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.show();
    }

    /**
     * Only child rows get items. The menu depends on the session: the placeholder gets the
     * new-session menu, example sessions get the preset menu, and user sessions get the full menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);

        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int child = ExpandableListView.getPackedPositionChild(info.packedPosition);

            Session session = adapter.getSession(group, child);

            MenuInflater inflater = getActivity().getMenuInflater();
            if (session.isSameAs(new Session("New Session"))) {
                inflater.inflate(R.menu.session_list_context_new, menu);
            } else if (session.example) {
                inflater.inflate(R.menu.session_list_context_preset, menu);
            } else {
                inflater.inflate(R.menu.session_list_context, menu);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A screen view hit is sent on every start, before registering with the activity for
        // player callbacks.
        analyticsTracker.setScreenName("Session List");
        analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        registerAsListener();
    }
}
