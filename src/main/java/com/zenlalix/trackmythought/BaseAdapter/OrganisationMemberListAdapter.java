/*
 * Shows organisation members in a list, one row per UserData with name, email, phone and a profile
 * image, and lets a user with edit rights remove members. setData copies the member list in, and
 * getView builds or reuses each row through the shared ViewHolder. getView also wires each row's
 * delete button to a TaskResponse request for that member. The request reports back through
 * loadingInterFaceResponse. On a "Success" status it drops the row stored in strRemovePosition and
 * refreshes the list, so the click handler and the callback share that field.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.model.UserData;
import com.zenlalix.trackmythought.task.TaskResponse;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;

import java.util.ArrayList;

public class OrganisationMemberListAdapter extends BaseAdapter {
    private Context mContext;
    public AQuery mAquery;
    private ArrayList<UserData> UserDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * strCanEdit is compared to "1" in getView to decide whether any delete button can show;
     * strOrgID goes into every remove URL.
     */
    private String strOrgID, strCanEdit;
    /**
     * Position of the row whose delete button was last clicked, read by the success callback to
     * know which entry to remove.
     */
    private int strRemovePosition;

    public OrganisationMemberListAdapter(Context context, String strOrgId, String strCanEdit) {

        mContext = context;
        strOrgID = strOrgId;
        this.strCanEdit = strCanEdit;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mLayoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        } else {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        mAquery = new AQuery(mContext);
    }

    /**
     * Copies the given entries into a new list, so later changes to the caller's list don't reach
     * the adapter; it does not call notifyDataSetChanged itself.
     */
    public void setData(ArrayList<UserData> userList) {
        UserDataList = new ArrayList<UserData>();
        UserDataList.addAll(userList);
    }

    @Override
    public int getCount() {
        // Stays 0 before setData has run, so the list never asks getItem for a row while
        // UserDataList is still null.
        int count = 0;
        if (UserDataList != null && UserDataList.size() > 0) {
            count = UserDataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return UserDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // A new row is inflated and its views looked up only when the list has none to recycle; a
        // recycled row gets back its ViewHolder from its tag, which is set at the end of this
        // method.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.custom_list_item_person, null);

            holder = new ViewHolder();

            holder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewIcon);
            holder.txtName = (TextView) view.findViewById(R.id.txtName);
            holder.txtEmailId = (TextView) view.findViewById(R.id.txtEmailId);
            holder.txtPhoneNo = (TextView) view.findViewById(R.id.txtPhoneNo);
            holder.imgbtnDelete = (ImageButton) view.findViewById(R.id.imgbtnDelete);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final UserData objUserData = (UserData) getItem(position);
        holder.txtName.setText(objUserData.getFirstname() + " " + objUserData.getLastname());
        holder.txtEmailId.setText(objUserData.getEmailid());
        holder.txtPhoneNo.setText(objUserData.getMobileno());
        // Members who can edit themselves cannot be removed
        if (strCanEdit.equals("1")) {
            if (objUserData.getCan_edit().equals("1")) {
                holder.imgbtnDelete.setVisibility(View.GONE);
            } else {
                holder.imgbtnDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.imgbtnDelete.setVisibility(View.GONE);
        }
        // A listener is set on every bind and replaces the one from the row's previous position,
        // so a click always acts on the member now shown.
        holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strRemovePosition = position;
                String strUrl = Constant.getUrlRemoveUserFromOrganisation(strOrgID, objUserData.getUserid());
                TaskResponse taskResponse = new TaskResponse(mContext, strUrl, loadingInterFaceResponse);
                taskResponse.execute();
            }
        });
        // The one AQuery instance is reused for every row; the image is cached in memory and on
        // file, sized to width 100, and falls back to the app icon.
        mAquery.recycle(holder.imgViewIcon);
        mAquery.id(holder.imgViewIcon)
                .image(Constant.Image_Domain_Name + objUserData.getProfileimage(), true, true, 100, R.drawable.appicon, null,
                        AQuery.FADE_IN_NETWORK, 0.0f);

        view.setTag(holder);
        return view;
    }

    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response objResponse) {
            if (objResponse.getStatus().equals("Success")) {

                FireToast.makeToast(mContext, objResponse.getMsg());
                // Removes by index rather than by member, so the entry dropped is whatever sits at
                // that position in UserDataList when the reply arrives.
                UserDataList.remove(strRemovePosition);
                notifyDataSetChanged();
            } else {
                // The server's message is shown whether or not the removal worked.
                FireToast.makeToast(mContext, objResponse.getMsg());
            }


        }

        @Override
        public void onError() {

        }
    };
}
