/*
 * Robolectric helpers shared by the tests and Launch. start makes every media source report a 3000
 * ms duration, runs AsyncTasks inline, builds MainActivity through its full lifecycle and drains
 * the main looper. page, rows and row then move the pager and read the RecyclerView back.
 */
package jalbenia.romenticringtone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part, shared by the tests and the launcher: media the host knows, AsyncTasks run
 * where they are started, MainActivity started and its pages and rows read back.
 */
public class Host {

    public static MainActivity start() {
        // Every source is given a 3000 ms duration, which is why a 4-second idle in LocalRowsTest
        // reaches the end of the sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Runs each AsyncTask body on the thread that starts it, so a task has finished by the
        // time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shows page 0 (local) or 1 (online) and returns its fragment.
     */
    public static <T extends Fragment> T page(MainActivity activity, int index, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index, false);
        idle();
        // The pager creates fragments lazily, so the wanted one is looked up only after the pager
        // has moved and the looper has run.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The title of every header row the list holds, each bound as the list binds it.
     */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for each position binds every row, not just those on screen. Rows
            // with no header_title, such as children, add no title.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.header_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /**
     * The row at this position as the list shows it now.
     */
    public static View row(RecyclerView list, int position) {
        // Scrolling first makes the holder exist; findViewHolderForAdapterPosition returns null
        // for rows that are off screen.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
