/*
 * Robolectric tests of the local page. Each test starts MainActivity, shows page 0 and works on
 * its RecyclerView, an ExpandableRecyclerView of the songs from SongHelper. They check that the
 * headers match the category's show names and that opening one header closes another. They also
 * check how play and pause drive MainActivity.mediaPlayer and the row icons, and that the end of a
 * sound brings back the play icon.
 */
package jalbenia.romenticringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jalbenia.romenticringtone.adapter.ExpandableRecyclerView;
import jalbenia.romenticringtone.adapter.Item;
import jalbenia.romenticringtone.fragments.GenralFragment;
import jalbenia.romenticringtone.sqLite.SongHelper;

@RunWith(RobolectricTestRunner.class)
public class LocalRowsTest {

    MainActivity activity;
    GenralFragment page;
    RecyclerView list;

    @Before
    public void start() {
        activity = Host.start();
        page = Host.page(activity, 0, GenralFragment.class);
        list = page.recyclerview;
    }

    @Test
    public void localPageListsTheSongsOfItsCategory() {
        // The equality expects the page with index 0 to list exactly category "1"'s show names, in
        // the same order.
        assertEquals(new SongHelper(activity).getShowNameByCat("1"), Host.rows(list));
    }

    @Test
    public void tappingAHeaderExpandsItAndCollapsesTheOpenOne() {
        Host.row(list, 0).findViewById(R.id.relativeFull).performClick();
        Host.idle();
        // Opening header 0 inserts its one child row, so 44 rows means 43 headers plus that child.
        assertEquals(44, list.getAdapter().getItemCount());
        assertEquals(ExpandableRecyclerView.CHILD, list.getAdapter().getItemViewType(1));
        assertEquals("Agar Tum Sath Ho", ((TextView) Host.row(list, 1).findViewById(R.id.txt)).getText().toString());

        // With the child at 1, row 3 is the next header. Opening it first closes header 0, which
        // shifts it up to 2 and puts its child at 3, so the count stays 44.
        Host.row(list, 3).findViewById(R.id.relativeFull).performClick();
        Host.idle();
        assertEquals(44, list.getAdapter().getItemCount());
        assertEquals(ExpandableRecyclerView.HEADER, list.getAdapter().getItemViewType(1));
        assertEquals(ExpandableRecyclerView.CHILD, list.getAdapter().getItemViewType(3));
        assertEquals("Baarish", ((TextView) Host.row(list, 3).findViewById(R.id.txt)).getText().toString());

        // Row 2 is the header just opened; tapping it again closes it, which leaves the 43
        // headers.
        Host.row(list, 2).findViewById(R.id.relativeFull).performClick();
        Host.idle();
        assertEquals(43, list.getAdapter().getItemCount());
    }

    @Test
    public void aListGivenWithAnOpenRowOpensAnotherAfterThatOneCloses() {
        // The list starts with Sms open (its child follows it) and Love closed, with its child
        // held in invisibleChildren.
        Item closed = new Item(ExpandableRecyclerView.HEADER, "Love", "love.mp3");
        closed.invisibleChildren = new ArrayList<>(Arrays.asList(new Item(ExpandableRecyclerView.CHILD, "Love", "love.mp3")));
        List<Item> rows = new ArrayList<>(Arrays.asList(new Item(ExpandableRecyclerView.HEADER, "Sms", "sms.mp3"),
                new Item(ExpandableRecyclerView.CHILD, "Sms", "sms.mp3"), closed));
        list.setAdapter(new ExpandableRecyclerView(activity, rows));

        // Tapping Sms closes it. The second tap then lands on Love, now at position 1, and opens
        // it, which puts Love's child at 2.
        Host.row(list, 0).findViewById(R.id.relativeFull).performClick();
        Host.row(list, 1).findViewById(R.id.relativeFull).performClick();
        Host.idle();
        assertEquals(ExpandableRecyclerView.CHILD, list.getAdapter().getItemViewType(2));
    }

    @Test
    public void playStartsTheSoundAndASecondTapOrLeavingThePageStopsIt() {
        // Playing row 1 sets the static ringtone to that row's file, "arrehmanbest.mp3".
        View row = Host.row(list, 1);
        row.findViewById(R.id.btn_play).performClick();
        Host.idle();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("arrehmanbest.mp3", ExpandableRecyclerView.ringtone);
        // The row is looked up again so the icon and equalizer are read from the view as bound
        // after the click.
        row = Host.row(list, 1);
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) row.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.equalizer_view).getVisibility());

        row.findViewById(R.id.btn_play).performClick();
        Host.idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) Host.row(list, 1).findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId());

        // Plays again; pausing the fragment must then stop the sound.
        Host.row(list, 1).findViewById(R.id.btn_play).performClick();
        page.onPause();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void theEndOfTheSoundShowsThePlayIconAgain() {
        Host.row(list, 0).findViewById(R.id.btn_play).performClick();
        // Advancing 4 s passes the 3000 ms duration set in Host.start, so the completion has been
        // handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) Host.row(list, 0).findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId());
    }
}
