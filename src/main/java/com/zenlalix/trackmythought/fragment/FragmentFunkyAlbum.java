/*
 * Shows a grid of funny images with no category choice. After loading the bottom banner ad it
 * checks connectivity and, if online, creates a grid adapter and starts a task that loads images
 * into it from offset 0. Tapping a cell passes the adapter's loaded image list and the tapped
 * position to the full-screen viewer activity.
 */
package com.zenlalix.trackmythought.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlalix.trackmythought.ActivityFunkyImageGalleryList;
import com.zenlalix.trackmythought.BaseAdapter.FunkyImageGridBaseAdapter;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.CategoryData;
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.task.TaskFunkyImagesGrid;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class FragmentFunkyAlbum extends Fragment implements AdapterView.OnItemClickListener{
    private Boolean  DEBUG = Constant.DEBUG;

    private ArrayList<CategoryData> listCategoryData;
    private GridView grdViewGallery;

    /**
     * The range of 9 and the starting offset of 0 are passed to the task unchanged; nothing in
     * this class modifies either.
     */
    private int strRange = 9;
    private int strLastArrayId = 0;
    private FunkyImageGridBaseAdapter funkyImageGridBaseAdapter;
    private AdView adViewBottomBanner;
    private AdRequest adRequestBannerTop, adRequestBannerBottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_funky_image_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Just 4 Laugh");

        MobileAds.initialize(getActivity(), getString(R.string.ad_app_id));
        adViewBottomBanner = (AdView) view.findViewById(R.id.adViewBottomBanner);
        // In debug builds both requests carry the test device id; only the bottom one is actually
        // loaded.
        if (DEBUG) {
            adRequestBannerTop = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
            adRequestBannerBottom = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
        } else {
            adRequestBannerTop = new AdRequest.Builder().build();
            adRequestBannerBottom = new AdRequest.Builder().build();
        }
        adViewBottomBanner.loadAd(adRequestBannerBottom);
        grdViewGallery = (GridView) view.findViewById(R.id.grdViewGallery);
        grdViewGallery.setOnItemClickListener(this);
        // When offline, no adapter is created, so the grid stays empty and onItemClick cannot
        // fire.
        if(!ConnectionDetector.isConnectingToInternet(getActivity())){
            FireToast.makeToast(getActivity(),getResources().getString(R.string.no_internet_connection));
        }else{
            loadFunkyImage();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadFunkyImage(){
        if(funkyImageGridBaseAdapter!=null){
            funkyImageGridBaseAdapter = null;
        }
        // A fresh adapter is built on each call. The task is given this same instance, which the
        // grid is then set to show.
        funkyImageGridBaseAdapter = new FunkyImageGridBaseAdapter(getActivity(), strRange);
        TaskFunkyImagesGrid t = new TaskFunkyImagesGrid(getActivity(),strLastArrayId,strRange,funkyImageGridBaseAdapter);
        t.execute();
        grdViewGallery.setAdapter(funkyImageGridBaseAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // funkyImageGridBaseAdapter is set together with the grid's adapter, so it is non-null
        // whenever a cell exists. The list travels through the Serializable overload of putExtra,
        // and the position tells the viewer which image to open.
        ArrayList<Funkyimagedata> listFunkyimagedata = funkyImageGridBaseAdapter.getListFunkyImageData();
        Intent intent = new Intent(getActivity(), ActivityFunkyImageGalleryList.class);
        intent.putExtra(Constant.intentList, listFunkyimagedata);
        intent.putExtra(Constant.intentCurrPosition, position);
        getActivity().startActivity(intent);
    }

}
