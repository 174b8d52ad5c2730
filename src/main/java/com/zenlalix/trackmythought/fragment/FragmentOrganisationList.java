/*
 * Lists the current user's organisations, or a demo-image list when the organisation request
 * reports "Failed", and opens organisation registration from a floating add button. onViewCreated
 * only binds views, hides both panels and creates the lists and adapters. onResume then checks
 * connectivity and calls loadOrganisation each time the screen shows. The organisation callback
 * replaces listOrganisationData and shows the organisation panel, or it shows the demo panel and
 * calls loadDemoImage, whose callback fills listDemoImageData and shows its with-quotes items. The
 * two demo buttons refilter that list through updateDemoImage.
 */
package com.zenlalix.trackmythought.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlalix.floatingactionbutton.AddFloatingActionButton;
import com.zenlalix.trackmythought.ActivityRegOrganisation;
import com.zenlalix.trackmythought.BaseAdapter.DemoImageListBaseAdapter;
import com.zenlalix.trackmythought.BaseAdapter.OrganisationListAdapter;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.DemoImage;
import com.zenlalix.trackmythought.model.Demodata;
import com.zenlalix.trackmythought.model.Organisation;
import com.zenlalix.trackmythought.model.OrganisationData;
import com.zenlalix.trackmythought.task.TaskDemoImage;
import com.zenlalix.trackmythought.task.TaskOrganisation;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

/**
 * Fragment show Organisation List. Details.
 */
