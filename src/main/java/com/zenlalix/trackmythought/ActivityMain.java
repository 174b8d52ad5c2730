/*
 * On first creation shows the category album fragment. Each menu item either swaps a new fragment
 * into the single container or starts another activity on top of this one. Fragments are created
 * fresh on every selection, so picking the shown item again rebuilds it.
 */
package com.zenlalix.trackmythought;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zenlalix.trackmythought.fragment.FragmentCategoryAlbum;
import com.zenlalix.trackmythought.fragment.FragmentFunkyAlbum;
import com.zenlalix.trackmythought.fragment.FragmentOrganisationGreetings;
import com.zenlalix.trackmythought.fragment.FragmentOrganisationList;
import com.zenlalix.trackmythought.fragment.FragmentProfile;
import com.zenlalix.trackmythought.utils.Constant;

/**
 * Main screen: shows one fragment at a time in the container, chosen from the options menu, which
 * also opens the settings, invite, about, terms and Paytm screens. Each fragment sets the title.
 */
public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a configuration change the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            loadFragment(new FragmentCategoryAlbum());
        }
    }

    private void loadFragment(Fragment fragment) {
        // Replace removes whatever fragment is in the container. Since nothing is added to the
        // back stack, Back leaves this activity instead of returning to the earlier fragment.
        // commit() runs the swap asynchronously, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true to consume the event. Fragment items replace the content,
        // while the other items leave it in place and open a new screen.
        switch (item.getItemId()) {
            case R.id.menuImageGallery:
                loadFragment(new FragmentCategoryAlbum());
                return true;
            case R.id.menuFunky:
                loadFragment(new FragmentFunkyAlbum());
                return true;
            case R.id.menuGreetings:
                loadFragment(new FragmentOrganisationGreetings());
                return true;
            case R.id.menuOrganisation:
                loadFragment(new FragmentOrganisationList());
                return true;
            case R.id.menuProfile:
                loadFragment(new FragmentProfile());
                return true;
            case R.id.menuSettings:
                startActivity(new Intent(this, ActivitySettings.class));
                return true;
            case R.id.menuInvite:
                startActivity(new Intent(this, ActivityInvite.class));
                return true;
            case R.id.menuAboutUs:
                startActivity(new Intent(this, ActivityAboutUs.class));
                return true;
            case R.id.menuTerms:
                // Opened from here, the terms screen closes on back or after agreeing.
                Intent intent = new Intent(this, ActivityTermsConditions.class);
                intent.putExtra(Constant.intentActivityCallFrom, Constant.intentFromMainActivity);
                startActivity(intent);
                return true;
            case R.id.menuPaytm:
                startActivity(new Intent(this, ActivityPaytmMerchant.class));
                return true;
            default:
                // Ids not listed here go to the default handling of the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
