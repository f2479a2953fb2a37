/*
 * Shows a grid of apps listed by a server, inside a fragment. On creation it first draws any
 * response cached in shared preferences. It then starts a background POST, and when that finishes
 * ShowData parses the reply, caches it, replaces arrApps and refreshes the grid. The adapter and
 * the click listener both read the arrApps field directly, so assigning it a new list and
 * notifying the adapter is enough to update what is shown and what a tap opens. Tapping an entry
 * opens its store page, unless its url is the text "null".
 */
package com.alnelor.freelancing.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alnelor.freelancing.R;
import com.alnelor.freelancing.api.JSONParser;
import com.alnelor.freelancing.files.SharedPrefs;
import com.alnelor.freelancing.files.URLS;
import com.alnelor.freelancing.model.Our_Apps;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyApp_Activity extends Fragment {
    String TAG=MyApp_Activity.class.getSimpleName();
    LinearLayout llviewProgress;
    GridView grdMovie;

    /**
     * The list is shared by ShowData, the adapter and the click listener. ShowData replaces it
     * with a new list instead of clearing it, and the other two re-read the field on every call.
     */
    ArrayList<Our_Apps> arrApps = new ArrayList<>();
    MyApps_Adapter Adapter_home;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myapp_layout, container, false);
        BindView(view);
        // An empty saved string means nothing is cached. A cached reply is drawn before the
        // request starts, so the grid is not blank while the network call runs and onPreExecute
        // then skips the spinner.
        if(!SharedPrefs.getString(getActivity(),SharedPrefs.SAVE_MY_APPS).equals("")){
            ShowData(SharedPrefs.getString(getActivity(),SharedPrefs.SAVE_MY_APPS));
        }
        // This must run after BindView, because onPreExecute and ShowData use the views and the
        // adapter bound there.
        new MyApps_Asynctask().execute();

        // The completion listener is empty, so the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView  adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return view;
    }

    /**
     * Must run before ShowData, which uses llviewProgress, grdMovie and Adapter_home without null
     * checks.
     */
    void BindView(View view) {
        llviewProgress = view.findViewById(R.id.llviewProgress);
        grdMovie = view.findViewById(R.id.grdMovie);
        Adapter_home = new MyApps_Adapter();
       grdMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The url holds an app package id. The literal text "null" marks an entry with no
               // store listing, so the tap does nothing and the adapter shows the coming-soon
               // label.
               if(!arrApps.get(position).getUrl().equals("null")) {
                   final String appPackageName = arrApps.get(position).getUrl();
                   Uri uri = Uri.parse("market://details?id=" + appPackageName);
                   Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                   // Open the store page in its own task, kept out of the history
                   int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                   goToMarket.addFlags(flags);
                   try {
                       startActivity(goToMarket);
                   } catch (ActivityNotFoundException e) {
                       // When no app handles the market scheme, the same package id is opened as a
                       // web page in whatever handles http links.
                       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + arrApps.get(position).getUrl())));
                   }
               }
           }
       });
    }

    /**
     * Expects an object whose "result" is "success" and whose "our_app" array holds objects with
     * id, name, description, thumb and url. Any other result leaves arrApps untouched, so a cached
     * list stays on screen. A missing key throws inside the loop and is caught, keeping the
     * entries parsed before it.
     */
    void ShowData(String jsonStr){
        JSONArray jsonarray = new JSONArray();
        try {
            if (jsonStr != null) {
                JSONObject jsonobject = new JSONObject(jsonStr);
                if (jsonobject.getString("result").equals("success")) {
                    // A fresh list rather than clear(), so items from the cached reply are dropped
                    // and not duplicated when the network reply arrives.
                    arrApps = new ArrayList<>();
                    // Only replies whose result is "success" are cached. The cached-start path
                    // re-saves the same string.
                    SharedPrefs.save(getActivity(), SharedPrefs.SAVE_MY_APPS, jsonStr);
                    jsonarray = jsonobject.getJSONArray("our_app");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Our_Apps apps = new Our_Apps();
                        JSONObject json = jsonarray.getJSONObject(i);
                        apps.setId(json.getString("id"));
                        apps.setName(json.getString("name"));
                        apps.setDescription(json.getString("description"));
                        apps.setThumb(json.getString("thumb"));
                        apps.setUrl(json.getString("url"));
                        arrApps.add(apps);
                    }
                }
            }else{
                Log.e(TAG, "ServiceHandler Couldn't get any data from the url");
            }
        }catch (Exception e){}


        // The spinner is hidden and the grid shown in every case, including a null or failed
        // reply, in which case the grid shows whatever arrApps already holds.
        llviewProgress.setVisibility(View.GONE);
        grdMovie.setVisibility(View.VISIBLE);

        Log.e("size",arrApps.size()+"  total size");
        grdMovie.setAdapter(Adapter_home);
        Adapter_home.notifyDataSetChanged();
    }

    /**
     * Raw AsyncTask: doInBackground stores the reply in jsonStr, and onPostExecute passes it to
     * ShowData on the UI thread.
     */
    class MyApps_Asynctask extends AsyncTask {
        JSONParser jsonParser = new JSONParser();
        JSONArray mJsonArray;
        String jsonStr;

        public MyApps_Asynctask() {
            mJsonArray = new JSONArray();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces the grid only when nothing was drawn from the cache.
            if(arrApps.size()==0){
                llviewProgress.setVisibility(View.VISIBLE);
                grdMovie.setVisibility(View.GONE);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // POST with no parameters. A null reply reaches ShowData, which logs it and keeps the
            // current list.
            jsonStr = jsonParser.makeHttpRequest(URLS.URL_GET_OURAPPS, "POST", nameValuePairs);
            Log.e(TAG, URLS.URL_GET_OURAPPS + "  =>   " + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the UI thread, which is why ShowData can touch the views here.
            ShowData(jsonStr);
        }
    }

    class MyApps_Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The size is read live from arrApps, so it follows list replacements once
            // notifyDataSetChanged runs.
            return arrApps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder pattern: child views are looked up once when a row is inflated, and the
            // holder is reused through the tag when the row is recycled.
            Holder holder = null;
            View mView = convertView;
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new Holder();
                mView = mInflater.inflate(R.layout.myapps_adapter, null);
                holder.txtAdapterName = mView.findViewById(R.id.txtAdapterName);
                holder.txtCommingSoon = mView.findViewById(R.id.txtCommingSoon);
                holder.txtAdapterDesc = mView.findViewById(R.id.txtAdapterDesc);
                holder.imgHomeAdapter = mView.findViewById(R.id.imgHomeAdapter);
                mView.setTag(holder);
            } else {
                holder = (Holder) mView.getTag();
            }

            // A blank or whitespace-only thumb is passed as null, so Picasso shows only the
            // ic_default placeholder instead of requesting an empty path.
            Picasso.get().load(arrApps.get(position).getThumb().trim().isEmpty() ? null : arrApps.get(position).getThumb()).placeholder(R.drawable.ic_default).into(holder.imgHomeAdapter);
            holder.txtAdapterDesc.setText(arrApps.get(position).getDescription());
            holder.txtAdapterName.setText(arrApps.get(position).getName());
            // Both branches set visibility, because a recycled row may still carry the label from
            // another entry.
            if(arrApps.get(position).getUrl().equals("null")){
                holder.txtCommingSoon.setVisibility(View.VISIBLE);
            }else{
                holder.txtCommingSoon.setVisibility(View.GONE);
            }
            return mView;
        }

        class Holder {
            ImageView imgHomeAdapter;
            TextView txtAdapterName, txtAdapterDesc,txtCommingSoon;
        }
    }
}
