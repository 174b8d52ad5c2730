/*
 * Shows a category's gallery images one per page in a swipeable pager. It starts at the list and
 * position passed in the launching intent and fetches more images from the server, 25 at a time,
 * when the user reaches the last page. The page-change listener drives both paging and the
 * interstitial ad: it records the current position and starts the next fetch. The fetch callback
 * then merges the new items into the shared list and rebinds the adapter. Top and bottom banners
 * load once at creation, and an interstitial is requested again after each close.
 */
package com.zenlalix.trackmythought;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalix.trackmythought.BaseAdapter.ImageGalleryPagerAdapter;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.Imagegallery;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.task.TaskImagesGalleryPager;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class ActivityImageGalleryPager extends AppCompatActivity implements View.OnClickListener {

    private ImageGalleryPagerAdapter adapterImageGalleryPagerAdapter;
    private Bundle bundle;
    private String strCategoryId;
    private String strCategoryName;
    private ImageButton imgbtnBack;

    private AdView adViewBottomBanner, adViewTopBanner;
    private AdRequest adRequestBannerTop, adRequestBannerBottom, adRequestInterstitialAd;
    private InterstitialAd mInterstitialAd;
    private String strGreetingsLangCode;
    private TextView txtHeader;
    private ArrayList<ImagegalleryData> listData;

    /**
     * Index of the page last selected. It is seeded from the intent and reapplied to the pager
     * after each fetch, so rebinding the adapter keeps the user on the same image.
     */
    private int currPosition = 0;
    private String strLastArrayId = "0";
    /**
     * Page size for each fetch. It is sent together with the current list size, which acts as the
     * offset.
     */
    private int strRange = 25;
    /**
     * Set once the server answers "Failed". After that, reaching the last page no longer starts a
     * request.
     */
    private Boolean noMoreData = false;
    private ViewPager view_pager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery_pager);

        Bundle bundle = getIntent().getExtras();
        strCategoryId = bundle.getString(Constant.intentCategoryId);
        currPosition = bundle.getInt(Constant.intentCurrPosition);
        strCategoryName = bundle.getString(Constant.intentCategoryName);
        listData = new ArrayList<ImagegalleryData>();
        // The intent's list replaces the empty list created above. Later fetches append to this
        // same instance, which is also the one handed to the adapter.
        listData = (ArrayList<ImagegalleryData>) bundle.getSerializable(Constant.intentList);
        //AdMob
        MobileAds.initialize(this, getString(R.string.ad_app_id));
        //toolbar
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(strCategoryName);
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        // pref
        strGreetingsLangCode = TrackMyThoughtPreference.getInstance(this).getGreetingsLangCode();

        adapterImageGalleryPagerAdapter = new ImageGalleryPagerAdapter(this);
        adapterImageGalleryPagerAdapter.setData(listData);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(adapterImageGalleryPagerAdapter);

        // The start page is selected before the listener is attached, so this initial jump does
        // not fire onPageSelected and so neither shows an ad nor starts a fetch.
        view_pager.setCurrentItem(currPosition);
        view_pager.addOnPageChangeListener(onPageChangeListener);
        // build AdView with production ID or for testing
        adViewTopBanner = (AdView) findViewById(R.id.adViewTopBanner);
        adViewBottomBanner = (AdView) findViewById(R.id.adViewBottomBanner);
        // Debug builds tag every banner request with the configured test device id.
        if (Constant.DEBUG) {
            // request test ads in debug builds
            adRequestBannerTop = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
            adRequestBannerBottom = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
        } else {
            adRequestBannerTop = new AdRequest.Builder().build();
            adRequestBannerBottom = new AdRequest.Builder().build();
        }

        //AdMob top and bottom banners
        adViewTopBanner.loadAd(adRequestBannerTop);
        adViewBottomBanner.loadAd(adRequestBannerBottom);

        // Create the InterstitialAd and set it up.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialTMTAD_ad_unit_id));
        requestNewInterstitial();

        // Requesting a new ad on close means a loaded ad can be waiting for the next qualifying
        // page change.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Builds a new request on each call, tagged as a test request in debug builds, and starts
     * loading it.
     */
    private void requestNewInterstitial() {

        if (Constant.DEBUG) {
            // request test ads in debug builds
            adRequestInterstitialAd = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
        } else {
            adRequestInterstitialAd = new AdRequest.Builder().build();
        }

        mInterstitialAd.loadAd(adRequestInterstitialAd);
    }

    private void loadInterstitialAd() {
        // show the interstitial on every 16th page
        int intRang = 16;
        // The check uses currPosition before onPageSelected updates it, so it tests the page being
        // left. For example, leaving page 0 or page 16 qualifies (0 % 16 and 16 % 16 are both 0),
        // but leaving page 17 does not. The ad is shown only if one has finished loading.
        if (currPosition % intRang == 0) {
            Logger.logD("loadInterstitialAd() :" + currPosition + " % " + intRang + "=" + currPosition % intRang, Constant.DEBUG);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    private void loadGalleryImages(String strLastArrayId) {
        // When offline, it only shows a toast and sends no request. Otherwise it builds the URL
        // from category, language, offset and page size and runs the task with the callback below.
        if (!ConnectionDetector.isConnectingToInternet(ActivityImageGalleryPager.this)) {
            FireToast.makeToast(ActivityImageGalleryPager.this, getString(R.string.no_internet_connection));
        } else {
            String strUrl = Constant.getUrlGalleryImages(strCategoryId, strGreetingsLangCode, "" + strLastArrayId, "" + strRange);
            TaskImagesGalleryPager taskAlbumGalleryList = new TaskImagesGalleryPager(this, strUrl, loadingInterFaceAlbumGallery);
            taskAlbumGalleryList.execute();
        }
    }

    CommanInterface.LoadingInterFaceImagegallery loadingInterFaceAlbumGallery = new CommanInterface.LoadingInterFaceImagegallery() {
        @Override
        public void onSuccess(Imagegallery objAlbumGallery) {
            // On success, the new items are appended in server order, skipping any the list
            // already contains by equals. The adapter is then refreshed.
            if (objAlbumGallery.getStatus().equals("Success")) {
                for (ImagegalleryData res : objAlbumGallery.getImagegalleryData()) {
                    if (!listData.contains(res)) {
                        listData.add(res);
                    }
                }
                Logger.logD("load listData.size() " + listData.size(), Constant.DEBUG);
                adapterImageGalleryPagerAdapter.setData(listData);
                adapterImageGalleryPagerAdapter.notifyDataSetChanged();
                // Re-selects the remembered page so the refresh does not move the user, then
                // re-enables the pager that was disabled when the fetch started.
                view_pager.setCurrentItem(currPosition);
                view_pager.setEnabled(true);
            }
            // A "Failed" status marks the end of the data and shows the server's message.
            if (objAlbumGallery.getStatus().equals("Failed")) {
                noMoreData = true;
                FireToast.makeToast(ActivityImageGalleryPager.this, objAlbumGallery.getMsg());
            }
        }

        @Override
        public void onError() {
            // Shows a toast only when the device is offline; other errors pass silently.
            if (!ConnectionDetector.isConnectingToInternet(ActivityImageGalleryPager.this)) {
                FireToast.makeToast(ActivityImageGalleryPager.this, getResources().getString(R.string.no_internet_connection));
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.logD("ViewPager position" + listData.size() + "/" + position, Constant.DEBUG);
            loadInterstitialAd();
            currPosition = position;
            // For example, with 25 items, selecting position 24 matches the last page and requests
            // offset "25" with range 25.
            if (listData.size() == (position + 1)) {
                //Load more data
                view_pager.setEnabled(false);

                if (!noMoreData) {
                    loadGalleryImages("" + listData.size());
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }
}
