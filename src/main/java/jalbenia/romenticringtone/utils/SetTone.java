/*
 * Background task that copies a bundled or downloaded sound into the app's external ringtones
 * folder and registers it with MediaStore. It then makes the sound the default ringtone,
 * notification or alarm, or a contact's custom ringtone. For a contact with no uri yet,
 * doInBackground does nothing and onPostExecute starts the contact picker; the picker's answer
 * creates a second task that carries the uri. onPostExecute runs on the UI thread and shows a
 * toast for success or failure, and the picker path needs context to be an Activity.
 */
package jalbenia.romenticringtone.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import jalbenia.romenticringtone.R;

/**
 * Makes a song a tone. type is RingtoneManager.TYPE_RINGTONE (1), TYPE_NOTIFICATION (2),
 * TYPE_ALARM (4), or 100 for a contact's ringtone. Run it with execute("").
 */
public class SetTone extends AsyncTask<String, Void, Uri> {

    /**
     * Request code of the contact picker; its answer comes back to MainActivity.onActivityResult.
     */
    public static final int PICK_CONTACT = 100;

    /**
     * Set once in the constructor and read on the worker thread in doInBackground.
     */
    String fileName, displayName;
    Uri contact;
    int type;
    Context context;

    /**
     * contact is the picked contact for type 100, or null to let the user pick one first.
     */
    public SetTone(String fileName, String displayName, Uri contact, int type, Context context) {
        this.fileName = fileName;
        this.displayName = displayName;
        this.contact = contact;
        this.type = type;
        this.context = context;
    }

    @Override
    protected Uri doInBackground(String... params) {
        // Nothing is written until a contact is picked.
        if (type == 100 && contact == null) return null;
        try {
            // register needs the file on disk first. Any exception from writing, registering or
            // updating, including one caused by a null uri, ends in null and the failure toast.
            Uri uri = register(writeFile());
            if (type == 100) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                // Stores the MediaStore uri as text in the contact's custom ringtone column.
                context.getContentResolver().update(contact, values, null, null);
            } else {
                // type is passed straight to RingtoneManager, so only its TYPE_ constants mean
                // anything here.
                RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // Same test as at the start of doInBackground, so the picker opens exactly when nothing
        // was written.
        if (type == 100 && contact == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            ((Activity) context).startActivityForResult(pick, PICK_CONTACT);
            return;
        }
        Toast.makeText(context, uri != null ? R.string.tone_set : R.string.tone_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the res/raw sound named by fileName less its extension or, when there is none (an
     * online file), downloads the cached url + fileName.
     */
    File writeFile() throws IOException {
        // When a bundled sound has the same name as a server file, the bundled sound is used.
        int res = rawId(context, fileName);
        InputStream in;
        if (res != 0) {
            in = context.getResources().openRawResource(res);
        } else {
            String url = PreferenceManager.getDefaultSharedPreferences(context).getString("url", "");
            in = new URL(url + fileName).openStream();
        }
        // The copy goes to the app-specific ringtones directory and overwrites any file of the
        // same name.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), fileName);
        // copy closes both streams.
        copy(in, new FileOutputStream(file));
        return file;
    }

    /**
     * The id of the res/raw sound named by fileName less its extension, or 0 when there is none.
     */
    public static int rawId(Context context, String fileName) {
        // fileName must contain '.': lastIndexOf returns -1 otherwise and
        // substring throws. Example: "song.mp3" gives raw resource "song".
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * Adds the file to MediaStore under the display name, flagged for this type.
     */
    Uri register(File file) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, displayName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Type 100 is flagged like TYPE_RINGTONE. For types 1, 2, 4 and 100, exactly one of the
        // three flags is true.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE || type == 100);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        // From Android 10 MediaStore keeps its own copy and refuses a path.
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (!scoped) values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // On the scoped path, the bytes are written into MediaStore's own item through the
        // returned uri. Before that, MediaStore refers to the file by its path.
        if (scoped) copy(new FileInputStream(file), resolver.openOutputStream(uri));
        return uri;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1, then closes both streams;
        // HttpServiceHandler relies on this too.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        out.close();
    }
}
