/*
 * Lists the images of one category, passed in the launching intent with a start position, category
 * id and category name, through an ImageGalleryListBaseAdapter. The category name becomes the
 * header, and the category id goes to the adapter. Banner ads load once at the top and bottom. An
 * interstitial is preloaded, reloaded after each close, and offered on list touches according to
 * the adapter's current position. Tapping a row opens ActivityImageGalleryPager with the list, the
 * tapped position and the same category id and name.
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

import com.zenlalix.trackmythought.BaseAdapter.ImageGalleryListBaseAdapter;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class ActivityImageGalleryList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton imgbtnBack;
	private TextView txtHeader;

	private ListView lsAlbumGallery;

	/**
	 * Selects test-device ad requests when true.
	 */
	private Boolean DEBUG = Constant.DEBUG;

	private ImageGalleryListBaseAdapter imageGalleryListBaseAdapter;

	private ArrayList<ImagegalleryData> listImagegalleryData;
	private Bundle bundle;

	/**
	 * Both category values come from the intent. The id is passed to the adapter and to the pager,
	 * and the name is used as the header and forwarded to the pager.
	 */
	private String strCategoryId;
	private String strCategoryName;
	/**
	 * Read from the intent and applied only as the initial list selection.
	 */
	private int currPosition = 0;
	/**
	 * Passed unchanged to the adapter constructor together with the category id.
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

		bundle = getIntent().getExtras();
		listImagegalleryData = new ArrayList<ImagegalleryData>();
		// getExtras() must return a bundle holding the list, position, category id and category
		// name keys; a missing list key leaves the list null.
		listImagegalleryData = (ArrayList<ImagegalleryData>) bundle.getSerializable(Constant.intentList);
		currPosition = bundle.getInt(Constant.intentCurrPosition);
		strCategoryId = bundle.getString(Constant.intentCategoryId);
		strCategoryName = bundle.getString(Constant.intentCategoryName);

		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(ActivityImageGalleryList.this);

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(strCategoryName);

		MobileAds.initialize(this, getString(R.string.ad_app_id));

		lsAlbumGallery = (ListView) findViewById(R.id.lsAlbumGallery);
		lsAlbumGallery.setOnItemClickListener(this);
		// The listener does not consume the event, so the ListView still scrolls and handles row
		// clicks normally.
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
		mInterstitialAd.setAdUnitId(getString(R.string.InterstitialTMTAD_ad_unit_id));
		requestNewInterstitial();
		// Each closed interstitial is replaced by a new request, so the next trigger can have one
		// ready.
		mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});


		loadGalleryImages();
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
		// The adapter's position decides, not currPosition. Positions 0, 30, 60 and so on show the
		// ad only if it has loaded; a missed trigger is not retried.
		if (imageGalleryListBaseAdapter.getCurrPosition() % intRang == 0) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}

	private void loadGalleryImages() {

		// A fresh adapter is built on every call from the current list and category, then the list
		// jumps back to currPosition.
		if (imageGalleryListBaseAdapter != null) {
			imageGalleryListBaseAdapter = null;
		}

		imageGalleryListBaseAdapter = new ImageGalleryListBaseAdapter(this, strCategoryId, strRange, listImagegalleryData);
		lsAlbumGallery.setAdapter(imageGalleryListBaseAdapter);
		lsAlbumGallery.setSelection(currPosition);
	}

	/**
	 * Opens the tapped image in the pager, with a copy of the loaded list and the same category.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityImageGalleryPager.class);
		intent.putExtra(Constant.intentList, new ArrayList<ImagegalleryData>(listImagegalleryData));
		intent.putExtra(Constant.intentCurrPosition, position);
		intent.putExtra(Constant.intentCategoryId, strCategoryId);
		intent.putExtra(Constant.intentCategoryName, strCategoryName);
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
