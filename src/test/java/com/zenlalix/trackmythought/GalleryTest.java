/*
 * Robolectric tests for the three image galleries: the category gallery, the "Just 4 Laugh"
 * gallery and the organisation greetings. Each test walks from the main screen's grid to the list
 * screen, then to the pager, through the Intents those taps start, and shares one image on each
 * screen. A share must download the image into the gallery's folder and send it with the app link
 * as a FileProvider URI. The download is then checked byte for byte against the file the server
 * serves, and the server's share count is checked too. Other tests cover paging to the end,
 * language filtering, cut-off downloads and offline runs.
 */
package com.zenlalix.trackmythought;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlalix.trackmythought.model.Funkyimage;
import com.zenlalix.trackmythought.model.Funkyimagedata;
import com.zenlalix.trackmythought.model.Imagegallery;
import com.zenlalix.trackmythought.model.ImagegalleryData;
import com.zenlalix.trackmythought.model.OrganisationGreetingsData;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.ConstantFileDownload;
import com.zenlalix.trackmythought.utils.ExternalDataStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J12: the category, "Just 4 Laugh" and organisation galleries: grid, list, pager and share. */
public class GalleryTest extends AppTest {

    /** FileProvider keeps the roots it resolved in a static cache; each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache field is private, so it is reached by reflection; get(null) works because the
        // field is static, and clearing it makes the provider resolve its roots against this
        // test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Searches the view tree depth first, checking the root before its children, and returns the
     * first view of the type, or null when none is found; it is used to reach the search field and
     * the list inside the spinner's dialog.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Only a ViewGroup has children to walk; for any other view the loop ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * An AdapterView only holds its visible rows as children, so the child index is the position
     * minus the first visible position; for example, with position 7 first visible, position 8 is
     * child 1. It waits until that child exists.
     */
    private static View row(AdapterView<?> list, int position) {
        waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the item and returns the activity the tap starts. */
    private static Intent tap(AdapterView<?> list, int position) {
        // Passes the row view, the position and the adapter's id for it, which is what the item
        // click listener gets on a real tap.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        return nextStarted();
    }

    /**
     * Pages are found by matching each child's tag to the data item by reference, so this works
     * only if the adapter tags each page with that same object; the one-slot array lets the lambda
     * hand the match back.
     */
    private static View page(ViewPager pager, Object item) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getTag() == item) {
                    found[0] = pager.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Swipes to the last page, which asks for more; the server has none left. */
    private static void swipeToEnd(ViewPager pager) {
        // Toasts are cleared first so the awaited toast can only come from this swipe.
        ShadowToast.reset();
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitForToast("No more images");
    }

    /** Taps share on the card; the image must be downloaded and sent with the app link through the FileProvider. */
    private static void assertShared(View card, String folder, String imageUrl) throws Exception {
        // A single card is a one-element array, so it goes through the same path as several cards.
        assertShared(new View[]{card}, folder, imageUrl);
    }

    /** Taps share on each card before any download ends; the images must be sent in the order given. */
    private static void assertShared(View[] cards, String folder, String... imageUrls) throws Exception {
        // Every share is tapped before any send is checked, so the downloads overlap; the sends
        // are then expected in imageUrls order.
        for (View card : cards) {
            card.findViewById(R.id.btnShare).performClick();
        }
        for (String imageUrl : imageUrls) {
            assertSent(folder, imageUrl);
        }
    }

    private static void assertSent(String folder, String imageUrl) throws Exception {
        // The stored file takes its name from the URL, and the same name is used for the served
        // file, the local copy and the provider's display name.
        String image = ExternalDataStore.getFileNameFromURL(imageUrl);
        Intent[] sent = new Intent[1];
        // Waits for the next started activity; the assignment inside the condition keeps the
        // Intent for the checks below.
        waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("image/*", sent[0].getType());
        assertEquals(Constant.intentShareAppLink(prefs().getReferenceID()), sent[0].getStringExtra(Intent.EXTRA_TEXT));
        // The bytes on disk must equal the served file exactly, so a partial or altered download
        // fails here.
        byte[] served = Files.readAllBytes(new File("stubs/server/data/images/" + image).toPath());
        assertArrayEquals(served, Files.readAllBytes(ExternalDataStore.getFileURL(folder, image).toPath()));
        Uri uri = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenlalix.trackmythought.provider", uri.getAuthority());
        // Queries the shared URI through the content resolver, as a receiving app would; its name
        // and size must match the served image.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(image, file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Looks for the quote id in the gallery list the server returns for these arguments; it
     * returns that item's share count, or null when the id is not in the list.
     */
    private static String quoteShares(String id) {
        for (ImagegalleryData image : call(Constant.getUrlGalleryImages("0", "0", "0", "12"), Imagegallery.class).getImagegalleryData()) {
            if (image.getQuotes_id().equals(id)) {
                return image.getShare_count();
            }
        }
        return null;
    }

    /**
     * Launches the main screen, picks the menu item and waits for the title to change;
     * contentEquals is used because getTitle returns a CharSequence.
     */
    private static ActivityMain mainShowing(int menuItem, String title) {
        ActivityMain main = launch(ActivityMain.class);
        shadowOf(main).clickMenuItem(menuItem);
        waitFor(() -> title.contentEquals(main.getTitle()));
        return main;
    }

    @Test
    public void categoryGalleryPicksCategoryOpensListAndPagerAndShares() throws Exception {
        signedInUser("919876543210", "Ravi");
        ActivityMain main = launch(ActivityMain.class);
        Spinner spinner = main.findViewById(R.id.spnCategory);
        GridView grid = main.findViewById(R.id.grdViewGallery);
        // The main screen first shows five categories in the spinner, the first being the
        // all-images entry, and twelve images in the grid.
        waitFor(() -> spinner.getCount() == 5 && grid.getCount() == 12);
        assertEquals("All (Latest Images)", spinner.getItemAtPosition(0));
        assertEquals("Image Gallery", main.getTitle());

        // The spinner opens a dialog with a search field, and typing the text narrows the choices
        // to one.
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("lov");
        ListView choices = find(dialog.getWindow().getDecorView(), ListView.class);
        waitFor(() -> choices.getCount() == 1);
        choices.performItemClick(row(choices, 0), 0, 0);
        // Choosing that category reloads the grid with its three images, newest first, so id 6
        // comes first.
        waitFor(() -> grid.getCount() == 3);
        assertEquals("6", ((ImagegalleryData) grid.getItemAtPosition(0)).getQuotes_id());

        // Tapping grid position 1 must send that position and the chosen category's id to the list
        // screen.
        Intent intent = tap(grid, 1);
        assertEquals(ActivityImageGalleryList.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(Constant.intentCurrPosition, -1));
        assertEquals("2", intent.getStringExtra(Constant.intentCategoryId));
        ActivityImageGalleryList listScreen = launch(ActivityImageGalleryList.class, intent);
        assertEquals("Love", ((TextView) listScreen.findViewById(R.id.txtHeader)).getText().toString());
        ListView list = listScreen.findViewById(R.id.lsAlbumGallery);
        ImagegalleryData five = (ImagegalleryData) list.getItemAtPosition(1);
        // Row 1 of the list is the image with quote id 5; sharing it raises the item's count at
        // once, and the server's count after that.
        assertShared(row(list, 1), ConstantFileDownload.fileFolderImageGallery, five.getImage_url());
        assertEquals("1", five.getShare_count());
        waitFor(() -> "1".equals(quoteShares("5")));

        intent = tap(list, 1);
        assertEquals(ActivityImageGalleryPager.class.getName(), intent.getComponent().getClassName());
        ActivityImageGalleryPager pagerScreen = launch(ActivityImageGalleryPager.class, intent);
        ViewPager pager = pagerScreen.findViewById(R.id.view_pager);
        // The pager opens at the position tapped in the list.
        assertEquals(1, pager.getCurrentItem());
        swipeToEnd(pager);
        waitFor(() -> pager.getChildCount() == 2); // pages left behind are taken off the pager
        // The third item of the list that was passed to the pager is the image with quote id 4.
        ImagegalleryData four = ((ArrayList<ImagegalleryData>) intent.getSerializableExtra(Constant.intentList)).get(2);
        assertShared(page(pager, four), ConstantFileDownload.fileFolderImageGallery, four.getImage_url());
        assertEquals("1", four.getShare_count());
        waitFor(() -> "1".equals(quoteShares("4")));
    }

    /** The connection drops part-way through the image: nothing is shared and no part of it is kept. */
    @Test
    public void shareOfImageCutOffMidDownloadSharesNothing() throws Exception {
        // Port 0 picks a free port on the loopback address, and 50 is the backlog; the socket
        // closes when the try block ends.
        try (ServerSocket cutOff = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // The loop serves each connection until accept throws, which happens once the
                // server socket is closed.
                while (true) {
                    try (Socket s = cutOff.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads and drops the request headers up to the blank line that ends them.
                        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) ;
                        // In chunked encoding the chunk size is hex, so 400 promises 1024 bytes
                        // but only 10 follow before the socket closes, and the download ends
                        // part-way.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n0123456789".getBytes());
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            // A one-item list whose image URL points at the cut-off server, so the list screen
            // needs no gallery call.
            ArrayList<ImagegalleryData> one = new ArrayList<>();
            one.add(new Gson().fromJson("{quotes_id: '99', share_count: '0', image_url: 'http://localhost:"
                    + cutOff.getLocalPort() + "/images/cut.png'}", ImagegalleryData.class));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageGalleryList.class);
            intent.putExtra(Constant.intentList, one);
            intent.putExtra(Constant.intentCategoryId, "0");
            ListView list = launch(ActivityImageGalleryList.class, intent).findViewById(R.id.lsAlbumGallery);
            row(list, 0).findViewById(R.id.btnShare).performClick();
            boolean[] done = new boolean[1];
            // SERIAL_EXECUTOR runs its tasks one at a time in order, so the flag shows when the
            // tasks queued before it have run.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true); // runs after the download task
            waitFor(() -> done[0]);
            // Idling the main looper lets anything the task posted back run before the checks.
            shadowOf(getMainLooper()).idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(ExternalDataStore.isFileAvailable(ConstantFileDownload.fileFolderImageGallery, "cut.png"));
        }
    }

    /**
     * Pages through the gallery from a first page of nine items: the list screen loads more until
     * it holds twelve, and the pager also reaches twelve and then toasts that no more images
     * exist. Then it sets a language code and checks that the main grid shows only the four images
     * in that language.
     */
    @Test
    public void galleryPagesUntilShortOrFailedPageAndFiltersByLanguage() {
        List<ImagegalleryData> first = call(Constant.getUrlGalleryImages("0", "0", "0", "9"), Imagegallery.class).getImagegalleryData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageGalleryList.class);
        intent.putExtra(Constant.intentList, new ArrayList<>(first));
        // Starting at position 8, the last of nine, makes the list ask for the next page.
        intent.putExtra(Constant.intentCurrPosition, 8);
        intent.putExtra(Constant.intentCategoryId, "0");
        ListView list = launch(ActivityImageGalleryList.class, intent).findViewById(R.id.lsAlbumGallery);
        waitFor(() -> list.getCount() == 12);

        intent.setClass(RuntimeEnvironment.getApplication(), ActivityImageGalleryPager.class);
        intent.putExtra(Constant.intentList, new ArrayList<>(first));
        // The pager starts one short of the end, and moving to the last page triggers the next
        // load.
        intent.putExtra(Constant.intentCurrPosition, 7);
        ViewPager pager = launch(ActivityImageGalleryPager.class, intent).findViewById(R.id.view_pager);
        pager.setCurrentItem(8);
        waitFor(() -> pager.getAdapter().getCount() == 12);
        swipeToEnd(pager);

        // With this language code set, the grid shows only the matching images.
        prefs().setGreetingsLangCode("2");
        ShadowToast.reset();
        GridView grid = launch(ActivityMain.class).findViewById(R.id.grdViewGallery);
        // Waits for four child views as well as four items, so every cell is laid out.
        waitFor(() -> grid.getCount() == 4 && grid.getChildCount() == 4);
        StringBuilder hindi = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            hindi.append(((ImagegalleryData) grid.getItemAtPosition(i)).getQuotes_id()).append(' ');
        }
        assertEquals("11 8 5 2 ", hindi.toString());
        // Exactly one toast is shown after the reset above.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Looks for the image id in the funny-image list the server returns for these arguments; it
     * returns its share count, or null when the id is not in the list.
     */
    private static String funnyShares(String fid) {
        for (Funkyimagedata image : call(Constant.getUrlFunkyImage("0", "10"), Funkyimage.class).getFunkyimagedata()) {
            if (image.getFid().equals(fid)) {
                return image.getShare_count();
            }
        }
        return null;
    }

    @Test
    public void funnyGalleryOpensListAndPagerAndShares() throws Exception {
        signedInUser("919876543210", "Ravi");
        ActivityMain main = mainShowing(R.id.menuFunky, "Just 4 Laugh");
        GridView grid = main.findViewById(R.id.grdViewGallery);
        // The funny gallery's first load fills the grid with ten images.
        waitFor(() -> grid.getCount() == 10);

        Intent intent = tap(grid, 8);
        assertEquals(ActivityFunkyImageGalleryList.class.getName(), intent.getComponent().getClassName());
        ListView list = launch(ActivityFunkyImageGalleryList.class, intent).findViewById(R.id.lsAlbumGallery);
        // List positions 7 and 8 hold the images whose ids are 3 and 2.
        Funkyimagedata three = (Funkyimagedata) list.getItemAtPosition(7), two = (Funkyimagedata) list.getItemAtPosition(8);
        assertEquals("2", two.getFid());
        // Two shares tapped before the first download ends each send their own image.
        list.setSelection(7);
        assertShared(new View[]{row(list, 7), row(list, 8)}, ConstantFileDownload.fileFolderFunkyImage,
                three.getImage_url(), two.getImage_url());
        assertEquals("1", two.getShare_count());
        waitFor(() -> "1".equals(funnyShares("2")));

        intent = tap(list, 8);
        assertEquals(ActivityFunkyImageGalleryPager.class.getName(), intent.getComponent().getClassName());
        ViewPager pager = launch(ActivityFunkyImageGalleryPager.class, intent).findViewById(R.id.view_pager);
        // The pager opens at the tapped list position, 8.
        assertEquals(8, pager.getCurrentItem());
        swipeToEnd(pager);
        waitFor(() -> pager.getChildCount() == 2); // pages left behind are taken off the pager
        ArrayList<Funkyimagedata> pages = (ArrayList<Funkyimagedata>) intent.getSerializableExtra(Constant.intentList);
        // Index 9 is the last page, the image with id 1.
        Funkyimagedata one = pages.get(9);
        // The image stored by the list is sent at once, while the first tap's download still runs.
        assertShared(new View[]{page(pager, one), page(pager, pages.get(8))}, ConstantFileDownload.fileFolderFunkyImage,
                pages.get(8).getImage_url(), one.getImage_url());
        assertEquals("1", one.getShare_count());
        waitFor(() -> "1".equals(funnyShares("1")));
    }

    @Test
    public void funnyPagerAddsNoRepeatsWhenLastPageIsSelectedTwice() {
        // Starts the pager with eight items, one page short of the end.
        List<Funkyimagedata> first = call(Constant.getUrlFunkyImage("0", "8"), Funkyimage.class).getFunkyimagedata();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFunkyImageGalleryPager.class);
        intent.putExtra(Constant.intentList, new ArrayList<>(first));
        intent.putExtra(Constant.intentCurrPosition, 6);
        ViewPager pager = launch(ActivityFunkyImageGalleryPager.class, intent).findViewById(R.id.view_pager);
        // Selecting the last page, leaving it and selecting it again must not start a second load.
        pager.setCurrentItem(7);
        pager.setCurrentItem(6);
        pager.setCurrentItem(7);
        // The one load adds two items, so the count goes from 8 to 10.
        waitFor(() -> pager.getAdapter().getCount() == 10);
        swipeToEnd(pager);
        // Still 10 after the swipe shows that no repeated items were added.
        assertEquals(10, pager.getAdapter().getCount());
    }

