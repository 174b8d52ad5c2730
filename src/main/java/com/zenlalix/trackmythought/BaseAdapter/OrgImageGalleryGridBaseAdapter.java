/*
 * Supplies a grid of one organisation's greeting images and loads them page by page. When the last
 * cell is bound, getView starts a TaskOrganisationImagesGrid with the organisation id, an offset,
 * the page size and the adapter itself. No new page is requested after notifyNoMoreItems is
 * called. Each cell loads its image through a single shared AQuery object and shows a progress bar
 * while it loads.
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
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.task.TaskOrganisationImagesGrid;

import java.util.ArrayList;

public class OrgImageGalleryGridBaseAdapter extends ArrayAdapter<OrganisationGreetingsData> {

	/**
	 * Starts true. After notifyNoMoreItems sets it to false, reaching the last cell no longer
	 * starts a page load.
	 */
	private boolean mHasMoreItems;
	private TaskOrganisationImagesGrid mPageTask;
	private final int mPageSize;
	private AQuery mAQuery;
	private Context mContext;
	private String strOrgId;
	private LayoutInflater mLayoutInflater;

	public OrgImageGalleryGridBaseAdapter(Context context, String strOrgId, int pageSize) {

		super(context, R.layout.custom_grid_item);
		this.mContext = context;
		mAQuery = new AQuery(mContext);
		mPageSize = pageSize;
		this.strOrgId = strOrgId;		
		mHasMoreItems = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mLayoutInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} else {
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
	}

	public void notifyNoMoreItems() {
		mHasMoreItems = false;
	}
	
	/**
	 * Builds a new list by reading each item in adapter order; 12 loaded items give a 12-element
	 * list, and an empty adapter gives an empty list.
	 */
	public ArrayList<OrganisationGreetingsData> getListOrganisationGreetingsData() {		
		ArrayList<OrganisationGreetingsData> listGalleryData = new ArrayList<OrganisationGreetingsData>();
		for(int i = 0; i<getCount(); i++) {
			listGalleryData.add(getItem(i));
		}
		return listGalleryData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		ViewHolder viewHolder;

		// Load the next page when the last item is shown
		if (position == getCount() - 1 && mHasMoreItems && (mPageTask == null || mPageTask.getStatus() == AsyncTask.Status.FINISHED)) {			
			// The offset is position + 1, which is the number of items already loaded: with 20
			// items the last cell is position 19, so the next request starts at 20. The status
			// check lets this adapter run at most one page task at a time.
			mPageTask = new TaskOrganisationImagesGrid(mContext, strOrgId,(position + 1), mPageSize, this);
			mPageTask.execute();
		}

		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.custom_grid_item, null);

			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewPhoto);
			viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final OrganisationGreetingsData objOrganisationGreetingsData = getItem(position);
		
		// Points the shared AQuery at this cell's image view, so one object serves every cell.
		mAQuery.recycle(viewHolder.imgViewIcon);
		// The image is cached in memory and in files and scaled toward a width of 400. It falls
		// back to appicon on failure and fades in only when it is fetched from the network.
		mAQuery.progress(viewHolder.progressBar).id(viewHolder.imgViewIcon).image(objOrganisationGreetingsData.getImage_url(), true, true, 400, R.drawable.appicon, null, AQuery.FADE_IN_NETWORK, 0);


		view.setTag(viewHolder);

		return view;

	}
}
