/*
 * Lists ringtones offered by a remote server and lets the user filter them with a search box. When
 * the device is online, onCreateView starts GetData, which posts to the server on a background
 * thread and caches the returned url, list and cache values in default SharedPreferences; its
 * onPostExecute then calls settabdata on the main thread. Offline, settabdata runs at once and
 * builds the list from whatever the last successful fetch cached, or from an empty list.
 * settabdata turns each file name into a header item with one hidden child and hands them to
 * OnlineRecyclerView, whose filter the search box drives.
 */
package jalbenia.romenticringtone.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalbenia.romenticringtone.MainActivity;
import jalbenia.romenticringtone.R;
import jalbenia.romenticringtone.adapter.ExpandableRecyclerView;
import jalbenia.romenticringtone.adapter.Item;
import jalbenia.romenticringtone.adapter.OnlineRecyclerView;
import jalbenia.romenticringtone.utils.Const;
import jalbenia.romenticringtone.utils.HttpServiceHandler;
import jalbenia.romenticringtone.utils.SeparatorDecoration;

public class OnlineFragment extends Fragment {

    String DataCallingURL ="http://www.ringtones.example/Audio/zCode/Get.php";
    SharedPreferences sharedpreferences;
    public OnlineRecyclerView recycleAdapterRegular;
   public RecyclerView recyclerview;
   /**
    * Static, so it always refers to the bar of the most recently created view; GetData shows it
    * before the request and hides it afterwards.
    */
   public static ProgressBar progressBar;
    JSONArray jsonArray;
    TextView emptyTxt;
    SearchView searchView;
    public OnlineFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_online,container,false);

        // Without this, onCreateOptionsMenu is never called and the search action is not added.
        setHasOptionsMenu(true);

        sharedpreferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        recyclerview= (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyTxt= (TextView) view.findViewById(R.id.emptyTxt);
        progressBar= (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        if(Const.isOnline(getContext())) {
            new GetData().execute();
        }else{
            settabdata();
        }

        recyclerview.addItemDecoration(new SeparatorDecoration(Color.LTGRAY, 1));

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // Kept in a field so onResume can collapse the action view when the fragment comes back.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener());
    }

    /**
     * Shows a dialog whose message is the app name; setCancelable(false) stops the back key and
     * outside taps from closing it, so OK is the only way out.
     */
    public void open(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.app_name));
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK", new OkClickListener());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    class OkClickListener implements DialogInterface.OnClickListener {
        /**
         * Empty body: the dialog dismisses itself when its button is pressed, so OK only closes
         * it.
         */
        public  void onClick(DialogInterface arg0, int arg1) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.mediaPlayer.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The adapter exists only after settabdata has finished without an exception, which may
        // not have happened yet while GetData is still running.
        if(recycleAdapterRegular!=null) recycleAdapterRegular.refresh();
        // Collapses the search box so a query typed earlier is not left in place on return.
        if (searchView != null) searchView.onActionViewCollapsed();
    }


    private class GetData extends AsyncTask<Void, Void, Void> {
            String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress bar
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // Two name-value pairs are sent with the request: a password and a cache value of "0".
            List<NameValuePair> data = new ArrayList<>(2);
            data.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));
            data.add(new BasicNameValuePair("cache","0"));
            HttpServiceHandler sh = new HttpServiceHandler();
                 // Runs on the background thread; a null response skips parsing and leaves the
                 // cached preference values as they were.
                 response = sh.makeServiceCall(DataCallingURL, 2, data);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Only success equal to 1 overwrites the cache; any other value, or a missing
                    // key that makes getInt throw JSONException, keeps the old values.
                    if(jsonObj.getInt("success")==1) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("url", jsonObj.getString("url"));
                        editor.putString("list", jsonObj.getString("list"));
                        editor.putInt("cache", jsonObj.getInt("cache"));
                        editor.putBoolean(Const.data,false);
                        // apply writes to disk later but updates the in-memory preferences at
                        // once, so settabdata in onPostExecute already sees the new list.
                        editor.apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread whether or not the fetch succeeded, so the cached or empty
            // list is shown either way.
            settabdata();
            progressBar.setVisibility(View.GONE);
        }
    }

    public void settabdata(){
        final List<Item> data= new ArrayList<>();
        try {
            // A missing key falls back to "[]", which yields zero items and makes the empty-text
            // view visible.
            jsonArray=new JSONArray(sharedpreferences.getString("list","[]"));

            for (int j = 0; j < jsonArray.length(); j++) {
                String fName=jsonArray.getString(j);
                // The display name drops the last extension, so "love.mp3" becomes "love". A name
                // with no dot makes substring throw, and the catch below then skips building the
                // adapter and setting the empty text.
                String dName=fName.substring(0,fName.lastIndexOf('.'));

                // Same header-with-one-hidden-child shape that SongHelper.getItemByCat builds for
                // the bundled songs.
                Item song =new Item(ExpandableRecyclerView.HEADER,dName,fName);
                song.invisibleChildren = new ArrayList<>();
                song.invisibleChildren.add(new Item(ExpandableRecyclerView.CHILD,dName,fName));
                data.add(song);
            }

            // A new adapter replaces any earlier one each time this method runs.
            recycleAdapterRegular = new OnlineRecyclerView((MainActivity)getActivity(), data);
            recyclerview.setAdapter(recycleAdapterRegular);
            //if recycle view have some item then texview is set
            if(data.size()>0){
                emptyTxt.setVisibility(View.GONE);
            }else {
                emptyTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class SearchQueryListener implements SearchView.OnQueryTextListener{

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true marks the submit as handled so SearchView takes no default action;
            // filtering has already happened as the text changed.
            return true;
        }
        @Override
        public boolean onQueryTextChange(String query) {
            // Filters on every change of the text; Filter.filter works asynchronously and
            // publishes its results to the adapter when it finishes.
            recycleAdapterRegular.getFilter().filter(query);
            return false;
        }
    }
}
