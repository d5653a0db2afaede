package com.allator.emoji;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kad.galaxyemoji.R;

/**
 * Hosts three swipeable sections with a tab strip, a banner and an interstitial. The count of
 * three is fixed in several places: the adapter count, the three tab layouts and the colour
 * branches.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The adapter that provides a fragment for each of the sections.
     */
    private SectionsPagerAdapter sectionsAdapter;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    private LinearLayout tabOneLayout,tabTwoLayout,tabThreeLayout;
    /**
     * Static so that PlaceholderFragment, a static nested class, can read it. It is filled in
     * onCreate, and titleArray needs at least three entries because sections 1..3 index it at
     * 0..2.
     */
    public static String[] sectionTitles;

    // Checks whether the given package is installed
    private boolean isAppInstalled(String packageName) {
        // The package counts as missing only when getPackageInfo throws NameNotFoundException.
        boolean installed;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    // Tab Colors Change
    protected void setTabColors(String color1, String color2, String color3){
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so every
        // argument must be a form such as "#RRGGBB".
        tabOneLayout.setBackgroundColor(Color.parseColor(color1));
        tabTwoLayout.setBackgroundColor(Color.parseColor(color2));
        tabThreeLayout.setBackgroundColor(Color.parseColor(color3));
    }
    // Shows the interstitial if loaded, otherwise opens the companion app or its store page
    public void callApp(View view) {
        if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }else {
            if (isAppInstalled(getString(R.string.app_call))) {
                // Reuses the companion app's launch intent as a text/plain ACTION_SEND whose text
                // is this app's package name followed by ",2".
                Intent i = getPackageManager().getLaunchIntentForPackage(getString(R.string.app_call));
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, getPackageName()+",2");
                i.setType("text/plain");
                startActivity(i);
            } else {
                String link = getString(R.string.app_call);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);
        sectionTitles = getResources().getStringArray(R.array.titleArray);

        // These must be looked up before the page change listener is set, because the listener
        // calls setTabColors on them.
        tabOneLayout = findViewById(R.id.item1);
        tabTwoLayout = findViewById(R.id.item2);
        tabThreeLayout = findViewById(R.id.item3);
        // Interstitials Ads
        interstitialAd = new InterstitialAd(this,getString(R.string.intertetialsID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Opens the companion app, or its store page when it is missing
                if (isAppInstalled(getString(R.string.app_call))) {
                    Intent i = getPackageManager().getLaunchIntentForPackage(getString(R.string.app_call));
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, getPackageName()+",2");
                    i.setType("text/plain");
                    startActivity(i);
                } else {
                    String link = getString(R.string.app_call);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                    }
                }
            }
        });
        interstitialAd.loadAd();
        // Banner Ads
        bannerAd = new AdView(this, getString(R.string.bannerID),AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
            // Set the ViewPager On Page Change Listener for setting the color
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position picks the highlighted tab: 0 gives the first, 1 the second, and any other
                // value the third. The highlighted tab gets #006cc7 and the others get #d0cfce.
                if(position == 0){
                    setTabColors("#006cc7","#d0cfce","#d0cfce");
                }else if(position == 1){
                    setTabColors("#d0cfce","#006cc7","#d0cfce");
                }else {
                    setTabColors("#d0cfce","#d0cfce","#006cc7");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            TextView textView = rootView.findViewById(R.id.section_label);
            ImageView imageView = rootView.findViewById(R.id.imageView);
            // The drawable is resolved by name at runtime, so section 2 looks up "image_2".
            // getIdentifier returns 0 when no such drawable exists, so renaming the images breaks
            // this without a compile error.
            imageView.setBackgroundResource(getResources().getIdentifier("image_"+getArguments().getInt("section_number"), "drawable",getActivity().getPackageName()));
            // section_number is 1-based, so section 1 reads sectionTitles[0].
            textView.setText(sectionTitles[getArguments().getInt("section_number")-1]);
            return rootView;
        }
    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }
    }
}
