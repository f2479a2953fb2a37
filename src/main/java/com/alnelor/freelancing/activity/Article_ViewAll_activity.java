/*
 * Shows a grid of menu entries handed over by the starting Intent and opens List_View_Acitivty for
 * the tapped one. onCreate titles the screen from the "name" extra and stores the "data" extra in
 * the static arrIntroMenu. BindView then attaches the inner adapter, which reads that static list
 * each time it counts or binds a row. A tap records the row index in the static SelectPosition and
 * passes that entry on as "data". A banner ad is requested last.
 */
package com.alnelor.freelancing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alnelor.freelancing.R;
import com.alnelor.freelancing.model.Model_Menu_List;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Article_ViewAll_activity extends AppCompatActivity
{
    GridView grdMenu;
    /**
     * Static, so each onCreate of this activity replaces it.
     */
    public static ArrayList<Model_Menu_List> arrIntroMenu = new ArrayList<>();
    Adapter_HomeMenu_Articls Adapter_List;
    /**
     * Index of the last tapped row, written just before the next activity starts.
     */
    public static int SelectPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_viewall_layout);
        TextView txtName = findViewById(R.id.txtTitle);
        txtName.setText(getIntent().getStringExtra("name"));

        // The cast is unchecked, so the "data" extra must be an ArrayList of Model_Menu_List. It
        // is set before BindView because the adapter reads this list as soon as the grid lays out.
        arrIntroMenu = (ArrayList<Model_Menu_List>) getIntent().getSerializableExtra("data");

        BindView();
        BindListner();

        // The completion listener is empty, so the ad load below does not wait for initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    void BindView()
    {
        grdMenu = findViewById(R.id.grdMenu);
        Adapter_List = new Adapter_HomeMenu_Articls();
        grdMenu.setAdapter(Adapter_List);
    }

    void BindListner()
    {

    }

    class Adapter_HomeMenu_Articls extends BaseAdapter
    {
        LayoutInflater mInflater;
        holder viewHolder;

        public Adapter_HomeMenu_Articls() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * A new row view gets a holder stored in its tag, and a recycled view reuses that holder,
         * so each child is looked up only once per view.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                viewHolder = new holder();
                view = mInflater.inflate(R.layout.home_menu_adapter, null);
                viewHolder.txtAdtName = view.findViewById(R.id.txtAdtName);
                viewHolder.imgLogo = view.findViewById(R.id.imgLogo);
                viewHolder.crdView = view.findViewById(R.id.crdView);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (holder) view.getTag();
            }

            viewHolder.txtAdtName.setText(arrIntroMenu.get(position).getName());
            Log.e("imaghe",arrIntroMenu.get(position).getImage());
            // A blank or whitespace-only image string is turned into null, so Picasso makes no
            // request and leaves the placeholder in place.
            Picasso.get().load(arrIntroMenu.get(position).getImage().trim().isEmpty() ? null : arrIntroMenu.get(position).getImage())
                    .placeholder(R.drawable.ic_default)
                    .into(viewHolder.imgLogo);

            // The row index is stored in the card's tag and read back when the card is clicked. A
            // recycled card gets a fresh tag on every bind.
            viewHolder.crdView.setTag(position);
            viewHolder.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    SelectPosition = position;

                    startActivity(new Intent(Article_ViewAll_activity.this, List_View_Acitivty.class).putExtra("data",arrIntroMenu.get(SelectPosition)));
                }
            });

            return view;
        }
        class holder {
            TextView txtAdtName;
            CardView crdView;
            ImageView imgLogo;
        }
    }
}
