/*
 * Click handler for the about screen: any click asks the hosting MainActivity to show the FAQ
 * fragment, whichever view was clicked.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

class NavigateClickListener implements View.OnClickListener {
    private final AboutFragment host;

    NavigateClickListener(AboutFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) host.getActivity()).showFragment(FaqFragment.class);
    }
}
