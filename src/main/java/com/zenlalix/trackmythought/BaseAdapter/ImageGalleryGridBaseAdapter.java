/*
 * Backs an image grid that keeps loading more as it scrolls. Each cell shows one ImagegalleryData
 * image through AQuery with a progress bar and reuses views through a ViewHolder kept in the tag.
 * Drawing the last cell starts TaskGalleryImagesGrid for the next page, handing it this adapter.
 * No new page starts while a page task is pending or running, or once notifyNoMoreItems has been
 * called.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.task.TaskGalleryImagesGrid;

import java.util.ArrayList;

public class ImageGalleryGridBaseAdapter extends ArrayAdapter<ImagegalleryData> {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	private AQuery mAQuery;
	private final int mPageSize;
	private boolean mHasMoreItems;
	private TaskGalleryImagesGrid mPageTask;
	private String strCategoryId;
	
	public ImageGalleryGridBaseAdapter(Context context, String strCategoryId, int pageSize) {
		// No list is passed, so the adapter starts empty, and an empty grid never asks for a page
		// by itself.
		super(context, R.layout.custom_grid_item);
		mContext = context;
		
		mAQuery = new AQuery(mContext);		
		mPageSize = pageSize;
		this.strCategoryId=strCategoryId;
		mHasMoreItems = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			mLayoutInflater = (LayoutInflater) this.mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		else
			mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void notifyNoMoreItems() {
	    mHasMoreItems = false;
	}
	
	/**
	 * Returns a new list holding the current items, so changing it leaves the adapter's contents
	 * alone.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reaching the last cell loads the next page
		if ((position ==(getCount() - 1) ) 
	    	    && mHasMoreItems && (mPageTask == null || mPageTask.getStatus() == AsyncTask.Status.FINISHED)) {
			mPageTask = new TaskGalleryImagesGrid(mContext, strCategoryId,position+1, mPageSize, this);
			mPageTask.execute();
		    }
		
		final ViewHolder viewHolder;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.custom_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewPhoto);
			viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		ImagegalleryData objImagegalleryData = getItem(position);					
		mAQuery.recycle(viewHolder.imgViewIcon);
		mAQuery.progress(viewHolder.progressBar).id(viewHolder.imgViewIcon).image(objImagegalleryData.getImage_url(), true, true, 400, R.drawable.appicon, null,
				AQuery.FADE_IN,0);		
		view.setTag(viewHolder);
		return view;
	}
	
	
}
