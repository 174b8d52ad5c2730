/*
 * Robolectric tests for organisations, run against the server through call. Setup helpers sign a
 * user in, register an organisation, register a second user who is not yet a member and give that
 * user a name. Tests then open the organisations fragment from the main screen's menu, or the
 * member list, member add, registration and profile screens with the Intents they need. They check
 * what each screen shows, the Intents it starts and the server's data after each change.
 */
package com.zenlalix.trackmythought;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlalix.trackmythought.BaseAdapter.OrganisationListAdapter;
import com.zenlalix.trackmythought.database.DatabaseCountry;
import com.zenlalix.trackmythought.model.Demodata;
import com.zenlalix.trackmythought.model.Organisation;
import com.zenlalix.trackmythought.model.OrganisationData;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.model.UserData;
import com.zenlalix.trackmythought.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Organisations: the list (J13), the demo images (J14), members (J15, J16, J19), registration (J17), profile (J18). */
public class OrganisationTest extends AppTest {
    /**
     * The phone number of the second registered user, used as the member to add and remove.
     */
    private static final String MEMBER = "919800000001";

    private static ArrayList<OrganisationData> orgsOfSignedInUser() {
        return call(Constant.getUrlOrganisationListByUser(prefs().getUserId()), Organisation.class).getOrganisationData();
    }

    private static ArrayList<UserData> members(String org) {
        return call(Constant.getUrlUserListByOrganisationId(org), User.class).getUserData();
    }

    /** A signed-in user who registered an organisation, and a second registered user, not a member; returns the organisation id. */
    private static String orgOfSignedInUser() {
        signedInUser("919876543210", "Ravi");
        call(Constant.getUrlRegOrganisation(prefs().getUserId(), "Acme"), Response.class);
        // Registers the second user and takes the id from the reply, so the profile update below
        // can give that user a name.
        String id = call(Constant.getUrlRegisterByPhoneno(MEMBER, "111111111111"), User.class).getUserData().get(0).getUserid();
        call(Constant.getUrlUserInfoUpdate(id, "Asha", "Patel", "India", "Gujarat", "Surat"), User.class);
        // The signed-in user has just this one organisation, so the first entry is the one
        // registered above.
        return orgsOfSignedInUser().get(0).getOrganisation_id();
    }

    private static ActivityMain openOrganisations() {
        return openOrganisations(Robolectric.buildActivity(ActivityMain.class).setup());
    }

