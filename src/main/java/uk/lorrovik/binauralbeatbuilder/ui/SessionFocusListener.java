package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * The Class SessionFocusListener.
 */
class SessionFocusListener implements OnFocusChangeListener {
	/**
	 * Attached to the stage list; focus changes there have no effect.
	 */
	final SessionBuilderFragment fragment;

	/**
	 * Instantiates a new session focus listener.
	 */
	SessionFocusListener(SessionBuilderFragment f) {
		fragment = f;
	}

	/**
	 * Ignores focus changes of the stage list.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
