/*
 * Callbacks to a listener when the session player stops or is set.
 */
package uk.lorrovik.binauralbeatbuilder.listeners;

import uk.lorrovik.binauralbeatbuilder.services.SessionPlayer;

public interface SessionPlayerListener {
    void onSessionStopped();

    void onSessionPlayerSet(SessionPlayer sessionPlayer);
}