    private static ActivityMain openOrganisations(ActivityController<ActivityMain> screen) {
        // Settles before switching fragments and clears toasts, so later checks count only the
        // organisation screen's toasts.
        ActivityMain main = screen.get();
        MainTest.settle();
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.menuOrganisation);
        waitFor(() -> main.findViewById(R.id.lvOrganisation) != null);
        return main;
    }

    private static ListView memberList(String org, String canEdit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrgMemberList.class)
                .putExtra(Constant.intentOrgId, org).putExtra(Constant.intentOrgCanEdit, canEdit);
        ListView list = launch(ActivityOrgMemberList.class, intent).findViewById(R.id.lvPerson);
        // Callers set up exactly two members, the admin and one added member, so the wait is for
        // two rows.
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void organisationListShowsExpiryAndOpensProfileMembersAndRegistration() {
        String org = orgOfSignedInUser();
        ActivityMain main = openOrganisations();
        ListView list = main.findViewById(R.id.lvOrganisation);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Your organisations", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.linDemo).getVisibility());
        View row = list.getChildAt(0);
        // A newly registered organisation must expire one year from today.
        String expiry = LocalDate.now().plusYears(1).toString();
        assertEquals("Acme", text(row, R.id.txtName));
        assertEquals(expiry, text(row, R.id.txtExpiryDate));
        int red = main.getResources().getColor(R.color.red);
        assertNotEquals(red, ((TextView) row.findViewById(R.id.txtExpiryDate)).getCurrentTextColor());

        row.findViewById(R.id.imgbtnProfile).performClick();
        Intent profile = nextStarted();
        assertEquals(ActivityOrgProfile.class.getName(), profile.getComponent().getClassName());
        ActivityOrgProfile orgProfile = launch(ActivityOrgProfile.class, profile);
        assertEquals("Acme", text(orgProfile, R.id.txtName));
        assertEquals("Expiry Date: " + expiry, text(orgProfile, R.id.txtExpiryDate));

        row.findViewById(R.id.imgbtnUsers).performClick();
        Intent members = nextStarted();
        assertEquals(ActivityOrgMemberList.class.getName(), members.getComponent().getClassName());
        assertEquals(org, members.getStringExtra(Constant.intentOrgId));
        // The registering user is the organisation's editor, so the members screen receives "1".
        assertEquals("1", members.getStringExtra(Constant.intentOrgCanEdit));

        main.findViewById(R.id.btnFloatingAdd).performClick();
        assertEquals(ActivityRegOrganisation.class.getName(), nextStarted().getComponent().getClassName());

        // An expired organisation, as the server's reply parses, is painted red; its row, reused
        // for a current one, is not.
        OrganisationData expired = new Gson().fromJson("{\"organisation_id\":\"9\",\"organisation_name\":\"Old\","
                + "\"expiry_date\":\"" + LocalDate.now().minusDays(1) + "\",\"can_edit\":\"0\"}", OrganisationData.class);
        OrganisationData current = new Gson().fromJson("{\"organisation_id\":\"8\",\"organisation_name\":\"New\","
                + "\"expiry_date\":\"" + expiry + "\",\"can_edit\":\"0\"}", OrganisationData.class);
        OrganisationListAdapter adapter = new OrganisationListAdapter(main);
        adapter.setData(new ArrayList<>(List.of(expired, current)));
        // The row made for the expired item is reused for the current one, so the colour must be
        // reset, not just set for expired items.
        View reused = adapter.getView(0, null, list);
        assertEquals(red, ((TextView) reused.findViewById(R.id.txtExpiryDate)).getCurrentTextColor());
        assertNotEquals(red, ((TextView) adapter.getView(1, reused, list).findViewById(R.id.txtExpiryDate)).getCurrentTextColor());
    }

    /**
     * Joins each demo item's with-quotes value, one character per item, so the order and the
     * filter can be checked at once.
     */
    private static String quotes(ListView demo) {
        StringBuilder s = new StringBuilder();
        ListAdapter adapter = demo.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) s.append(((Demodata) adapter.getItem(i)).getWith_quotes());
        return s.toString();
    }

    @Test
    public void withoutOrganisationDemoImagesFilterByQuote() {
        signedInUser("919876543210", "Ravi");
        ActivityMain main = openOrganisations();
        ListView demo = main.findViewById(R.id.lvDemo);
        waitFor(() -> demo.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linDemo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linOrgInfo).getVisibility());
        // Both demo items have quotes at first; the other button swaps in the two without quotes,
        // and the first brings them back.
        assertEquals("11", quotes(demo));
        main.findViewById(R.id.btnWithOutQouteDemo).performClick();
        assertEquals("00", quotes(demo));
        main.findViewById(R.id.btnWithQouteDemo).performClick();
        assertEquals("11", quotes(demo));
    }

    @Test
    public void offlineOrganisationListShowsOnlyToast() {
        signedInUser("919876543210", "Ravi");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityMain main = openOrganisations();
        // Offline, the screen only toasts, and both the demo section and the organisation section
        // stay hidden.
        waitForToast(main.getString(R.string.no_internet_connection));
        assertEquals(View.GONE, main.findViewById(R.id.linDemo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linOrgInfo).getVisibility());
    }

    @Test
    public void memberListShowsMembersAndAddButtonOnlyForEditors() {
        String org = orgOfSignedInUser();
        call(Constant.getUrlAddUserOrganisation(org, MEMBER, "0"), Response.class);
        ListView list = memberList(org, "1");
        Activity editor = (Activity) list.getContext();
        // The admin is listed first and the added member second, with the phone number prefixed by
        // a plus sign.
        assertEquals("Ravi Kumar", text(list.getChildAt(0), R.id.txtName));
        assertEquals("Asha Patel", text(list.getChildAt(1), R.id.txtName));
        assertEquals("+" + MEMBER, text(list.getChildAt(1), R.id.txtPhoneNo));
        editor.findViewById(R.id.btnFloatingAdd).performClick();
        Intent add = nextStarted();
        assertEquals(ActivityOrgMemberAdd.class.getName(), add.getComponent().getClassName());
        assertEquals(org, add.getStringExtra(Constant.intentOrgId));

        ListView viewer = memberList(org, "0");
        // A viewer gets neither the add button nor a delete button on a member's row.
        assertEquals(View.GONE, ((Activity) viewer.getContext()).findViewById(R.id.btnFloatingAdd).getVisibility());
        assertEquals(View.GONE, viewer.getChildAt(1).findViewById(R.id.imgbtnDelete).getVisibility());
    }

    @Test
    public void addMemberChecksNumberAndAddsRegisteredUser() {
        String org = orgOfSignedInUser();
        Context app = RuntimeEnvironment.getApplication();
        // Creates and fills the country table that the add screen uses for the country code.
        DatabaseCountry.create_table(app);
        DatabaseCountry.InsertContry(app);
        Intent intent = new Intent(app, ActivityOrgMemberAdd.class).putExtra(Constant.intentOrgId, org);
        ActivityOrgMemberAdd noCountry = launch(ActivityOrgMemberAdd.class, intent);
        ((EditText) noCountry.findViewById(R.id.edtMobileNo)).setText(MEMBER.substring(2));
        noCountry.findViewById(R.id.btnRegistration).performClick();
        // With no network country set, submitting fails on the country code field before the
        // number is checked.
        assertEquals(noCountry.getString(R.string.error_select_country),
                String.valueOf(((EditText) noCountry.findViewById(R.id.edtCountryCode)).getError()));

        // A network country is set before a fresh screen is launched, so the number checks below
        // are reached.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        ActivityOrgMemberAdd add = launch(ActivityOrgMemberAdd.class, intent);
        EditText mobile = add.findViewById(R.id.edtMobileNo);
        View submit = add.findViewById(R.id.btnRegistration);
        submit.performClick();
        // The checks run in order: an empty field, a number too short, a number not registered,
        // then a registered number that is added.
        assertEquals(add.getString(R.string.error_field_required), String.valueOf(mobile.getError()));
        mobile.setText("98000");
        submit.performClick();
        assertEquals(add.getString(R.string.error_incorrect_mobileno), String.valueOf(mobile.getError()));
        mobile.setText("9811111111");
        submit.performClick();
        waitFor(() -> "This mobile number is not registered".equals(String.valueOf(mobile.getError())));
        mobile.setText(MEMBER.substring(2));
        submit.performClick();
        waitForToast("Member added");
        assertTrue(add.isFinishing());
        // The new member is second in the server's list, after the admin.
        assertEquals("+" + MEMBER, members(org).get(1).getMobileno());
    }

    @Test
    public void registerOrganisationMakesUserItsAdminAndListsItOnReturn() {
        signedInUser("919876543210", "Ravi");
        ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class).setup();
        ListView list = openOrganisations(screen).findViewById(R.id.lvOrganisation);
        List<String> names = new ArrayList<>();
        for (String orgName : new String[]{"Acme Traders", "Blue Lotus Club"}) {
            // The main screen is paused and stopped, as when another screen covers it, and
            // restarted below to reload the list.
            screen.pause().stop();
            ActivityRegOrganisation reg = launch(ActivityRegOrganisation.class);
            EditText name = reg.findViewById(R.id.edtOrgName);
            reg.findViewById(R.id.btnSubmit).performClick();
            assertEquals(reg.getString(R.string.error_field_required), String.valueOf(name.getError()));
            name.setText(orgName);
            reg.findViewById(R.id.btnSubmit).performClick();
            waitForToast("Organisation registered");
            assertTrue(reg.isFinishing());
            names.add(orgName);

            ShadowToast.reset();
            screen.restart().start().resume();
            // After each return the list must show every organisation registered so far, in order,
            // along with one toast.
            waitFor(() -> list.getChildCount() == names.size());
            MainTest.settle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Your organisations", ShadowToast.getTextOfLatestToast());
            for (int i = 0; i < names.size(); i++) {
                assertEquals(names.get(i), text(list.getChildAt(i), R.id.txtName));
            }
        }
        assertEquals(View.GONE, screen.get().findViewById(R.id.linDemo).getVisibility());
        // The registering user is made an admin, so the server reports can_edit "1".
        assertEquals("1", orgsOfSignedInUser().get(0).getCan_edit());
    }

    @Test
    public void editorRemovesMemberButNotAdmin() {
        String org = orgOfSignedInUser();
        call(Constant.getUrlAddUserOrganisation(org, MEMBER, "0"), Response.class);
        ListView list = memberList(org, "1");
        // The admin's row has no delete button, so the admin cannot be removed.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imgbtnDelete).getVisibility());
        list.getChildAt(1).findViewById(R.id.imgbtnDelete).performClick();
        waitForToast("Member removed");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Ravi Kumar", text(list.getChildAt(0), R.id.txtName));
        // The server's list also drops the removed member, leaving only the admin.
        assertEquals(1, members(org).size());
    }
}
