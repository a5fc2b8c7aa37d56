package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * Despite its name, this opens ChangeLogFragment through MainActivity.
 */
class OpenTabClickListener implements View.OnClickListener {
    final AboutFragment host;
    OpenTabClickListener(AboutFragment boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        ((MainActivity)host.getActivity()).showFragment(ChangeLogFragment.class);
    }
}
