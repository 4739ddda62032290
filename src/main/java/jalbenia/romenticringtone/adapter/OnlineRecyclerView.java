/*
 * Extends ExpandableRecyclerView for the server's songs: newPlayer streams a preview from the
 * cached url plus the row's file name, and getFilter narrows the shown headers. The constructor
 * copies the given headers into all, which never changes. The inherited data list is cleared and
 * refilled on each filter pass. refresh clears the playing row and rebinds.
 */
package jalbenia.romenticringtone.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import jalbenia.romenticringtone.MainActivity;

/**
 * The online rows: the same headers, children and actions as ExpandableRecyclerView, with the
 * preview streamed from the cached url, and a filter on the display names.
 */
public class OnlineRecyclerView extends ExpandableRecyclerView implements Filterable {

    /**
     * Every header the server listed, in its order.
     */
    private final List<Item> all;

    public OnlineRecyclerView(MainActivity activity, List<Item> data) {
        super(activity, data);
        // A separate copy, so the filter can rebuild from the full list after data has been
        // narrowed.
        all = new ArrayList<>(data);
    }

    @Override
    MediaPlayer newPlayer(String ringtone) {
        // The url is the one the online fetch cached under "url". The ringtone name is appended
        // with no separator, so any '/' has to be part of the cached value.
        String url = PreferenceManager.getDefaultSharedPreferences(_context).getString("url", "");
        return MediaPlayer.create(_context, Uri.parse(url + ringtone));
    }

    /**
     * Forgets the playing row and rebinds, as GenralFragment.onResume does for the local rows.
     */
    public void refresh() {
        ringtone = "";
        notifyDataSetChanged();
    }

    /**
     * Keeps the headers whose display name contains the query, ignoring case; an empty query
     * keeps all. The shown headers come back collapsed.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Lower-casing both sides makes the match ignore case. For example, the query
                // "OCE" keeps "Ocean" and "oceanic".
                String text = query.toString().toLowerCase();
                List<Item> found = new ArrayList<>();
                // Matching runs over all rather than data, so a shorter query widens the list
                // again.
                for (Item header : all) {
                    if (header.dText.toLowerCase().contains(text)) found.add(header);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Each header whose invisibleChildren is null counts as open and is collapsed at
                // its current position first, so no child rows are carried into the new list.
                for (Item header : all) {
                    if (header.invisibleChildren == null) collapse(header, data.indexOf(header));
                }
                data.clear();
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so data is changed only here, on the UI thread.
                data.addAll((List<Item>) results.values);
                // The expand code walks expanded over the list, so it must match the shown headers.
                expanded = new boolean[data.size()];
                notifyDataSetChanged();
            }
        };
    }
}
