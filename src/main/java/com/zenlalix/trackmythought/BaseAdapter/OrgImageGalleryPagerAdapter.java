/*
 * Drives a swipe pager that shows one greeting image per page, each page with a share button. The
 * caller gives the list through setData. instantiateItem inflates a page for a position and adds
 * it to the container, and destroyItem removes it again. Images load through one shared AQuery
 * object. Sharing uses the stored copy of the file, or downloads it first and lets
 * downloadingInterFace share it when the download is done.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.FileDownload.TaskImageDownload;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.IntentShareImage;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class OrgImageGalleryPagerAdapter extends PagerAdapter {


	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private AQuery mAQuery;
	private ArrayList<OrganisationGreetingsData> listGalleryData;
	/**
	 * Written on each share tap. downloadingInterFace.onSuccess() is given the name of its own
	 * download instead, so it shares the image that was downloaded.
	 */
	private String strImageName;

	public OrgImageGalleryPagerAdapter(Context context) {
		mContext = context;
		// Starts empty, so getCount returns 0 before setData is called.
		listGalleryData = new ArrayList<OrganisationGreetingsData>();
		mAQuery = new AQuery(mContext);
	}

	public void setData(ArrayList<OrganisationGreetingsData> listdata) {
		// Keeps the caller's list itself, not a copy; getCount and instantiateItem read it
		// directly.
		listGalleryData = listdata;
	}

	@Override
	public int getCount() {
		return listGalleryData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Defers to PagerAdapter's default, which reports every page as unchanged, so a data
		// change does not rebuild pages that already exist.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a reference comparison
		// matches a page to its key.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mLayoutInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} else {
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// The container is passed so the layout gets its parameters, but attachToRoot is false.
		// The view is added by hand below and removed in destroyItem.
		View view = mLayoutInflater.inflate(R.layout.activity_image_gallery_swipe, container, false);

		final OrganisationGreetingsData objData = listGalleryData.get(position);
		ImageView imgViewPhoto = (ImageView) view.findViewById(R.id.imgViewPhoto);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		// Points the shared AQuery at this page's image view before loading.
		mAQuery.recycle(imgViewPhoto);
		// Cached in memory and in files and scaled toward a width of 400. It falls back to
		// appiconlist on failure, with no preset bitmap while loading.
		mAQuery.progress(progressBar).id(imgViewPhoto).image(objData.getImage_url(), true, true, 400, R.drawable.appiconlist, null, AQuery.FADE_IN_NETWORK, 0);


		// Share the image, downloading it first if it is not stored yet
		ImageButton btnShare = (ImageButton)view.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String strFolderName = ConstantFileDownload.fileFolderImageGallery;
				// The name is derived from the URL, so repeated taps on one image look for the
				// same file in the gallery folder.
				strImageName = ExternalDataStore.getFileNameFromURL(objData.getImage_url());
				String strImageUrl = objData.getImage_url();
				Logger.logD(strImageName, Constant.DEBUG);

				// If the file is missing, the download runs in the background and sharing happens
				// in downloadingInterFace. If the file is stored, it is shared at once.
				if(!ExternalDataStore.isFileAvailable(strFolderName,strImageName)) {
					TaskImageDownload taskImageDownload = new TaskImageDownload(mContext,
							strFolderName,
							strImageUrl,
							strImageName,
							downloadingInterFace);
					taskImageDownload.execute();
				} else {
					Logger.logD("imgURl : "+ExternalDataStore.getFileURL(strFolderName,strImageName), Constant.DEBUG);
					IntentShareImage.ShareImageWithIntent(mContext, ExternalDataStore.getFileURL(strFolderName,strImageName));
				}
			}
		});
		

		view.setTag(objData);
		// The page is attached here because inflate was told not to attach it.
		container.addView(view);
		// The returned view is the key that isViewFromObject compares and destroyItem removes.
		return view;
	}

	/**
	 * Removes the page view that instantiateItem added; the key object is that same view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	/**
	 * Download callback. On success it shares the file from the gallery folder under the name the
	 * download reports. On error it shows the no-connection toast only when the device is offline;
	 * any other failure shows nothing.
	 */
	CommanInterface.DownloadingInterFaceCommon downloadingInterFace = new CommanInterface.DownloadingInterFaceCommon(){
		@Override
		public void onSuccess(String strImageName) {
			String strFolderName = ConstantFileDownload.fileFolderImageGallery;
			Logger.logD("Donwload strImageName : "+strImageName, Constant.DEBUG);
			Logger.logD("Donwload imgURl : "+ExternalDataStore.getFileURL(strFolderName,strImageName), Constant.DEBUG);
			IntentShareImage.ShareImageWithIntent(mContext, ExternalDataStore.getFileURL(strFolderName,strImageName));
		}

		@Override
		public void onError() {
			if(!ConnectionDetector.isConnectingToInternet(mContext)) {
				FireToast.makeToast(mContext,mContext.getResources().getString(R.string.no_internet_connection));
			}
		}		
	};
}
