/*
 * Screen describing the paid version, with one buy button. onCreateView inflates the layout and
 * wires the button through bindBuyButton, which asks MainActivity.isAmazonInstall(). That flag
 * picks the button icon and is handed to BuyButtonClickListener. onCreate fetches the analytics
 * tracker, onStart reports a screen view, and onResume sets the title and shows the support action
 * bar.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class WhyGoProFragment extends android.support.v4.app.Fragment {
    com.google.android.gms.analytics.Tracker tracker;
    private void bindBuyButton(View rootView) {
        boolean amazon = ((MainActivity)getActivity()).isAmazonInstall();
        ImageView imageViewBuyButton = (ImageView) rootView.findViewById(R.id.imageViewBuyButton);
        imageViewBuyButton.setOnClickListener(new BuyButtonClickListener(this, amazon));
        // Only the true case swaps the image; otherwise the drawable set in the layout stays.
        if (amazon) {
            imageViewBuyButton.setImageResource(R.drawable.custom_ic_amazon_store);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_why_go, container, false);
        bindBuyButton(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // tracker is null until this runs. onStart() and BuyButtonClickListener both dereference it.
        tracker = ((BinauralBeatBuilderApplication) getActivity().getApplication()).getTracker();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Requires an AppCompatActivity host with a support action bar, because
        // getSupportActionBar returns null if the theme supplies none.
        final android.support.v7.app.ActionBar supportActionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setTitle(R.string.title_frgament_why_go_pro);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.show();
    }
    //region Analytics
    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, so returning to the screen counts as another view.
        tracker.setScreenName("Why Go Pro Fragment");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
    //endregion

}
