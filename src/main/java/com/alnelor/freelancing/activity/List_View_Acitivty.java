/*
 * Lists the entries of one menu, given by the serialized "data" extra, and opens a detail screen
 * when a card is tapped. onCreate first shows any response cached in SharedPrefs for this menu's
 * id, then starts an AsyncTask that POSTs the key and menu id and, when done, parses the reply
 * through the same JsonParser. JsonParser rebuilds the static arrListData that the list adapter
 * reads and resets the per-row animation flags. The progress dialog is shown only when there is
 * nothing cached to display, and onDestroy cancels the task and closes the dialog.
 */
package com.alnelor.freelancing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alnelor.freelancing.R;
import com.alnelor.freelancing.api.JSONParser;
import com.alnelor.freelancing.files.DialogProgress;
import com.alnelor.freelancing.files.SharedPrefs;
import com.alnelor.freelancing.files.URLS;
import com.alnelor.freelancing.model.Model_Insurance;
import com.alnelor.freelancing.model.Model_Menu_List;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class List_View_Acitivty extends AppCompatActivity {
    ListView grdMenu;
    Model_Menu_List Intent_Data;

    /**
     * Static, so it is shared across instances; JsonParser replaces it with a new list on each
     * successful parse instead of clearing it.
     */
    public static ArrayList<Model_Insurance> arrListData = new ArrayList<>();
    Adapter_HomeMenu Adapter_List;
    /**
     * One flag per row that has already played its entrance animation; getView indexes it by
     * position, so it must be at least as long as arrListData.
     */
    boolean[] animationStates;
    Asynctask_IntroMenu asynctask_IntroMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_menu_layout);
        // The menu's id keys both the SharedPrefs cache and the request sent to the server.
        Intent_Data = (Model_Menu_List) getIntent().getSerializableExtra("data");
        // The entries left by the menu opened before are not this menu's, so they are not shown
        arrListData = new ArrayList<>();
        BinView();
        BindListner();

        // The whole raw response is cached per menu under "Intro_menu_" plus the id, so a repeat
        // visit fills the list before the network answers.
        String save_res = SharedPrefs.getString(List_View_Acitivty.this, "Intro_menu_" + Intent_Data.getId(), "");

        if (!save_res.equals("")){
            JsonParser(save_res);
        }

        asynctask_IntroMenu = new Asynctask_IntroMenu();
        asynctask_IntroMenu.execute();
        // Sized from whatever the cache filled; JsonParser resizes it again once the network reply
        // is parsed.
        animationStates = new boolean[arrListData.size()];

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        mAdView.loadAd(bannerRequest);

        // Show a full-page ad on roughly one visit in three
        Random random = new Random();
        // The value falls in the range 1 to 3, and only 1 triggers the interstitial.
        int random_int = random.nextInt(3) + 1;
        Log.e("random",random_int+"");
        if (random_int == 1)
        {

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(List_View_Acitivty.this, getResources().getString(R.string.admob_fullpage), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    Log.e("adview", "load ads");
                    interstitialAd.show(List_View_Acitivty.this);

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e("adview", "fail ads");
                }
            });



        }

    }

    @Override
    protected void onDestroy() {
        // The progress dialog is part of this window, so it goes with it, and a reply that comes
        // later has no list to fill
        asynctask_IntroMenu.cancel(true);
        // dd is created in onPreExecute, which execute() runs at once in onCreate, so it exists by
        // the time onDestroy is called.
        asynctask_IntroMenu.dd.dismiss();
        super.onDestroy();
    }

    void BinView()
    {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(Intent_Data.getName());
        grdMenu = findViewById(R.id.grdMenu);

        Adapter_List = new Adapter_HomeMenu();
        grdMenu.setAdapter(Adapter_List);

    }

    class Adapter_HomeMenu extends BaseAdapter
    {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return arrListData.size();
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
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final Adapter_HomeMenu.holder holder;
            // Only newly inflated rows are animated; recycled rows come back through the holder
            // stored as the view's tag.
            if (convertView == null)
            {
                holder = new Adapter_HomeMenu.holder();
                convertView = mInflater.inflate(R.layout.intro_menu_adapter, null);

                holder.txtAdtName = convertView.findViewById(R.id.txtAdtName);
                holder.imgAdtLogo = convertView.findViewById(R.id.imgAdtLogo);
                holder.native_ad_container = convertView.findViewById(R.id.native_ad_container);
                holder.crdView =  convertView.findViewById(R.id.crdView);

                convertView.setTag(holder);

                if (!animationStates[position]) {
                    Log.e("TAG", "Animating item no: " + position);
                    animationStates[position] = true;

                    Animation animation = AnimationUtils.loadAnimation(List_View_Acitivty.this, R.anim.list_animation);
                    // Each row's start is delayed by 200 ms per position, so row 3 starts 600 ms
                    // after row 0 and the rows appear in sequence.
                    animation.setStartOffset(position * 200);
                    convertView.startAnimation(animation);
                }

            }
            else
            {
                holder = (Adapter_HomeMenu.holder) convertView.getTag();
            }

            // A blank image string is passed to Picasso as null so only the placeholder shows.
            Picasso.get().load(arrListData.get(position).getImage().trim().isEmpty() ? null : arrListData.get(position).getImage())
                    .placeholder(R.drawable.ic_default)
                    .into(holder.imgAdtLogo);

            holder.txtAdtName.setText(arrListData.get(position).getName());
            holder.native_ad_container.setVisibility(View.GONE);

            // The position is stored on the card rather than captured, because a recycled row
            // shows a different position on each bind.
            holder.crdView.setTag(position);
            holder.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position1 = (int) v.getTag();

                    // The position is sent as a string extra, matching how a detail screen reads
                    // it with Integer.parseInt.
                    startActivity(new Intent(List_View_Acitivty.this,List_Detail_Activity.class).putExtra("position",""+position1));

                }
            });

            return convertView;
        }

        class holder
        {
            TextView txtAdtName;
            ImageView imgAdtLogo;
            LinearLayout native_ad_container;
            CardView crdView;
        }
    }


    /**
     * Fetches this menu's entries in the background and hands the raw reply to JsonParser on the
     * main thread.
     */
    private class Asynctask_IntroMenu extends AsyncTask<String, Void, String> {

        JSONParser jsonParser = new JSONParser();
        Dialog dd;
        String jsonStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dd = new DialogProgress().DialogProgressInitialoz(List_View_Acitivty.this);
            // The dialog is only shown when the cache gave no entries to display, so a cached list
            // stays usable while it refreshes.
            if(arrListData.size() ==0)
                dd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("key", URLS.KEY));
                params.add(new BasicNameValuePair("menu_id", Intent_Data.getId()));

                // Any exception here is only logged, leaving jsonStr null, which JsonParser then
                // ignores.
                jsonStr = jsonParser.makeHttpRequest(URLS.URL_GET_INUS_DATA, "POST", params);
                Log.e("Responce : ", URLS.URL_GET_INUS_DATA+" => "+jsonStr);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is read from the jsonStr field in onPostExecute, not from this return
            // value, which is always null.
            return null;
        }


        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            dd.dismiss();
            JsonParser(jsonStr);
        }

    }
    /**
     * Parses a reply of the form error plus a data array into arrListData; used both for the
     * cached copy and for the network reply.
     */
    void JsonParser(String jsonStr)
    {
        // A null reply, from a failed request, leaves the current list and cache as they were.
        if(jsonStr != null)
        {
            // Keeps the current list so the catch block can restore it if parsing fails partway.
            ArrayList<Model_Insurance> arrData = arrListData;
            try
            {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // The reply is cached once it parses as a JSON object, before its error field is
                // checked, so a reply whose error is not "0" is also cached.
                SharedPrefs.save(List_View_Acitivty.this, "Intro_menu_" + Intent_Data.getId(), jsonStr);
                // From here on an error value other than "0" leaves the list empty; for example a
                // reply with error "1" shows no entries.
                arrListData = new ArrayList<>();
                String error = jsonObj.getString("error");
                if (error.equals("0"))
                {
                    // A successful reply is also saved under one key shared by every menu, so it
                    // holds only the latest menu loaded.
                    SharedPrefs.save(List_View_Acitivty.this, "save_service_master",jsonStr);
                    JSONArray data = jsonObj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject objJson = data.getJSONObject(i);
                        Model_Insurance objItem = new Model_Insurance();
                        objItem.setId(objJson.getString("id"));
                        objItem.setName(objJson.getString("name"));
                        objItem.setImage(objJson.getString("image"));
                        objItem.setDesc(objJson.getString("descr"));
                        objItem.setLink(objJson.getString("link"));

                        arrListData.add(objItem);
                    }


                }

                Log.e("data",arrListData.size()+"  sizeee");

                Adapter_List.notifyDataSetChanged();
                // Every flag starts false again, so rows are animated again when they are next
                // inflated.
                animationStates = new boolean[arrListData.size()];


            }
            catch (Exception e)
            {
                // An entry that lacks a field puts back the list shown before
                arrListData = arrData;
                e.printStackTrace();
            }
        }
    }

    void BindListner()
    {

    }
}
