/*
 * Copies the headphones-only check box state into the settings fragment, then saves all five
 * settings through savePreferences, not just this one.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.CompoundButton;

class HeadphonesOnlyListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;

    HeadphonesOnlyListener(SettingsFragment parentFragment) {
        owner = parentFragment;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        owner.headphonesOnly = isChecked;
        owner.savePreferences();
    }

}
