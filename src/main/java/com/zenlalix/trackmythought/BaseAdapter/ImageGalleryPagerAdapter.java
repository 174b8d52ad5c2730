/*
 * Feeds a ViewPager with one page per ImagegalleryData item. instantiateItem inflates the swipe
 * layout, loads the image through one shared AQuery instance with a progress bar, shows the share
 * count and wires the share button. A click starts a count increment for the item's quotes_id
 * without waiting for it and bumps the local count. It then shares the image-gallery file if
 * stored, or downloads it and shares from downloadingInterFace. Each page is keyed by its own root
 * view.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.FileDownload.TaskImageDownload;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.task.TaskShareIncrementWithoutDialog;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.IntentShareImage;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class ImageGalleryPagerAdapter extends PagerAdapter {

	private Context mContext;

	/**
	 * Starts empty, so getCount is 0 until setData is called.
	 */
	private ArrayList<ImagegalleryData> listGalleryData;

	private LayoutInflater mLayoutInflater;

	private AQuery mAQuery;
	private String strImageName;

	public ImageGalleryPagerAdapter(Context context) {
		this.mContext = context;
		listGalleryData = new ArrayList<ImagegalleryData>();
		mAQuery = new AQuery(mContext);
	}

	/**
	 * Keeps the caller's list rather than a copy and does not notify the pager, so the caller must
	 * call notifyDataSetChanged.
	 */
	public void setData(ArrayList<ImagegalleryData> listdata) {
		listGalleryData = listdata;
	}

	@Override
	public int getCount() {
		return listGalleryData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited result is POSITION_UNCHANGED, so existing pages are not rebuilt when the
		// data changes.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their root view, so identity decides; the cast needs that root to be
		// a RelativeLayout.
		return view == (RelativeLayout) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			mLayoutInflater = (LayoutInflater) this.mContext
					.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		else
			mLayoutInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false so the page root is returned, added to the container once below,
		// and used as the key.
		View view = mLayoutInflater.inflate(
				R.layout.activity_image_gallery_swipe, container, false);
		final ImagegalleryData objData = listGalleryData.get(position);
		ImageView imgViewPhoto = (ImageView) view.findViewById(R.id.imgViewPhoto);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mAQuery.recycle(imgViewPhoto);
		// Caches in memory and on file, scales toward width 400, falls back to appiconlist and
		// fades in under the progress bar.
		mAQuery.progress(progressBar).id(imgViewPhoto).image(objData.getImage_url(), true, true, 400, R.drawable.appiconlist, null,
				AQuery.FADE_IN,0);		
		
		ImageButton btnShare=(ImageButton)view.findViewById(R.id.btnShare);
		
		btnShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String strFolderName = ConstantFileDownload.fileFolderImageGallery;		
					strImageName = ExternalDataStore.getFileNameFromURL(objData.getImage_url()) ;
					String strImageUrl = objData.getImage_url();	
					Logger.logD(strImageName, Constant.DEBUG) ;
					String strIncrementUrl=Constant.getUrlIncrementShare(objData.getQuotes_id());
					TaskShareIncrementWithoutDialog taskShareIncrementWithoutDialog=new TaskShareIncrementWithoutDialog(mContext, strIncrementUrl);
					taskShareIncrementWithoutDialog.execute();
					// parseInt needs a plain integer string, so "12" becomes "13"; txtShare is set
					// once per page, so the new count appears only when the page is instantiated
					// again.
					int incShar=Integer.parseInt(objData.getShare_count())+1;
					objData.setShare_count(""+incShar);
					// An existing file is shared at once; otherwise sharing waits for the
					// download's onSuccess.
					if(!ExternalDataStore.isFileAvailable(strFolderName,strImageName))
					{
						TaskImageDownload taskImageDownload=new TaskImageDownload(mContext, strFolderName, strImageUrl, strImageName, downloadingInterFace);
						taskImageDownload.execute();
					}
					else
					{
						IntentShareImage.ShareImageWithIntent(mContext, ExternalDataStore.getFileURL(strFolderName, strImageName));
					}
				}
		});
		
		TextView txtShare=(TextView)view.findViewById(R.id.txtShare);
		txtShare.setText(objData.getShare_count());
		
		view.setTag(objData);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
	
	/**
	 * Uses the image name of the finished download, so overlapping downloads each share their own
	 * image.
	 */
	CommanInterface.DownloadingInterFaceCommon downloadingInterFace = new CommanInterface.DownloadingInterFaceCommon() {
		
		@Override
		public void onSuccess(String strImageName) {	
			String strFolderName = ConstantFileDownload.fileFolderImageGallery;		
			Logger.logD(strImageName, Constant.DEBUG) ;
			IntentShareImage.ShareImageWithIntent(mContext, ExternalDataStore.getFileURL(strFolderName, strImageName));
		}
		
		@Override
		public void onError() {
			// Only a missing connection is reported; other failures end silently.
			if(!ConnectionDetector.isConnectingToInternet(mContext))
			{
				FireToast.makeToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
			}
		}
	};

}
