/*
 * Shows the current user's organisations in a spinner, and a grid of greeting images for the
 * chosen one, or a list of demo images when the organisation request reports "Failed".
 * onViewCreated checks connectivity and calls loadOrganisation. That callback fills
 * listOrganisationData and the spinner. A spinner selection stores the organisation id and name,
 * builds a fresh grid adapter and starts TaskOrganisationImagesGrid with it. A grid click hands
 * that adapter's list, the position, and the stored id and name to ActivityOrgImageGalleryList,
 * while on the demo path loadDemoImage fills listDemoImageData and the two buttons filter it by
 * its with-quotes flag through updateDemoImage.
 */
package com.zenlalix.trackmythought.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zenlalix.trackmythought.ActivityOrgImageGalleryList;
import com.zenlalix.trackmythought.BaseAdapter.DemoImageListBaseAdapter;
import com.zenlalix.trackmythought.BaseAdapter.OrgImageGalleryGridBaseAdapter;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.DemoImage;
import com.zenlalix.trackmythought.model.Demodata;
import com.zenlalix.trackmythought.model.Organisation;
import com.zenlalix.trackmythought.model.OrganisationData;
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.task.TaskDemoImage;
import com.zenlalix.trackmythought.task.TaskOrganisation;
import com.zenlalix.trackmythought.task.TaskOrganisationImagesGrid;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment show Organisation Image List. with Demo Image
 */
