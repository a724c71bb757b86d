/*
 * Exercises the benefit documents list and the document screen that downloads a file and either
 * shows it in place or hands it to a viewer. `openList` reaches the list through the member card,
 * `open` taps a row and follows it to the document screen, and `started` waits for the download
 * and then takes the next started activity. `freshProcessFolders` resets static storage state and
 * has to run before a document screen builds its file URI. `textViewerOnThePhone` lets a
 * plain-text VIEW intent find an activity.
 */
package com.pririvia.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.finals.OtherFinals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/** Benefit documents, from the member card's link. */
public class BenefitRiderTest extends AppTest {

    /** The list for oneself, as the member card's link opens it. */
    private BenefitRiderActivity openList() {
        InformationActivity info = MemberInfoTest.openCard("E1001", "Abc12345");
        // Drains the activities queued during login so that `started` later sees only the
        // document's VIEW intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login screen opened
        }
        info.findViewById(R.id.tv_benefit_rider).performClick();
        BenefitRiderActivity list = follow(info, BenefitRiderActivity.class);
        // The header's text is counted too, so more than one text means the documents have loaded.
        waitFor(() -> texts(list.findViewById(R.id.ptrlv)).size() > 1);
        return list;
    }

    /** Taps the row (rows start at 1, under the list's header) and opens the document screen it starts. */
    private static BenefitRiderDetailsActivity open(BenefitRiderActivity list, int row) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
        // Row 0 is the header, so document rows are the child views from 1 on.
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        return follow(list, BenefitRiderDetailsActivity.class);
    }

    /**
     * Forgets the storage folders an earlier test's process would have fixed (the download folder and
     * the FileProvider's roots, both kept in static fields), as a fresh process does.
     */
    static void freshProcessFolders() throws Exception {
        // DIR_IMG is static and may hold a folder a previous test chose, so it is reset to the
        // external-storage path.
        OtherFinals.DIR_IMG = Environment.getExternalStorageDirectory().getAbsolutePath() + "/msh/img/";
        // FileProvider caches its roots in a static map per authority. Clearing it makes the
        // provider read its paths again for the reset folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Installs an app that views plain text. */
    static void textViewerOnThePhone() throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.TextActivity");
        IntentFilter text = new IntentFilter(Intent.ACTION_VIEW);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        // The viewer component has to be registered before a filter can be attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, text);
    }

    /** The Activity the app starts next (a download comes first). */
    private static Intent started(Activity a) {
        // Waits on the application-wide queue, since the intent is started only after the
        // download, then consumes it from this activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theOwnDocumentsListAndAPdfIsDownloadedForAViewer() throws Exception {
        // Runs before the list opens, so this screen builds its paths from fresh folders.
        freshProcessFolders();
        BenefitRiderActivity list = openList();
        assertEquals(Arrays.asList(list.getString(R.string.ui_benefit_rider), "Plan A benefit schedule.pdf",
                "Member card guide.png"), texts(list.findViewById(R.id.ptrlv)).subList(0, 3));
        // Exactly the header and the two documents are listed.
        assertEquals(3, texts(list.findViewById(R.id.ptrlv)).size());

        BenefitRiderDetailsActivity document = open(list, 1);
        Intent view = started(document);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // through the FileProvider, as another app may read no file URI
        assertEquals("com.pririvia.fileprovider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's last segment names the downloaded file inside DIR_IMG.
        File pdf = new File(OtherFinals.DIR_IMG, view.getData().getLastPathSegment());
        assertTrue(pdf.getName().endsWith("_F1001.pdf"));
        // ISO-8859-1 turns each byte into one character, so the first four characters are the
        // file's first four bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
        assertEquals(View.VISIBLE, document.findViewById(R.id.pdfView).getVisibility());
    }

    @Test
    public void anImageShowsInPlaceAndAnotherTypeGoesToAViewerThroughTheFileProvider() throws Exception {
        BenefitRiderActivity list = openList();
        BenefitRiderDetailsActivity image = open(list, 2);
        ImageView picture = (ImageView) image.findViewById(R.id.imgView);
        // The image is decoded asynchronously, so the test waits for a drawable before checking
        // visibility.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.pdfView).getVisibility());

        // the dependant's rider, with a text viewer on the phone
        freshProcessFolders();
        textViewerOnThePhone();
        // Taken before the download so the test can check afterwards that the default verifier was
        // not replaced.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HashMap<String, String> data = new HashMap<>();
        data.put("fileId", "F1003");
        data.put("fileName", "Dependant rider I1003.txt");
        BenefitRiderDetailsActivity other = Robolectric.buildActivity(BenefitRiderDetailsActivity.class,
                new Intent(list, BenefitRiderDetailsActivity.class).putExtra("data", data)).setup().get();
        Intent view = started(other);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The file is shared under the provider's share path, with the space in its name encoded
        // as %20.
        assertEquals(Uri.parse("content://com.pririvia.fileprovider/share/Dependant%20rider%20I1003.txt"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the download's host check stays on its own connection
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
        // The downloaded copy is stored under the app's files/share folder and its content starts
        // with "F1003.txt".
        assertTrue(new String(Files.readAllBytes(new File(other.getFilesDir(), "share/Dependant rider I1003.txt").toPath()),
                "UTF-8").startsWith("F1003.txt"));
    }
}
