/*
 * Lists the members of the organisation whose id arrives in the Intent, fetching them from the
 * server each time the screen resumes. The add button is shown only when the can-edit extra equals
 * "1". The add button opens the add-member screen with the same id, and coming back triggers
 * onResume again, so the list refreshes. Results arrive through loadingInterFaceUser, which
 * replaces the list contents and attaches a newly built adapter.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalix.floatingactionbutton.AddFloatingActionButton;
import com.zenlalix.trackmythought.BaseAdapter.OrganisationMemberListAdapter;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.model.UserData;
import com.zenlalix.trackmythought.task.TaskUser;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class ActivityOrgMemberList extends Activity implements View.OnClickListener {
    private ListView lvPerson;
    private ImageButton imgbtnBack;
    private TextView txtHeader;

    private String strOrgID;
    private OrganisationMemberListAdapter organisationMemberListAdapter;
    private ArrayList<UserData> listUserData;
    private Boolean DEBUG = Constant.DEBUG;
    private AddFloatingActionButton btnFloatingAdd;
    /**
     * Only the value "1" shows the add button; the flag is also passed to each adapter built in
     * onSuccess.
     */
    private String strCanEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_person_list);
        Bundle bundle = getIntent().getExtras();
        strOrgID = bundle.getString(Constant.intentOrgId);
        strCanEdit = bundle.getString(Constant.intentOrgCanEdit);

        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Member List");


        lvPerson = (ListView) findViewById(R.id.lvPerson);

        btnFloatingAdd = (AddFloatingActionButton) findViewById(R.id.btnFloatingAdd);
        btnFloatingAdd.setOnClickListener(this);
        btnFloatingAdd.bringToFront();
        if (strCanEdit.equals("1")) {
            btnFloatingAdd.setVisibility(View.VISIBLE);
        } else {
            btnFloatingAdd.setVisibility(View.GONE);
        }


        listUserData = new ArrayList<>();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again after returning from the add screen, so the
        // members are fetched both times. No offline check is made first; failures come back
        // through onError.
        loadUserDetail();
    }

    private void loadUserDetail() {

        String strUrl = Constant.getUrlUserListByOrganisationId(strOrgID);
        Logger.logD(strUrl, DEBUG);
        TaskUser taskUser = new TaskUser(this, strUrl, loadingInterFaceUser);
        taskUser.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFloatingAdd:
                Intent intent = new Intent(this, ActivityOrgMemberAdd.class);
                intent.putExtra(Constant.intentOrgId, strOrgID);
                startActivity(intent);
                break;
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }

    CommanInterface.LoadingInterFaceUser loadingInterFaceUser = new CommanInterface.LoadingInterFaceUser() {
        @Override
        public void onSuccess(User user) {
            if (user.getStatus().equals("Success")) {
                // Clearing the list before adding keeps repeated resumes from duplicating rows.
                listUserData.clear();
                listUserData.addAll(user.getUserData());
                // A new adapter is built and attached on each success, and it receives this list
                // along with the organisation id and edit flag.
                organisationMemberListAdapter = new OrganisationMemberListAdapter(ActivityOrgMemberList.this, strOrgID, strCanEdit);
                organisationMemberListAdapter.setData(listUserData);
                lvPerson.setAdapter(organisationMemberListAdapter);
            } else {
                // Any status other than "Success" leaves the current rows in place and shows the
                // server's message.
                FireToast.makeToast(ActivityOrgMemberList.this, user.getMsg());
            }
        }

        @Override
        public void onError() {
            // Errors show "no internet" when the device is offline and a server-issue message
            // otherwise.
            if (!ConnectionDetector.isConnectingToInternet(ActivityOrgMemberList.this)) {
                FireToast.makeToast(ActivityOrgMemberList.this, getResources().getString(R.string.no_internet_connection));
            } else {
                FireToast.makeToast(ActivityOrgMemberList.this, getResources().getString(R.string.server_issue));
            }
        }
    };
}