    @Test
    public void organisationGreetingsOpenListAndPagerAndShare() throws Exception {
        signedInUser("919876543210", "Ravi");
        // Registers an organisation for the signed-in user, so the greetings screen has one to
        // show in its spinner.
        call(Constant.getUrlRegOrganisation(prefs().getUserId(), "Sunrise Club"), Object.class);
        ActivityMain main = mainShowing(R.id.menuGreetings, "My Greetings");
        Spinner spinner = main.findViewById(R.id.spnOrgList);
        GridView grid = main.findViewById(R.id.grdViewGallery);
        waitFor(() -> spinner.getCount() == 1 && grid.getCount() >= 10);
        // Waits for the first loads to finish, so the toast check sees the one for the
        // organisations list.
        MainTest.settle();
        assertTrue(ShadowToast.showedToast("Your organisations"));
        ShadowToast.reset();
        // The last cell, scrolled to, away and back before its page arrives, asks for that page once.
        whileTasksWait(() -> {
            // Visits cell 9, then cell 0, then cell 9 again, each time waiting until the cell is
            // inside the grid's visible range.
            for (int cell : new int[]{9, 0, 9}) {
                grid.setSelection(cell);
                waitFor(() -> grid.getFirstVisiblePosition() <= cell && cell <= grid.getLastVisiblePosition());
            }
        });
        // Eleven items means that one more page was loaded; a second load would have repeated
        // items or added another toast.
        assertEquals(11, grid.getCount());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Sunrise Club", spinner.getSelectedItem());

        Intent intent = tap(grid, 9);
        assertEquals(ActivityOrgImageGalleryList.class.getName(), intent.getComponent().getClassName());
        // The tapped greeting passes the id of the spinner's organisation.
        assertEquals("1", intent.getStringExtra(Constant.intentOrgId));
        ActivityOrgImageGalleryList listScreen = launch(ActivityOrgImageGalleryList.class, intent);
        assertEquals("Sunrise Club", ((TextView) listScreen.findViewById(R.id.txtHeader)).getText().toString());
        ListView list = listScreen.findViewById(R.id.lsAlbumGallery);
        OrganisationGreetingsData second = (OrganisationGreetingsData) list.getItemAtPosition(9);
        // List row 9 is the greeting whose image is greeting_2.png.
        assertEquals("greeting_2.png", second.getImage_name());
        assertShared(row(list, 9), ConstantFileDownload.fileFolderImageGallery, second.getImage_url());

        intent = tap(list, 9);
        assertEquals(ActivityOrgImageGalleryPager.class.getName(), intent.getComponent().getClassName());
        ViewPager pager = launch(ActivityOrgImageGalleryPager.class, intent).findViewById(R.id.view_pager);
        assertEquals(9, pager.getCurrentItem());
        swipeToEnd(pager);
        // Index 10 is the item added by the extra load, now the last page.
        OrganisationGreetingsData last = ((ArrayList<OrganisationGreetingsData>) intent.getSerializableExtra(Constant.intentList)).get(10);
        assertShared(page(pager, last), ConstantFileDownload.fileFolderImageGallery, last.getImage_url());
    }

