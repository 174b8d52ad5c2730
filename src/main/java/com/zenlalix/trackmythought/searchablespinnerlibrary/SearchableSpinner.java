/*
 * On each tap, copies the text of every adapter item into a list and shows a dialog with a search
 * field above a list view. Each edit narrows the list by a case-insensitive substring match.
 * Picking a row maps its text back to a position in the full list, selects that position and
 * closes the dialog. The spinner's own popup never appears, because performClick is replaced and
 * does not call super.
 */
package com.zenlalix.trackmythought.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose tap opens a dialog listing the adapter's items with a text filter; picking an item
 * selects it. Selection callbacks stay those of Spinner.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        Context context = getContext();
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            // String.valueOf uses each item's toString, and turns a null item into "null". The
            // snapshot is taken on every tap, so adapter changes show up the next time the dialog
            // opens.
            items.add(String.valueOf(getItemAtPosition(i)));
        }
        // Gets its own copy so that clear() in the filter cannot empty items, which stays the
        // full, unfiltered source.
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        EditText edtSearch = new EditText(context);
        edtSearch.setHint("Search");
        ListView listView = new ListView(context);
        listView.setAdapter(listAdapter);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(edtSearch);
        layout.addView(listView);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setNegativeButton("Close", null).create();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-casing uses the default locale. Empty text matches every item, which
                // brings back the full list.
                String text = s.toString().toLowerCase();
                listAdapter.clear();
                for (String item : items) {
                    if (item.toLowerCase().contains(text)) {
                        listAdapter.add(item);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position refers to the filtered list, so the text is looked up in the
                // full list instead. Example: items [Apple, Banana, Cherry] filtered by "an" leave
                // [Banana], and tapping row 0 selects index 1. With two items of equal text,
                // indexOf returns the first.
                setSelection(items.indexOf(listAdapter.getItem(position)));
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true reports that the click was handled.
        return true;
    }
}
