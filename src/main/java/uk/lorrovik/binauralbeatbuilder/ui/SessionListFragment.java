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

/**
 * Lists the user's and example sessions, always with a "New Session" entry first. A header shows
 * the session currently loaded in the player and follows player changes through the
 * SessionPlayerListener callbacks.
 */
public class SessionListFragment extends android.support.v4.app.t implements SessionPlayerListener {

    Session[] sessions;
    BeatSessionAdapter adapter;
    int sessionNumber;
    com.google.android.gms.analytics.s analyticsTracker;
    View headerView;
    SessionPlayer sessionPlayer;
    boolean debugLogging = false;

    private void registerAsListener() {
        MainActivity activity = (MainActivity) k();
        activity.connectSessionListener(this);
    }

    /**
     * Returns quietly when there is no view or no list yet, because player callbacks can arrive
     * before the layout exists.
     */
    private void updateHeader() {
        if (r() == null) {
            return;
        }
        ExpandableListView listView = (ExpandableListView) r()
                .findViewById(R.id.expandable_session_list);
        if (listView == null) {
            return;
        }
        // If there is no player, or the player has no session, any old header is removed and none
        // is shown.
        if (sessionPlayer == null || sessionPlayer.getSession() == null) {
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
            return;
        }

        // Removes the old header before inflating a new one, so repeated callbacks never stack
        // headers.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }

        LayoutInflater inflater = k().getLayoutInflater();
        headerView = inflater.inflate(R.layout.session_list_header, listView, false);

        TextView titleView = (TextView)headerView.findViewById(R.id.current_session_name);
        titleView.setText(sessionPlayer.getSession().name);
        TextView descriptionView = (TextView)headerView.findViewById(R.id.current_session_description);
        descriptionView.setText(sessionPlayer.getSession().description);
        headerView.setOnClickListener(new SessionListHeaderClickListener(this));
        listView.addHeaderView(headerView);
    }

    /**
     * Starts with an empty adapter, which refreshSessions fills later. This must run before
     * refreshSessions, which writes into this adapter.
     */
    private void setUpList() {
        sessions = new Session[0];

        adapter = new BeatSessionAdapter(this, sessions);
        ExpandableListView listView = (ExpandableListView)r()
                .findViewById(R.id.expandable_session_list);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new SessionChildClickListener(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, container, false);
        ExpandableListView listView = (ExpandableListView)view.findViewById(R.id.expandable_session_list);
        a(listView);
        return view;
    }

    /**
     * The "New Session" placeholder opens the editor instead of playing. Any other session is
     * saved to the private "sessions" directory, marked as current there, and then the player
     * screen is shown.
     */
    void handleSessionSelectedInternal(Session session) {
        if (session.isSameAs(new Session("New Session"))) {
            this.openEditor(session);
        } else {
            Session.save(session, k().getDir("sessions", Context.MODE_PRIVATE)
                    .getPath(), true);
            Session.setCurrent(session, k().getDir("sessions", Context.MODE_PRIVATE).getPath());
            MainActivity activity = (MainActivity) k();
            activity.showFragment(SessionPlayerFragment.class);
        }
    }

    /**
     * Reloads everything from disk. User sessions come from the "sessions" directory and examples
     * from its "example" subfolder. Both are merged and sorted by Session's own ordering.
     */
    public void refreshSessions() {
        if (debugLogging) {
            Log.d("BBB", "Updating session list.");
        }
        String path = k().getDir("sessions", Context.MODE_PRIVATE).getPath();
        Session.checkDirectory(path);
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
        // Inserted after sorting so it always stays at index 0. For example, 2 user sessions and 3
        // examples give 6 entries.
        sessions.add(0, new Session("New Session"));
        this.adapter.setSessions(sessions
                .toArray(new Session[sessions.size()]));
        ExpandableListView listView = (ExpandableListView)r().findViewById(
                R.id.expandable_session_list);
        // Keeps group 0 expanded after every reload.
        listView.expandGroup(0);
    }

    /**
     * sessionNumber starts at 1. It is replaced by the "num" int whenever i() is non-null, and a
     * bundle without that key gives 0, not 1.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        sessionNumber = 1;
        if (i() != null) {
            sessionNumber = i().getInt("num");

        }
        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) k()
                .getApplication();
        this.analyticsTracker = application.getTracker();
    }

    public void openEditor(Session session) {
        Session.setCurrent(session, k().getDir("sessions", Context.MODE_PRIVATE)
                .getPath());
        MainActivity activity = (MainActivity) k();
        activity.showFragment(SessionBuilderFragment.class);
    }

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
     * Deletes the session from the private directory, then reloads so its row disappears.
     */
    public void deleteSession(Session session) {
        session.delete(k().getDir("sessions", Context.MODE_PRIVATE).getPath());
        this.refreshSessions();
    }

    /**
     * Only child rows are acted on; a group row returns false. Item ids not listed here go to
     * super.b.
     */
    @Override
    public boolean b(MenuItem item) {
        boolean handled = false;
        if (debugLogging) {
            Log.d("BBB", "Context menu: click received: "
                    + item.getItemId() + ", from possible: 2131755296 and 2131755297.");
        }
        ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

        // The packed position holds type, group and child. The child index only means something
        // for the child type.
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
                    handled = super.b(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // The order matters: refreshSessions writes into the adapter that setUpList creates.
        this.setUpList();
        this.refreshSessions();
    }

    @Override
    public void e() {
        super.e();
        android.support.v7.a.u activity = (android.support.v7.a.u) k();
        android.support.v7.a.a actionBar = activity
                .g();
        actionBar.a(R.string.title_activity_session_list);
        actionBar.c(true);
        actionBar.a(true);
        actionBar.b();
    }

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

            MenuInflater inflater = k().getMenuInflater();
            // The placeholder, example presets and user sessions each get their own menu. Group
            // rows get no menu.
            if (session.isSameAs(new Session("New Session"))) {
                inflater.inflate(R.menu.session_list_context_new, menu);
            } else if (session.example) {
                inflater.inflate(R.menu.session_list_context_preset, menu);
            } else {
                inflater.inflate(R.menu.session_list_context, menu);
            }
        }
    }

    /**
     * Reports the screen name to the analytics tracker, then registers as a session listener so
     * the header follows the player.
     */
    @Override
    public void s() {
        super.s();
        analyticsTracker.a("Session List");
        analyticsTracker.a(new com.google.android.gms.analytics.o().a());

        registerAsListener();
    }
}
