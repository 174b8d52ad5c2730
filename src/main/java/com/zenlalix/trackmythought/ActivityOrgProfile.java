/*
 * Reads an organisation object from the intent extras, fills the header, name and expiry texts,
 * and has AQuery fetch the logo into the image view. Back is the only action, and it closes the
 * screen.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.model.OrganisationData;
import com.zenlalix.trackmythought.utils.Constant;

/**
 * Shows the name, logo and expiry date of the organisation passed in the intent.
 */
public class ActivityOrgProfile extends Activity implements View.OnClickListener {

    private ImageButton imgbtnBack;
    private TextView txtHeader, txtName, txtExpiryDate;
    private ImageView imgViewIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_profile);
        // Callers must put an OrganisationData under Constant.intentOrg. With no extras at all,
        // getExtras() returns null and this line throws.
        OrganisationData objOrg = (OrganisationData) getIntent().getExtras().getSerializable(Constant.intentOrg);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Organisation Profile");
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        txtName = (TextView) findViewById(R.id.txtName);
        txtName.setText(objOrg.getOrganisation_name());
        txtExpiryDate = (TextView) findViewById(R.id.txtExpiryDate);
        // The expiry date is shown exactly as the string received, with no parsing or formatting.
        txtExpiryDate.setText("Expiry Date: " + objOrg.getExpiry_date());

        // The logo is an absolute URL, loaded as in the organisation list, with appicon as fallback.
        imgViewIcon = (ImageView) findViewById(R.id.imgViewIcon);
        // Memory and file caches are both enabled, and the bitmap is downsampled toward a 200 px
        // width. No preset image is shown while loading, and the fade-in runs only when the image
        // comes from the network.
        new AQuery(ActivityOrgProfile.this).id(imgViewIcon).image(objOrg.getUserfile(), true, true, 200, R.drawable.appicon, null, AQuery.FADE_IN_NETWORK, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }
}
