/*
 * Copies the dark theme check box state into the settings fragment, then saves every setting
 * through savePreferences, not only this flag.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.CompoundButton;

class DarkThemeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;

    DarkThemeListener(SettingsFragment parentFragment) {
        owner = parentFragment;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        owner.darkTheme = isChecked;
        owner.savePreferences();
    }

}
