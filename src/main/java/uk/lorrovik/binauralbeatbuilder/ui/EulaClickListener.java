package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * Despite its name, this only opens the EULA dialog through MainActivity.
 */
class MainMenuClickListener implements View.OnClickListener {
    final AboutFragment host;
    MainMenuClickListener(AboutFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        ((MainActivity)host.getActivity()).showEula();
    }
}
