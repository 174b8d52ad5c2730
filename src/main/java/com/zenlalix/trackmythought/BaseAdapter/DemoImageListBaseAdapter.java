/*
 * List adapter that shows demo images as cards, loading each image URL through AQuery with a
 * progress bar and the cached app icon shown until the image arrives. Rows come from the list
 * given to setData. The card layout's share area is hidden, so the cards only display images.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.Demodata;

import java.util.ArrayList;

public class DemoImageListBaseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Demodata> demodataArrayList;
    private AQuery mAQuery;

    public DemoImageListBaseAdapter(Context context)
    {
        mContext = context;
        mAQuery = new AQuery(mContext);
        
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
     * Keeps a reference to the caller's list rather than a copy, so edits to that list change what
     * the adapter returns. A null list gives a count of zero.
     */
    public void setData(ArrayList<Demodata> listdata) {
        demodataArrayList = new ArrayList<Demodata>();
        demodataArrayList = listdata;
    }

    public  int getCount() {
        return (demodataArrayList != null && demodataArrayList.size() > 0) ? demodataArrayList
                .size() : 0;
    }

    public  Object getItem(int position) {
        return demodataArrayList.get(position);
    }

    public  long getItemId(int position) {
        return 0;
    }

   


	public  View getView(int position, View convertView, ViewGroup parent) {


        View view = convertView;

        ViewHolder viewHolder;


        if (view == null){
            view = mLayoutInflater.inflate(R.layout.custom_list_item_card_view , null);

            viewHolder = new ViewHolder();
            viewHolder.imgViewIcon = (ImageView) view
                    .findViewById(R.id.imgViewPhoto);
            viewHolder.progressBar = (ProgressBar)view
            		.findViewById(R.id.progressBar);
            
            view.findViewById(R.id.linShare).setVisibility(View.GONE);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        
        Demodata objDemodata = (Demodata) getItem(position);


        Bitmap placeholder = mAQuery.getCachedImage(R.drawable.appiconlist);
        
        // The view is recycled before loading so that a reused row drops its previous image
        // request. The load then caches in memory and on disk, scales to a target width of 400 and
        // fades in. The appiconlist drawable serves as both placeholder and fallback.
        mAQuery.recycle(viewHolder.imgViewIcon);
        mAQuery.progress(viewHolder.progressBar).id(viewHolder.imgViewIcon)
        .image(objDemodata.getImage_url(), true, true, 400, R.drawable.appiconlist, placeholder, 
        		AQuery.FADE_IN,0);



        // The holder is stored on every bind so the next recycled use of this view can read it
        // back.
        view.setTag(viewHolder);

        return view;
    }



}
