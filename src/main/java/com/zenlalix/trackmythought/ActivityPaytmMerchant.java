/*
 * Collects order and customer details on a form, has a server sign them with a checksum, then
 * hands the signed order to the Paytm payment SDK. onCreate fills the form with a random order id
 * and sample customer values. onStartTransaction is bound as a click handler: it builds a JSON
 * object from the fields and posts it through TaskReturnPaytmJson. loadingInterFacePaytm receives
 * the reply, stores the checksum in CHECKSUMHASH and, when it is non-empty, rebuilds the order
 * from the fields and starts the transaction on the staging service.
 * paytmPaymentTransactionCallback reports each outcome of that transaction with a log line and a
 * toast.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.model.Paytm;
import com.zenlalix.trackmythought.task.TaskReturnPaytmJson;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;
import com.zenlalix.trackmythought.utils.Logger;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPaytmMerchant extends Activity
{

	/**
	 * Paytm staging credentials
	 */
	private static String MID = "YOUR_PAYTM_MID";
	/**
	 * Sent only in the JSON to the checksum server; it is never put into the payment map.
	 */
	private static String PAYTM_MERCHANT_KEY = "YOUR_PAYTM_MERCHANT_KEY";
	private static String INDUSTRY_TYPE_ID = "Retail";
	private static String CHANNLE_ID = "WAP";
	private static String WEBSITE = "APPSTAGING";
	/**
	 * This start value ends in the literal text ORDER_ID rather than an id; onStartTransaction
	 * replaces it with the real order id before it is used.
	 */
	private static String CALLBACK_URL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+"ORDER_ID";

	// Order details
	private EditText edtViewOrderId;
	private EditText edtCustId;
	private EditText edtViewtxtAmount;
	private EditText edtCustEmailid;
	private EditText edtCustMobileNo;
	/**
	 * Stays empty until onSuccess stores the server's checksum; while it is empty no payment is
	 * started.
	 */
	private String CHECKSUMHASH = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paytm_merchant);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Order details
		edtViewOrderId = (EditText) findViewById(R.id.edtViewOrderId);
		edtCustId = (EditText) findViewById(R.id.edtCustId);
		edtViewtxtAmount = (EditText) findViewById(R.id.edtViewtxtAmount);
		edtCustEmailid = (EditText) findViewById(R.id.edtCustEmailid);
		edtCustMobileNo = (EditText) findViewById(R.id.edtCustMobileNo);

		// Must run after edtViewOrderId is looked up, because it writes into that field.
		initOrderId();
		edtCustId.setText("customer111");
		edtViewtxtAmount.setText("1");
		edtCustEmailid.setText("customer@mail.example");
		edtCustMobileNo.setText("5550100199");


	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
	}

	
	
	private void initOrderId()
	{
		Random r = new Random(System.currentTimeMillis());
		// The multiplication binds first, but the rest is string concatenation, not addition. For
		// example, draws of 1 and 437 give "ORDER" + 20000 + 437 = "ORDER20000437". The seed is
		// the current time, so two calls in the same millisecond give the same id.
		String orderId = "ORDER" + (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
		edtViewOrderId.setText(orderId);
	}

	/**
	 * Start transation here,
	 * 
	 * @param view
	 */
	public void onStartTransaction(View view)
	{
		// Uses the order id as typed, untrimmed, while ORDER_ID below is trimmed. The static field
		// is overwritten on every start and read again in onSuccess.
		CALLBACK_URL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+edtViewOrderId.getText().toString();
		JSONObject jsonObject = new JSONObject();
		try
		{
			Thread.sleep(2000); // sleep for 2 seconds
			
			
			// Each key is added once to a fresh object, so accumulate acts like put; a repeated
			// key would turn the value into a JSON array.
			jsonObject.accumulate("CALLBACK_URL", CALLBACK_URL);
			jsonObject.accumulate("CHANNEL_ID", CHANNLE_ID);
			jsonObject.accumulate("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
			jsonObject.accumulate("MID", MID);
			jsonObject.accumulate("ORDER_ID", edtViewOrderId.getText()
					.toString().trim());
			jsonObject.accumulate("CUST_ID", edtCustId.getText().toString()
					.trim());
			jsonObject.accumulate("TXN_AMOUNT", edtViewtxtAmount.getText()
					.toString().trim());

			jsonObject.accumulate("EMAIL", edtCustEmailid.getText().toString()
					.trim());
			jsonObject.accumulate("MOBILE_NO", edtCustMobileNo.getText()
					.toString().trim());
			jsonObject.accumulate("WEBSITE", WEBSITE);
			jsonObject.accumulate("PAYTM_MERCHANT_KEY", PAYTM_MERCHANT_KEY);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			Logger.logD("InputStream: " + e.getLocalizedMessage(),Constant.DEBUG);
		}


		// The request is sent even if an exception above cut the JSON short; an interrupted sleep,
		// for example, sends an object with no keys.
		String strUrl = Constant.getUrlPaytmChecksum();
		TaskReturnPaytmJson taskReturnPaytmJson = new TaskReturnPaytmJson(this, strUrl,jsonObject, loadingInterFacePaytm);
		// Runs asynchronously and reports to loadingInterFacePaytm; nothing here waits for the
		// reply.
		taskReturnPaytmJson.execute();

	}

	/**
	 * call on response from server on post request
	 */
	CommanInterface.LoadingInterFacePaytm loadingInterFacePaytm = new CommanInterface.LoadingInterFacePaytm() {

		@Override
		public void onSuccess(Paytm objPaytm) 
		{
			if(objPaytm!=null)
			{
				CHECKSUMHASH =  objPaytm.getPaytmData().getCHECKSUMHASH();
				Logger.logD("CHECKSUMHASH  " + CHECKSUMHASH ,Constant.DEBUG);
				// With an empty checksum only the log line above happens; no message reaches the
				// user.
				if (!CHECKSUMHASH.equals(""))
				{
					// build the order with the checksum returned by the server
					PaytmPGService Service = PaytmPGService.getStagingService();
					HashMap<String, String> paramMap = new HashMap<String, String>();
					// Mirrors the signed JSON, adds CHECKSUMHASH and leaves out the merchant key.
					// The field values are read again at this moment, so edits made while the
					// request was running change the order but not what was signed.
					paramMap.put("CALLBACK_URL", CALLBACK_URL);
					paramMap.put("CHANNEL_ID", CHANNLE_ID);
					paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
					paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
					paramMap.put("MID", MID);
					paramMap.put("ORDER_ID",edtViewOrderId.getText().toString().trim());
					paramMap.put("CUST_ID", edtCustId.getText().toString().trim());
					paramMap.put("TXN_AMOUNT", edtViewtxtAmount.getText().toString().trim());
					paramMap.put("EMAIL", edtCustEmailid.getText().toString().trim());
					paramMap.put("MOBILE_NO", edtCustMobileNo.getText().toString().trim());
					paramMap.put("WEBSITE", WEBSITE);
					// finally make payment request to Gayway
					PaytmOrder Order = new PaytmOrder(paramMap);
					Logger.logD("PaytmOrder >>  " + paramMap.toString() ,Constant.DEBUG);
					// The order is attached to the service before the transaction is started with
					// the callback below.
					Service.initialize(Order,null);
					Service.startPaymentTransaction(ActivityPaytmMerchant.this, true,true, paytmPaymentTransactionCallback);
				}

			}
			else
			{
				Logger.logD("objPaytm null" ,Constant.DEBUG);
			}

		}

		@Override
		public void onError()
		{

		}
	};


	/**
	 * Every outcome only logs and shows a toast; none changes state or closes the screen.
	 */
	PaytmPaymentTransactionCallback paytmPaymentTransactionCallback = new PaytmPaymentTransactionCallback(){


		@Override
		public void onTransactionResponse(Bundle inResponse) 
		{
			Logger.logD("Payment Transaction is successful " + inResponse ,Constant.DEBUG);
			// The toast shows the whole response Bundle as text.
			FireToast.makeToast(getApplicationContext(), "Payment Transaction response "+inResponse.toString());
		}

		@Override
		public void networkNotAvailable()
		{
			Logger.logD("networkNotAvailable " ,Constant.DEBUG);
			FireToast.makeToast(getBaseContext(), "networkNotAvailable");
		}

		@Override
		public void clientAuthenticationFailed(String inErrorMessage)
		{
			Logger.logD("Payment clientAuthenticationFailed " + inErrorMessage ,Constant.DEBUG);
			FireToast.makeToast(getBaseContext(), "Payment clientAuthenticationFailed ");
		}

		@Override
		public void someUIErrorOccurred(String inErrorMessage)
		{
			Logger.logD("Payment someUIErrorOccurred " + inErrorMessage ,Constant.DEBUG);
			FireToast.makeToast(getBaseContext(), "Payment someUIErrorOccurred ");
		}

		@Override
		public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) 
		{
			Logger.logD("Payment onErrorLoadingWebPage " + inErrorMessage ,Constant.DEBUG);
			FireToast.makeToast(getBaseContext(), "Payment onErrorLoadingWebPage ");
		}

		@Override
		public void onBackPressedCancelTransaction() 
		{
			FireToast.makeToast(ActivityPaytmMerchant.this, "Back pressed. Transaction cancelled");
			Logger.logD("Back pressed. Transaction cancelled" ,Constant.DEBUG);
		}

		@Override
		public void onTransactionCancel(String inErrorMessage, Bundle inResponse)
		{
			Logger.logD("Payment Transaction Failed " + inErrorMessage ,Constant.DEBUG);
			FireToast.makeToast(getBaseContext(), "Payment Transaction Failed ");
		}
	};


}
