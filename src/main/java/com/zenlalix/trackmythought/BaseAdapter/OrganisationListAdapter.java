/*
 * Shows a list of organisations: each row has a logo, name, expiry date, a profile button and a
 * users button. setData copies the caller's list, and getView binds a new or reused row through a
 * holder kept in the view's tag. The profile button opens ActivityOrgProfile with the organisation
 * id and the organisation object. The users button opens ActivityOrgMemberList with the id and the
 * can-edit flag. The expiry text turns red when IndianDate does not report the date as a later
 * date.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.ActivityOrgMemberList;
import com.zenlalix.trackmythought.ActivityOrgProfile;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.OrganisationData;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.IndianDate;

import java.util.ArrayList;

public class OrganisationListAdapter extends BaseAdapter {

	private ArrayList<OrganisationData> OrganisationDataList;
	private LayoutInflater mLayoutInflater;	
	private Context mContext;
	public AQuery mAquery;

	public OrganisationListAdapter(Context context) {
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

	public void setData(ArrayList<OrganisationData> organisationList) {
		OrganisationDataList = new ArrayList<OrganisationData>();
		// Copies the entries into a fresh list, so later changes to the caller's list do not reach
		// the adapter.
		OrganisationDataList.addAll(organisationList);
	}

	@Override
	public int getCount() {
		// Returns 0 until setData has run, so no rows are requested while the list is null.
		return (OrganisationDataList != null && OrganisationDataList.size() > 0) ? OrganisationDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return OrganisationDataList.get(position);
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

			view = mLayoutInflater.inflate(R.layout.custom_org_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewIcon);
			viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
			viewHolder.imgbtnProfile = (ImageButton) view.findViewById(R.id.imgbtnProfile);
			viewHolder.imgbtnUser = (ImageButton) view.findViewById(R.id.imgbtnUsers);
			viewHolder.txtExpiryDate = (TextView) view.findViewById(R.id.txtExpiryDate);

		} else {
			// A reused row carries the holder that an earlier getView stored with setTag.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so both click listeners capture this row's organisation.
		final OrganisationData organisationData = (OrganisationData) getItem(position);

		// Listeners are set again on every bind, replacing those of a reused row, so a tap always
		// acts on the organisation shown in the row.
		viewHolder.imgbtnProfile.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityOrgProfile.class);
				intent.putExtra(Constant.intentOrgId, organisationData.getOrganisation_id());
				// The whole organisation object travels as an extra alongside its id.
				intent.putExtra(Constant.intentOrg, organisationData);
				mContext.startActivity(intent);
			}
		});

		viewHolder.imgbtnUser.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityOrgMemberList.class);
				intent.putExtra(Constant.intentOrgId, organisationData.getOrganisation_id());
				intent.putExtra(Constant.intentOrgCanEdit, organisationData.getCan_edit());
				mContext.startActivity(intent);
			}
		});
		
		// Points the shared AQuery at this row's logo view before the image load further down.
		mAquery.recycle(viewHolder.imgViewIcon);
		viewHolder.txtName.setText(organisationData.getOrganisation_name());
		// The raw expiry string is shown as is, and the check below parses the same string with
		// the yyyy-MM-dd pattern.
		viewHolder.txtExpiryDate.setText(organisationData.getExpiry_date());
		
		// Show the expiry date in red once it is no longer in the future
		if(!IndianDate.isThisDateIsNextDateOrNot(IndianDate.getDateFromStrDate(organisationData.getExpiry_date(),"yyyy-MM-dd"))) {
			viewHolder.txtExpiryDate.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			// Restores the name's colours, so a reused row that was red does not keep that colour
			// for a date that is still ahead.
			viewHolder.txtExpiryDate.setTextColor(viewHolder.txtName.getTextColors());
		}
		
		// Logo from getUserfile, cached in memory and in files and scaled toward a width of 100.
		// It uses appicon as the fallback when loading fails.
		mAquery.id(viewHolder.imgViewIcon).image(organisationData.getUserfile(), true, true, 100, R.drawable.appicon, null, AQuery.FADE_IN_NETWORK, 0);
		// Stored on every bind so the next reuse of this view can recover its holder.
		view.setTag(viewHolder);

		return view;

	}
}
