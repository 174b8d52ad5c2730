/*
 * Feeds a ViewPager with one page per Funkyimagedata item. instantiateItem inflates the swipe
 * layout, loads the item's image through the shared AQuery instance with a progress bar, shows its
 * share count and wires its share button. A share click starts a count increment for the item's
 * fid without waiting for it and bumps the local count. It then shares the stored funky-image
 * file, or downloads it first and shares from downloadingInterFace. Each page is keyed by its own
 * root view.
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
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.task.TaskShareIncrementWithoutDialog;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.IntentShareImage;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class FunkyImagePagerAdapter extends PagerAdapter {

	private Context mContext;

	/**
	 * Starts empty, so getCount is 0 until setData supplies a list.
	 */
	private ArrayList<Funkyimagedata> listGalleryData;

	private LayoutInflater mLayoutInflater;

	private AQuery mAQuery;
	
	/**
	 * Overwritten by every share click; the download callback works from its own argument instead.
	 */
	private String strImageName;

	public FunkyImagePagerAdapter(Context context) {
		this.mContext = context;
		listGalleryData = new ArrayList<Funkyimagedata>();
		mAQuery = new AQuery(mContext);
	}

	/**
	 * Keeps the caller's list itself rather than a copy and does not call notifyDataSetChanged, so
	 * the caller must.
	 */
	public void setData(ArrayList<Funkyimagedata> listdata) {
		listGalleryData = listdata;
	}

	@Override
	public int getCount() {
		return listGalleryData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged keeps pages that
		// already exist instead of rebuilding them.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page root returned by instantiateItem is the key, so identity decides; the cast
		// needs the root of activity_image_gallery_swipe to be a RelativeLayout.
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
		// attachToRoot is false, so the returned view is the page root, which is added to the
		// container once below and returned as the key.
		View view = mLayoutInflater.inflate(
				R.layout.activity_image_gallery_swipe, container, false);
		final Funkyimagedata objData = listGalleryData.get(position);
		ImageView imgViewPhoto = (ImageView) view.findViewById(R.id.imgViewPhoto);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mAQuery.recycle(imgViewPhoto);
		// Caches in memory and on file, scales toward width 400, falls back to appiconlist and
		// fades in while the progress bar tracks the load.
		mAQuery.progress(progressBar).id(imgViewPhoto).image(objData.getImage_url(), true, true, 400, R.drawable.appiconlist, null,
				AQuery.FADE_IN,0);		
		
		ImageButton btnShare=(ImageButton)view.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strFolderName = ConstantFileDownload.fileFolderFunkyImage;
				strImageName = ExternalDataStore.getFileNameFromURL(objData.getImage_url()) ;
				String strImageUrl = objData.getImage_url();
				Logger.logD(strImageName, Constant.DEBUG) ;
				String strIncrementUrl=Constant.getUrlIncrementShareFID(objData.getFid());
				TaskShareIncrementWithoutDialog taskShareIncrementWithoutDialog=new TaskShareIncrementWithoutDialog(mContext, strIncrementUrl);
				taskShareIncrementWithoutDialog.execute();
				// parseInt needs a plain integer string, so "12" becomes "13"; the page shows the
				// new count only when it is instantiated again, because txtShare is set just once.
				int incShar=Integer.parseInt(objData.getShare_count())+1;
				objData.setShare_count(""+incShar);
				// A file already stored under that name is shared at once; otherwise sharing waits
				// for the download's onSuccess.
				if(!ExternalDataStore.isFileAvailable(strFolderName,strImageName))
				{
					TaskImageDownload taskImageDownload=new TaskImageDownload(mContext, strFolderName, strImageUrl,strImageName,downloadingInterFace);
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
	 * Shares the file that the finished download stored, named by that download, not by the most
	 * recent click.
	 */
	CommanInterface.DownloadingInterFaceCommon downloadingInterFace = new CommanInterface.DownloadingInterFaceCommon() {
		
		@Override
		public void onSuccess(String strImageName) {			
				String strFolderName = ConstantFileDownload.fileFolderFunkyImage;
				Logger.logD(strImageName, Constant.DEBUG) ;
				IntentShareImage.ShareImageWithIntent(mContext, ExternalDataStore.getFileURL(strFolderName, strImageName));
		}
		
		@Override
		public void onError() {	
			// Only a missing connection is reported; any other failure ends silently.
			if(!ConnectionDetector.isConnectingToInternet(mContext))
			{
				FireToast.makeToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
			}
		}
	};

}
