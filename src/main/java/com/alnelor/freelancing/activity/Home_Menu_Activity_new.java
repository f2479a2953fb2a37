/*
 * Shows a home screen of three grids (menu items, ideas and articles) filled from one server
 * response. On view creation the last fully parsed response, cached in shared preferences, is
 * parsed at once. Then a background task posts the app key and type "free" to the menu endpoint
 * and hands the reply to the same parser. The parser rebuilds three static lists, and each adapter
 * reads its static field on every call, so a notify after reassignment is enough to show new data.
 * Three square ad views are also placed, one per section.
 */
package com.alnelor.freelancing.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alnelor.freelancing.R;
import com.alnelor.freelancing.api.JSONParser;
import com.alnelor.freelancing.files.DialogProgress;
import com.alnelor.freelancing.files.SharedPrefs;
import com.alnelor.freelancing.files.URLS;
import com.alnelor.freelancing.model.Model_Menu_List;
import com.alnelor.freelancing.model.Model_business;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Menu_Activity_new extends Fragment {

    /**
     * Each grid is bound in BinView to the adapter of its own list: grdMenu to the menu list,
     * grdMenu_ideas to the ideas list, grdMenu_Articls to the articles list.
     */
    GridView grdMenu,grdMenu_ideas,grdMenu_Articls;
    /**
     * Holds one flag per menu-list item and is reallocated after each parse, so its length tracks
     * arrIntroMenu.
     */
    boolean[] animationStates ;
    LinearLayout llView;
    /**
     * These lists are static, so they outlive any one fragment view. JsonParser swaps in new list
     * objects rather than clearing these, so readers must always go through the field and never
     * keep a reference.
     */
    public static ArrayList<Model_Menu_List> arrIntroMenu = new ArrayList<>();
    public static ArrayList<Model_business> arrIntroMenu_Ideas = new ArrayList<>();
    public static ArrayList<Model_Menu_List> arrIntroMenu_Articls = new ArrayList<>();
    public static ArrayList<Model_business> arrIntroMenu_Stories = new ArrayList<>();

    /**
     * Holds the index of the last tapped card in whichever grid was tapped, read from the card's
     * tag just before the next screen is started.
     */
    public static int SelectPosition = 0;
    Adapter_HomeMenu Adapter_List;
    Adapter_Business Adapter_Business;
    Adapter_HomeMenu_Articls Adapter_List_articls;
    Asynctask_IntroMenu asynctask_IntroMenu;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View vv = inflater.inflate(R.layout.home_menu_layout_new, container, false);
        BinView(vv);
        BindListner();

        // Show the cached menu first, then refresh it from the server
        String Menu = SharedPrefs.getString(getActivity(),"mock_menu","");

        // An empty string means nothing was cached yet, so the lists stay as they are until the
        // server reply arrives.
        if(!Menu.equals(""))
        {
            JsonParser(Menu);
        }
        // The task is started after the cached parse so that onPreExecute can see whether items
        // are already on screen and skip the progress dialog.
        asynctask_IntroMenu = new Asynctask_IntroMenu();
        asynctask_IntroMenu.execute();


        // The array is sized to the list as it stands now: the cached menu or, when nothing was
        // cached, whatever the static list still holds.
        animationStates = new boolean[arrIntroMenu.size()];

        // One placement id serves three separate ad views, one per section. Each container is
        // emptied first, so a recreated view holds only one ad.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), getResources().getString(R.string.native_square_ads), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer = vv.findViewById(R.id.llAdsSquare);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();
        com.facebook.ads.AdView adView1 = new com.facebook.ads.AdView(getActivity(), getResources().getString(R.string.native_square_ads), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer1 = vv.findViewById(R.id.llAdsSquare_ideas);
        adContainer1.removeAllViews();
        adContainer1.addView(adView1);
        adView1.loadAd();

        com.facebook.ads.AdView adView2 = new com.facebook.ads.AdView(getActivity(), getResources().getString(R.string.native_square_ads), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer2 = vv.findViewById(R.id.llAdsSquare_articls);
        adContainer2.removeAllViews();
        adContainer2.addView(adView2);
        adView2.loadAd();

        return vv;
    }

    @Override
    public void onDestroyView() {
        // The progress dialog belongs to the activity's window, so it goes with this view, and a
        // reply that comes later is not parsed against a detached fragment
        asynctask_IntroMenu.cancel(true);
        asynctask_IntroMenu.dd.dismiss();
        super.onDestroyView();
    }

    /**
     * Replaces all three lists from a server response. A null input, as left by a failed request,
     * changes nothing and keeps the current lists, and so does a response whose "error" is not
     * "0". Any exception, such as a missing key, stops the parse partway and puts the lists shown
     * before back.
     */
    void JsonParser(String innmsg)
    {
        if(innmsg != null) {
            // References to the current lists are kept so the catch block can put them back if the
            // parse throws partway.
            ArrayList<Model_Menu_List> arrMenu = arrIntroMenu, arrArticls = arrIntroMenu_Articls;
            ArrayList<Model_business> arrIdeas = arrIntroMenu_Ideas;

            try {
                JSONObject obj = new JSONObject(innmsg);

                // Any other "error" value skips the rebuild but still reaches the notify calls
                // below, which then redraw the unchanged lists.
                if(obj.getString("error").equals("0"))
                {
                    // New list objects are created instead of clearing the old ones, so the saved
                    // references above still hold the old contents for a rollback.
                    arrIntroMenu = new ArrayList<>();
                    arrIntroMenu_Ideas = new ArrayList<>();
                    arrIntroMenu_Articls = new ArrayList<>();
                    // This is saved before the arrays are read, so this key receives any response
                    // whose "error" is "0", even one that later throws. The "mock_menu" key below
                    // only gets a fully parsed one.
                    SharedPrefs.save(getActivity(), "save_service_master", innmsg);

                    JSONArray out = obj.getJSONArray("data");
                    for(int i=0; i<out.length(); i++)
                    {
                        JSONObject out_obj = out.getJSONObject(i);
                        Model_Menu_List md_home_menu = new Model_Menu_List();
                        md_home_menu.setId(out_obj.getString("id"));
                        md_home_menu.setName(out_obj.getString("name"));
                        md_home_menu.setImage(out_obj.getString("image"));
                        // Items are split by "type_free": a value of exactly "l" goes to the menu
                        // grid and any other value goes to the articles grid. For example, items
                        // typed "l", "a", "l" give two menu entries and one article.
                        if(out_obj.getString("type_free").equals("l"))
                        { arrIntroMenu.add(md_home_menu); }
                        else
                        {  arrIntroMenu_Articls.add(md_home_menu); }

                    }

                    // When "error" is "0", both "data" and "busi" must be present. A missing array
                    // throws, and the lists shown before are put back.
                    JSONArray out_business = obj.getJSONArray("busi");
                    for(int i=0; i<out_business.length(); i++)
                    {
                        JSONObject out_obj = out_business.getJSONObject(i);
                        Model_business model_business = new Model_business();
                        model_business.setDesc_1(out_obj.getString("desc_1"));
                        model_business.setDesc_2(out_obj.getString("desc_2"));
                        model_business.setDesc_3(out_obj.getString("desc_3"));
                        model_business.setId(out_obj.getString("id"));
                        model_business.setImage(out_obj.getString("image"));
                        model_business.setTitle(out_obj.getString("title"));
                        arrIntroMenu_Ideas.add(model_business);


                    }
                    // Only a response that parsed whole becomes the cache for the next start.
                    SharedPrefs.save(getActivity(), "mock_menu", innmsg);

                }

                // Each adapter reads its static list on every call, so notifying is enough to show
                // the new objects assigned above.
                Log.e("data", arrIntroMenu.size()+"  sizeee");
                Adapter_List.notifyDataSetChanged();
                // The array is reallocated to match the new menu list. For 7 menu items it becomes
                // seven false flags.
                animationStates = new boolean[arrIntroMenu.size()];
                Adapter_List_articls.notifyDataSetChanged();
                Adapter_Business.notifyDataSetChanged();

            }
            catch (Exception e)
            {
                // The saved lists are put back so a half-built set is never read. No notify is
                // sent here, so the adapters simply read the restored fields on their next draw.
                arrIntroMenu = arrMenu;
                arrIntroMenu_Ideas = arrIdeas;
                arrIntroMenu_Articls = arrArticls;
                e.printStackTrace();
            }
        }
    }

    void BindListner()
    {

    }

    void SetLayout()
    {

    }

    /**
     * This must run before any parse, because JsonParser calls notifyDataSetChanged on these three
     * adapters. onCreateView calls it first for that reason.
     */
    void BinView(View vv)
    {
        grdMenu_ideas = vv.findViewById(R.id.grdMenu_ideas);
        grdMenu_Articls = vv.findViewById(R.id.grdMenu_Articls);
        grdMenu = vv.findViewById(R.id.grdMenu);
        Adapter_List = new Adapter_HomeMenu();
        grdMenu.setAdapter(Adapter_List);

        Adapter_Business = new Adapter_Business();
        grdMenu_ideas.setAdapter(Adapter_Business);

        Adapter_List_articls = new Adapter_HomeMenu_Articls();
        grdMenu_Articls.setAdapter(Adapter_List_articls);



    }

    /**
     * Feeds the menu grid from arrIntroMenu. Because getCount reads the static field each time, a
     * list swapped by JsonParser is picked up on the next notify.
     */
    class Adapter_HomeMenu extends BaseAdapter {
        LayoutInflater mInflater;
        public Adapter_HomeMenu() {
            mInflater = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrIntroMenu.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final holder ho;
            // A cell is inflated only when the grid offers no recycled view. The holder stored in
            // the tag saves repeating the view lookups when a view is reused.
            if(convertView == null) {
                ho = new holder();
                convertView = mInflater.inflate(R.layout.home_menu_adapter, null);
                ho.txtAdtName = convertView.findViewById(R.id.txtAdtName);
                ho.imgLogo = convertView.findViewById(R.id.imgLogo);
                ho.crdView = convertView.findViewById(R.id.crdView);
                convertView.setTag(ho);
            }
            else {
                ho = (holder) convertView.getTag();
            }
            ho.txtAdtName.setText(arrIntroMenu.get(i).getName());
            Log.e("imaghe",arrIntroMenu.get(i).getImage());
            // Picasso rejects an empty path, so a blank or whitespace-only image maps to null,
            // which shows only the placeholder. A non-blank path is loaded untrimmed.
            Picasso.get().load(arrIntroMenu.get(i).getImage().trim().isEmpty() ? null : arrIntroMenu.get(i).getImage()).placeholder(R.drawable.ic_default).into(ho.imgLogo);
            // The card carries its current position as a tag, which the click handler reads back
            // to pick the item to open.
            ho.crdView.setTag(i);
            ho.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPosition = (int) view.getTag();
                    // The whole menu item is passed as the "data" extra, so Model_Menu_List must
                    // be Serializable or Parcelable for this call to compile.
                    startActivity(new Intent(getActivity(), List_View_Acitivty.class).putExtra("data",arrIntroMenu.get(SelectPosition)));
                }
            });
            return convertView;
        }

        class holder {
            TextView txtAdtName;
            ImageView imgLogo;
            CardView crdView;
        }
    }

    /**
     * Feeds the ideas grid from arrIntroMenu_Ideas, showing each entry's title and image.
     */
    class Adapter_Business extends BaseAdapter {
        LayoutInflater mInflater;
        public Adapter_Business() {
            mInflater = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrIntroMenu_Ideas.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final holder ho;
            if(convertView == null) {
                ho = new holder();
                convertView = mInflater.inflate(R.layout.home_menu_adapter_business, null);
                ho.txtAdapterName = convertView.findViewById(R.id.txtAdapterName);
                ho.imgHomeAdapter = convertView.findViewById(R.id.imgHomeAdapter);
                ho.crdView = convertView.findViewById(R.id.crdView);
                convertView.setTag(ho);
            }
            else {
                ho = (holder) convertView.getTag();
            }
            ho.txtAdapterName.setText(arrIntroMenu_Ideas.get(i).getTitle());
            Picasso.get().load(arrIntroMenu_Ideas.get(i).getImage().trim().isEmpty() ? null : arrIntroMenu_Ideas.get(i).getImage()).placeholder(R.drawable.ic_default).into(ho.imgHomeAdapter);
            ho.crdView.setTag(i);
            ho.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPosition = (int) view.getTag();
                    // Only the index is sent, not the item itself, as a decimal string under
                    // "position"; for example "3" for the fourth card.
                    startActivity(new Intent(getActivity(), List_Detail_Busi_Activity.class).putExtra("position",""+SelectPosition));
                }
            });
            return convertView;
        }

        class holder {
            TextView txtAdapterName;
            ImageView imgHomeAdapter;
            CardView crdView;
        }
    }


    /**
     * Fetches the menu response off the main thread and hands it to JsonParser on the main thread.
     * As an inner class it holds this fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private class Asynctask_IntroMenu extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created in onPreExecute; onDestroyView dismisses it when it cancels the
         * task.
         */
        Dialog dd;
        /**
         * Carries the raw response from doInBackground to onPostExecute. It stays null when the
         * request throws, and JsonParser ignores null.
         */
        String jsonStr;
        JSONParser sh = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dd = new DialogProgress().DialogProgressInitialoz(getActivity());
            // The dialog appears only when the menu list is empty, for example on a first launch
            // with no cached response. With cached items the screen stays usable while it
            // refreshes.
            if (arrIntroMenu.size()==0)
                dd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("key", URLS.KEY));
                params.add(new BasicNameValuePair("type", "free"));
                jsonStr = sh.makeHttpRequest(URLS.URL_GET_INUS_DATA_MENU, "POST", params);
                Log.e("Responce : ", URLS.URL_GET_INUS_DATA_MENU + " => " + jsonStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads jsonStr instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A cancelled AsyncTask gets onCancelled instead of this method, so a reply that
            // arrives after onDestroyView is not parsed.
            dd.dismiss();
            JsonParser(jsonStr);
        }
    }



    /**
     * Feeds the articles grid from arrIntroMenu_Articls, using the same cell layout as the menu
     * grid. A tap opens the same list screen with the tapped article as "data".
     */
    class Adapter_HomeMenu_Articls extends BaseAdapter {
        LayoutInflater mInflater;
        public Adapter_HomeMenu_Articls() {
            mInflater = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrIntroMenu_Articls.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final holder ho;
            if(convertView == null) {
                ho = new holder();
                convertView = mInflater.inflate(R.layout.home_menu_adapter, null);
                ho.txtAdtName = convertView.findViewById(R.id.txtAdtName);
                ho.imgLogo = convertView.findViewById(R.id.imgLogo);
                ho.crdView = convertView.findViewById(R.id.crdView);
                convertView.setTag(ho);
            }
            else {
                ho = (holder) convertView.getTag();
            }
            ho.txtAdtName.setText(arrIntroMenu_Articls.get(i).getName());
            Log.e("imaghe",arrIntroMenu_Articls.get(i).getImage());
            Picasso.get().load(arrIntroMenu_Articls.get(i).getImage().trim().isEmpty() ? null : arrIntroMenu_Articls.get(i).getImage()).placeholder(R.drawable.ic_default).into(ho.imgLogo);
            ho.crdView.setTag(i);
            ho.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPosition = (int) view.getTag();
                  startActivity(new Intent(getActivity(), List_View_Acitivty.class).putExtra("data",arrIntroMenu_Articls.get(SelectPosition)));
                }
            });
            return convertView;
        }

        class holder {
            TextView txtAdtName;
            ImageView imgLogo;
            CardView crdView;
        }
    }

}
