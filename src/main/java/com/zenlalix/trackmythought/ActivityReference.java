/*
 * Asks for a reference number inside a range given by the server, checks it, and sends it with the
 * device id to raise redeem points. onCreate reads a Response passed in the intent and shows its
 * minimum and maximum. onClick checks the typed text against those limits and starts TaskResponse.
 * loadingInterFaceResponse opens ActivityRegistrationByPhoneno on "Success" and otherwise shows
 * the server message, or a connection or server error.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.task.TaskResponse;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;

public class ActivityReference extends Activity implements View.OnClickListener
{
	// Response objects
	private Bundle bundle;
	private Response objResponse;

	/**
	 * EditText
	 */
	private EditText edtReferenceid;

	/**
	 * TextView
	 */
	private TextView txtReferencesBetween;

	/**
	 * Button
	 */
	private Button btnSubmit;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reference);

		// The launching intent must carry a Response under Constant.intentList; the min and max
		// below come from it.
		objResponse = (Response) getIntent().getExtras().get(Constant.intentList);

		/**
		 * INIT TEXTVIEW
		 */
		txtReferencesBetween = (TextView) findViewById(R.id.txtReferencesBetween);
		txtReferencesBetween.setText("Reference number should be in between of \n"
				+objResponse.getMinreference()+" - "+objResponse.getMaxreference());


		/**
		 * INIT EDITTEXT
		 */
		edtReferenceid = (EditText) findViewById(R.id.edtReferenceid);

		/**
		 * INIT BUTTON
		 */
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		/**
		 * setOnClickListener
		 */
		btnSubmit.setOnClickListener(this);


	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnSubmit:
			String  strReferenceid =  edtReferenceid.getText().toString();
			if(!strReferenceid.isEmpty())
			{
				// Both limits must be integer strings; they are parsed again on every tap.
				int minno = Integer.parseInt(objResponse.getMinreference());
				int maxno = Integer.parseInt(objResponse.getMaxreference());
				// Starts one below the minimum, so text that does not parse falls outside the
				// range.
				int enterno = minno - 1;
				try
				{
					enterno = Integer.parseInt(strReferenceid);
				}
				catch (NumberFormatException e)
				{
					// Too large for an int, or not a number: left below the range, so it is refused.
				}


				// Both ends are inclusive: with a range of 100-200, 100 and 200 pass while 99 and
				// 201 are refused.
				if(enterno>=minno && enterno<=maxno)
				{
					String deviceId =  TrackMyThoughtPreference.getInstance(this).getDeviceId() ;
					// The raw text is sent, not the parsed number. For example, "0150" parses to
					// 150 and passes, but it is sent as "0150". " 150" with a space fails to parse
					// and is refused.
					String url=	Constant.getUrlIncreaseRedeemPointsByReferenceNo(strReferenceid,deviceId);
					TaskResponse taskResponse = new TaskResponse(this,  url, loadingInterFaceResponse);
					taskResponse.execute();

				}
				else
				{
					FireToast.makeToast(this, "Please valid reference no.");
				}
			}

			else
			{
				FireToast.makeToast(this, "Please enter your reference no.");
			}

			break;

		default:
			break;
		}


	}


	/**
	 * call on response from server
	 */
	CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {

		@Override
		public void onSuccess(Response objResponse)
		{
			if (objResponse.getStatus().equals("Success"))
			{
				Intent intent = new Intent().setClass(ActivityReference.this, ActivityRegistrationByPhoneno.class);
				startActivity(intent);
				// Finished so that going back from registration does not return to this screen.
				finish();
			}
			else
			{
				FireToast.makeToast(ActivityReference.this, objResponse.getMsg());
			}
		}

		@Override
		public void onError()
		{
			// Chooses between a no-connection message and a server-issue message based on current
			// connectivity.
			if(!ConnectionDetector.isConnectingToInternet(ActivityReference.this))
			{
				FireToast.makeToast(ActivityReference.this,getString(R.string.no_internet_connection));
			}
			else
			{
				FireToast.makeToast(ActivityReference.this,getString(R.string.server_issue));
			}
		}
	};
}
