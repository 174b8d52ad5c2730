/*
 * Shows an image gallery filtered by category. Once the view exists it loads a bottom banner ad
 * and, if the device is online, fetches the category list, which then fills a searchable spinner.
 * Picking a spinner entry builds a fresh grid adapter for that category id and starts a task that
 * loads images into it. Tapping a grid cell passes the adapter's image list, the tapped position
 * and the selected category to the full-screen gallery activity. The category data list and its
 * parallel name list are shared by the fetch callback, the spinner listener and the click handler.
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

import com.androidquery.callback.AjaxCallback;
import com.zenlalix.trackmythought.ActivityImageGalleryList;
import com.zenlalix.trackmythought.BaseAdapter.CategorySpnListAdapterPager;
import com.zenlalix.trackmythought.BaseAdapter.ImageGalleryGridBaseAdapter;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.R;
import com.zenlalix.trackmythought.model.Category;
import com.zenlalix.trackmythought.model.CategoryData;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.searchablespinnerlibrary.SearchableSpinner;
import com.zenlalix.trackmythought.task.TaskCategories;
import com.zenlalix.trackmythought.task.TaskGalleryImagesGrid;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryAlbum extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Copied from Constant.DEBUG; when true, ad requests carry the test device id, and it is
     * passed to Logger.logD as its flag.
     */
    private Boolean  DEBUG = Constant.DEBUG;

    private GridView grdViewGallery;
    /**
     * Full category records; after loadCategory, index 0 holds the "All (Latest Images)" entry
     * with id "0", and fetched categories follow it.
     */
    private ArrayList<CategoryData> listMainCategoryData;
    /**
     * Rebuilt in onSuccess by copying each name from listMainCategoryData in order, so spinner row
     * i names data entry i.
     */
    private List<String> listMainCategoryName = new ArrayList<>();
    private CategorySpnListAdapterPager dataAdapterMainCategory;
    private SearchableSpinner spnCategory;
    /**
     * Range value of 9, given both to the grid adapter and to the image task.
     */
    private int strRange = 9;
    /**
     * Starting offset for the image task; nothing in this class changes it, so every category
     * selection requests from 0.
     */
    private int strLastArrayId = 0;
    private ImageGalleryGridBaseAdapter imageGalleryGridBaseAdapter;
    private String strCategoryId,strCategoryName;
    private AdView adViewBottomBanner;
    private AdRequest adRequestBannerTop, adRequestBannerBottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Image Gallery");

        // AjaxCallback.setNetworkLimit is static, so this cap of 8 concurrent AQuery requests
        // applies to the whole process, not just this fragment.
        AjaxCallback.setNetworkLimit(8);
        MobileAds.initialize(getActivity(), getString(R.string.ad_app_id));
        adViewBottomBanner = (AdView) view.findViewById(R.id.adViewBottomBanner);
        // In debug builds both requests are tagged with the test device id; only the bottom
        // request is loaded below.
        if (DEBUG) {
            adRequestBannerTop = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
            adRequestBannerBottom = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
        } else {
            adRequestBannerTop = new AdRequest.Builder().build();
            adRequestBannerBottom = new AdRequest.Builder().build();
        }
        adViewBottomBanner.loadAd(adRequestBannerBottom);
        listMainCategoryData = new ArrayList<CategoryData>();
        dataAdapterMainCategory = new CategorySpnListAdapterPager(getActivity(),R.layout.spinner_item, listMainCategoryName);
        grdViewGallery = (GridView) view.findViewById(R.id.grdViewGallery);
        grdViewGallery.setOnItemClickListener(this);
        spnCategory = (SearchableSpinner) view.findViewById(R.id.spnCategory);
        spnCategory.setOnItemSelectedListener(onItemSelectedListenerMainCategory);
        // When offline, only a toast is shown and no categories load, so the spinner has no
        // adapter and the grid stays empty until the view is created again.
        if(!ConnectionDetector.isConnectingToInternet(getActivity())){
            FireToast.makeToast(getActivity(),getResources().getString(R.string.no_internet_connection));
        }else{
            loadCategory();
        }
    }


    private void loadCategory(){
        // Both lists are cleared and the "All" entry is re-added first, so a repeated load neither
        // duplicates categories nor breaks the index match between spinner rows and data entries.
        listMainCategoryData.clear();
        listMainCategoryName.clear();
        addExtraMainCategoryData();
        String strUrl = Constant.getUrlCategoryAll();
        Logger.logD(strUrl,DEBUG);
        // The task runs asynchronously and reports back through loadingInterFaceCategoryMain.
        TaskCategories taskCategory = new TaskCategories(getActivity(), strUrl, loadingInterFaceCategoryMain);
        taskCategory.execute();
    }
    CommanInterface.LoadingInterFaceCategory loadingInterFaceCategoryMain = new CommanInterface.LoadingInterFaceCategory() {
        @Override
        public void onSuccess(Category objCategory) {
            // Only a "Success" status fills the lists. Names are copied from the whole data list,
            // "All" entry included, so two fetched categories give three spinner rows with "All
            // (Latest Images)" first.
            if(objCategory.getStatus().equals("Success")){
                listMainCategoryData.addAll(objCategory.getCategoryData());
                Logger.logD("listMainCategoryData size: "+listMainCategoryData.size(),DEBUG);
                for (int i = 0; i <listMainCategoryData.size();i++){
                    listMainCategoryName.add(listMainCategoryData.get(i).getCategoryname());

                }
                dataAdapterMainCategory.setData(listMainCategoryName);
                spnCategory.setAdapter(dataAdapterMainCategory);

            }
            if(objCategory.getStatus().equals("Failed")){

            }
        }

        @Override
        public void onError() {
            // The fragment may have been left while the request ran.
            if (!isAdded()) {
                return;
            }
            // Only a lost connection is reported to the user; other failures leave the spinner
            // unchanged with no message.
            if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
                FireToast.makeToast(getActivity(), getResources().getString(R.string.no_internet_connection));
            }
        }
    };

    private void addExtraMainCategoryData() {
        CategoryData objCategoryData = new CategoryData();
        objCategoryData.setCategoryid("0");
        objCategoryData.setCategoryname("All (Latest Images)");
        listMainCategoryData.add(objCategoryData);
    }

    AdapterView.OnItemSelectedListener onItemSelectedListenerMainCategory = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes the data list directly, which relies on the name list having been
            // copied from it in the same order.
            strCategoryId = listMainCategoryData.get(position).getCategoryid();
            strCategoryName = listMainCategoryData.get(position).getCategoryname();
            Logger.logD("MainCategory position :"+position+" : "+strCategoryId,DEBUG);
            // Id "0" is the "All" entry. Both branches build a new adapter bound to the category
            // id, attach it to the grid, then start the task from strLastArrayId with strRange, so
            // switching categories drops the previous adapter and any images it had loaded.
            if(strCategoryId.equals("0")){
                if(imageGalleryGridBaseAdapter!=null){
                    imageGalleryGridBaseAdapter = null;
                }
                imageGalleryGridBaseAdapter = new ImageGalleryGridBaseAdapter(getActivity(),strCategoryId,strRange);
                grdViewGallery.setAdapter(imageGalleryGridBaseAdapter);
                TaskGalleryImagesGrid t = new TaskGalleryImagesGrid(getActivity(),strCategoryId, strLastArrayId,
                        strRange,imageGalleryGridBaseAdapter);
                t.execute();


                Logger.logD("if (isLoadFirstTime) { strCurSelectedCategoryID: " + strCategoryId,DEBUG);
            }
            else {
                if(imageGalleryGridBaseAdapter!=null){
                    imageGalleryGridBaseAdapter = null;
                }
                imageGalleryGridBaseAdapter = new ImageGalleryGridBaseAdapter(getActivity(),strCategoryId,strRange);
                grdViewGallery.setAdapter(imageGalleryGridBaseAdapter);
                TaskGalleryImagesGrid t = new TaskGalleryImagesGrid(getActivity(),strCategoryId, strLastArrayId,
                        strRange,imageGalleryGridBaseAdapter);
                t.execute();
                 Logger.logD("else (isLoadFirstTime) strCurSelectedCategoryID: " + strCategoryId,DEBUG);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is first set on a spinner selection and the grid has no cells before that,
        // so it is non-null whenever a cell can be tapped. The whole loaded list goes through the
        // Serializable overload of putExtra, and the position tells the activity which image to
        // open.
        ArrayList<ImagegalleryData> listImagegalleryData = imageGalleryGridBaseAdapter.getListGalleryData();
        Intent intent = new Intent(getActivity(), ActivityImageGalleryList.class);
        intent.putExtra(Constant.intentList, listImagegalleryData);
        intent.putExtra(Constant.intentCurrPosition, position);
        intent.putExtra(Constant.intentCategoryId, strCategoryId);
        intent.putExtra(Constant.intentCategoryName, strCategoryName);
        getActivity().startActivity(intent);
    }
}
