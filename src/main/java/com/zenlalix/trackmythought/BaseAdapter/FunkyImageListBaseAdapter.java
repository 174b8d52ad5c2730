/*
 * List adapter for funky images shown as cards, each with a share button and a share count, paged
 * the same way as the grid. Drawing the last row starts a TaskFunkyImagesList for the next page,
 * unless one is still running. A share click asks the server to increment the image's share count
 * and raises the local count by one. It then shares the image file from
 * ConstantFileDownload.fileFolderFunkyImage, downloading it first through TaskImageDownload when
 * it is not stored yet. The download reports back through downloadingInterFace, which shares the
 * file or shows a toast.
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
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.task.TaskFunkyImagesList;
import com.zenlalix.trackmythought.task.TaskShareIncrementWithoutDialog;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.IntentShareImage;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class FunkyImageListBaseAdapter extends ArrayAdapter<Funkyimagedata> {

	private Context mContext;
	private final int mPageSize;
	private boolean mHasMoreItems;
	private TaskFunkyImagesList mPageTask;
	private LayoutInflater mLayoutInflater;
	private AQuery mAQuery;
	/**
	 * Position of the most recently bound row, which is not necessarily the row in view; read it
	 * through getCurrPosition.
	 */
	private int currPosition = 0;
	private ArrayList<Funkyimagedata> funkyimagedatas;
	private String strImageName ;

	public FunkyImageListBaseAdapter(Context context, int pageSize,
			ArrayList<Funkyimagedata> funkyimagesdata) {
		super(context, R.layout.custom_list_item_card_view, funkyimagesdata);
		mContext = context;
		mAQuery = new AQuery(mContext);

		mPageSize = pageSize;
		mHasMoreItems = true;
		funkyimagedatas = funkyimagesdata;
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
	 * Stops any further page requests; only the constructor sets mHasMoreItems to true.
	 */
	public void notifyNoMoreItems() {
		mHasMoreItems = false;
	}

	public int getCurrPosition() {
		return currPosition;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// Same paging rule as the grid: drawing the last row fetches the next page, unless one is
		// still on its way, until notifyNoMoreItems.
		if (position == getCount() - 1 && mHasMoreItems
				&& (mPageTask == null || mPageTask.getStatus() == AsyncTask.Status.FINISHED)) {
			mPageTask = new TaskFunkyImagesList(mContext,
					position + 1, mPageSize, this);
			mPageTask.execute();
		}

		ViewHolder viewHolder;

		if (view == null) {
			view = mLayoutInflater
					.inflate(R.layout.custom_list_item_card_view, null);

			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view
					.findViewById(R.id.imgViewPhoto);
			viewHolder.progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);
			viewHolder.txtShare = (TextView) view.findViewById(R.id.txtShare);

			viewHolder.btnShare = (ImageButton) view
					.findViewById(R.id.btnShare);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Funkyimagedata objFunkyimagedata = getItem(position);
		// The share count is held as a string and set on each bind, so a count changed by a click
		// appears once the row is drawn again.
		viewHolder.txtShare.setText(objFunkyimagedata.getShare_count());

		currPosition = position;
		Bitmap placeholder = mAQuery.getCachedImage(R.drawable.appiconlist);
		mAQuery.recycle(viewHolder.imgViewIcon);
		mAQuery.progress(viewHolder.progressBar).id(viewHolder.imgViewIcon)
				.image(objFunkyimagedata.getImage_url(), true, true,
						400, R.drawable.appiconlist, placeholder, AQuery.FADE_IN,
						0);
		
		// A new listener is set on every bind, so a recycled button always acts on the item of its
		// current row.
		viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View clickedView) {
				
				
				String strFolderName = ConstantFileDownload.fileFolderFunkyImage;
				
				// A later click overwrites strImageName; downloadingInterFace is handed the name
				// of its own download instead.
				strImageName = ExternalDataStore
						.getFileNameFromURL(objFunkyimagedata.getImage_url());

				final String strImageUrl = objFunkyimagedata.getImage_url();
				Logger.logD(strImageName, Constant.DEBUG);

				String strIncrementUrl = Constant
						.getUrlIncrementShareFID(objFunkyimagedata.getFid());
				TaskShareIncrementWithoutDialog taskShareIncrementWithoutDialog = new TaskShareIncrementWithoutDialog(
						mContext, strIncrementUrl);

				taskShareIncrementWithoutDialog.execute();

				// Parses the stored count, so "7" becomes "8". A non-numeric count makes parseInt
				// throw NumberFormatException. The server increment runs separately, and its
				// result does not feed this local count.
				int incShar = Integer
						.parseInt(objFunkyimagedata.getShare_count()) + 1;
				objFunkyimagedata.setShare_count("" + incShar);

				// A file already in the folder is shared at once; otherwise it is downloaded first
				// and shared from the callback.
				if (!ExternalDataStore.isFileAvailable(strFolderName,
						strImageName)) {
					TaskImageDownload taskImageDownload = new TaskImageDownload(
							mContext, strFolderName, strImageUrl,
							strImageName, downloadingInterFace);
					taskImageDownload.execute();
				} else {
					IntentShareImage.ShareImageWithIntent(mContext,
							ExternalDataStore.getFileURL(strFolderName, strImageName));

				}

			}
		});


		view.setTag(viewHolder);

		return view;
	}
	
	CommanInterface.DownloadingInterFaceCommon downloadingInterFace = new CommanInterface.DownloadingInterFaceCommon() {

		@Override
		public void onSuccess(String strImageName) {

			String strFolderName = ConstantFileDownload.fileFolderFunkyImage;

			Logger.logD(strImageName, Constant.DEBUG);
			IntentShareImage.ShareImageWithIntent(mContext,
					ExternalDataStore.getFileURL(strFolderName, strImageName));
		}

		@Override
		public void onError() {
			// Only a lost connection is reported; other download failures end without a message.
			if (!ConnectionDetector.isConnectingToInternet(mContext)) {
				FireToast.makeToast(mContext,mContext.getResources()
						.getString(R.string.no_internet_connection));
			}
		}

	};
	

}
