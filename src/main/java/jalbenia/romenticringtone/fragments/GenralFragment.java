/*
 * Shows one category of bundled ringtones as a vertical list. setIndex fixes the category,
 * onCreateView loads that category's rows from SongHelper into an ExpandableRecyclerView adapter,
 * and the lifecycle hooks pause the shared player and reset the adapter's static ringtone value.
 */
package jalbenia.romenticringtone.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jalbenia.romenticringtone.MainActivity;
import jalbenia.romenticringtone.R;
import jalbenia.romenticringtone.adapter.ExpandableRecyclerView;
import jalbenia.romenticringtone.sqLite.SongHelper;
import jalbenia.romenticringtone.utils.SeparatorDecoration;

public class GenralFragment extends Fragment {

    public ExpandableRecyclerView recycleAdapterRegular;
    public RecyclerView recyclerview;

    SongHelper songHelper;
    List<String> listDataHeader;

    /**
     * Category key used in the database query; it stays 0 unless setIndex runs before
     * onCreateView.
     */
    int category=0;

    public void setIndex(int index){
        // The index is zero-based while categories start at 1, so index 0 queries category "1",
        // which holds every song seeded by SongHelper.insertSongs.
        category=index+1;
    }

    public GenralFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.recycler_list_view,container,false);

        recyclerview= (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Must run before setAdapter, because it is what creates recycleAdapterRegular.
        getListRecycleData();
        recyclerview.setAdapter(recycleAdapterRegular);

       recyclerview.addItemDecoration(new SeparatorDecoration(Color.LTGRAY, 1));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
            // Pauses the player held in MainActivity's static field whenever this page leaves the
            // foreground.
            MainActivity.mediaPlayer.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Clears the static ringtone field shared with the adapter, then rebinds every row so the
        // rows reflect the cleared value.
        ExpandableRecyclerView.ringtone="";
        recycleAdapterRegular.notifyDataSetChanged();
        Log.d("Log",""+category);
    }

    private void getListRecycleData() {
        songHelper =new SongHelper(getContext());

        listDataHeader=songHelper.getShowNameByCat(""+category);
        recycleAdapterRegular = new ExpandableRecyclerView((MainActivity)getActivity(), songHelper.getItemByCat(""+category));

    }

}
