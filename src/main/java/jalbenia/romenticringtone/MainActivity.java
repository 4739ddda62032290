/*
 * Creates the shared MediaPlayer, fills the songs table on first run and hands the ViewPager an
 * adapter with a local page and an online page. Setting a contact's tone spans three callbacks. If
 * checkContactPermission is false, requestContactPermission asks for both contact permissions, and
 * a full grant starts SetTone with no contact, which opens the contact picker. onActivityResult
 * then passes the picked contact to a second SetTone. Both tasks read Const.selFile and
 * Const.selTone, so those must be set before the permission request or the picker starts.
 */
package jalbenia.romenticringtone;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import jalbenia.romenticringtone.fragments.GenralFragment;
import jalbenia.romenticringtone.fragments.OnlineFragment;
import jalbenia.romenticringtone.sqLite.SongHelper;
import jalbenia.romenticringtone.utils.Const;
import jalbenia.romenticringtone.utils.SetTone;

/**
 * Shows the local and the online list as two pages, and carries the contact flow of the rows.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The one player of the app. It exists from onCreate, so rows and pages can call isPlaying()
     * and pause() before anything plays; a row replaces it when it plays a song.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Request code given to requestPermissions; onRequestPermissionsResult ignores answers that
     * carry any other code.
     */
    static final int CONTACT_PERMISSION = 1;

    /**
     * Both read and write are requested, and checkContactPermission and onRequestPermissionsResult
     * go on only when every entry is granted.
     */
    static final String[] CONTACT_PERMISSIONS = {android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mediaPlayer = new MediaPlayer();

        // insertSongs duplicates rows when run twice, so only an empty table is seeded.
        SongHelper songHelper = new SongHelper(this);
        if (songHelper.getAllSongs().isEmpty()) songHelper.insertSongs();

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
    }

    /**
     * Returns false at the first permission in CONTACT_PERMISSIONS that is not granted, so true
     * means all are granted.
     */
    public boolean checkContactPermission() {
        for (String permission : CONTACT_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void requestContactPermission() {
        ActivityCompat.requestPermissions(this, CONTACT_PERMISSIONS, CONTACT_PERMISSION);
    }

    /**
     * Once granted, goes on with the tone that was tapped for a contact.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so nothing is started.
        if (requestCode != CONTACT_PERMISSION || grantResults.length == 0) return;
        // A single denied permission ends the flow silently, with no message.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        // Type 100 with a null contact makes SetTone write nothing and open the contact picker;
        // the picker's answer comes back in onActivityResult.
        new SetTone(Const.selFile, Const.selTone, null, 100, this).execute("");
    }

    /**
     * The contact picker's answer: the picked contact gets the waiting tone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (resultCode not RESULT_OK) or a missing Intent leaves the tone unset.
        if (requestCode == SetTone.PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            // data.getData() is the picked contact's uri, whose custom ringtone SetTone updates.
            new SetTone(Const.selFile, Const.selTone, data.getData(), 100, this).execute("");
        }
    }

    /**
     * Two fixed pages. FragmentPagerAdapter reuses fragments its manager still holds, so getItem
     * runs only when a position has no fragment yet.
     */
    class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the local list with setIndex(0); every other position gets the
            // online page.
            if (position == 0) {
                GenralFragment local = new GenralFragment();
                local.setIndex(0);
                return local;
            }
            return new OnlineFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.tab_local : R.string.tab_online);
        }
    }
}