public class FragmentOrganisationGreetings extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    // Declaration
    private Button btnWithQouteDemo;
    private Button btnWithOutQouteDemo;
    /**
     * Its positions match listOrganisationData indices because the spinner adapter is built from
     * that list in order, and onItemSelected relies on this.
     */
    private Spinner spnOrgList;
    private GridView grdViewGallery;
    /**
     * linDemo and linGrid are switched together, so an organisation response of "Success" or
     * "Failed" leaves one visible and the other gone.
     */
    private RelativeLayout linDemo;

    private RelativeLayout linGrid;
    private ListView lvDemo;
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

    /**
     * Null until the first spinner selection. Each selection replaces it with a new adapter for
     * that organisation, and onItemClick reads the grid's list from it.
     */
    private OrgImageGalleryGridBaseAdapter orgImageGalleryGridBaseAdapter;

    /**
     * Set in onItemSelected and forwarded by onItemClick to the gallery activity. They are null
     * before any selection.
     */
    private String strOrgId;
    private String strOrgName;
    /**
     * Range and start id for TaskOrganisationImagesGrid. Neither is reassigned in this class, so
     * each request here starts at 0 and asks for 10.
     */
    private int strRange=10;
    private int strLastArrayId=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_organisation_greetings, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Greetings");

        // Declaration
        spnOrgList = (Spinner) view.findViewById(R.id.spnOrgList);
        // The listener is set before the spinner has an adapter, so selections can only occur once
        // the Success callback gives it organisation names.
        spnOrgList.setOnItemSelectedListener(this);
        lvDemo=(ListView)view.findViewById(R.id.lvDemo);
        grdViewGallery=(GridView)view.findViewById(R.id.grdViewGallery);
        grdViewGallery.setOnItemClickListener(this);

        // The lists are created before any request starts, so the callbacks have lists to fill.
        listOrganisationData = new ArrayList<>();
        listDemoImageData = new ArrayList<>();
        listTempDemoImageData=new ArrayList<>();

        linDemo=(RelativeLayout) view.findViewById(R.id.linDemo);
        linGrid=(RelativeLayout)view.findViewById(R.id.linGrid);


        // One adapter instance is kept, and updateDemoImage swaps its data on each filter.
        demoImageAdapter = new DemoImageListBaseAdapter(getActivity());

        btnWithQouteDemo=(Button)view.findViewById(R.id.btnWithQouteDemo);
        btnWithQouteDemo.setOnClickListener(this);
        btnWithOutQouteDemo=(Button)view.findViewById(R.id.btnWithOutQouteDemo);
        btnWithOutQouteDemo.setOnClickListener(this);

        // check Internet Connected
        if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
            // Simple Toast display
            FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
        } else {
            // Call to load Organisation and OrganisationImages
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
            // Only the exact strings "Success" and "Failed" change the screen. Any other status
            // leaves both panels as they were.
            if (objOrganisation.getStatus().equals("Success")) {
                FireToast.makeToast(getActivity(), objOrganisation.getMsg());
                // Update List Adapter
                listOrganisationData.addAll(objOrganisation.getOrganisationData());
                // Create an ArrayAdapter using the organisation names and a default spinner layout
                List<String> orgName = new ArrayList<>();
                // Names are added in list order, so spinner position i names listOrganisationData
                // entry i. For example, three organisations give entries at positions 0 to 2,
                // which onItemSelected reads back.
                for (int i = 0; i < listOrganisationData.size(); i++) {
                    orgName.add(listOrganisationData.get(i).getOrganisation_name());
                }

                // simple_spinner_item draws the closed spinner, while R.layout.spinner_item, set
                // below, draws the dropdown rows.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item,orgName);
                // Specify the layout to use when the list of choices appears
                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                // Apply the adapter to the spinner
                spnOrgList.setAdapter(dataAdapter);
                // The grid panel is shown now, but its content arrives only after a spinner
                // selection starts TaskOrganisationImagesGrid.
                linGrid.setVisibility(View.VISIBLE);
                linDemo.setVisibility(View.GONE);
            }
            // On failed show Demo Image
            if (objOrganisation.getStatus().equals("Failed")) {
                linGrid.setVisibility(View.GONE);
                linDemo.setVisibility(View.VISIBLE);
                // Demo data is requested only on this path, so the demo buttons filter an empty
                // list until it returns.
                loadDemoImage();
            }


        }

        @Override
        public void onError() {
            if (!isAdded()) {
                return;
            }
            // Only a lost connection produces a message. Other errors leave the screen unchanged.
            if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
                FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
            }
        }

    };
    /**
     * ********************************************************************************************************************************************************
     * GridView Item Click Listener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The list comes from the adapter that onItemSelected created for the currently chosen
        // organisation, which is the adapter the grid is showing.
        ArrayList<OrganisationGreetingsData> listOrganisationGreetingsData=orgImageGalleryGridBaseAdapter.getListOrganisationGreetingsData();

        Intent intent=new Intent(getActivity(), ActivityOrgImageGalleryList.class);
        intent.putExtra(Constant.intentList,listOrganisationGreetingsData);
        // The whole list and the tapped position travel together, with the id and name taken from
        // the last spinner selection.
        intent.putExtra(Constant.intentCurrPosition,position);
        intent.putExtra(Constant.intentOrgId,strOrgId);
        intent.putExtra(Constant.intentOrgName,strOrgName);
        getActivity().startActivity(intent);
    }
    /**
     * ********************************************************************************************************************************************************
     * Spinner Item Selected Listener
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes listOrganisationData, which is valid because the spinner entries were
        // built from it in the same order.
        strOrgId=listOrganisationData.get(position).getOrganisation_id();
        strOrgName=listOrganisationData.get(position).getOrganisation_name();

        Logger.logD("strOrgId " + strOrgId, DEBUG);
        if (orgImageGalleryGridBaseAdapter != null) {
            orgImageGalleryGridBaseAdapter = null;
        }
        // A new adapter per selection drops the previous organisation's images from the grid.
        orgImageGalleryGridBaseAdapter = new OrgImageGalleryGridBaseAdapter(getActivity(),strOrgId,strRange);
        grdViewGallery.setAdapter(orgImageGalleryGridBaseAdapter);
        // The task receives the adapter already set on the grid, with start id strLastArrayId (0)
        // and range strRange (10).
        TaskOrganisationImagesGrid t=new TaskOrganisationImagesGrid(getActivity(),strOrgId,strLastArrayId,strRange,orgImageGalleryGridBaseAdapter);
        t.execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // "1" picks demo items with quotes and "0" those without. These are the values compared
        // against getWith_quotes in updateDemoImage.
        switch (v.getId()){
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
     * Update Demo Image Method
     */
    private void updateDemoImage( String strWithQoute) {
        // Update List Adapter
        listTempDemoImageData.clear();
        Logger.logD("listDemoImageData size " + listDemoImageData.size(), DEBUG);
        // Filters by exact string match on getWith_quotes. For example, flags 1,0,1,1,0 keep 3
        // items for "1" and 2 items for "0". An empty source gives an empty list.
        for(int i=0;i<listDemoImageData.size();i++){
            Logger.logD("for listDemoImage id " + listDemoImageData.get(i).getFid(), DEBUG);
            if(listDemoImageData.get(i).getWith_quotes().equals(strWithQoute)){
                listTempDemoImageData.add(listDemoImageData.get(i));
            }
        }

        Logger.logD("listTempDemoImageData size " + listTempDemoImageData.size(), DEBUG);
        // The same temp list object is cleared and refilled on every call, then the adapter is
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
            // getActivity and getResources below need the fragment to still be attached.
            if (!isAdded()) {
                return;
            }
            if (objDemoImage.getStatus().equals("Success")) {
                // Update List Adapter
                listDemoImageData.clear();
                // The list was cleared just above, so a repeated load replaces the items rather
                // than appending to them.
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
