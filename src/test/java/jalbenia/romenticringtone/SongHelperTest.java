package jalbenia.romenticringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalbenia.romenticringtone.sqLite.SongHelper;
import jalbenia.romenticringtone.sqLite.Songs;

@RunWith(RobolectricTestRunner.class)
public class SongHelperTest {

    SongHelper songs;

    @Before
    public void seed() {
        songs = new SongHelper(RuntimeEnvironment.getApplication());
        songs.insertSongs();
    }

    @Test
    public void favouritesAreMarkedAndUnmarkedByShowName() {
        songs.addFavourites("Sms");
        songs.addFavourites("Love Story");
        assertEquals(Arrays.asList("Love Story", "Sms"), songs.getShowNameByFavourites("1"));
        assertEquals(Arrays.asList("lovestory", "sms"), songs.getNameByFavourites("1"));
        assertEquals("1", songs.getFavByName("sms"));

        songs.removeFavourites("Sms");
        assertEquals(Collections.singletonList("Love Story"), songs.getShowNameByFavourites("1"));
        assertEquals("0", songs.getFavByShowName("Sms"));
        assertEquals(42, songs.getNameByFavourites("0").size());
        assertNull(songs.getFavByShowName("No Such Song"));
        assertNull(songs.getFavByName("nosuchsong"));
    }

    @Test
    public void songsAreLookedUpByCategoryAndShowName() {
        List<Songs> all = songs.getAllSongs();
        assertEquals(43, all.size());
        Songs first = all.get(0);
        assertEquals(Arrays.asList("1", "agartumsathho", "1", "0", "Agar Tum Sath Ho"), Arrays.asList(first.getID(),
                first.getName(), first.getCategory(), first.getFavourite(), first.getshowName()));
        assertEquals("veryromanticpiano", songs.getNameByCat("1").get(42));
        assertEquals("Very Romantic Piano", songs.getShowNameByCat("1").get(42));
        assertTrue(songs.getNameByCat("2").isEmpty());
        assertEquals("sms", songs.getNameByShowName("Sms"));
        assertNull(songs.getNameByShowName("No Such Song"));
    }

    @Test
    public void deleteAllSongsEmptiesTheTableAndLaterInsertsWork() {
        assertEquals(Integer.valueOf(43), songs.deleteAllSongs());
        assertTrue(songs.getAllSongs().isEmpty());
        assertTrue(songs.insertData(new Songs("rain", "2", "0", "Rain")) > 0);
        assertEquals(Collections.singletonList("Rain"), songs.getShowNameByCat("2"));
    }
}
