/*
 * Shows an organisation's gallery images as a scrolling list, with a banner ad above and below and
 * an occasional full-screen ad. onCreate reads the image list, start index, organisation id and
 * name from the Intent extras, wires the views and ads, and then builds the adapter in
 * loadGalleryImages. Because loadInterstitialAd asks that adapter for its position, the adapter
 * has to exist before the first touch, and onCreate ensures this by building it before it returns.
 * Tapping a row opens the pager screen with a copy of the list and the tapped index, so both
 * screens share the same index order.
 */
package com.zenlalix.trackmythought;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalix.trackmythought.BaseAdapter.OrgImageGalleryListBaseAdapter;
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.utils.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class ActivityOrgImageGalleryList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequestInterstitialAd;
    private Bundle bundle;
    private ImageButton imgbtnBack;
    private TextView txtHeader;
    private ListView lsAlbumGallery;
    private ArrayList<OrganisationGreetingsData> listImagegallery;
    private AdRequest adRequestBannerTop, adRequestBannerBottom;
    private AdView adViewTopBanner, adViewBottomBanner;
    private Boolean DEBUG = Constant.DEBUG;
    private String strOrgId;
    private String strOrgName;
    /**
     * Index from the extras, used only to scroll the list once when it is first shown.
     */
    private int currPosition = 0;
    /**
     * Passed unchanged to the adapter constructor as its range argument.
     */
    private int strRange = 9;
    private OrgImageGalleryListBaseAdapter orgImageGalleryListBaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery_list);
        // The extras must be present, because every field read below calls a method on this
        // Bundle.
        bundle = getIntent().getExtras();

        listImagegallery = new ArrayList<>();

        // This is an unchecked cast of whatever was stored under the list key, and it replaces the
        // empty list created just above; a missing key gives null.
        listImagegallery = (ArrayList<OrganisationGreetingsData>) bundle.getSerializable(Constant.intentList);
        // getInt returns 0 when the key is absent, so the list then opens at its top.
        currPosition = bundle.getInt(Constant.intentCurrPosition);

        strOrgId = bundle.getString(Constant.intentOrgId);
        strOrgName = bundle.getString(Constant.intentOrgName);

        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(strOrgName);

        // Runs before any banner or interstitial request is loaded below.
        MobileAds.initialize(ActivityOrgImageGalleryList.this, getString(R.string.ad_app_id));
        lsAlbumGallery = (ListView) findViewById(R.id.lsAlbumGallery);
        lsAlbumGallery.setOnItemClickListener(this);
        // Returning false leaves the event unconsumed, so scrolling and row clicks still work.
        // Every touch event, including down, move and up, calls loadInterstitialAd.
        lsAlbumGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                loadInterstitialAd();
                return false;
            }
        });

        adViewTopBanner = (AdView) findViewById(R.id.adViewTopBanner);
        adViewBottomBanner = (AdView) findViewById(R.id.adViewBottomBanner);

        // In debug builds each request registers the test device id, so that device gets test ads;
        // release requests carry no device id.
        if (DEBUG) {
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

        mInterstitialAd = new InterstitialAd(ActivityOrgImageGalleryList.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Requests the first interstitial at once so it can be ready by the first touch; the
        // listener below reloads one after each close.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        loadGalleryImages();
    }

    private void requestNewInterstitial() {
        if (DEBUG) {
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
     * An ad shows only when the adapter's position is a multiple of 30, and only if one has
     * finished loading; otherwise nothing happens and nothing is queued. For example, position 60
     * gives 60 % 30 = 0 and shows the ad, while 45 gives 15 and shows nothing.
     */
    private void loadInterstitialAd() {
        int intRang = 30;
        if (orgImageGalleryListBaseAdapter.getCurrPosition() % intRang == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Replaces any existing adapter with a new one built from the current list, then jumps the
     * list to currPosition.
     */
    private void loadGalleryImages() {
        if (orgImageGalleryListBaseAdapter != null) {
            orgImageGalleryListBaseAdapter = null;
        }
        orgImageGalleryListBaseAdapter = new OrgImageGalleryListBaseAdapter(ActivityOrgImageGalleryList.this, strOrgId, strRange, listImagegallery);
        lsAlbumGallery.setAdapter(orgImageGalleryListBaseAdapter);
        lsAlbumGallery.setSelection(currPosition);
    }

    /**
     * Opens the tapped image in the pager, with a copy of the loaded list and the same organisation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityOrgImageGalleryPager.class);
        intent.putExtra(Constant.intentList, new ArrayList<OrganisationGreetingsData>(listImagegallery));
        // The pager opens on this row index, which works because the pager receives the same list
        // in the same order.
        intent.putExtra(Constant.intentCurrPosition, position);
        intent.putExtra(Constant.intentOrgId, strOrgId);
        intent.putExtra(Constant.intentOrgName, strOrgName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view id fall through.
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }
}
