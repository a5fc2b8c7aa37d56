/*
 * Forwards each click to the owning MainMenuFragment's handleMenuClick, which picks the screen
 * from the clicked view's id.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class MainMenuItemClickListener implements View.OnClickListener
{
    final MainMenuFragment fragment;      

    MainMenuItemClickListener(MainMenuFragment owner)
    {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v)
    {
        this.fragment.handleMenuClick(v);
    }
}
