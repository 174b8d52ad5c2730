/*
 * Builds the list from a made-up "All Language" entry followed by the rows of the local language
 * table, and shows them through the language adapter. A tap writes the chosen id to preferences as
 * the greetings language code and closes the screen. The back button closes it without saving
 * anything.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalix.trackmythought.BaseAdapter.LanguageListAdapter;
import com.zenlalix.trackmythought.SharedPreferences.TrackMyThoughtPreference;
import com.zenlalix.trackmythought.database.DatabaseLanguage;
import com.zenlalix.trackmythought.model.LanguageData;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

/**
 * Lists the languages stored in the local table, with the current quote language marked. A tap
 * stores the chosen language code and closes the screen.
 */
public class ActivityChangeQuoteLanguage extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton imgbtnBack;
    private TextView txtHeader;
    private ListView lvLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_quote_language);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Quote Language");
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        // Code "0" stands for all languages (see ActivitySettings), so it is offered first.
        LanguageData objAllLanguage = new LanguageData();
        // The id, not the name, is what a tap stores, so this entry must keep id "0" for the
        // all-languages case to work.
        objAllLanguage.setLanguage_id("0");
        objAllLanguage.setLanguage_name("All Language");
        ArrayList<LanguageData> listLanguageData = new ArrayList<LanguageData>();
        listLanguageData.add(objAllLanguage);
        // Table rows follow the made-up entry, so list position 0 is always "All Language" and
        // each table row sits one place lower than in the table.
        listLanguageData.addAll(DatabaseLanguage.getLanguageDataArraylist(ActivityChangeQuoteLanguage.this));

        LanguageListAdapter languageListAdapter = new LanguageListAdapter(ActivityChangeQuoteLanguage.this);
        languageListAdapter.setData(listLanguageData);
        lvLanguage = (ListView) findViewById(R.id.lvLanguage);
        lvLanguage.setAdapter(languageListAdapter);
        lvLanguage.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because the adapter was given only LanguageData objects in onCreate.
        LanguageData objData = (LanguageData) parent.getItemAtPosition(position);
        Logger.logD("Language selected: " + objData.getLanguage_id(), Constant.DEBUG);
        // No activity result is set. The choice reaches the rest of the app only through this
        // preference.
        TrackMyThoughtPreference.getInstance(ActivityChangeQuoteLanguage.this).setGreetingsLangCode(objData.getLanguage_id());
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
        }
    }
}
