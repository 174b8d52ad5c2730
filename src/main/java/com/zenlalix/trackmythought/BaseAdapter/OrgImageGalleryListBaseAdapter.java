/*
 * Supplies a paged card list of one organisation's greeting images, each card with a share button.
 * Binding the last card starts a TaskOrganisationImagesList for the next page, until
 * notifyNoMoreItems is called. The cards read their items from the list passed to the constructor.
 * A share tap either shares the image file already stored in the gallery folder, or first
 * downloads it with TaskImageDownload and shares it from downloadingInterFace once the download
 * ends.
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
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.task.TaskOrganisationImagesList;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.IntentShareImage;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class OrgImageGalleryListBaseAdapter extends ArrayAdapter<OrganisationGreetingsData> {

	private boolean mHasMoreItems;
	private TaskOrganisationImagesList mPageTask;
	private final int mPageSize;
	private AQuery mAQuery;
	private Context mContext;
	private String strOrgId;
	private LayoutInflater mLayoutInflater;
	/**
	 * The same list object given to ArrayAdapter, which uses it as its store, so getCount and
	 * getItem read this list.
	 */
	private ArrayList<OrganisationGreetingsData> greetingsDatas;
	/**
	 * Set on every share tap. downloadingInterFace.onSuccess() is given the name of its own
	 * download instead, so it shares the image that was downloaded.
	 */
	private String strImageName;
	/**
	 * The position most recently bound by getView, readable through getCurrPosition.
	 */
	private int currPosition = 0;

	public OrgImageGalleryListBaseAdapter(Context context, String strOrgId, int pageSize, ArrayList<OrganisationGreetingsData> greetingsDatas) {

		// Passing greetingsDatas makes ArrayAdapter hold that exact list instead of an empty one
		// of its own.
		super(context, R.layout.custom_grid_item, greetingsDatas);
		this.mContext = context;
		mAQuery = new AQuery(mContext);
		mPageSize = pageSize;
		this.strOrgId = strOrgId;		
		mHasMoreItems = true;
		this.greetingsDatas = greetingsDatas;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mLayoutInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} else {
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	}

	/**
	 * Once this is called, reaching the end of the list stops starting page tasks.
	 */
	public void notifyNoMoreItems() {
		mHasMoreItems = false;
	}
	
	public int getCurrPosition() {
		return currPosition;
	}

	/**
	 * Copies the items into a new list, so a caller can keep the result without holding the
	 * adapter's store.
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
			// Same paging rule as the grid: with 20 loaded cards, binding position 19 requests
			// from offset 20. A task that is not yet finished blocks a second request.
			mPageTask = new TaskOrganisationImagesList(mContext, strOrgId,(position + 1), mPageSize, this);
			mPageTask.execute();
		}

		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.custom_list_item_card_view, null);

			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewPhoto);
			viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			viewHolder.btnShare = (ImageButton)view.findViewById(R.id.btnShare);
			TextView txtShare = (TextView)view.findViewById(R.id.txtShare);
			// Hidden once when the card is inflated. Reused cards keep it hidden, so no later bind
			// has to touch it.
			txtShare.setVisibility(View.GONE);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the share listener below captures this card's item. The listener is replaced on
		// every bind, so a reused card shares its current image and not an earlier one.
		final OrganisationGreetingsData objOrganisationGreetingsData = getItem(position);
		currPosition = position;
		
		// Bitmap from AQuery's cache of the list icon, shown in the image view while the real
		// image loads.
		Bitmap placeholder = mAQuery.getCachedImage(R.drawable.appiconlist);
		mAQuery.recycle(viewHolder.imgViewIcon);
		// Cached in memory and in files and scaled toward a width of 400. It uses appiconlist as
		// the fallback on failure and the cached icon as the preset during loading.
		mAQuery.progress(viewHolder.progressBar).id(viewHolder.imgViewIcon).image(objOrganisationGreetingsData.getImage_url(), true, true, 400, R.drawable.appiconlist, placeholder, AQuery.FADE_IN_NETWORK, 0);


		// Share the image, downloading it first if it is not stored yet
		viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String strFolderName = ConstantFileDownload.fileFolderImageGallery;
				// The name is derived from the image URL, so a second tap on the same image looks
				// for the same stored file.
				strImageName = ExternalDataStore.getFileNameFromURL(objOrganisationGreetingsData.getImage_url());
				String strImageUrl = objOrganisationGreetingsData.getImage_url();
				Logger.logD(strImageName, Constant.DEBUG);

				// If the file is not yet in the gallery folder, it is downloaded in the background
				// and shared later from the callback. Otherwise it is shared at once from its
				// stored path.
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

		view.setTag(viewHolder);

		return view;

	}
	
	/**
	 * Completion callback for TaskImageDownload. On success it shares the file that the download
	 * stored. On error it shows a toast only when there is no connection; other failures stay silent.
	 */
	CommanInterface.DownloadingInterFaceCommon downloadingInterFace = new CommanInterface.DownloadingInterFaceCommon(){
		@Override
		public void onSuccess(String strImageName) {
			String strFolderName = ConstantFileDownload.fileFolderImageGallery;
			Logger.logD("Donwload strImageName : "+strImageName, Constant.DEBUG);
			Logger.logD("Donwload imgURl : "+ExternalDataStore.getFileURL(strFolderName,strImageName), Constant.DEBUG);
			// The path is built from the name that the download reports, joined to the same
			// gallery folder the click handler checked.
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