    @Test
    public void greetingsLeftBeforeOrganisationsArriveShowNothing() {
        signedInUser("919876543210", "Ravi");
        call(Constant.getUrlRegOrganisation(prefs().getUserId(), "Sunrise Club"), Object.class);
        ActivityMain main = launch(ActivityMain.class);
        MainTest.settle();
        // Both menu switches run while the tasks wait, so the greetings fragment is replaced
        // before its load ends.
        whileTasksWait(() -> {
            shadowOf(main).clickMenuItem(R.id.menuGreetings);
            waitFor(() -> "My Greetings".contentEquals(main.getTitle()));
            shadowOf(main).clickMenuItem(R.id.menuProfile);
            waitFor(() -> "My Profile".contentEquals(main.getTitle()));
        });
        assertFalse(ShadowToast.showedToast("Your organisations"));
    }

    @Test
    public void offlineGalleriesToastNoConnection() {
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        String offline = RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection);
        ActivityMain main = launch(ActivityMain.class);
        waitForToast(offline);
        // Offline, the category spinner stays empty.
        assertEquals(0, ((Spinner) main.findViewById(R.id.spnCategory)).getCount());
        // The funny and greetings screens each toast that there is no connection and leave the
        // grid without an adapter.
        for (int menuItem : new int[]{R.id.menuFunky, R.id.menuGreetings}) {
            ShadowToast.reset();
            shadowOf(main).clickMenuItem(menuItem);
            waitForToast(offline);
            assertNull(((GridView) main.findViewById(R.id.grdViewGallery)).getAdapter());
        }

        // Two empty items suffice, because reaching the last page tries to load more, and offline
        // that only toasts.
        ArrayList<ImagegalleryData> two = new ArrayList<>();
        two.add(new ImagegalleryData());
        two.add(new ImagegalleryData());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageGalleryPager.class);
        intent.putExtra(Constant.intentList, two);
        ShadowToast.reset();
        launch(ActivityImageGalleryPager.class, intent).<ViewPager>findViewById(R.id.view_pager).setCurrentItem(1);
        waitForToast(offline);
    }
}
