/*
 * Handles taps on the buy button in three steps: the activity records a purchase conversion, a Go
 * To Pro event goes to the fragment's analytics tracker, and then the purchase page opens using
 * the flag given at construction.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;

/**
 * amazon holds the isAmazonInstall flag from bindBuyButton and is passed unchanged to
 * openPurchasePage.
 */
class BuyButtonClickListener implements View.OnClickListener {
    final WhyGoProFragment fragment;
    final boolean amazon;

    BuyButtonClickListener(WhyGoProFragment f, boolean amazon) {
        fragment = f;
        this.amazon = amazon;
    }
    @Override
    public void onClick(View v) {
        final MainActivity activity = ((MainActivity) fragment.getActivity());
        activity.trackPurchaseConversion();
        fragment.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Action").setAction("Go To Pro").build());
        activity.openPurchasePage(amazon, true);
    }
}
