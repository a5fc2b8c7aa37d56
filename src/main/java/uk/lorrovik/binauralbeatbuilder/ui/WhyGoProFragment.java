package uk.lorrovik.binauralbeatbuilder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * Screen with a single buy button. Its icon and store flag come from isAmazonInstall.
 */
public class WhyGoProFragment extends android.support.v4.app.t {
    com.google.android.gms.analytics.s tracker;
    private void bindBuyButton(View rootView) {
        // The same flag picks the store icon and reaches BuyButtonClickListener as its pro field.
        // When it is false, the layout's own image stays.
        boolean amazon = ((MainActivity)k()).isAmazonInstall();
        ImageView imageViewBuyButton = (ImageView) rootView.findViewById(R.id.imageViewBuyButton);
        imageViewBuyButton.setOnClickListener(new BuyButtonClickListener(this, amazon));
        if (amazon) {
            imageViewBuyButton.setImageResource(R.drawable.custom_ic_amazon_store);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against container for layout params but not attached to it; the returned view
        // is the one used.
        View rootView = inflater.inflate(R.layout.fragment_why_go, container, false);
        bindBuyButton(rootView);
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);
        // tracker is null until this runs. s() and BuyButtonClickListener both dereference it.
        tracker = ((BinauralBeatBuilderApplication) k().getApplication()).getTracker();
    }
    @Override
    public void e() {
        super.e();
        final android.support.v7.a.a supportActionBar = ((android.support.v7.a.u) k()).g();
        supportActionBar.a(R.string.title_frgament_why_go_pro);
        supportActionBar.c(true);
        supportActionBar.a(true);
        supportActionBar.b();
    }
    //region Analytics
    @Override
    public void s() {
        super.s();
        tracker.a("Why Go Pro Fragment");
        tracker.a(new com.google.android.gms.analytics.o().a());
    }
    //endregion

}
