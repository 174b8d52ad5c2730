/*
 * Shows sales members in a list, one row per SalesUserData with username, email, mobile number and
 * a profile image, with no actions on the rows. setData copies the data in, and getView builds or
 * reuses each row through the shared ViewHolder, which the row keeps as its tag.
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
import com.zenlalix.trackmythought.model.SalesUserData;
import com.zenlalix.trackmythought.utils.Constant;

import java.util.ArrayList;

public class SalesMemberListAdapter extends BaseAdapter {
    private Context mContext;
    public AQuery mAquery;
    private ArrayList<SalesUserData> UserDataList;
    private LayoutInflater mLayoutInflater;

    public SalesMemberListAdapter(Context context) {

        mContext = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mLayoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        } else {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        mAquery = new AQuery(mContext);
    }

    /**
     * Copies into a new list so the caller's later changes don't reach the adapter; callers
     * refresh the list themselves, since notifyDataSetChanged isn't called here.
     */
    public void setData(ArrayList<SalesUserData> userList) {
        UserDataList = new ArrayList<SalesUserData>();
        UserDataList.addAll(userList);
    }

    @Override
    public int getCount() {
        // Returns 0 until setData has run, which keeps getItem from being reached while
        // UserDataList is null.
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
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // Only a new row is inflated and has its views looked up by id; a reused row's holder
        // comes back from its tag, which is set again at the end.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.custom_list_item_sales_person, null);

            holder = new ViewHolder();

            holder.imgViewIcon = (ImageView) view.findViewById(R.id.imgViewIcon);
            holder.txtName = (TextView) view.findViewById(R.id.txtName);
            holder.txtEmailId = (TextView) view.findViewById(R.id.txtEmailId);
            holder.txtPhoneNo = (TextView) view.findViewById(R.id.txtPhoneNo);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SalesUserData objData = (SalesUserData) getItem(position);

        holder.txtName.setText( objData.getUsername());
        holder.txtEmailId.setText(objData.getEmail());
        holder.txtPhoneNo.setText(objData.getMobile());

        // The same AQuery instance serves every row; the image is cached in memory and on file,
        // sized to width 400 rather than the 100 used for organisation members, with the app icon
        // as fallback.
        mAquery.recycle(holder.imgViewIcon);
        mAquery.id(holder.imgViewIcon)
                .image(Constant.Image_Domain_Name + objData.getUserfile(), true, true, 400, R.drawable.appicon, null,
                        AQuery.FADE_IN_NETWORK, 0.0f);

        view.setTag(holder);
        return view;
    }

}
