/*
 * Shows business ideas fetched from the server, with affiliate banner rows between them, and opens
 * a detail screen for a tapped idea. onCreate first parses any reply cached under "mock_menu" so
 * the earlier list appears at once. It then starts Asynctask_IntroMenu, which POSTs the key and
 * type "free" off the main thread and hands the raw reply to JsonParser back on the main thread.
 * JsonParser rebuilds the static arrIntroMenu_Ideas, saves the reply as the new cache and notifies
 * the adapter. The adapter picks banner or content rendering for each row by its type.
 */
package com.alnelor.freelancing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alnelor.freelancing.R;
import com.alnelor.freelancing.api.JSONParser;
import com.alnelor.freelancing.files.DialogProgress;
import com.alnelor.freelancing.files.SharedPrefs;
import com.alnelor.freelancing.files.URLS;
import com.alnelor.freelancing.model.Model_business;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Business_Activity extends AppCompatActivity {

    ListView grdMenu;
    Adapter_Business Adapter_Business;
    /**
     * This list is static and is rebuilt from scratch on every good parse. It holds content rows (type
     * "d") and banner rows (type "a") in display order.
     */
    public static ArrayList<Model_business> arrIntroMenu_Ideas = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can cancel it and dismiss its dialog.
     */
    Asynctask_IntroMenu asynctask_IntroMenu;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_layout);

        BindView();
        BindListner();

        // The cache is parsed before the task starts. onPreExecute runs inside execute() and finds
        // a filled list, so it skips the progress dialog.
        String mock_menu = SharedPrefs.getString(this,"mock_menu","");
        if(!mock_menu.equals(""))
        {
            JsonParser(mock_menu);
        }
        asynctask_IntroMenu = new Asynctask_IntroMenu();
        asynctask_IntroMenu.execute();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is part of this window, so it goes with it, and a reply that comes
        // later has no list to fill
        asynctask_IntroMenu.cancel(true);
        // dd is created in onPreExecute, which runs synchronously inside execute() in onCreate, so
        // it exists here even if it was never shown.
        asynctask_IntroMenu.dd.dismiss();
        super.onDestroy();
    }

    void BindView()
    {
        grdMenu = findViewById(R.id.grdMenu);
        Adapter_Business = new Adapter_Business();
        grdMenu.setAdapter(Adapter_Business);

        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Business_Activity.this.finish();
            }
        });
    }

    /**
     * Called from onCreate with the cached reply and from onPostExecute with the fresh one, both
     * on the main thread. This matters because it ends by notifying the adapter.
     */
    void JsonParser(String response)
    {
        Model_business model_1;
        // A null reply, as left by a failed request, changes neither the list nor the cache.
        if (response != null) {
            // Holds the current list so the catch block can restore it.
            ArrayList<Model_business> arrIdeas = arrIntroMenu_Ideas;
            try {
                JSONObject jObj = new JSONObject(response);
                // A response whose error is not "0" leaves the list and the cache as they are.
                if (jObj.getString("error").equals("0")) {
                    // A new list is built instead of clearing the old one, so the old one stays
                    // intact for the restore.
                    arrIntroMenu_Ideas = new ArrayList<>();
                    JSONArray jsonArray = jObj.getJSONArray("busi");
                    // Every key read below must exist in each element, or getString throws and the
                    // catch puts the previous list back.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        model_1 = new Model_business();
                        model_1.setDesc_1(c.getString("desc_1"));
                        model_1.setDesc_2(c.getString("desc_2"));
                        model_1.setDesc_3(c.getString("desc_3"));
                        model_1.setId(c.getString("id"));
                        model_1.setImage(c.getString("image"));
                        model_1.setTitle(c.getString("title"));
                        model_1.setType("d");
                        arrIntroMenu_Ideas.add(model_1);

                        // After every third item, insert an affiliate banner entry (type "a")
                        if(i!=0 && i%3==0) {

                            // Banners follow the items at indexes 3, 6, 9 and so on. Indexes 3, 9
                            // and 15 get the last banner, 6, 12 and 24 the middle one, and only
                            // multiples of 18 get the first. A banner is appended even when its
                            // item is the last one.
                            if (i % 6 == 0) {
                                if (i % 9 == 0) {
                                    model_1 = new Model_business();
                                    // For a banner row, the image holds the banner picture and the
                                    // title holds the click-through address that the adapter
                                    // opens.
                                    model_1.setType("a");
                                    model_1.setImage("https://fiverr.ck-cdn.com/tn/serve/?cid=11563492");
                                    model_1.setTitle("https://track.fiverr.com/visit/?bta=YOUR_AFFILIATE_ID&nci=7326");
                                    arrIntroMenu_Ideas.add(model_1);
                                } else {
                                    model_1 = new Model_business();
                                    model_1.setType("a");
                                    model_1.setImage("https://fiverr.ck-cdn.com/tn/serve/?cid=11563455");
                                    model_1.setTitle("https://track.fiverr.com/visit/?bta=YOUR_AFFILIATE_ID&nci=8496");
                                    arrIntroMenu_Ideas.add(model_1);
                                }
                            } else {
                                model_1 = new Model_business();
                                model_1.setType("a");
                                model_1.setImage("https://fiverr.ck-cdn.com/tn/serve/?cid=11563470");
                                model_1.setTitle("https://track.fiverr.com/visit/?bta=YOUR_AFFILIATE_ID&nci=6057");
                                arrIntroMenu_Ideas.add(model_1);
                            }
                        }
                    }
                    // Cached only once the whole response has parsed
                    SharedPrefs.save(Business_Activity.this,"mock_menu",response);

                }
                Log.e("data",arrIntroMenu_Ideas.size()+"  sizeee");
                // Also runs when error is not "0"; then the list is the same object and the rows
                // simply redraw.
                Adapter_Business.notifyDataSetChanged();
            } catch (Exception e) {
                // A response that lacks a key puts back the list shown before
                arrIntroMenu_Ideas = arrIdeas;
                e.printStackTrace();
            }
        }
    }
    void BindListner()
    {

    }
    /**
     * The reply travels in the field jsonStr, not in the task result. onPostExecute reads it on
     * the main thread once doInBackground has finished.
     */
    private class Asynctask_IntroMenu extends AsyncTask<String, Void, String> {
        JSONParser jsonParser = new JSONParser();
        String jsonStr;

        Dialog dd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dd = new DialogProgress().DialogProgressInitialoz(Business_Activity.this);
            // The dialog appears only when nothing is listed yet, meaning there was no cache or
            // the cache failed to parse.
            if(arrIntroMenu_Ideas.size()==0)
            dd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("key", URLS.KEY));
                nameValuePairs.add(new BasicNameValuePair("type","free"));
                // If the request throws, jsonStr stays null and JsonParser then does nothing.
                jsonStr = jsonParser.makeHttpRequest(URLS.URL_GET_INUS_DATA_MENU, "POST", nameValuePairs);
                Log.e("Responce : ", URLS.URL_GET_INUS_DATA_MENU + " => " + jsonStr);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // After cancel(true) in onDestroy, AsyncTask skips onPostExecute, so a late reply is
            // not parsed.
            dd.dismiss();
            JsonParser(jsonStr);
        }
    }




    /**
     * A single row layout holds both the content card and the banner image. Each bind shows one
     * and hides the other, so a recycled view renders correctly whichever type it had before.
     */
    class Adapter_Business extends BaseAdapter
    {
        LayoutInflater mInflater;
        holder viewHolder;

        public Adapter_Business() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return arrIntroMenu_Ideas.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                viewHolder = new holder();
                view = mInflater.inflate(R.layout.home_menu_adapter_business, null);
                viewHolder.txtAdapterName = view.findViewById(R.id.txtAdapterName);
                viewHolder.imgHomeAdapter = view.findViewById(R.id.imgHomeAdapter);
                viewHolder.crdView = view.findViewById(R.id.crdView);
                viewHolder.imgAds = view.findViewById(R.id.imgAds);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (holder) view.getTag();
            }

            if(arrIntroMenu_Ideas.get(position).getType().equals("a"))
            {
                viewHolder.crdView.setVisibility(View.GONE);
                viewHolder.imgAds.setVisibility(View.VISIBLE);
                // Banner images need no blank check, since JsonParser always sets them to fixed
                // non-empty addresses.
                Picasso.get().load(arrIntroMenu_Ideas.get(position).getImage())
                        .placeholder(R.drawable.ic_default)
                        .into(viewHolder.imgAds);
                viewHolder.imgAds.setTag(position);
                viewHolder.imgAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // The banner row's title is the address passed to ACTION_VIEW, so any app
                        // that handles the link opens it.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(arrIntroMenu_Ideas.get(position).getTitle()));
                        startActivity(i);
                    }
                });

            }
            else
            {
                // The card is shown again here because a recycled view may last have been a
                // banner.
                viewHolder.crdView.setVisibility(View.VISIBLE);
                viewHolder.imgAds.setVisibility(View.GONE);
                viewHolder.txtAdapterName.setText(arrIntroMenu_Ideas.get(position).getTitle());
                Picasso.get().load(arrIntroMenu_Ideas.get(position).getImage().trim().isEmpty() ? null : arrIntroMenu_Ideas.get(position).getImage())
                        .placeholder(R.drawable.ic_default)
                        .into(viewHolder.imgHomeAdapter);

                viewHolder.crdView.setTag(position);
                viewHolder.crdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 9, for instance, is the eighth idea, because 9 - 9 / 4 = 7.
                        int position = (int) v.getTag();
                        // The detail pages through the ideas without banner rows. Rows 4, 8, 12
                        // and so on are banners, so position / 4 of them stand before this idea.
                        // The index is passed as a String.
                        startActivity(new Intent(Business_Activity.this,List_Detail_Busi_Activity.class).putExtra("position",(position - position / 4)+""));
                    }
                });

            }



            return view;
        }
        class holder {
            TextView txtAdapterName;
            CardView crdView;
            ImageView imgHomeAdapter,imgAds;
        }
    }
}
