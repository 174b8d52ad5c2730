/*
 * Lets the user pick a profile picture from the gallery, preview it and upload it. onCreate loads
 * a banner ad, shows the current picture and wires up the clicks. Tapping the picture opens a
 * dialog whose gallery button starts a pick. onActivityResult copies the picked file to a name
 * built from the user id, previews it and sets btnSaveFlag. Submit uploads that copy through
 * TaskUploadImage only while btnSaveFlag is true. The response callback sets the flag again and,
 * on success, marks the profile as updated and closes. finishActivity deletes the local copy on
 * the cancel, header-back and successful-upload paths.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zenlalix.trackmythought.FileUpload.CaptureImage;
import com.zenlalix.trackmythought.FileUpload.TaskUploadImage;
import com.zenlalix.trackmythought.FileUpload.imageCopy;
import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityProfileImage extends Activity implements View.OnClickListener
{

	private AQuery mAQuery;
	private ImageView imgContactPic;

	private ProgressBar progress;
	/** for Screen Header textView **/
	private TextView txtHeader;

	/**
	 * Request code passed to the gallery pick and matched again in onActivityResult.
	 */
	static final int RESULT_LOAD_IMAGE = 1;
	private String imgContactURL;
	/* Button */
	private Button btnSubmit;
	private Button btnCancel;
	/* ImageButton */
	private ImageButton imgbtnBack;

	/** call for application LOG on/off **/
	private Boolean DEBUG = Constant.DEBUG;
	/**
	 * Gate for Submit: true only after a copy decoded as an image, and false while an upload is
	 * running.
	 */
	private Boolean btnSaveFlag = false;

	/**
	 * Set in onCreate to the user id plus ".jpeg" inside strFileFolder. The copy, the upload and
	 * the delete all use this one name.
	 */
	String strFileName;
	String strFileFolder = ConstantFileDownload.fileFolderMain;
	String strUserPic;

	/******** Ads ********/
	private AdView adViewTopBanner;
	private AdRequest adRequestBannerTop;
	private AdRequest adRequestBannerBottom;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile_image);

		/*************** Ads on background ************/
		// Look up the AdView as a resource and load a request.
		adViewTopBanner = (AdView) this.findViewById(R.id.adViewTopBanner);
		// In debug builds the requests register the test device from Constant.
		if(DEBUG)
		{
			adRequestBannerTop = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
			adRequestBannerBottom = new AdRequest.Builder().addTestDevice(Constant.ad_test_id).build();
		}
		else
		{
			adRequestBannerTop = new AdRequest.Builder().build();
			adRequestBannerBottom = new AdRequest.Builder().build();
		}
		adViewTopBanner.loadAd(adRequestBannerTop);

		mAQuery = new AQuery(this);
		/* Header */
		imgbtnBack = (ImageButton) this.findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		txtHeader = (TextView) this.findViewById(R.id.txtHeader);
		txtHeader.setText("Profile Image");
		/*Image update */
		strFileName = TrackMyThoughtPreference.getInstance(this).getUserId()+".jpeg";
		imgContactPic = (ImageView) this.findViewById(R.id.imgContactImage);
		imgContactPic.setOnClickListener(this);
		progress = (ProgressBar) findViewById(R.id.progress);
		// The stored profile path is appended to the image domain constant to form the URL.
		strUserPic  = Constant.Image_Domain_Name + TrackMyThoughtPreference.getInstance(this).getUserProfilePic();
		mAQuery = new AQuery(this);
		// The two false flags turn off AQuery's memory and file caches, so the picture is fetched
		// again each time. appicon is the fallback image, and the progress bar shows while
		// loading.
		mAQuery.progress(progress).id(imgContactPic).image(strUserPic,false, false, 400, R.drawable.appicon,null,AQuery.FADE_IN_NETWORK,0.0F);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		/* For click on click */
		switch (v.getId())
		{
		case R.id.btnCancel:
			finishActivity();			
			break;
		case R.id.btnSubmit:

			/* btnSaveFlag confirms an image has been selected and no upload is running */
			if(btnSaveFlag)
			{
				if(btnSaveFlag)
				{
					// Cleared before the task starts, so further taps on Submit do nothing until a
					// callback sets it back.
					btnSaveFlag=false;
					String strUrl = Constant.urlImageUpload(TrackMyThoughtPreference.getInstance(this).getUserId());
					TaskUploadImage uploadImage = new TaskUploadImage( this,  imgContactURL, strUrl, loadingInterFaceResponseimageUpload);
					uploadImage.execute();
				}
			}
			break;
		case R.id.imgbtnBack:
			finishActivity();
			break;
		case R.id.imgContactImage:
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.image_select_view);

			Button btnGallery = (Button) dialog.findViewById(R.id.btnGallery);
			btnGallery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
					dialog.cancel();
				}
			});

			// This local is the dialog's own button and hides the field of the same name; it only
			// closes the dialog.
			Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick, empty data or another request code is ignored, leaving the earlier
		// selection and flag as they were.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) 
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Turns the content URI into a file path through the DATA column, reading only the
			// first row.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			Logger.logD(Constant.TAG +" image string : " +picturePath, DEBUG);

			// Copies the picked file into the app folder, so the upload and the later delete act
			// on that copy and not on the gallery file.
			imageCopy.copyFile(picturePath, strFileName);
			if (CaptureImage.isFileAvailable(strFileFolder, strFileName))
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap= BitmapFactory.decodeFile(CaptureImage.getImageURL(strFileFolder, strFileName).getAbsolutePath(), options);
				imgContactPic.setImageBitmap(bitmap);

				// This path of the copy is what Submit uploads.
				imgContactURL = CaptureImage.getImageURL(strFileFolder, strFileName).getPath();
				/* only a copy that reads back as an image can be uploaded */
				btnSaveFlag = bitmap != null;
			}
			else
			{
				// With no copy the flag stays false, so Submit does nothing until another pick
				// succeeds.
				FireToast.showCustomAlert(this, "file is not available");
				btnSaveFlag = false;
			}

			Logger.logD("imgContactURL :" + imgContactURL, DEBUG);
			Logger.logD("onActivityResult btnSaveFlag" + btnSaveFlag,DEBUG);
		}
	}

	/* Result of the profile image upload */
	CommanInterface.LoadingInterFaceResponse loadingInterFaceResponseimageUpload = new CommanInterface.LoadingInterFaceResponse()
	{
		@Override
		public void onSuccess(Response objResponse)
		{
			// The status must equal "Success" exactly; any other value is treated as a failure and
			// only shows the server message.
			if (objResponse.getStatus().equals("Success"))
			{
				// Static flag that other code can read to learn the profile picture changed.
				ConstantFileDownload.ActivityProfileUpdate = true;
				FireToast.makeToast(ActivityProfileImage.this, objResponse.getMsg());
				Logger.logD("uploadImage Task "  + objResponse,DEBUG);	
				/* After Finish all other files deleted */
				finishActivity();
			}
			else
			{
				FireToast.makeToast(ActivityProfileImage.this, objResponse.getMsg());
			}
			// Set again after every reply, so after a failure the same copy can be submitted
			// again.
			btnSaveFlag = true;
		}

		@Override
		public void onError()
		{
			// Tells a missing connection apart from a server failure to choose the message.
			if (!ConnectionDetector.isConnectingToInternet(ActivityProfileImage.this))
			{
				FireToast.makeToast(ActivityProfileImage.this, getString(R.string.no_internet_connection));
			}
			else
			{
				FireToast.makeToast(ActivityProfileImage.this, getString(R.string.server_issue));
			}
			btnSaveFlag = true;
		}
	};


	private void finishActivity()
	{
		/* delete last Image file which user not seved */

		if (ExternalDataStore.isFileAvailable(strFileFolder, strFileName))
		{
			ExternalDataStore.isFileDelete(strFileFolder, strFileName);
		}

		finish();

	}



}
