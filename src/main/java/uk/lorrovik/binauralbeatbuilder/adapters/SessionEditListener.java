/*
 * Sends a tap on a session row's edit button to the owning list fragment, calling its openEditor
 * with the session fixed at construction.
 */
package uk.lorrovik.binauralbeatbuilder.adapters;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.session.Session;

class SessionEditListener implements View.OnClickListener{
		BeatSessionAdapter adapter;
		Session session;
		SessionEditListener(BeatSessionAdapter adapter, Session session){
			this.adapter = adapter;
			this.session = session;
		}
		@Override
		public void onClick(View v) {
			adapter.owner.openEditor(session);
		}
	}
