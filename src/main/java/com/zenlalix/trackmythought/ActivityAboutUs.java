/*
 * Shows a fixed about screen: it sets the header and version labels, and one click handler serves
 * the back button and two social icons, either closing the screen or opening a web page through a
 * view intent.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityAboutUs extends Activity implements View.OnClickListener{

    private TextView txtHeader, txtVersionCode, txtVersionName;
    private ImageButton imgbtnBack;
    private ImageView imgViewSocialFBLike, imgViewSocialInsta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        txtHeader = (TextView)findViewById(R.id.txtHeader);
        txtHeader.setText("About Us");

        imgbtnBack = (ImageButton)findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        imgViewSocialFBLike=(ImageView)findViewById(R.id.imgViewSocialFBLike);
        imgViewSocialFBLike.setOnClickListener(this);

        imgViewSocialInsta=(ImageView)findViewById(R.id.imgViewSocialInsta);
        imgViewSocialInsta.setOnClickListener(this);

        txtVersionCode=(TextView)findViewById(R.id.txtVersionCode);
        // String concatenation turns the int into text, so the label reads "Version Code 21".
        txtVersionCode.setText("Version Code "+21);

        txtVersionName=(TextView)findViewById(R.id.txtVersionName);
        // The double literal is appended in its string form, so the label reads "Version Name
        // 5.0".
        txtVersionName.setText("Version Name "+5.0);

    }

    @Override
    public void onClick(View v) {
        // Every listener set in onCreate is this activity, so the view id tells which control was
        // tapped; ids not listed here do nothing.
        switch(v.getId()){
            case R.id.imgbtnBack:
                finish();
                break;
            case R.id.imgViewSocialFBLike:
                // An ACTION_VIEW intent with a web URI lets the system choose a browser or
                // matching app; startActivity throws ActivityNotFoundException if none can handle
                // it.
                Intent likeIng = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sampleapppage"));
                startActivity(likeIng);
                break;
            case R.id.imgViewSocialInsta:
                Intent likeIngInsta = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampleapp/"));
                startActivity(likeIngInsta);
                break;
        }
    }
}
