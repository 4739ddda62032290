/*
 * Binds a flat list of header and child rows as an expandable list, where a header's play button
 * plays its file and the child rows under it set that file as ringtone, alarm, notification or
 * contact tone. Expanding and collapsing change the shared data list in place: collapsing moves a
 * header's following child rows into its invisibleChildren, and expanding puts them back, while
 * the expanded flags keep at most one header open. Playback goes through the static
 * MainActivity.mediaPlayer, and the static ringtone field names the playing file so each bind can
 * give the matching header the pause icon and equalizer. A tone tap either runs setdefault at once
 * or, when an interstitial is loaded, records tappedAction, tappedItem and tappedPosition and
 * shows the ad, whose close callback replays the action.
 */
package jalbenia.romenticringtone.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

import jalbenia.romenticringtone.MM_const;
import jalbenia.romenticringtone.MainActivity;
import jalbenia.romenticringtone.R;
import jalbenia.romenticringtone.sqLite.SongHelper;
import jalbenia.romenticringtone.utils.Const;
import jalbenia.romenticringtone.utils.SetTone;

public class ExpandableRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Matches Item.type as returned by getItemViewType; for any other value onCreateViewHolder
     * returns null.
     */
    public final static int HEADER = 0;
    /**
     * expanded[i] marks the header at current list index i as expanded by a tap; both arrays are
     * sized once from the initial list.
     */
    boolean[] expanded, r111;
    /**
     * Static, so shared by every adapter instance: the file last started from a header, or null
     * after a tap stops it; it is only compared after mediaPlayer.isPlaying() is true.
     */
    public static String ringtone;
    boolean b1 = false, b2 = false, b3 = false,isRed=false;
    SongHelper songHelper;
    /**
     * The caller's list itself, kept without a copy and changed in place by expand and collapse,
     * so row positions shift as children move in and out.
     */
    List<Item> data;
    Context _context;
    /**
     * tappedAction is set only by child tone taps, but tappedPosition is also overwritten on every
     * bind, so it holds the last bound position unless a tap set it since.
     */
    int tappedPosition,tappedAction;
    /**
     * Overwritten on every bind and again by each child tap; onAdClosed reads its fileName and
     * dText.
     */
    Item tappedItem;
    /**
     * Fetched on the first play tap in this adapter and null until then, which the stop path
     * checks.
     */
    AudioManager audioManager;
    /**
     * The listener of this list's last focus request, given back when its playback stops or ends.
     */
    AudioManager.OnAudioFocusChangeListener focusListener;
    MainActivity activity;
    /**
     * Replaced by a fresh instance on each onCreateViewHolder call; the child taps and the ad
     * listener use whichever instance was created last.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Child rows sit directly after their header; collapse stops at the first row of any other
     * type.
     */
    public static final int CHILD = 1;

    public ExpandableRecyclerView(MainActivity activity, List<Item> data) {
        this._context = activity;
        this.data = data;
        expanded = new boolean[data.size()];
        r111 = new boolean[data.size()];
        songHelper = new SongHelper(_context);
        // Kept as MainActivity for the contact permission check and request.
        this.activity = activity;
    }

    /**
     * Loads the next ad into the current instance; called after setup and again after each
     * deferred tone action, so a later tap can show another ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Besides building the holder, re-creates the interstitial and, when ads are enabled, starts
     * loading it; a disabled ad is never asked to load, so isLoaded() stays false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mInterstitialAd = new InterstitialAd(_context);
        if (MM_const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(MM_const.admob_interstitial);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                // Applies the deferred action, mapping tappedAction 1, 2 and 3 to the ringtone,
                // alarm and notification types.
                @Override
                public void onAdClosed() {
                   // apply the tone type chosen before the ad was shown
                   if (tappedAction==1){
                       setdefault(tappedItem.fileName, tappedItem.dText, RingtoneManager.TYPE_RINGTONE, _context,tappedPosition-1);
                       requestNewInterstitial();
                   }
                   if (tappedAction==2){
                       setdefault(tappedItem.fileName, tappedItem.dText, RingtoneManager.TYPE_ALARM, _context,tappedPosition-1);
                       requestNewInterstitial();
                   }
                   if (tappedAction==3){
                       setdefault(tappedItem.fileName, tappedItem.dText, RingtoneManager.TYPE_NOTIFICATION, _context,tappedPosition-1);
                       requestNewInterstitial();
                   }
                }

            });
            requestNewInterstitial();
        }
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // viewType is the row's Item.type, supplied by getItemViewType.
        switch (viewType) {
            case HEADER:
                viewHolder = new ListHeaderViewHolder(inflater.inflate(R.layout.recycle_header, parent, false));
                break;
            case CHILD:

                viewHolder = new ChildViewHolder(inflater.inflate(R.layout.recycler_child, parent, false));
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * Header binds reset and then redraw the play state and wire the expand and play taps; child
     * binds wire the four tone actions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        tappedPosition = position;
        final Item item = data.get(position);
        tappedItem = item;
        switch (item.type) {
            case HEADER:
                final ListHeaderViewHolder itemControllerHeader = (ListHeaderViewHolder) holder;
                itemControllerHeader.rItem = item;
                itemControllerHeader.header_title.setText(item.dText);
                // Reset to the idle look first: holders are recycled, so a view last bound to the
                // playing header would otherwise keep its pause icon and running equalizer.
                itemControllerHeader.equalizer.stopBars();
                itemControllerHeader.equalizer.setVisibility(View.GONE);
                itemControllerHeader.btn_play.setImageResource(R.drawable.ic_play);
                itemControllerHeader.imgMore.setVisibility(View.VISIBLE);

                // Checked on every bind, so the notifyDataSetChanged after a start or stop is what
                // moves the playing look onto the right header.
                if (MainActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)) {
                    itemControllerHeader.equalizer.animateBars();
                    itemControllerHeader.equalizer.setVisibility(View.VISIBLE);
                    itemControllerHeader.btn_play.setImageResource(R.drawable.ic_pause);
                    itemControllerHeader.imgMore.setVisibility(View.GONE);
                }

                // invisibleChildren null means the header's children are in the list, or it has
                // none, so the tap collapses; non-null means they are hidden, so it expands.
                itemControllerHeader.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.invisibleChildren == null) {
                            // collapse: move this header's children out of the list
                            // Looked up at tap time because inserts and removals above make the
                            // bound position stale; Item does not override equals, so this matches
                            // by identity.
                            int pos = data.indexOf(itemControllerHeader.rItem);
                            // collapse runs first so the count is known; e.g. a header at 2 with
                            // three children removes rows 3 to 5 and reports 3 rows at 3.
                            notifyItemRangeRemoved(pos + 1, collapse(item, pos));
                            expanded[pos] = false;
                        } else {
                            // collapse any expanded header, then expand this one
                            for (int i = 0; i < expanded.length; i++) {
                                if (expanded[i]) {
                                    Item item = data.get(i);
                                    notifyItemRangeRemoved(i + 1, collapse(item, i));
                                    expanded[i] = false;
                                }
                            }
                            // Looked up again after the collapses above, which may have moved this
                            // header up.
                            int pos = data.indexOf(itemControllerHeader.rItem);
                            int index = pos + 1;
                            // Children go back in stored order right after the header; e.g. pos 1
                            // with two children places them at 2 and 3 and leaves index at 4, so 4
                            // - 1 - 1 = 2 rows are reported inserted at 2.
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            // Null again marks the children as visible, so the next tap on this
                            // header collapses it.
                            item.invisibleChildren = null;
                            expanded[pos] = true;
                        }
                    }
                });
                itemControllerHeader.btn_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap on the header that is playing stops it; a tap on any other header
                        // replaces the shared player with one for this header's file.
                        if (MainActivity.mediaPlayer.isPlaying() && ringtone.equals(item.fileName)) {
                            // Cleared so that no header matches the playing check on the rebind
                            // below.
                            ringtone=null;
                            MainActivity.mediaPlayer.stop();
                            // Null when another list started this playback.
                            if (audioManager != null) audioManager.abandonAudioFocus(focusListener);

                            itemControllerHeader.equalizer.stopBars();
                            itemControllerHeader.equalizer.setVisibility(View.GONE);
                            itemControllerHeader.btn_play.setVisibility(View.VISIBLE);
                            itemControllerHeader.imgMore.setVisibility(View.VISIBLE);

                            ((ImageView) view).setImageResource(R.drawable.ic_play);
                            // Rebinds all rows so that every header returns to the idle look.
                            notifyDataSetChanged();
                        } else {

                            // Set before the rebind below so the playing check matches this
                            // header.
                            ringtone = item.fileName;
                            audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
                            // The previous player is stopped, reset and released before being
                            // replaced, since only the new one is kept in the static field.
                            if (MainActivity.mediaPlayer != null) {

                                MainActivity.mediaPlayer.stop();

                                MainActivity.mediaPlayer.reset();
                                MainActivity.mediaPlayer.release();

                            }

                            MainActivity.mediaPlayer = newPlayer(ringtone);

                            // Focus is asked for before playback starts; focusListener is replaced
                            // with each request, so the abandon calls give back the latest
                            // listener.
                            requestAudioFocus();
                            MainActivity.mediaPlayer.start();
                            notifyDataSetChanged();
                            // Gives focus back on completion and rebinds, so the header returns to
                            // the idle look once isPlaying() turns false.
                            MainActivity.mediaPlayer.setOnCompletionListener(new CompletionListener());
                        }
                    }

                    // Asks for full music-stream focus with a fresh listener and reports whether
                    // it was granted.
                    private boolean requestAudioFocus() {
                        focusListener = new FocusChangeListener();
                        int result = audioManager.requestAudioFocus(focusListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    }

                    class CompletionListener implements MediaPlayer.OnCompletionListener {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            audioManager.abandonAudioFocus(focusListener);
                            notifyDataSetChanged();
                        }
                    }

                    // Any focus change, of whatever kind, clears the equalizer on the header
                    // holder this listener was made for; the player itself is left alone.
                    class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
                        public void onAudioFocusChange(int focusChange) {
                            itemControllerHeader.equalizer.stopBars();
                            itemControllerHeader.equalizer.setVisibility(View.GONE);
                            itemControllerHeader.imgMore.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;

            case CHILD:
                final ChildViewHolder itemControllerChild = (ChildViewHolder) holder;
                itemControllerChild.cItem = item;
                itemControllerChild.child.setText(data.get(position).dText);
                // Each of the three tone taps records its action, item and position, then either
                // shows the loaded ad, deferring the tone to onAdClosed, or sets the tone at once.
                itemControllerChild.relViewAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tappedAction=2;
                        tappedItem = item;
                        tappedPosition = position;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            setdefault(item.fileName, item.dText, RingtoneManager.TYPE_ALARM, _context,position-1);
                        }
                    }
                });
                itemControllerChild.relViewNotification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        tappedAction=3;
                        tappedItem = item;
                        tappedPosition = position;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            setdefault(item.fileName, item.dText, RingtoneManager.TYPE_NOTIFICATION, _context,position-1);
                        }
                    }
                });
                itemControllerChild.relViewRingtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        tappedAction=1;
                        tappedItem = item;
                        tappedPosition = position;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            setdefault(item.fileName, item.dText, RingtoneManager.TYPE_RINGTONE, _context,position-1);
                        }
                    }
                });
                // Contact taps skip the ad; the choice is stored in Const before the permission
                // check, so it is in place on both branches, and 100 is passed to SetTone as the
                // tone type.
                itemControllerChild.relViewContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Const.selFile = item.fileName;
                        Const.selTone = item.dText;
                        if (activity.checkContactPermission()) {
                            new SetTone(item.fileName, item.dText, null, 100, _context).execute("");
                        } else {
                            activity.requestContactPermission();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Moves the children that follow the header at pos out of the list and into the header;
     * returns how many rows left the list.
     */
    int collapse(Item item, int pos) {
        item.invisibleChildren = new ArrayList<>();
        int count = 0;
        // Stops at the end of the list or at the next non-child row; removing at pos + 1 each time
        // pulls the following row into that slot, e.g. rows H, C, C, H with pos 0 move two
        // children and return 2.
        while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD) {
            item.invisibleChildren.add(data.remove(pos + 1));
            count++;
        }
        return count;
    }

    /**
     * The player for a header's file; OnlineRecyclerView streams it instead.
     */
    MediaPlayer newPlayer(String ringtone) {
        // The file name is turned into a raw resource id by SetTone.rawId; MediaPlayer.create
        // returns null if the resource cannot be prepared.
        return MediaPlayer.create(_context, SetTone.rawId(_context, ringtone));
    }

    @Override
    public int getItemViewType(int position) {
        // Types come from the items themselves, so they stay correct as rows are inserted and
        // removed.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * From Android M on, the tone is set only if Settings.System.canWrite is true; otherwise a
     * dialog offers the system screen that grants write-settings to this package, and the user has
     * to tap again afterwards. Earlier versions set it directly.
     */
    public void setdefault(String fName, String dName, int toneType, Context _context,int pos) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(_context)) {
                new SetTone(fName, dName, null, toneType, _context).execute("");
            } else {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);

                // set title
                alertDialogBuilder.setTitle(_context.getString(R.string.sys_permission));

                // set dialog message
                alertDialogBuilder.setMessage(_context.getString(R.string.permission_msg));
                alertDialogBuilder.setPositiveButton(_context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + _context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _context.startActivity(intent);
                    }

                });

                // set negative button: dismiss the dialog
                alertDialogBuilder.setNegativeButton(_context.getResources().getString(R.string.cancel), new CancelClickListener());

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show alert
                alertDialog.show();
            }
        } else {
            new SetTone(fName, dName, null, toneType, _context).execute("");
        }


    }

    /**
     * Does nothing; an AlertDialog closes itself when one of its buttons is pressed.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface arg0, int arg1) {

        }
    }


    /**
     * Views of a child row: its text and the four action targets; cItem is set on bind.
     */
    private static class ChildViewHolder extends RecyclerView.ViewHolder {


        public TextView child;
        public RelativeLayout relViewNotification, relViewAlarm, relViewRingtone,relViewContact;
        public Item cItem;

        public ChildViewHolder(View itemView) {
            super(itemView);
            child = (TextView) itemView.findViewById(R.id.txt);
            relViewNotification = (RelativeLayout) itemView.findViewById(R.id.relativeViewNotification);
            relViewAlarm = (RelativeLayout) itemView.findViewById(R.id.relativeViewAlaram);
            relViewRingtone = (RelativeLayout) itemView.findViewById(R.id.relativeViewRingtone);
            relViewContact = (RelativeLayout) itemView.findViewById(R.id.relativeViewContact);
        }
    }


    /**
     * Views of a header row; rItem is the bound Item, which the expand tap uses to find the
     * header's current index.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {


        public TextView header_title;
        public RelativeLayout relativeLayout;
        public Item rItem;
        public ImageView btn_play,imgMore;
        EqualizerView equalizer;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeFull);
            btn_play = (ImageView) itemView.findViewById(R.id.btn_play);

            equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            imgMore=(ImageView)itemView.findViewById(R.id.moreImg);
        }
    }
}
