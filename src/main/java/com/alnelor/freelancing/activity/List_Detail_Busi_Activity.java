/*
 * Shows the entries of the shared list Home_Menu_Activity.arrIntroMenu_Ideas one per page in a
 * ViewPager, starting at the position passed in the intent. Next and previous buttons move the
 * pager, and the page-change listener keeps CurrentPosution, the title and the buttons' enabled
 * state in step with the page shown, whether it was reached by button or by swipe. Each page is
 * inflated by the inner adapter from the same shared list and loads its own banner ad. The two
 * helpers at the end save a bitmap to a shareable file URI or download a bitmap from a URL.
 */
package com.alnelor.freelancing.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alnelor.freelancing.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class List_Detail_Busi_Activity extends AppCompatActivity {

    LinearLayout llNext,llPrevious;
    TextView txtTitle;
    ImageView imgBack;

    ViewPager vvpage;
    /**
     * Int_position is the entry the intent asked for; CurrentPosution is the page now shown and is
     * updated by the buttons and by onPageSelected.
     */
    int Int_position,CurrentPosution=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_detail_busi_layout);

        // The position arrives as a decimal string extra, not an int, so a missing or non-numeric
        // extra makes parseInt throw here.
        Int_position = Integer.parseInt(getIntent().getStringExtra("position"));

        CurrentPosution = Int_position;

        // BindView has to run first: it looks up the views and sets the adapter that BindListner
        // and setCurrentItem below depend on.
        BindView();
        BindListner();

        vvpage.setCurrentItem(Int_position);
        // onCreate sets the first title itself, using the same index as the pager.
        txtTitle.setText(Home_Menu_Activity.arrIntroMenu_Ideas.get(Int_position).getTitle());

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Both buttons are first reset to enabled and opaque, then dimmed at an edge; with five
        // entries, position 0 dims previous, position 4 dims next, and a one-entry list dims both.
        llPrevious.setEnabled(true);
        llNext.setEnabled(true);
        llPrevious.setAlpha(1);
        llNext.setAlpha(1);
        if (CurrentPosution == 0)
        {
            llPrevious.setEnabled(false);
            llPrevious.setAlpha(0.5f);
        }
        if (Home_Menu_Activity.arrIntroMenu_Ideas.size() -1 == CurrentPosution)
        {
            llNext.setEnabled(false);
            llNext.setAlpha(0.5f);
        }


    }

    void BindView()
    {
        llNext = findViewById(R.id.llNext);
        llPrevious = findViewById(R.id.llPrevious);
        txtTitle = findViewById(R.id.txtTitle);
        vvpage = findViewById(R.id.vvpage);
        // The adapter must be attached before setCurrentItem in onCreate, or there are no pages to
        // move to.
        vvpage.setAdapter(new Adapter_Detail());

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }

    void BindListner()
    {
        llNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The index is kept in range only because llNext is disabled on the last page;
                // ViewPager clamps the item it is given to the page count.
                CurrentPosution = CurrentPosution+1;
                vvpage.setCurrentItem(CurrentPosution);
            }
        });

        llPrevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CurrentPosution = CurrentPosution-1;
                vvpage.setCurrentItem(CurrentPosution);
            }
        });



        vvpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Swipes reach only this listener, so CurrentPosution is synced here to keep the
                // buttons working from the page actually shown.
                CurrentPosution = position;

                llPrevious.setEnabled(true);
                llNext.setEnabled(true);
                llPrevious.setAlpha(1);
                llNext.setAlpha(1);
                // Same edge rule as in onCreate, repeated because the page, and so the edge, can
                // change on every selection.
                if (CurrentPosution == 0)
                {
                    llPrevious.setEnabled(false);
                    llPrevious.setAlpha(0.5f);
                }
                if (Home_Menu_Activity.arrIntroMenu_Ideas.size() -1 == CurrentPosution)
                {
                    llNext.setEnabled(false);
                    llNext.setAlpha(0.5f);
                }

                // Reads the title of the newly selected entry from the shared list, by the same
                // position the adapter used for that page.
                txtTitle.setText(Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getTitle());

                // Show a full-page ad on every sixth page
                if (CurrentPosution%6 == 0 )
                {
                    // Position 0 also gives 0 % 6 == 0, so the rule matches pages 0, 6, 12 and so
                    // on; each match loads a new interstitial, which is shown as soon as it loads.
                    AdRequest adRequest = new AdRequest.Builder().build();

                    InterstitialAd.load(List_Detail_Busi_Activity.this, getResources().getString(R.string.admob_fullpage), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            Log.e("adview", "load ads");
                            interstitialAd.show(List_Detail_Busi_Activity.this);

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.e("adview", "fail ads");
                        }
                    });
                }


            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

    }



    /**
     * Builds pages straight from the shared list, so its page count and content follow whatever
     * that list holds when the pager asks.
     */
    class Adapter_Detail extends PagerAdapter
    {
        public Adapter_Detail()
        {

        }

        @Override
        public int getCount()
        {
            return Home_Menu_Activity.arrIntroMenu_Ideas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough to match a view to its page.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // attachToRoot is false because the view is added to the container by hand below.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(List_Detail_Busi_Activity.this).inflate(R.layout.busi_list_detail_adapter, container, false);



            ((TextView)layout.findViewById(R.id.txtQueNo)).setText(Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getTitle());
            ((TextView)layout.findViewById(R.id.txtdesc3)).setText( Html.fromHtml(Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getDesc_3()));
            ((TextView)layout.findViewById(R.id.txtdesc2)).setText(Html.fromHtml(Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getDesc_2()));
            ((TextView)layout.findViewById(R.id.txtdesc1)).setText( Html.fromHtml(Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getDesc_1()));

            final ImageView imageView = layout.findViewById(R.id.imgPic);
            Log.e("image",Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getImage());
            // A blank image string is passed to Picasso as null, so only the placeholder shows
            // instead of a request for an empty path.
            Picasso.get().load(Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getImage().trim().isEmpty() ? null : Home_Menu_Activity.arrIntroMenu_Ideas.get(position).getImage())
                    .placeholder(R.drawable.ic_default)
                    .into(imageView);


            MobileAds.initialize(List_Detail_Busi_Activity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });


            // Each page has its own banner, so every page the pager builds sends its own ad
            // request.
            AdView mAdView = layout.findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            container.addView(layout);
            return layout;
        }
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the page view returned by instantiateItem, so removing it undoes
            // the addView there.
            container.removeView((View) object);
        }




    }


    Dialog dDelete;
    LinearLayout llDialogYes, llDialogNo;

    /**
     * Writes the bitmap as a PNG under the app's external Pictures folder and returns a content
     * URI from the FileProvider whose authority is the package name plus ".fileprovider"; it
     * returns null if writing fails.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try
        {
            // The current time in milliseconds in the file name keeps each call from overwriting
            // an earlier file.
            File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Opens the URL, decodes the response body into a bitmap and returns it, or null on an I/O
     * error; the network work runs on the calling thread.
     */
    public static Bitmap getBitmapFromURL(String src)
    {
        try
        {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, so a null result does not
            // always mean a failed connection.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }


}
