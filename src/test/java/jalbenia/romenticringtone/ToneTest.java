package jalbenia.romenticringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalbenia.romenticringtone.fragments.GenralFragment;

@RunWith(RobolectricTestRunner.class)
public class ToneTest {

    MainActivity activity;
    RecyclerView list;

    @Before
    public void start() {
        activity = Host.start();
        list = Host.page(activity, 0, GenralFragment.class).recyclerview;
    }

    @After
    public void adsBackOn() {
        MM_const.isActive_adMob = true;
    }

    /**
     * Expands the header at position, taps one action of its child row and collapses it again.
     */
    void tap(int position, int action) {
        Host.row(list, position).findViewById(R.id.relativeFull).performClick();
        Host.idle();
        Host.row(list, position + 1).findViewById(action).performClick();
        Host.idle();
        Host.row(list, position).findViewById(R.id.relativeFull).performClick();
        Host.idle();
    }

    /**
     * The MediaStore title of the system default of this type.
     */
    String defaultTitle(int type) {
        return title(RingtoneManager.getActualDefaultRingtoneUri(activity, type));
    }

    String title(Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.TITLE}, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    @Test
    public void ringtoneAlarmAndNotificationBecomeTheDefaults() {
        MM_const.isActive_adMob = false;
        tap(0, R.id.relativeViewRingtone);
        tap(1, R.id.relativeViewAlaram);
        tap(2, R.id.relativeViewNotification);
        assertEquals("Agar Tum Sath Ho", defaultTitle(RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ar Rehman Best", defaultTitle(RingtoneManager.TYPE_ALARM));
        assertEquals("Baarish", defaultTitle(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals("Tone set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAnAdTheToneIsAppliedWhenTheAdCloses() {
        tap(3, R.id.relativeViewAlaram);
        assertEquals("Baarish Tune Half Gf", defaultTitle(RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void withoutTheWriteSettingsGrantTheDialogOpensTheSystemScreen() {
        activity.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(0, R.id.relativeViewRingtone);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:jalbenia.romenticringtone", intent.getDataString());
    }

    @Test
    public void contactPermissionIsAskedAndTheFlowGoesOnOnlyWhenGranted() {
        tap(0, R.id.relativeViewContact);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Manifest.permission.READ_CONTACTS, shadow.getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
        int code = shadow.getLastRequestedPermission().requestCode;
        shadow.getNextStartedActivityForResult();

        activity.onRequestPermissionsResult(code, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Host.idle();
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(code, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.idle();
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void thePickedContactGetsTheTone() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        tap(1, R.id.relativeViewContact);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        Host.idle();

        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        Uri tone = Uri.parse(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ar Rehman Best", title(tone));
    }
}
