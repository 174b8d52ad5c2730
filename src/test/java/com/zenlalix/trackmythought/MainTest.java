/*
 * Tests that drive the main screen's menu: each menu item must put its fragment in the container
 * and set the title, and the other items must start their own screens. Another test checks that a
 * payment on the payment screen ends in a failure toast. settle is also used by the other test
 * classes to wait until no AsyncTask is running or queued.
 */
package com.zenlalix.trackmythought;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.zenlalix.trackmythought.fragment.FragmentCategoryAlbum;
import com.zenlalix.trackmythought.fragment.FragmentFunkyAlbum;
import com.zenlalix.trackmythought.fragment.FragmentOrganisationGreetings;
import com.zenlalix.trackmythought.fragment.FragmentOrganisationList;
import com.zenlalix.trackmythought.fragment.FragmentProfile;
import com.zenlalix.trackmythought.utils.Constant;

import org.junit.Test;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its fragments and the screens its menu opens (ActivityMain), and the Paytm payment (J21). */
public class MainTest extends AppTest {

    /** Idles until no AsyncTask runs or waits, so a fragment's loads end before it is replaced. */
    static void settle() {
        // The cast gives access to the active count and the queue, which the Executor interface
        // does not expose.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        BooleanSupplier quiet = () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        waitFor(() -> {
            if (!quiet.getAsBoolean()) {
                return false;
            }
            // Idling the main looper can run task results that start new tasks, so quiet is
            // checked again after it and must hold both times.
            shadowOf(getMainLooper()).idle();
            return quiet.getAsBoolean();
        });
    }

    private static void assertShows(ActivityMain main, Class<?> type, String title) {
        // Waits until the container holds a fragment of the type and the action bar shows the
        // title, then settles so that fragment's loads are finished.
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container))
                && title.equals(String.valueOf(main.getSupportActionBar().getTitle())));
        settle();
    }

    private static Intent open(ActivityMain main, int item, Class<?> screen) {
        shadowOf(main).clickMenuItem(item);
        // The menu item must start an activity, and its class is checked against the expected
        // screen.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void menuSwapsFragmentsAndOpensScreens() {
        signedInUser("919876543210", "Ravi");
        ActivityMain main = launch(ActivityMain.class);
        assertShows(main, FragmentCategoryAlbum.class, "Image Gallery");
        // The three arrays line up by index: each menu item, its fragment type and its title; the
        // last item returns to the first fragment.
        int[] items = {R.id.menuFunky, R.id.menuGreetings, R.id.menuOrganisation, R.id.menuProfile, R.id.menuImageGallery};
        Class<?>[] types = {FragmentFunkyAlbum.class, FragmentOrganisationGreetings.class, FragmentOrganisationList.class,
                FragmentProfile.class, FragmentCategoryAlbum.class};
        String[] titles = {"Just 4 Laugh", "My Greetings", "My Organisation", "My Profile", "Image Gallery"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertShows(main, types[i], titles[i]);
        }
        open(main, R.id.menuSettings, ActivitySettings.class);
        open(main, R.id.menuInvite, ActivityInvite.class);
        open(main, R.id.menuAboutUs, ActivityAboutUs.class);
        // The terms screen must be told that it was opened from the main screen.
        assertEquals(Constant.intentFromMainActivity,
                open(main, R.id.menuTerms, ActivityTermsConditions.class).getStringExtra(Constant.intentActivityCallFrom));
        open(main, R.id.menuPaytm, ActivityPaytmMerchant.class);
    }

    @Test
    public void paytmPaymentAnswersUnpaid() {
        ActivityPaytmMerchant paytm = launch(ActivityPaytmMerchant.class);
        // The submit control is taken as the last child of the form that holds the mobile number
        // field.
        ViewGroup form = (ViewGroup) paytm.findViewById(R.id.edtCustMobileNo).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
        // The toast text includes its trailing space, which the match needs.
        waitForToast("Payment Transaction Failed ");
    }
}
