/*
 * Robolectric tests of the online page against a local RingtoneServer reached through the JVM's
 * HTTP proxy. serve writes files whose content is their own name and restarts the server. start
 * builds MainActivity and shows page 1, and stop undoes the flag and proxy changes after each
 * test. The tests cover the fetched and cached list and the fall back to the cache when a fetch
 * fails or the device is offline. They also cover the empty text, search, preview streaming,
 * setting a downloaded ringtone and the app-name dialog.
 */
package jalbenia.romenticringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jalbenia.romenticringtone.fragments.OnlineFragment;
import ringtoneserver.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    RingtoneServer server;
    MainActivity activity;
    OnlineFragment page;

    /**
     * Starts the stand-in with these files and points the JVM's HTTP proxy at it.
     */
    void serve(String password, String... files) throws IOException {
        // Only one server runs at a time; a second serve in a test replaces the first one and its
        // files.
        if (server != null) server.stop();
        File dir = folder.newFolder();
        // Each file's bytes are its own name, which lets the ringtone test compare the tone's
        // content with "rain.mp3".
        for (String file : files) Files.write(new File(dir, file).toPath(), file.getBytes("UTF-8"));
        server = new RingtoneServer(dir, password);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
    }

    OnlineFragment start() {
        activity = Host.start();
        return page = Host.page(activity, 1, OnlineFragment.class);
    }

    @After
    public void stop() {
        // Restores MM_const.isActive_adMob to true, since
        // onlineRowsStreamThePreviewAndSetTheDownloadedTone sets it to false.
        MM_const.isActive_adMob = true;
        if (server != null) server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void fetchShowsTheServersFilesAndCachesThem() throws IOException {
        serve("YOUR_PASSWORD", "rain.mp3", "ocean.mp3", "piano.mp3");
        start();
        // Expected in name order with the .mp3 extension dropped, whatever order the files were
        // written in.
        assertEquals(Arrays.asList("ocean", "piano", "rain"), Host.rows(page.recyclerview));
        assertEquals(View.GONE, OnlineFragment.progressBar.getVisibility());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("[\"ocean.mp3\",\"piano.mp3\",\"rain.mp3\"]", preferences.getString("list", null));
        // The cached url is the prefix that OnlineRecyclerView.newPlayer and SetTone add file
        // names to.
        assertEquals("http://www.ringtones.example/Audio/zCode/files/", preferences.getString("url", null));

        // With no active network and a server holding no files, a new activity must still show the
        // three cached rows.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        serve("YOUR_PASSWORD");
        assertEquals(Arrays.asList("ocean", "piano", "rain"), Host.rows(start().recyclerview));
    }

    @Test
    public void aFailedFetchKeepsTheCache() throws IOException {
        serve("YOUR_PASSWORD", "rain.mp3");
        start();
        // A wrong password makes the fetch fail, so the cached "rain" list stays instead of
        // "piano". With the server stopped, the cache is shown again.
        serve("another password", "piano.mp3");
        assertEquals(Collections.singletonList("rain"), Host.rows(start().recyclerview));
        server.stop();
        assertEquals(Collections.singletonList("rain"), Host.rows(start().recyclerview));
    }

    @Test
    public void anEmptyListShowsTheEmptyText() throws IOException {
        serve("YOUR_PASSWORD");
        start();
        assertEquals(0, page.recyclerview.getAdapter().getItemCount());
        // emptyTxt sits beside the list, so it is looked up from the list's parent.
        assertEquals(View.VISIBLE, ((ViewGroup) page.recyclerview.getParent()).findViewById(R.id.emptyTxt).getVisibility());
    }

    @Test
    public void searchFiltersTheRowsOnEveryKeystroke() throws IOException {
        serve("YOUR_PASSWORD", "rain.mp3", "Ocean.mp3", "piano.mp3", "oceanic.mp3");
        start();
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        // setQuery with submit false still counts as a text change, so filtering runs per
        // keystroke. "OCE" matches "Ocean" and "oceanic" regardless of case.
        search.setQuery("OCE", false);
        Host.idle();
        assertEquals(Arrays.asList("Ocean", "oceanic"), Host.rows(page.recyclerview));

        // Opening the second filtered header puts its child at position 2. Clearing the query must
        // then collapse it and show all four headers.
        Host.row(page.recyclerview, 1).findViewById(R.id.relativeFull).performClick();
        Host.idle();
        assertEquals("oceanic", ((TextView) Host.row(page.recyclerview, 2).findViewById(R.id.txt)).getText().toString());
        search.setQuery("", false);
        Host.idle();
        assertEquals(Arrays.asList("Ocean", "oceanic", "piano", "rain"), Host.rows(page.recyclerview));
    }

    @Test
    public void onlineRowsStreamThePreviewAndSetTheDownloadedTone() throws IOException {
        serve("YOUR_PASSWORD", "rain.mp3");
        RecyclerView list = start().recyclerview;
        // The preview source must be the cached url followed by the row's file name.
        Host.row(list, 0).findViewById(R.id.btn_play).performClick();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(Uri.parse("http://www.ringtones.example/Audio/zCode/files/rain.mp3"), shadowOf(MainActivity.mediaPlayer).getSourceUri());

        MM_const.isActive_adMob = false;
        Host.row(list, 0).findViewById(R.id.relativeFull).performClick();
        Host.idle();
        // Tapping relativeViewRingtone on the child row sets the default ringtone. AsyncTasks run
        // inline, so the download and registration are done when performClick returns.
        Host.row(list, 1).findViewById(R.id.relativeViewRingtone).performClick();
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        InputStream in = activity.getContentResolver().openInputStream(tone);
        byte[] bytes = new byte[100];
        // Reads up to 100 bytes of the registered tone and expects the server file's content,
        // which is its own name.
        assertArrayEquals("rain.mp3".getBytes("UTF-8"), Arrays.copyOf(bytes, in.read(bytes)));
    }

    @Test
    public void openShowsTheAppName() throws IOException {
        serve("YOUR_PASSWORD");
        start().open();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Romantic Ringtones", message.getText().toString());
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
