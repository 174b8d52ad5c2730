/*
 * Adds a member to an organisation by phone number. A spinner filled from the local country
 * database supplies the dialling code, and the register button checks the input and sends the
 * organisation id with the code-prefixed number to the server. The first spinner callback picks
 * the country that matches the device's network country ISO; later callbacks take the code from
 * the chosen row. A "Success" reply shows its message and closes the screen; any other reply shows
 * the message on the number field.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlalix.trackmythought.InterFace.CommanInterface;
import com.zenlalix.trackmythought.database.DatabaseCountry;
import com.zenlalix.trackmythought.model.CountryData;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.task.TaskResponse;
import com.zenlalix.trackmythought.utils.ConnectionDetector;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.FireToast;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrgMemberAdd extends Activity implements View.OnClickListener, Spinner.OnItemSelectedListener {
    private ImageButton imgbtnBack;
    private Button btnRegistration;
    private TextView txtHeader;
    private EditText edtMobileNo;
    private EditText edtCountryCode;
    private Spinner spnCountryCode;
    private String strCountryCode;
    private ArrayList<CountryData> listCountryDatas;
    /**
     * Set to true just before the adapter is attached and cleared by the first onItemSelected
     * call, which does the one-off ISO match instead of reading the selected row.
     */
    private boolean loadFirstTime;
    private String strOrgID;
    TaskResponse taskResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_org_member);
        Bundle bundle = getIntent().getExtras();
        strOrgID = bundle.getString(Constant.intentOrgId);
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Add Member");

        edtMobileNo = (EditText) findViewById(R.id.edtMobileNo);


        btnRegistration = (Button) findViewById(R.id.btnRegistration);
        btnRegistration.setOnClickListener(this);

        spnCountryCode = (Spinner) findViewById(R.id.spnCountryCode);
        spnCountryCode.setOnItemSelectedListener(this);

        edtCountryCode = (EditText) findViewById(R.id.edtCountryCode);
        // The user cannot edit the code field; only onItemSelected writes it.
        edtCountryCode.setEnabled(false);

        listCountryDatas = new ArrayList<>();

        loadCountryCode();

    }


    private void loadCountryCode() {
        loadFirstTime = true;
        // Spinner rows are added in the same order as listCountryDatas, so a spinner position is
        // also an index into this list, and onItemSelected relies on that.
        listCountryDatas.addAll(DatabaseCountry.getCountryDataArraylist(this));
        List<String> CountryName = new ArrayList<>();
        for (int i = 0; i < listCountryDatas.size(); i++) {
            CountryName.add(listCountryDatas.get(i).getCountry_name());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item,
                CountryName);

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCountryCode.setAdapter(dataAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegistration:
                edtMobileNo.setError(null);
                edtCountryCode.setError(null);
                String strMobileno = edtMobileNo.getText().toString();
                boolean cancel = false;
                View focusView = null;
                // No country is set until the network country matches one or the user picks one.
                if (TextUtils.isEmpty(strCountryCode)) {
                    edtCountryCode.setError(getString(R.string.error_select_country));
                    focusView = edtCountryCode;
                    cancel = true;
                } else if (TextUtils.isEmpty(strMobileno)) {
                    edtMobileNo.setError(getString(R.string.error_field_required));
                    focusView = edtMobileNo;
                    cancel = true;
                } else if (!Constant.isCheckLengthGreater(strMobileno, 5)) {
                    edtMobileNo.setError(getString(R.string.error_incorrect_mobileno));
                    focusView = edtMobileNo;
                    cancel = true;
                }

                if (cancel) {
                    // focusView is never null here, because each branch that sets cancel also sets
                    // focusView.
                    focusView.requestFocus();
                } else {
                    // The dialling code is sent without its plus sign, directly followed by the
                    // entered number. For example, code "44" and number "12345" are sent as
                    // "4412345".
                    String strUrl = Constant.getUrlAddUserOrganisation(strOrgID, strCountryCode + strMobileno, "0");
                    taskResponse = new TaskResponse(this, strUrl, loadingInterFaceResponse);
                    // Each tap starts a new request.
                    taskResponse.execute();
                }
                break;
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On the first call the network ISO is matched against each country. A match fills the
        // code and moves the spinner to that row, which can cause one more callback with the same
        // code. With no match, nothing is set even though a row is shown, so validation asks the
        // user to pick a country.
        if (loadFirstTime) {
            for (int i = 0; i < listCountryDatas.size(); i++) {
                if (ApplicationTrackMyThought.getNetworkCountryIso().equalsIgnoreCase(listCountryDatas.get(i).getIso())) {
                    edtCountryCode.setText("+" + listCountryDatas.get(i).getPhonecode());
                    strCountryCode = listCountryDatas.get(i).getPhonecode();
                    spnCountryCode.setSelection(i);
                    break;
                }
            }
            loadFirstTime = false;
        } else {
            // Every later selection takes its code from the chosen row.
            edtCountryCode.setText("+" + listCountryDatas.get(position).getPhonecode());
            strCountryCode = listCountryDatas.get(position).getPhonecode();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    CommanInterface.LoadingInterFaceResponse loadingInterFaceResponse = new CommanInterface.LoadingInterFaceResponse() {
        @Override
        public void onSuccess(Response response) {
            // Closing returns to the member list, whose onResume fetches the list again so the new
            // member appears.
            if (response.getStatus().equals("Success")) {
                FireToast.makeToast(ActivityOrgMemberAdd.this, response.getMsg());
                finish();

            } else {
                // Any status other than "Success" is treated as a rejection, and the server's
                // message is shown both on the field and as a toast.
                edtMobileNo.setError(response.getMsg());
                FireToast.makeToast(ActivityOrgMemberAdd.this, response.getMsg());
            }
        }

        @Override
        public void onError() {
            // Errors show "no internet" when the device is offline and a server-issue message
            // otherwise.
            if (!ConnectionDetector.isConnectingToInternet(ActivityOrgMemberAdd.this)) {
                FireToast.makeToast(ActivityOrgMemberAdd.this, getResources().getString(R.string.no_internet_connection));
            } else {
                FireToast.makeToast(ActivityOrgMemberAdd.this, getResources().getString(R.string.server_issue));
            }
        }
    };

}
