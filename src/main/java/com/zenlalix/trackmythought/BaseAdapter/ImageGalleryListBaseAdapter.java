/*
 * Backs a card list that keeps loading more ImagegalleryData as it scrolls. Each row shows an
 * image through AQuery, its share count and a share button, and reuses views through a ViewHolder
 * kept in the tag. Drawing the last row starts TaskImagesGalleryList for the next page, handing it
 * this adapter, unless a page task is pending or running or notifyNoMoreItems was called. A share
 * click starts a count increment for the item's quotes_id and bumps the local count. It then
 * shares the stored gallery-folder file, or downloads it and shares from downloadingInterFace.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.FileDownload.TaskImageDownload;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.task.TaskImagesGalleryList;
import com.zenlalix.trackmythought.task.TaskShareIncrementWithoutDialog;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.IntentShareImage;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class ImageGalleryListBaseAdapter extends ArrayAdapter<ImagegalleryData> {

	private Context mContext;
	/**
	 * Position of the row bound last, which need not be the one on screen since rows can be bound
	 * in any order.
	 */
	private int currPosition=0;
	private LayoutInflater mLayoutInflater;
	
	private AQuery mAQuery;
	private final int mPageSize;
	private boolean mHasMoreItems;
	private TaskImagesGalleryList mPageTask;
	private String strCategoryId;
	private ArrayList<ImagegalleryData> imagegalleries;
	private String strImageName;
	
	public ImageGalleryListBaseAdapter(Context context, String strCategoryId, int pageSize, 
			ArrayList<ImagegalleryData> imagegalleries) {
		// The given list backs the adapter, and the same reference is kept in imagegalleries.
		super(context, R.layout.custom_list_item_card_view, imagegalleries);
		mContext = context;
		
		mAQuery = new AQuery(mContext);		
		mPageSize = pageSize;
		this.strCategoryId=strCategoryId;
		mHasMoreItems = true;
		this.imagegalleries=imagegalleries;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			mLayoutInflater = (LayoutInflater) this.mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		else
			mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void notifyNoMoreItems() {
	    mHasMoreItems = false;
	}
	
	public int getCurrPosition()
	{
		return currPosition;
	}
	
	/**
	 * Copies the current items into a new list, so changes to it leave the adapter alone.
	 */
	public ArrayList<ImagegalleryData> getListGalleryData()
	{
		ArrayList<ImagegalleryData> listGalleryData=new ArrayList<ImagegalleryData>();
		for(int i=0; i<getCount(); i++)
		{
			listGalleryData.add(getItem(i));
		}
		return listGalleryData;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) 
	{
		View view = convertView;
		// Reaching the last row loads the next page
		if ((position ==(getCount() - 1) ) 
	    	    && mHasMoreItems && (mPageTask == null || mPageTask.getStatus() == AsyncTask.Status.FINISHED)) {
			mPageTask = new TaskImagesGalleryList(mContext, strCategoryId,position+1, mPageSize, this);
			mPageTask.execute();
		    }
		
		final ViewHolder viewHolder;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.custom_list_item_card_view, null);
			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewPhoto);			
			viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			viewHolder.txtShare=(TextView)view.findViewById(R.id.txtShare);
			viewHolder.btnShare=(ImageButton)view.findViewById(R.id.btnShare);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		
		final ImagegalleryData objImagegalleryData = getItem(position);
		// Shows the count held on the item; after a click the text changes only when the row is
		// bound again.
		viewHolder.txtShare.setText(objImagegalleryData.getShare_count());
		currPosition=position;
			// The cached appiconlist bitmap is shown while the URL loads, with the same resource
			// as the fallback if loading fails.
			Bitmap placeholder = mAQuery.getCachedImage(R.drawable.appiconlist);
			mAQuery.recycle(viewHolder.imgViewIcon);
			mAQuery.progress(viewHolder.progressBar).id(viewHolder.imgViewIcon).image(objImagegalleryData.getImage_url(), true, true, 400, R.drawable.appiconlist, placeholder,
					AQuery.FADE_IN,0);	
			// A new listener is set on every bind, so a recycled row's button acts on the item it
			// now shows.
			viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String strFolderName = ConstantFileDownload.fileFolderImageGallery;
					strImageName = ExternalDataStore.getFileNameFromURL(objImagegalleryData.getImage_url()) ;
					String strImageUrl = objImagegalleryData.getImage_url();	
					Logger.logD(strImageName, Constant.DEBUG) ;
					String strIncrementUrl=Constant.getUrlIncrementShare(objImagegalleryData.getQuotes_id());
					TaskShareIncrementWithoutDialog taskShareIncrementWithoutDialog=new TaskShareIncrementWithoutDialog(mContext, strIncrementUrl);
					taskShareIncrementWithoutDialog.execute();
					// parseInt needs a plain integer string, so "7" becomes "8".
					int incShar=Integer.parseInt(objImagegalleryData.getShare_count())+1;
					objImagegalleryData.setShare_count(""+incShar);
					// An existing file is shared at once; otherwise sharing waits for the
					// download's onSuccess.
					if(!ExternalDataStore.isFileAvailable(strFolderName,strImageName))
					{
						TaskImageDownload taskImageDownload=new TaskImageDownload(mContext, strFolderName, strImageUrl,strImageName, downloadingInterFace);
						taskImageDownload.execute();
					}
					else
					{
						IntentShareImage.ShareImageWithIntent(mContext, ExternalDataStore.getFileURL(strFolderName, strImageName));
					}
				}
			});
			
						
		
		view.setTag(viewHolder);
		return view;
	}
	
	/**
	 * Shares the image that the finished download stored, whichever click came last.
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
			// Only a missing connection is reported to the user; other failures end silently.
			if(!ConnectionDetector.isConnectingToInternet(mContext))
			{
				FireToast.makeToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
			}			
		}
	};
	
	
}
