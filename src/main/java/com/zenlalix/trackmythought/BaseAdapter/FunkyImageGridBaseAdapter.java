/*
 * Grid adapter that pages funky images in from the server. Drawing the last cell starts a
 * TaskFunkyImagesGrid for the next page and passes this adapter to it. Only one page request runs
 * at a time, and notifyNoMoreItems stops further requests for the rest of the adapter's life. Each
 * cell loads its image URL through AQuery with a progress bar.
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
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.task.TaskFunkyImagesGrid;

import java.util.ArrayList;

public class FunkyImageGridBaseAdapter extends ArrayAdapter<Funkyimagedata> {

	private Context mContext;
	private final int mPageSize;
	private boolean mHasMoreItems;
	private TaskFunkyImagesGrid mPageTask;
	private LayoutInflater mLayoutInflater;
	private AQuery mAQuery;

	/**
	 * The super call supplies no item list, so the adapter starts empty. mHasMoreItems starts true
	 * so that later draws of the last cell can ask for more.
	 */
	public FunkyImageGridBaseAdapter(Context context, int pageSize) {
		super(context, R.layout.custom_grid_item);
		mContext = context;
		mAQuery = new AQuery(mContext);

		mPageSize = pageSize;
		mHasMoreItems = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mLayoutInflater = (LayoutInflater) mContext
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
		} else {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	}

	/**
	 * Nothing in the adapter sets the flag back to true, so paging cannot restart once this is
	 * called.
	 */
	public void notifyNoMoreItems() {
		mHasMoreItems = false;
	}
	
	/**
	 * Builds a new list holding the current items in adapter order, so callers can change it
	 * without touching the adapter.
	 */
	public ArrayList<Funkyimagedata> getListFunkyImageData(){
		ArrayList<Funkyimagedata> listFunkyimagedata =new ArrayList<Funkyimagedata>();
		for (int i = 0; i < getCount(); i++)
		{
			Funkyimagedata imageSingleData = getItem(i);
			listFunkyimagedata.add(imageSingleData);
			
		}
		return listFunkyimagedata;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// Example: with 20 items, drawing position 19 requests from 20 with mPageSize. This
		// repeats each time the last cell is drawn with no page request running, until
		// notifyNoMoreItems.
		if (position == getCount() - 1 && mHasMoreItems
				&& (mPageTask == null || mPageTask.getStatus() == AsyncTask.Status.FINISHED)) {
			mPageTask = new TaskFunkyImagesGrid(mContext,
					position + 1, mPageSize,this);
			mPageTask.execute();
		}

		ViewHolder viewHolder;

		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.custom_grid_item, null);

			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view
					.findViewById(R.id.imgViewPhoto);
			viewHolder.progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Funkyimagedata objFunkyimagedata = getItem(position);

		// Recycling first drops the previous image request of a reused cell. The load caches in
		// memory and on disk, targets a width of 400, fades in and falls back to appicon, with no
		// preset bitmap.
		mAQuery.recycle(viewHolder.imgViewIcon);
		mAQuery.progress(viewHolder.progressBar).id(viewHolder.imgViewIcon)
				.image(objFunkyimagedata.getImage_url(), true, true,
						400, R.drawable.appicon, null, AQuery.FADE_IN, 0);

		view.setTag(viewHolder);

		return view;
	}

}
