/*
 * Lists the Funkyimagedata items passed in the launching intent, starting at the passed position,
 * through a FunkyImageListBaseAdapter. Top and bottom banner ads load once, and an interstitial is
 * loaded ahead of time and reloaded each time it closes. Every touch on the list may show it,
 * depending on the adapter's current position. Tapping a row opens ActivityFunkyImageGalleryPager
 * with the list and the tapped position.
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

import com.zenlalix.trackmythought.BaseAdapter.FunkyImageListBaseAdapter;
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class ActivityFunkyImageGalleryList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton imgbtnBack;
	private TextView txtHeader;

	private ListView lsAlbumGallery;

	/**
	 * When true, every ad request built here is marked for the test device Constant.ad_test_id.
	 */
	private Boolean DEBUG = Constant.DEBUG;

	private FunkyImageListBaseAdapter funkyImageListBaseAdapter;

	private ArrayList<Funkyimagedata> listfunkyimagedata;
	private Bundle bundle;

	/**
	 * Read from the intent and used only as the initial list selection.
	 */
	private int currPosition = 0;
	/**
	 * Handed unchanged to the adapter constructor.
	 */
	private int strRange = 9;

	private com.google.android.gms.ads.AdView adViewTopBanner;
	private com.google.android.gms.ads.AdView adViewBottomBanner;
	private com.google.android.gms.ads.AdRequest adRequestBannerTop;
	private com.google.android.gms.ads.AdRequest adRequestBannerBottom;

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private AdRequest adRequestInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_gallery_list);

		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(ActivityFunkyImageGalleryList.this);

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.title_activity_gallery_image));

		bundle = getIntent().getExtras();
		listfunkyimagedata = new ArrayList<Funkyimagedata>();
		// The launching intent must carry extras holding the list under Constant.intentList and
		// the position under Constant.intentCurrPosition.
		listfunkyimagedata = (ArrayList<Funkyimagedata>) bundle.getSerializable(Constant.intentList);
		currPosition = bundle.getInt(Constant.intentCurrPosition);

		MobileAds.initialize(this, getString(R.string.ad_app_id));

		lsAlbumGallery = (ListView) findViewById(R.id.lsAlbumGallery);
		lsAlbumGallery.setOnItemClickListener(this);
		// Returning false leaves the touch unconsumed, so scrolling and row clicks still reach the
		// ListView; each touch event only checks whether to show the interstitial.
		lsAlbumGallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				loadInterstitialAd();
				return false;
			}
		});
		adViewTopBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewTopBanner);
		adViewBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewBottomBanner);

		if (DEBUG) {
			adRequestBannerTop = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
			adRequestBannerBottom = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
		} else {
			adRequestBannerTop = new com.google.android.gms.ads.AdRequest.Builder().build();
			adRequestBannerBottom = new com.google.android.gms.ads.AdRequest.Builder().build();
		}
		adViewTopBanner.loadAd(adRequestBannerTop);
		adViewBottomBanner.loadAd(adRequestBannerBottom);

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		requestNewInterstitial();
		// A closed interstitial cannot be shown again, so a fresh one is requested at once to be
		// ready for the next trigger.
		mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		loadfunklyImage();

	}

	private void requestNewInterstitial() {
		if (DEBUG) {
			adRequestInterstitialAd = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
		} else {
			adRequestInterstitialAd = new AdRequest.Builder().build();
		}
		mInterstitialAd.loadAd(adRequestInterstitialAd);
	}

	private void loadInterstitialAd() {
		int intRang = 30;
		// Uses the adapter's position, not currPosition. At positions 0, 30 or 60 the ad shows if
		// one has finished loading. Otherwise that trigger is skipped and nothing is queued.
		if (funkyImageListBaseAdapter.getCurrPosition() % intRang == 0) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}

	private void loadfunklyImage() {

		// Builds a new adapter over the current list each call and moves the selection back to
		// currPosition.
		if (funkyImageListBaseAdapter != null) {
			funkyImageListBaseAdapter = null;
		}

		funkyImageListBaseAdapter = new FunkyImageListBaseAdapter(this, strRange, listfunkyimagedata);
		lsAlbumGallery.setAdapter(funkyImageListBaseAdapter);
		lsAlbumGallery.setSelection(currPosition);
	}

	/**
	 * Opens the tapped image in the pager, with a copy of the loaded list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityFunkyImageGalleryPager.class);
		intent.putExtra(Constant.intentList, new ArrayList<Funkyimagedata>(listfunkyimagedata));
		intent.putExtra(Constant.intentCurrPosition, position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtnBack:
				finish();
				break;
			default:
				break;
		}
	}

}
