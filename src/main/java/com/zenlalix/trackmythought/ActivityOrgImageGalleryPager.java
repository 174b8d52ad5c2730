/*
 * Pages through an organisation's gallery images one at a time. It starts from the list and index
 * passed in the Intent and fetches more images from the server, 25 at a time, when the last loaded
 * page is reached. onPageSelected records currPosition and, on the last item, calls
 * loadGalleryImages with the current list size. That task reports back through
 * loadingInterFaceAlbumGallery, which adds only items not already held, refreshes the adapter and
 * puts the pager back on currPosition. A "Failed" status sets noMoreData, which stops further
 * fetches; the banner and interstitial ads are set up the same way as on the list screen.
 */
package com.zenlalix.trackmythought;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalix.trackmythought.BaseAdapter.OrgImageGalleryPagerAdapter;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.OrganisationGreetings;
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.task.TaskOrganisationImagesPager;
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

public class ActivityOrgImageGalleryPager extends AppCompatActivity implements View.OnClickListener {
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequestInterstitialAd;
    private TextView txtHeader;
    private ImageButton imgbtnBack;
    private String strLastArrayId = "0";
    private String strOrgId;
    private String strOrgName;
    private int currPosition = 0;
    private Bundle bundle;
    /**
     * Page size, sent as text in the fetch URL.
     */
    private int strRange = 25;
    private ArrayList<OrganisationGreetingsData> listData;
    private ViewPager view_pager;
    private OrgImageGalleryPagerAdapter adapterImageGalleryPagerAdapter;
    /**
     * Set by a "Failed" response and never cleared in this screen, so once the server reports no
     * more data, reaching the last page no longer fetches.
     */
    private Boolean noMoreData = false;
    private AdRequest adRequestBannerTop, adRequestBannerBottom;
    private AdView adViewTopBanner, adViewBottomBanner;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery_pager);
        Bundle bundle = getIntent().getExtras();

        strOrgId = bundle.getString(Constant.intentOrgId);
        // Defaults to 0 when absent; loadInterstitialAd also reads this value as the user swipes.
        currPosition = bundle.getInt(Constant.intentCurrPosition);
        strOrgName = bundle.getString(Constant.intentOrgName);

        listData = new ArrayList<>();
        // This list is the one the adapter is given and the one new items are appended to in
        // onSuccess.
        listData = (ArrayList<OrganisationGreetingsData>) bundle.getSerializable(Constant.intentList);

        MobileAds.initialize(ActivityOrgImageGalleryPager.this, getString(R.string.ad_app_id));


        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(strOrgName);

        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        adapterImageGalleryPagerAdapter = new OrgImageGalleryPagerAdapter(this);
        adapterImageGalleryPagerAdapter.setData(listData);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(adapterImageGalleryPagerAdapter);
        // The listener is added only after this jump, so opening on the last item does not start a
        // fetch by itself. A fetch starts the next time the last page is selected.
        view_pager.setCurrentItem(currPosition);
        view_pager.addOnPageChangeListener(onPageChangeListener);


        adViewTopBanner = (AdView) findViewById(R.id.adViewTopBanner);
        adViewBottomBanner = (AdView) findViewById(R.id.adViewBottomBanner);

        if (Constant.DEBUG) {
            adRequestBannerTop = new AdRequest.Builder()
                    .addTestDevice(Constant.ad_test_id)
                    .build();
            adRequestBannerBottom = new AdRequest.Builder()
                    .addTestDevice(Constant.ad_test_id)
                    .build();
        } else {
            adRequestBannerTop = new AdRequest.Builder()
                    .build();
            adRequestBannerBottom = new AdRequest.Builder()
                    .build();
        }

        adViewTopBanner.loadAd(adRequestBannerTop);
        adViewBottomBanner.loadAd(adRequestBannerBottom);


        mInterstitialAd = new InterstitialAd(ActivityOrgImageGalleryPager.this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialTMTAD_ad_unit_id));
        // The first interstitial is requested now, and each close requests the next one through
        // the listener below.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }


    private void requestNewInterstitial() {
        if (Constant.DEBUG) {
            adRequestInterstitialAd = new AdRequest.Builder()
                    .addTestDevice(Constant.ad_test_id)
                    .build();
        } else {
            adRequestInterstitialAd = new AdRequest.Builder()
                    .build();
        }
        mInterstitialAd.loadAd(adRequestInterstitialAd);
    }
    /**
     * load InterstitialAd
     */

    private void loadInterstitialAd() {
        // An ad shows only when the current page index is a multiple of 16 and an ad has finished
        // loading. For example, page 32 gives 0 and shows the ad, while page 33 gives 1 and shows
        // nothing.
        int intRang = 16;
        if (currPosition % intRang == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.logD("ViewPager position" + listData.size() + "/" + position, Constant.DEBUG);
            currPosition = position;
            // The last loaded page triggers a fetch. For example, with 10 items, selecting
            // position 9 matches 10 == 9 + 1 and requests more using offset "10".
            if (listData.size() == position + 1) {
                // The pager is enabled again only after a "Success" response.
                view_pager.setEnabled(false);
                if (!noMoreData) {
                    // The number of items already held is passed as the offset. If the last page
                    // is selected again before a reply arrives, another request goes out; the
                    // contains check in onSuccess drops any items already present.
                    loadGalleryImages("" + listData.size());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    CommanInterface.LoadingInterFaceOrganisationGreetings loadingInterFaceAlbumGallery = new CommanInterface.LoadingInterFaceOrganisationGreetings() {
        @Override
        public void onSuccess(OrganisationGreetings organisationGreetings) {
            // Only the exact strings "Success" and "Failed" are acted on; any other status changes
            // nothing.
            if (organisationGreetings.getStatus().equals("Success")) {
                for (OrganisationGreetingsData res : organisationGreetings.getOrganisationGreetingsData()) {
                    // Duplicate detection uses OrganisationGreetingsData.equals, so repeated or
                    // overlapping pages are not added twice.
                    if (!listData.contains(res)) {
                        listData.add(res);
                    }
                }
                Logger.logD("load listData.size() " + listData.size(), Constant.DEBUG);
                adapterImageGalleryPagerAdapter.setData(listData);
                adapterImageGalleryPagerAdapter.notifyDataSetChanged();
                // After the data changes, the pager is put back on the page the user was viewing.
                view_pager.setCurrentItem(currPosition);
                view_pager.setEnabled(true);
            }
            if (organisationGreetings.getStatus().equals("Failed")) {
                // The end of data is marked and the server's message is shown.
                noMoreData = true;
                FireToast.makeToast(ActivityOrgImageGalleryPager.this, organisationGreetings.getMsg());
            }
        }

        @Override
        public void onError() {
            // The user is told only when the device is offline; other errors are silent.
            // noMoreData is left unchanged, so the next arrival at the last page tries again.
            if (!ConnectionDetector.isConnectingToInternet(ActivityOrgImageGalleryPager.this)) {
                FireToast.makeToast(ActivityOrgImageGalleryPager.this, getResources().getString(R.string.no_internet_connection));
            }
        }
    };

    private void loadGalleryImages(String strLastArrayId) {
        // When offline, no request is sent and noMoreData stays false, so the fetch is tried again
        // later.
        if (!ConnectionDetector.isConnectingToInternet(ActivityOrgImageGalleryPager.this)) {
            FireToast.makeToast(ActivityOrgImageGalleryPager.this, getString(R.string.no_internet_connection));
        } else {
            // The URL is built from the organisation id, the offset passed in, and the page size.
            String strUrl = Constant.getUrlOrganisationGreetings(strOrgId, "" + strLastArrayId, "" + strRange);
            TaskOrganisationImagesPager taskAlbumGalleryList = new TaskOrganisationImagesPager(ActivityOrgImageGalleryPager.this, strUrl, loadingInterFaceAlbumGallery);
            taskAlbumGalleryList.execute();


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }

}
