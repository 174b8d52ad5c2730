/*
 * Pages through Funkyimagedata images one at a time, starting at the list and position passed in
 * the intent, and fetches more from the server when the last page is reached. The page listener
 * detects the last page, marks the pager disabled and calls loadGalleryImages with the current
 * list size as the offset and strRange as the count. The TaskFunkyImagesPager callback appends the
 * items it does not already hold, refreshes the adapter and re-enables the pager. A "Failed" reply
 * sets noMoreData so no further requests are made. Banner ads load once, and an interstitial may
 * show on page changes at every fifteenth position.
 */
package com.zenlalix.trackmythought;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalix.trackmythought.BaseAdapter.FunkyImagePagerAdapter;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Funkyimage;
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.task.TaskFunkyImagesPager;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class ActivityFunkyImageGalleryPager extends AppCompatActivity implements View.OnClickListener {

	private TextView txtHeader;
	private ImageButton imgbtnBack;

	private ViewPager view_pager;
	private FunkyImagePagerAdapter adapterImageGalleryPagerAdapter;

	private ArrayList<Funkyimagedata> listData;

	private com.google.android.gms.ads.AdView adViewTopBanner;
	private com.google.android.gms.ads.AdView adViewBottomBanner;
	private com.google.android.gms.ads.AdRequest adRequestBannerTop;
	private com.google.android.gms.ads.AdRequest adRequestBannerBottom;

	private Bundle bundle;

	private String strLastArrayId = "0";

	private int currPosition = 0;
	/**
	 * The number of items asked for in each server request.
	 */
	private int strRange = 25;

	private InterstitialAd mInterstitialAd;
	private AdRequest adRequestInterstitialAd;

	/**
	 * Once set by a "Failed" reply, reaching the last page no longer starts a request.
	 */
	private Boolean noMoreData = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gallery_pager);

		Bundle bundle = getIntent().getExtras();
		currPosition = bundle.getInt(Constant.intentCurrPosition);
		listData = new ArrayList<Funkyimagedata>();
		listData = (ArrayList<Funkyimagedata>) bundle.getSerializable(Constant.intentList);
		MobileAds.initialize(this, getString(R.string.ad_app_id));

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.title_activity_gallery_image));

		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(ActivityFunkyImageGalleryPager.this);

		adapterImageGalleryPagerAdapter = new FunkyImagePagerAdapter(this);
		adapterImageGalleryPagerAdapter.setData(listData);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setAdapter(adapterImageGalleryPagerAdapter);
		// The position is set before the listener is added, so this initial jump does not trigger
		// onPageSelected. Even when opened on the last item, loading starts only after a later
		// selection.
		view_pager.setCurrentItem(currPosition);
		view_pager.addOnPageChangeListener(onPageChangeListener);

		adViewTopBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewTopBanner);
		adViewBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewBottomBanner);

		if (Constant.DEBUG) {
			adRequestBannerTop = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
			adRequestBannerBottom = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
		} else {
			adRequestBannerTop = new com.google.android.gms.ads.AdRequest.Builder().build();
			adRequestBannerBottom = new com.google.android.gms.ads.AdRequest.Builder().build();
		}
		adViewTopBanner.loadAd(adRequestBannerTop);
		adViewBottomBanner.loadAd(adRequestBannerBottom);


		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.InterstitialTMTAD_ad_unit_id));
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Logger.logD("ViewPager position" + listData.size() + "/" + position, Constant.DEBUG);

			// Runs before currPosition is updated, so it tests the page being left. Moving from
			// page 15 to page 16 checks 15 and may show the ad.
			loadInterstitialAd();

			currPosition = position;

			// On the last page, for example position 24 of 25 items, the next request asks for 25
			// items starting at offset "25".
			if (listData.size() == position + 1) {
				// The pager stays marked disabled until a "Success" reply re-enables it.
				view_pager.setEnabled(false);
				if (!noMoreData)
					loadGalleryImages("" + listData.size());
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void requestNewInterstitial() {
		if (Constant.DEBUG) {
			adRequestInterstitialAd = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
		} else {
			adRequestInterstitialAd = new AdRequest.Builder().build();
		}
		mInterstitialAd.loadAd(adRequestInterstitialAd);
	}

	private void loadInterstitialAd() {
		int intRang = 15;
		if (currPosition % intRang == 0) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}

	private void loadGalleryImages(String strLastArrayId) {
		// When offline only a toast is shown, and the pager is left disabled until a later
		// successful load.
		if (!ConnectionDetector.isConnectingToInternet(this)) {
			FireToast.makeToast(ActivityFunkyImageGalleryPager.this, getString(R.string.no_internet_connection));
		} else {
			String strUrl = Constant.getUrlFunkyImage(strLastArrayId + "", strRange + "");
			TaskFunkyImagesPager taskFunkyImagesPager = new TaskFunkyImagesPager(this, strUrl, loadingInterFaceAlbumGallery);
			taskFunkyImagesPager.execute();
		}
	}

	CommanInterface.LoadingInterFaceFunkyImage loadingInterFaceAlbumGallery = new CommanInterface.LoadingInterFaceFunkyImage() {

		@Override
		public void onSuccess(Funkyimage objFunkyimage) {

			// Items are appended in reply order. contains() depends on Funkyimagedata's equals, so
			// duplicates are skipped only if equals compares content.
			if (objFunkyimage.getStatus().equals("Success")) {
				for (Funkyimagedata res : objFunkyimage.getFunkyimagedata()) {
					if (!listData.contains(res)) {
						listData.add(res);
					}
				}
				Logger.logD("load listData.size() " + listData.size(), Constant.DEBUG);
				adapterImageGalleryPagerAdapter.setData(listData);
				adapterImageGalleryPagerAdapter.notifyDataSetChanged();
				// Reapplies the stored page after notifyDataSetChanged so the user stays on the
				// image they were viewing.
				view_pager.setCurrentItem(currPosition);
				view_pager.setEnabled(true);

			}

			// Statuses other than "Success" and "Failed" change nothing, and the pager stays
			// disabled.
			if (objFunkyimage.getStatus().equals("Failed")) {
				noMoreData = true;
				FireToast.makeToast(ActivityFunkyImageGalleryPager.this, objFunkyimage.getMsg());
			}
		}

		@Override
		public void onError() {
			// Errors are shown only when the device is offline; otherwise nothing changes.
			if (!ConnectionDetector.isConnectingToInternet(ActivityFunkyImageGalleryPager.this)) {
				FireToast.makeToast(ActivityFunkyImageGalleryPager.this, getResources().getString(R.string.no_internet_connection));
			}
		}
	};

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
