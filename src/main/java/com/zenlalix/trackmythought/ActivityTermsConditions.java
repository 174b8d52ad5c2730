/*
 * Shows the terms and conditions page from Constant.url_TERM_CONDITION in a WebView and records
 * the user's agreement on the server. onCreate reads which screen opened this one and wires the
 * views. onResume loads the page, and the progress bar stays visible until the page finishes.
 * Tapping agree sends the stored device id through TaskResponseWithoutDialog. Its callback then
 * closes the screen or moves on, depending on the screen that opened it.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.task.TaskResponseWithoutDialog;
import com.zenlalix.trackmythought.utils.Constant;

public class ActivityTermsConditions extends Activity implements View.OnClickListener {

	private ImageButton btnBack;
	private TextView txtHeader;
	private Button btnAgree;
	private WebView webTerms;
	private ProgressBar webProgressBar;
	/**
	 * Which screen opened this one, read from the intent extra in onCreate. The extras must be
	 * present, because getExtras() is dereferenced directly. This value decides what back and a
	 * successful agreement do.
	 */
	private String strActivityCallFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_conditions);
		strActivityCallFrom = getIntent().getExtras().getString(
				Constant.intentActivityCallFrom);

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("Terms and conditions");
		btnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		btnBack.setOnClickListener(this);
		btnAgree = (Button) findViewById(R.id.btnAgree);
		btnAgree.setOnClickListener(this);

		webProgressBar = (ProgressBar) findViewById(R.id.webProgress);
        webProgressBar.setVisibility(View.VISIBLE);

		webTerms = (WebView) findViewById(R.id.webTerms);
		webTerms.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webTerms.getSettings().setJavaScriptEnabled(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
		// This runs on every resume, so the page reloads each time the activity returns to the
		// foreground. The client is attached before loading so that onPageFinished fires for this
		// load and hides the progress bar.
		webTerms.setWebViewClient(webViewClient);
		webTerms.loadUrl(Constant.url_TERM_CONDITION);
	}

	private WebViewClient webViewClient = new WebViewClient() {
        
        /* Notify the host application that a page has finished loading.*/  
        public void onPageFinished(WebView view, String url) {  
            webProgressBar.setVisibility(View.GONE);  
        }
    };

	CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {

		@Override
		public void onSuccess(Response objResponse) {
			// Only an exact, case-sensitive "Success" status acts; any other status leaves the
			// screen as it is.
			if (objResponse.getStatus().equals("Success")) {
				webTerms.clearCache(true);
				if (strActivityCallFrom.equals(Constant.intentFromMainActivity)) {
					finish();
				} 
				// When opened from registration, an empty stored first name sends the user to
				// profile editing first; otherwise the user goes straight to the main screen.
				if (strActivityCallFrom.equals(Constant.intentFromRegistration)) {
					if(TrackMyThoughtPreference.getInstance(ActivityTermsConditions.this).getUserFirstName().equals("")){
						loadEditProfileActivity();
					}else{
						loadMainActivity();
					}
					
				}
			
			}
		}

		@Override
		public void onError() {

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtnBack:
			// Back closes the screen only when it was opened from the main activity. When opened
			// from registration, this case does nothing and the user stays here.
			if (strActivityCallFrom.equals(Constant.intentFromMainActivity)) {
				webTerms.clearCache(true);
				finish();
			}

			break;
		case R.id.btnAgree:

			String device_id = TrackMyThoughtPreference.getInstance(
					getApplicationContext()).getDeviceId();
			String strUrl = Constant.getUrlsetTermsAgreeData(device_id);

			TaskResponseWithoutDialog taskResponse = new TaskResponseWithoutDialog(
					getApplicationContext(), strUrl, loadingInterFaceResponse);
			taskResponse.execute();

			break;
		}
	}
	
	/**
	 * Both launch methods start their target with NEW_TASK and CLEAR_TASK, which empties the back
	 * stack, so pressing back on the new screen does not return here.
	 */
	private void loadMainActivity() {
		Intent intent = new Intent().setClass(ActivityTermsConditions.this,
				ActivityMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	
	private void loadEditProfileActivity() {
		Intent intent = new Intent(ActivityTermsConditions.this,
				ActivityChangeProfileInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		
		
	}

}
