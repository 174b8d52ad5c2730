/*
 * Shows a list of languages: each row has the language name and a mark icon that appears only for
 * the language whose id equals the greetings language code in the app preferences. A caller gives
 * the entries to setData, which copies them. The list view then reads them through getCount,
 * getItem and getView. Rows are reused through a holder that getView stores as the row view's tag.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.LanguageData;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter {

	private ArrayList<LanguageData> DataList;
	private LayoutInflater mLayoutInflater;	
	private Context mContext;
	public AQuery mAquery;
	

	public LanguageListAdapter(Context context) {
		this.mContext = context;
		init();
	}

	public void init() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mLayoutInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} else {
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mAquery = new AQuery(mContext);
	}

	/**
	 * Copies the given entries into a fresh list, so later changes to the caller's list do not
	 * reach the adapter.
	 */
	public void setData(ArrayList<LanguageData> languageList) {
		DataList = new ArrayList<LanguageData>();
		DataList.addAll(languageList);
	}

	@Override
	public int getCount() {
		// Returns 0 until setData has run, so the list asks for no rows while DataList is still
		// null.
		return (DataList != null && DataList.size() > 0) ? DataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return DataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder viewHolder;

		if (view == null) {

			view = mLayoutInflater.inflate(R.layout.custom_list_item_language, null);

			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewSelang);
			viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);

		} else {
			// A reused row carries the holder that an earlier getView stored with setTag at the
			// end of its call.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final LanguageData objData = (LanguageData) getItem(position);
		
		viewHolder.txtName.setText(objData.getLanguage_name());		
		
		// Mark the language currently chosen for greetings
		if(objData.getLanguage_id().equals(TrackMyThoughtPreference.getInstance(mContext).getGreetingsLangCode())) {
			viewHolder.imgViewIcon.setVisibility(View.VISIBLE);
		} else {
			// Both branches set visibility on every bind, so a reused row that was marked is
			// cleared. GONE also frees the icon's space.
			viewHolder.imgViewIcon.setVisibility(View.GONE);
		}
		// Set on every call, new row or reused, so the next reuse of this view finds its holder.
		view.setTag(viewHolder);

		return view;

	}
}
