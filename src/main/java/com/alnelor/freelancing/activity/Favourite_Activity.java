/*
 * Shows the favourites stored through SharedPreference in a grid and lets the user remove one by
 * tapping its like icon. BinView loads the list, sizes animationStates to it, and shows either the
 * empty message llFavourite or the scroll view holding the grid. The adapter animates each row the
 * first time its view is built and picks the like or unlike icon from is_like. A tap on the icon
 * deletes the entry from storage and from the in-memory list, refreshes the grid and toggles the
 * empty message. BindListner runs after BinView because it uses grdMenu.
 */
package com.alnelor.freelancing.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alnelor.freelancing.R;
import com.alnelor.freelancing.model.Model_Menu;
import com.alnelor.freelancing.model.SharedPreference;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Favourite_Activity extends AppCompatActivity {
    ViewPager vvpagerApps;
    GridView grdMenu;
    Adapter_HomeMenu Adapter_List;

    SharedPreference sharedPreference;

    ArrayList<Model_Menu> arrIntroMenuFilter = new ArrayList<>();
    boolean[] animationStates;
    LinearLayout llFavourite;
    ScrollView scrolldata;

    String Int_menu_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite_activity);

        // The list is still empty here, so this array has length 0 until BinView resizes it.
        animationStates = new boolean[arrIntroMenuFilter.size()];
        BinView();
        BindListner();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    void BinView()
    {
        scrolldata = findViewById(R.id.scrolldata);
        llFavourite = findViewById(R.id.llFavourite);
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sharedPreference = new SharedPreference();
        arrIntroMenuFilter = sharedPreference.getFavorites(Favourite_Activity.this);
        // One first-time animation flag per loaded favourite. Removals shrink the list but not
        // this array, so every later position stays in range.
        animationStates = new boolean[arrIntroMenuFilter.size()];

        grdMenu = findViewById(R.id.grdMenu);
        Adapter_List = new Adapter_HomeMenu();

        // The adapter is attached only when there is something to show. If the list later empties,
        // the grid keeps its adapter, shows no rows, and llFavourite is shown instead.
        if(arrIntroMenuFilter!=null)
        {
            if(arrIntroMenuFilter.size()==0)
            {
                llFavourite.setVisibility(View.VISIBLE);
                scrolldata.setVisibility(View.GONE);
            }
            else
            {
                llFavourite.setVisibility(View.GONE);
                scrolldata.setVisibility(View.VISIBLE);
                grdMenu.setAdapter(Adapter_List);
            }
        }

    }

    void BindListner()
    {
        // Grid item taps are ignored; only the like icon inside a row reacts.
        grdMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

            }
        });

    }

    class Adapter_HomeMenu extends BaseAdapter
    {
        LayoutInflater mInflater;
        Adapter_HomeMenu.holder viewHolder;

        public Adapter_HomeMenu() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return arrIntroMenuFilter.size();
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
                viewHolder = new Adapter_HomeMenu.holder();
                view = mInflater.inflate(R.layout.home_menu_adapter_grid, null);
                viewHolder.txtAdtName = view.findViewById(R.id.txtAdtName);
                viewHolder.imgMenu = view.findViewById(R.id.imgMenu);
                viewHolder.imgLikes = view.findViewById(R.id.imgLikes);
                view.setTag(viewHolder);

                // Animate each position only the first time its view is created
                if (!animationStates[position]) {
                    Log.e("TAG","Animating item no: "+position);
                    animationStates[position] = true;
                    Animation animation = AnimationUtils.loadAnimation(Favourite_Activity.this, R.anim.list_animation);
                    // Each row starts 200 ms after the one before it; row 3, for example, waits
                    // 600 ms.
                    animation.setStartOffset(position*200);
                    view.startAnimation(animation);
                }


            }
            else
            {
                viewHolder = (Adapter_HomeMenu.holder) view.getTag();
            }

            Picasso.get().load(arrIntroMenuFilter.get(position).getImage().trim().isEmpty() ? null : arrIntroMenuFilter.get(position).getImage())
                    .placeholder(R.color.placeholder)
                    .into(viewHolder.imgMenu);

            viewHolder.txtAdtName.setText(arrIntroMenuFilter.get(position).getName());

            // An is_like of "1" shows the filled icon; any other value shows the empty one.
            if(arrIntroMenuFilter.get(position).getIs_like().equals("1"))
            {
                viewHolder.imgLikes.setImageResource(R.drawable.vc_like);
            }
            else
            {
                viewHolder.imgLikes.setImageResource(R.drawable.vc_unlike);
            }

            viewHolder.imgLikes.setTag(position);
            viewHolder.imgLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is read from the tag when the icon is clicked, so it matches the
                    // row's current place after earlier removals have shifted the list.
                    int positionToRemove = (int) view.getTag();
                    Model_Menu data = arrIntroMenuFilter.get(positionToRemove);
                    // The stored entry is removed before the in-memory one, while data still
                    // refers to it.
                    sharedPreference.removeFavorite(Favourite_Activity.this, data);

                    // Removes by index, so the rows after it move up one place. They get new tags
                    // when notifyDataSetChanged rebinds them.
                    arrIntroMenuFilter.remove(positionToRemove);
                    if(arrIntroMenuFilter.size()==0)
                    {
                        llFavourite.setVisibility(View.VISIBLE);
                        scrolldata.setVisibility(View.GONE);
                    }
                    else
                    {
                        llFavourite.setVisibility(View.GONE);
                        scrolldata.setVisibility(View.VISIBLE);
                    }

                    Adapter_List.notifyDataSetChanged();

                }
            });

            return view;
        }
        class holder {
            TextView txtAdtName;
            ImageView imgMenu,imgLikes;
        }
    }

}
