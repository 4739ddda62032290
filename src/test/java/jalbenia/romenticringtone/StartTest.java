package jalbenia.romenticringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jalbenia.romenticringtone.fragments.GenralFragment;
import jalbenia.romenticringtone.fragments.OnlineFragment;
import jalbenia.romenticringtone.sqLite.SongHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startSeedsTheSongsOnceAndShowsBothPages() {
        Host.start();
        MainActivity activity = Host.start();

        assertEquals(43, new SongHelper(activity).getAllSongs().size());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Ringtones", pager.getAdapter().getPageTitle(0));
        assertEquals("Online", pager.getAdapter().getPageTitle(1));
        assertEquals(43, Host.page(activity, 0, GenralFragment.class).recyclerview.getAdapter().getItemCount());
        assertNotNull(Host.page(activity, 1, OnlineFragment.class).recyclerview);
    }
}
