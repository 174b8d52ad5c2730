/*
 * Spinner adapter that draws category names with the spinner_item layout, for both the closed
 * spinner and its drop-down. Rows come from the list given to setData, not the one passed to the
 * constructor. The spinner therefore shows nothing until setData is called.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlalix.trackmythought.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySpnListAdapterPager extends ArrayAdapter<String>{

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> categoryList;

	
	public CategorySpnListAdapterPager(Context context, int textviewId, List<String> list)
    {
		super(context, textviewId, list);
        mContext = context;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
        {
        	mLayoutInflater = (LayoutInflater) mContext.getApplicationContext()
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        else
        {
        	mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
    }
	
	/**
	 * Copies the names into a fresh list, so later changes to the caller's list are not seen. The
	 * spinner is not notified here.
	 */
	public void setData(List<String> categoryNames) {
		categoryList = new ArrayList<String>();
		categoryList.addAll(categoryNames);
	}

	public  int getCount() {
		return (categoryList != null && categoryList.size() > 0) ? categoryList
				.size() : 0;
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public  long getItemId(int position) {
		return 0;
	}

	public  String getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return rowview(convertView,position,parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return rowview(convertView,position,parent);
	}
	
	/**
	 * Shared by the closed view and the drop-down. A new row is inflated and its TextView cached
	 * in a ViewHolder; a recycled row reuses the holder stored in its tag.
	 */
	private View rowview(View convertView , int position, ViewGroup parent){

		View view = convertView;

        ViewHolder viewHolder;
        String strCategoryName = getItem(position);

               
        if (view == null){
        		
			view = mLayoutInflater.inflate(R.layout.spinner_item,
					parent, false);

            viewHolder = new ViewHolder();
            viewHolder.txtCategoryName = (TextView) view
                       .findViewById(R.id.txtCategoryName);
          } else{
            viewHolder = (ViewHolder) convertView.getTag();
          }

        viewHolder.txtCategoryName.setText(strCategoryName);
        view.setTag(viewHolder);

        return view;
	}

}
