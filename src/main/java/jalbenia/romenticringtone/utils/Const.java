/*
 * Static values that the rows, the pages and MainActivity share: the file and display name of the
 * tone waiting for a contact, the name of a preferences key, and a connectivity check.
 */
package jalbenia.romenticringtone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values shared between the rows, the pages and MainActivity.
 */
public class Const {

    /**
     * File and display name of the tone tapped for a contact, kept while the contacts permission
     * is asked for.
     */
    public static String selFile, selTone;

    /**
     * Preferences key that a successful online fetch sets to false.
     */
    public static String data = "data";

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
