/*
 * Holds the widget references a list row needs, so an adapter looks them up once when it inflates
 * the row and gets them back from the row's tag when the row is reused.
 */
package com.zenlalix.trackmythought.BaseAdapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalix.floatingactionbutton.FloatingActionButton;

public class ViewHolder {

    public ImageView imgViewIcon;
    public TextView txtName, txtEmailId, txtPhoneNo, txtCategoryName, txtExpiryDate;

    public ImageButton btnShare, imgbtnDelete, imgbtnUser, imgbtnProfile;
    public TextView txtShare;
    public FloatingActionButton action_Share;
    public ProgressBar progressBar;


}
