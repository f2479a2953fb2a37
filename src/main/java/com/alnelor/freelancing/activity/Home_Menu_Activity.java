/*
 * Builds a home screen of four grids (menu list, business ideas, articles and success stories)
 * from one server reply. onCreateView binds the views, then shows the reply cached under
 * "mock_menu" by passing it to JsonParser. It then starts Asynctask_IntroMenu, whose onPostExecute
 * passes the fresh reply to that same JsonParser. The four lists are static fields, so they
 * outlive any one view, and each adapter reads them directly in getCount and getView. JsonParser
 * swaps in new lists and then notifies every adapter. A card click stores its index in the static
 * SelectPosition and opens a detail screen.
 */
package com.alnelor.freelancing.activity;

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

public class Home_Menu_Activity extends Fragment {
    /**
     * Being static, these lists keep their contents when the fragment is recreated, so a later
     * onPreExecute may find items already present and not show the dialog.
     */
    public static ArrayList<Model_Menu_List> arrIntroMenu = new ArrayList<Model_Menu_List>();
    public static ArrayList<Model_business> arrIntroMenu_Ideas = new ArrayList<Model_business>();
    public static ArrayList<Model_Menu_List> arrIntroMenu_Articls = new ArrayList<Model_Menu_List>();
    public static ArrayList<Model_Menu_List> arrIntroMenu_stories = new ArrayList<Model_Menu_List>();
    /**
     * Each of the four click handlers writes this, so it holds the index within whichever list was
     * clicked last, not an index into one fixed list.
     */
    public static int SelectPosition = 0;
    Adapter_HomeMenu Adapter_List;
    TextView txtBusinessViewAll, txtStoriesViewAll, txtArticleViewAll;
    Adapter_HomeMenu_Articls Adapter_List_articls;
    boolean animationStates[];
    Adapter_Business Adapter_Business;
    Adapter_Stories Adapter_Stories;
    GridView grdMenu_Stories,grdMenu_ideas, grdMenu;
    GridView grdMenu_Articls;
    Asynctask_IntroMenu asynctask_IntroMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_menu_layout, container, false);
        // JsonParser and BindListner both use the views and adapters assigned here, so this must
        // come first. Without them, JsonParser's visibility updates would throw, and its catch
        // would put back the previous lists.
        BinView(view);
        BindListner();

        // Show the cached menu first, then refresh it from the server
        String back = SharedPrefs.getString(getActivity(), "mock_menu", "");
        // The empty default means nothing has been cached yet; the grids then keep whatever the
        // static lists still hold until the request returns.
        if (!back.equals("")) {
            JsonParser(back);
        }

        // A new task is created on every view creation because an AsyncTask instance can be
        // executed only once.
        asynctask_IntroMenu = new Asynctask_IntroMenu();
        asynctask_IntroMenu.execute();

        // Sized from the menu list as it stands now, which is zero length when nothing was cached;
        // JsonParser reallocates it after each parse.
        animationStates = new boolean[arrIntroMenu.size()];
        // The completion callback is empty, and the banners below are requested straight away
        // without waiting for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Each of the four banner views gets its own freshly built AdRequest.
        AdView adview = view.findViewById(R.id.adView_ideas);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        adview = view.findViewById(R.id.adView_Square);
        adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        adview = view.findViewById(R.id.adView_articls);
        adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        adview = view.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The progress dialog belongs to the activity's window, so it goes with this view, and a
        // reply that comes later has no grids to fill
        asynctask_IntroMenu.cancel(true);
        // A cancelled AsyncTask skips onPostExecute, so the dismiss there would never run; the
        // dialog has to be closed here instead.
        asynctask_IntroMenu.dd.dismiss();
        super.onDestroyView();
    }

    /**
     * The adapter constructors call getActivity(), so this must run while the fragment is
     * attached, as it is during onCreateView.
     */
    void BinView(View v) {
        txtBusinessViewAll = v.findViewById(R.id.txtBusinessViewAll);
        txtStoriesViewAll = v.findViewById(R.id.txtStoriesViewAll);
        txtArticleViewAll = v.findViewById(R.id.txtArticleViewAll);
        grdMenu_ideas = v.findViewById(R.id.grdMenu_ideas);
        grdMenu_Articls = v.findViewById(R.id.grdMenu_Articls);
        grdMenu_Stories = v.findViewById(R.id.grdMenu_Stories);
        Adapter_Stories = new Adapter_Stories();
        grdMenu_Stories.setAdapter(Adapter_Stories);
        grdMenu = v.findViewById(R.id.grdMenu);
        Adapter_List = new Adapter_HomeMenu();
        grdMenu.setAdapter(Adapter_List);
        Adapter_Business = new Adapter_Business();
        grdMenu_ideas.setAdapter(Adapter_Business);
        Adapter_List_articls = new Adapter_HomeMenu_Articls();
        grdMenu_Articls.setAdapter(Adapter_List_articls);
    }

    void BindListner() {
        txtBusinessViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Business_Activity.class));
            }
        });

        txtStoriesViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole stories list, including items beyond the four the grid shows,
                // together with a title for the screen.
                startActivity(new Intent(getActivity(), Article_ViewAll_activity.class).putExtra("data", arrIntroMenu_stories).putExtra("name", "Success Stories"));
            }
        });

        txtArticleViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the stories link, but with the full article list and its own title.
                startActivity(new Intent(getActivity(), Article_ViewAll_activity.class).putExtra("data", arrIntroMenu_Articls).putExtra("name", "Article"));
            }
        });
    }

    /**
     * Parses a menu response, caches it, and refills all four static lists and the grids. A null
     * string does nothing at all, and neither does a reply whose "error" is not "0". Any JSON
     * error, including a missing key in a single item, is caught here, and the lists shown before
     * are put back.
     */
    void JsonParser(String str) {
        if (str != null) {
            // Keeps the current list objects so the catch block can put them back. The parse
            // creates new lists rather than clearing these, so these lists are not altered while
            // it runs.
            ArrayList<Model_Menu_List> arrMenu = arrIntroMenu, arrArticls = arrIntroMenu_Articls, arrStories = arrIntroMenu_stories;
            ArrayList<Model_business> arrIdeas = arrIntroMenu_Ideas;
            try {
                JSONObject obj = new JSONObject(str);
                // An error reply keeps the lists and the cached menu as they are.
                if (obj.getString("error").equals("0")) {
                    // New list objects are assigned to the static fields, and the adapters read
                    // those fields on every call, so notifying them later is enough to show the
                    // new data.
                    arrIntroMenu = new ArrayList<>();
                    arrIntroMenu_Ideas = new ArrayList<>();
                    arrIntroMenu_Articls = new ArrayList<>();
                    arrIntroMenu_stories = new ArrayList<>();
                    // This key is written before any item is parsed, so it holds the reply even
                    // when a later item throws and the lists are restored; "mock_menu" is written
                    // only after a full parse.
                    SharedPrefs.save(getActivity(), "save_service_master", str);
                    JSONArray arr = obj.getJSONArray("data");
                    // Example: three items with type_free "l", "s" and "x" put one item each into
                    // the menu, stories and articles lists.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject object = arr.getJSONObject(i);
                        Model_Menu_List model = new Model_Menu_List();
                        model.setId(object.getString("id"));
                        model.setName(object.getString("name"));
                        model.setImage(object.getString("image"));
                        // "l" = menu list, "s" = success stories, anything else = articles
                        if (object.getString("type_free").equals("l")) {
                            arrIntroMenu.add(model);
                        } else if (object.getString("type_free").equals("s")) {
                            arrIntroMenu_stories.add(model);
                        } else {
                            arrIntroMenu_Articls.add(model);
                        }
                    }
                    // A reply without "busi" throws here after "data" has already been sorted, and
                    // the catch then restores all four earlier lists.
                    JSONArray busi = obj.getJSONArray("busi");
                    for (int i = 0; i < busi.length(); i++) {
                        JSONObject object = busi.getJSONObject(i);
                        Model_business model = new Model_business();
                        model.setDesc_1(object.getString("desc_1"));
                        model.setDesc_2(object.getString("desc_2"));
                        model.setDesc_3(object.getString("desc_3"));
                        model.setId(object.getString("id"));
                        model.setImage(object.getString("image"));
                        model.setTitle(object.getString("title"));
                        arrIntroMenu_Ideas.add(model);
                    }
                    // The raw text is cached once all of it has parsed, and the next
                    // onCreateView shows it first.
                    SharedPrefs.save(getActivity(), "mock_menu", str);
                }
                // This and the steps below run for an error reply too. In that case they apply to
                // the unchanged lists. A reply with no "error" key throws before reaching here.
                Log.e("data", arrIntroMenu.size() + "  sizeee");
                // A grid shows at most 4 items, so "View All" appears only when more exist. For
                // example, 6 stories show 4 cards plus the link, while exactly 4 show no link.
                if (arrIntroMenu_stories.size() > 4)
                    txtStoriesViewAll.setVisibility(View.VISIBLE);
                else
                    txtStoriesViewAll.setVisibility(View.GONE);
                if (arrIntroMenu_Ideas.size() > 4)
                    txtBusinessViewAll.setVisibility(View.VISIBLE);
                else
                    txtBusinessViewAll.setVisibility(View.GONE);
                if (arrIntroMenu_Articls.size() > 4)
                    txtArticleViewAll.setVisibility(View.VISIBLE);
                else
                    txtArticleViewAll.setVisibility(View.GONE);
                // The adapters are notified only after all four lists have been replaced, so no
                // grid is redrawn from a mix of old and new lists.
                Adapter_Stories.notifyDataSetChanged();
                Adapter_List.notifyDataSetChanged();
                // Reallocating this drops any flags set for the previous menu and matches the new
                // item count.
                animationStates = new boolean[arrIntroMenu.size()];
                Adapter_List_articls.notifyDataSetChanged();
                Adapter_Business.notifyDataSetChanged();
            } catch (Exception e) {
                // The partly filled lists from the failed parse are dropped, and the fields point
                // again at the lists the grids were already showing.
                arrIntroMenu = arrMenu;
                arrIntroMenu_Ideas = arrIdeas;
                arrIntroMenu_Articls = arrArticls;
                arrIntroMenu_stories = arrStories;
                e.printStackTrace();
            }
        }
    }

    /**
     * The request posts the app key and type "free". The reply is kept in jsonStr, and
     * doInBackground returns null, so onPostExecute ignores its argument and reads the field.
     */
    private class Asynctask_IntroMenu extends AsyncTask<String, Void, String> {
        JSONParser jsonParser = new JSONParser();
        Dialog dd;
        String jsonStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on every run, but shown only when the menu list is empty. Only
            // the menu list is checked, so the dialog still appears when the cache held items only
            // for the other grids.
            dd = new DialogProgress().DialogProgressInitialoz(getActivity());
            if (arrIntroMenu.size() == 0) {
                dd.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // On any failure jsonStr stays null, and JsonParser(null) changes nothing, so the
            // cached lists stay on screen.
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("key", URLS.KEY));
                nameValuePairs.add(new BasicNameValuePair("type", "free"));
                jsonStr = jsonParser
                        .makeHttpRequest(
                                URLS.URL_GET_INUS_DATA_MENU,
                                "POST", nameValuePairs);
                Log.e("Responce : ", URLS.URL_GET_INUS_DATA_MENU + " => " + jsonStr);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed before parsing, so it also goes away when the reply is null or
            // fails to parse.
            dd.dismiss();
            JsonParser(jsonStr);
        }
    }

    /**
     * Unlike the other three adapters, this one has no cap on its count: the grid shows every menu
     * item.
     */
    class Adapter_HomeMenu extends BaseAdapter {
        LayoutInflater mInflater;

        Adapter_HomeMenu() {
            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(
                            getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrIntroMenu.size();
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
            holder viewHolder;
            // A recycled cell already carries its holder in the tag, so the child lookups run only
            // once per inflated cell.
            if (convertView == null) {
                viewHolder = new holder();
                convertView = mInflater.inflate(R.layout.home_menu_adapter, null);
                viewHolder.txtAdtName = convertView
                        .findViewById(R.id.txtAdtName);
                viewHolder.imgLogo = convertView.findViewById(R.id.imgLogo);
                viewHolder.crdView = convertView.findViewById(R.id.crdView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (holder) convertView.getTag();
            }
            viewHolder.txtAdtName.setText(arrIntroMenu.get(position).getName());
            // A blank or whitespace-only image path is loaded as null, which Picasso answers by
            // showing the placeholder without making a request.
            Picasso.get().load(arrIntroMenu.get(position).getImage().trim().isEmpty() ? null : arrIntroMenu.get(position).getImage()).placeholder(R.drawable.ic_default).into(viewHolder.imgLogo);
            // The position goes into the card's tag because recycled cells are rebound to new
            // positions; the listener reads the tag at click time rather than at bind time.
            viewHolder.crdView.setTag(position);
            viewHolder.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPosition = (int) view.getTag();
                    // The item is looked up in the static list at click time, so the list must
                    // still hold that position when the user taps.
                    startActivity(new Intent(getActivity(), List_View_Acitivty.class).putExtra("data", arrIntroMenu.get(SelectPosition)));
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

    class Adapter_HomeMenu_Articls extends BaseAdapter {
        LayoutInflater mInflater;

        Adapter_HomeMenu_Articls() {
            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(
                            getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Caps the grid at four cells. For example, 7 articles give a count of 4, and 2
            // articles give 2. JsonParser shows "View All" only above four.
            if (arrIntroMenu_Articls.size() < 4)
                return arrIntroMenu_Articls.size();
            else
                return 4;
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
            holder viewHolder;
            if (convertView == null) {
                viewHolder = new holder();
                convertView = mInflater.inflate(R.layout.home_menu_adapter, null);
                viewHolder.txtAdtName = convertView
                        .findViewById(R.id.txtAdtName);
                viewHolder.imgLogo = convertView.findViewById(R.id.imgLogo);
                viewHolder.crdView = convertView.findViewById(R.id.crdView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (holder) convertView.getTag();
            }
            // With the count capped at four, position here is always between 0 and 3.
            viewHolder.txtAdtName.setText(arrIntroMenu_Articls.get(position).getName());
            Picasso.get().load(arrIntroMenu_Articls.get(position).getImage().trim().isEmpty() ? null : arrIntroMenu_Articls.get(position).getImage()).placeholder(R.drawable.ic_default).into(viewHolder.imgLogo);
            viewHolder.crdView.setTag(position);
            viewHolder.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPosition = (int) view.getTag();
                    startActivity(new Intent(getActivity(), List_View_Acitivty.class).putExtra("data", arrIntroMenu_Articls.get(SelectPosition)));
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

    class Adapter_Business extends BaseAdapter {
        LayoutInflater mInflater;

        Adapter_Business() {
            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(
                            getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (arrIntroMenu_Ideas.size() < 4)
                return arrIntroMenu_Ideas.size();
            else
                return 4;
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
            holder viewHolder;
            if (convertView == null) {
                viewHolder = new holder();
                // Business cards use a separate layout with their own view ids, so this holder has
                // different field names.
                convertView = mInflater.inflate(R.layout.home_menu_adapter_business, null);
                viewHolder.txtAdapterName = convertView
                        .findViewById(R.id.txtAdapterName);
                viewHolder.imgHomeAdapter = convertView.findViewById(R.id.imgHomeAdapter);
                viewHolder.crdView = convertView.findViewById(R.id.crdView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (holder) convertView.getTag();
            }
            viewHolder.txtAdapterName.setText(arrIntroMenu_Ideas.get(position).getTitle());
            Picasso.get().load(arrIntroMenu_Ideas.get(position).getImage().trim().isEmpty() ? null : arrIntroMenu_Ideas.get(position).getImage()).placeholder(R.drawable.ic_default).into(viewHolder.imgHomeAdapter);
            viewHolder.crdView.setTag(position);
            viewHolder.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPosition = (int) view.getTag();
                    // Only the index is sent, as text. For example, a tap on the third card passes
                    // "2", not the business item itself.
                    startActivity(new Intent(getActivity(), List_Detail_Busi_Activity.class).putExtra("position", SelectPosition + ""));
                }
            });
            return convertView;
        }

        class holder {
            TextView txtAdapterName;
            CardView crdView;
            ImageView imgHomeAdapter;
        }
    }

    /**
     * Mirrors the articles adapter: at most four cells, built from the stories list.
     */
    class Adapter_Stories extends BaseAdapter {
        LayoutInflater mInflater;

        Adapter_Stories() {
            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(
                            getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (arrIntroMenu_stories.size() < 4)
                return arrIntroMenu_stories.size();
            else
                return 4;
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
            holder viewHolder;
            if (convertView == null) {
                viewHolder = new holder();
                convertView = mInflater.inflate(R.layout.home_menu_adapter, null);
                viewHolder.txtAdtName = convertView
                        .findViewById(R.id.txtAdtName);
                viewHolder.imgLogo = convertView.findViewById(R.id.imgLogo);
                viewHolder.crdView = convertView.findViewById(R.id.crdView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (holder) convertView.getTag();
            }
            viewHolder.txtAdtName.setText(arrIntroMenu_stories.get(position).getName());
            Picasso.get().load(arrIntroMenu_stories.get(position).getImage().trim().isEmpty() ? null : arrIntroMenu_stories.get(position).getImage()).placeholder(R.drawable.ic_default).into(viewHolder.imgLogo);
            viewHolder.crdView.setTag(position);
            viewHolder.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPosition = (int) view.getTag();
                    // Stories open the same detail screen as menu items and articles, and receive
                    // the tapped story item.
                    startActivity(new Intent(getActivity(), List_View_Acitivty.class).putExtra("data", arrIntroMenu_stories.get(SelectPosition)));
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
