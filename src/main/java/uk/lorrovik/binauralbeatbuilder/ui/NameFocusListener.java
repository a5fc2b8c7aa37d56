package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

class NameFocusListener implements OnFocusChangeListener {
    final SessionBuilderFragment fragment;
    final EditText nameText;

    NameFocusListener(SessionBuilderFragment f, EditText nameText) {
        this.fragment = f;
        this.nameText = nameText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Posts the keyboard request when the field gains focus, so it runs after the focus change
        // is handled.
        if (hasFocus) {
            nameText.post(new NameShowKeyboardRunnable(this));
        }
    }
}