public class FragmentOrganisationList extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    // Declaration
    private ListView lvOrganisation;
    private AddFloatingActionButton btnFloatingAdd;
    /**
     * linOrgInfo and linDemo both start gone. Each organisation response of "Success" or "Failed"
     * makes exactly one of them visible.
     */
    private RelativeLayout linOrgInfo;
    private RelativeLayout linDemo;
    private ListView lvDemo;
    private Button btnWithQouteDemo;
    private Button btnWithOutQouteDemo;

    // Organisation List Adapter
    private OrganisationListAdapter organisationListAdapter;
    /**
     * Passed to every Logger.logD call in this class.
     */
    private Boolean DEBUG = Constant.DEBUG;
    // OrganisationList List Data
    private ArrayList<OrganisationData> listOrganisationData;
    // DemoImageList List Data
    private ArrayList<Demodata> listDemoImageData;
    // Temp DemoImageList List Data
    private ArrayList<Demodata> listTempDemoImageData;
    // DemoImage List Base Adapter
    private DemoImageListBaseAdapter demoImageAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_organisation_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Organisation");

        // Declaration
        lvOrganisation = (ListView) view.findViewById(R.id.lvOrganisation);
        lvOrganisation.setOnItemClickListener(this);
        lvDemo=(ListView)view.findViewById(R.id.lvDemo);

        btnFloatingAdd = (AddFloatingActionButton) view.findViewById(R.id.btnFloatingAdd);
        btnFloatingAdd.setOnClickListener(this);
        // Raised above its siblings so the button stays on top of the list.
        btnFloatingAdd.bringToFront();
        linOrgInfo = (RelativeLayout) view.findViewById(R.id.linOrgInfo);
        linDemo=(RelativeLayout) view.findViewById(R.id.linDemo);
        // Nothing shows until the first organisation response decides which panel to reveal.
        // Offline, both panels stay hidden.
        linOrgInfo.setVisibility(View.GONE);
        linDemo.setVisibility(View.GONE);
        // Created here because onResume, which runs after onViewCreated, starts the first load and
        // its callback fills this list.
        listOrganisationData = new ArrayList<>();
        // Initialize the Organisation List Adapter
        organisationListAdapter = new OrganisationListAdapter(getActivity());

        btnWithQouteDemo=(Button)view.findViewById(R.id.btnWithQouteDemo);
        btnWithQouteDemo.setOnClickListener(this);
        btnWithOutQouteDemo=(Button)view.findViewById(R.id.btnWithOutQouteDemo);
        btnWithOutQouteDemo.setOnClickListener(this);

        listDemoImageData = new ArrayList<>();
        listTempDemoImageData=new ArrayList<>();
        // One demo adapter instance is kept, and updateDemoImage swaps its data on each filter.
        demoImageAdapter = new DemoImageListBaseAdapter(getActivity());
    }

    /**
     * The organisation list is requested each time the screen shows, so returning from
     * ActivityRegOrganisation reloads it.
     */
    @Override
    public void onResume() {
        // Without a connection, only the toast appears and whatever was shown before stays as it
        // was.
        super.onResume();
        // check Internet Connected
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            // Simple Toast display
            FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        } else {
            // Call to load Organisation
            loadOrganisation();

        }
    }

    /**
     * ********************************************************************************************************************************************************
     * Load Organisation Method
     */
    private void loadOrganisation() {
          // The URL carries the user id stored in TrackMyThoughtPreference.
          String strUrl = Constant.getUrlOrganisationListByUser(TrackMyThoughtPreference.getInstance(getActivity()).getUserId());

        Logger.logD(strUrl, DEBUG);
        // TaskOrganisation reports back through loadingInterFaceOrganisation, defined below.
        TaskOrganisation taskOrganisation = new TaskOrganisation(getActivity(), strUrl, loadingInterFaceOrganisation);
        taskOrganisation.execute();

    }

    /**
     * ********************************************************************************************************************************************************
     * Inner class LoadOrganisation callback Interface
     */
    CommanInterface.LoadingInterFaceOrganisation loadingInterFaceOrganisation = new CommanInterface.LoadingInterFaceOrganisation() {
        @Override
        public void onSuccess(Organisation objOrganisation) {
            // The fragment may have been left while the request ran.
            if (!isAdded()) {
                return;
            }
            // Only the exact strings "Success" or "Failed" change the panels. Other statuses leave
            // the last shown state.
            if (objOrganisation.getStatus().equals("Success")) {
                FireToast.makeToast(getActivity(), objOrganisation.getMsg());
                // Update List Adapter
                listOrganisationData.clear();
                // The list was cleared just above because onResume reloads on every return.
                // Without the clear, each resume would append the same organisations again.
                listOrganisationData.addAll(objOrganisation.getOrganisationData());
                // The adapter is given the fragment's list and reattached, so the ListView redraws
                // from it.
                organisationListAdapter.setData(listOrganisationData);
                lvOrganisation.setAdapter(organisationListAdapter);
                linOrgInfo.setVisibility(View.VISIBLE);
                linDemo.setVisibility(View.GONE);
            }
            // On failed show Demo Image
            if (objOrganisation.getStatus().equals("Failed")) {
                linOrgInfo.setVisibility(View.GONE);
                linDemo.setVisibility(View.VISIBLE);
                // Demo data is fetched only on this path. Each resume that gets "Failed" fetches
                // it again, and the callback replaces the old items.
                loadDemoImage();
            }


        }

        @Override
        public void onError() {
            if (!isAdded()) {
                return;
            }
            // Only a lost connection produces a message. Other errors leave the panels unchanged.
            if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
                FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFloatingAdd:
                // Registration opens as a separate activity. onResume reloads the list when that
                // activity returns.
                startActivity(new Intent(getActivity(), ActivityRegOrganisation.class));
                break;
            // "1" and "0" are compared against getWith_quotes in updateDemoImage, selecting items
            // with or without quotes.
            case R.id.btnWithQouteDemo:
                updateDemoImage("1");
                break;
            case R.id.btnWithOutQouteDemo:
                updateDemoImage("0");
                break;
        }
    }
    /**
     * ********************************************************************************************************************************************************
     * ListView Item Click Listener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * ********************************************************************************************************************************************************
     * Update Demo Image Method
     */
    private void updateDemoImage( String strWithQoute) {
        // Update List Adapter
        listTempDemoImageData.clear();
        Logger.logD("listDemoImageData size " + listDemoImageData.size(), DEBUG);
        // Filters by exact string match. For example, flags 1,0,1,1,0 keep 3 items for "1" and 2
        // items for "0". Before the demo data arrives, the source is empty and so is the result.
        for(int i=0;i<listDemoImageData.size();i++){
            Logger.logD("for listDemoImage id " + listDemoImageData.get(i).getFid(), DEBUG);
            if(listDemoImageData.get(i).getWith_quotes().equals(strWithQoute)){
                listTempDemoImageData.add(listDemoImageData.get(i));
            }
        }

        Logger.logD("listTempDemoImageData size " + listTempDemoImageData.size(), DEBUG);
        // The same temp list object is cleared and refilled each call, then the adapter is
        // notified and reattached to lvDemo.
        demoImageAdapter.setData(listTempDemoImageData);
        demoImageAdapter.notifyDataSetChanged();
        lvDemo.setAdapter(demoImageAdapter);

    }
    /**
     * ********************************************************************************************************************************************************
     * Load Demo Image Method
     */
    private void loadDemoImage() {
        // TaskDemoImage reports through loadingInterFaceDemoImage.
        String strUrl = Constant.getUrlDemoImage();
        Logger.logD(strUrl, DEBUG);
        TaskDemoImage taskDemoImage = new TaskDemoImage(getActivity(), strUrl, loadingInterFaceDemoImage);
        taskDemoImage.execute();
    }
    /**
     * ********************************************************************************************************************************************************
     * Inner class LoadDemoImage callback Interface
     */
    CommanInterface.LoadingInterFaceDemoImage loadingInterFaceDemoImage = new CommanInterface.LoadingInterFaceDemoImage() {
        @Override
        public void onSuccess(DemoImage objDemoImage) {
            // getActivity and getResources below need the fragment to still be attached when the
            // response arrives.
            if (!isAdded()) {
                return;
            }
            if (objDemoImage.getStatus().equals("Success")) {
                // Update List Adapter
                listDemoImageData.clear();
                // Cleared just above, so a reload after another "Failed" organisation response
                // replaces the demo items instead of duplicating them.
                listDemoImageData.addAll(objDemoImage.getDemodata());
                // The with-quotes set is shown first, the same as pressing btnWithQouteDemo.
                updateDemoImage("1");
            }
            // On failed Demo Image
            if (objDemoImage.getStatus().equals("Failed")) {
                Logger.logD("DemoImage Failed " , DEBUG);
                // The server's message is shown, and the demo list keeps whatever it held.
                FireToast.makeToast(getActivity(), objDemoImage.getMsg());
            }

        }

        @Override
        public void onError() {
            // Same attachment guard as in onSuccess, since the toast below needs the activity and
            // resources.
            if (!isAdded()) {
                return;
            }
            if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
                FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
            }
        }

    };

}
