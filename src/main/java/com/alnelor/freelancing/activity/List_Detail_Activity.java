/*
 * Shows one entry of List_View_Acitivty.arrListData per page in a ViewPager, opening at the index
 * passed as a string "position" extra. CurrentPosution is the shared cursor: the Next and Previous
 * buttons step it by one and move the pager, while the page listener copies the selected page back
 * into it, dims whichever button would leave the list, updates the title and, on every sixth
 * index, loads and shows a full-screen ad. Each page shows a name, an HTML description, a tappable
 * link, an image and a banner. Two helpers save a bitmap to a shareable file and download a bitmap
 * from a URL.
 */
package com.alnelor.freelancing.activity;

import android.app.Dialog;
import android.content.Intent;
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

public class List_Detail_Activity extends AppCompatActivity {

    /**
     * This is the starting index from the intent. It must be a valid index into arrListData, since
     * the title lookup below reads that entry.
     */
    int Int_position;
    TextView txtTitle;
    ImageView imgBack;
    ViewPager vvpage;
    /**
     * Holds the index of the page on screen, which both the buttons and swipes change. The page
     * listener keeps it equal to the pager's current item.
     */
    int CurrentPosution = 0;
    LinearLayout llDialogYes,llDialogNo,llNext,llPrevious;
    Dialog dDelete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_detail_layout);
        // The extra is a decimal string, not an int. A missing or non-numeric value makes parseInt
        // throw, and the screen fails to open.
        Int_position = Integer.parseInt(getIntent().getStringExtra("position"));
        // BindView sets the adapter and BindListner registers the page listener before
        // setCurrentItem runs. So moving to a nonzero start raises onPageSelected with the
        // listener already in place.
        BindView();
        BindListner();
        CurrentPosution = Int_position;
        vvpage.setCurrentItem(Int_position);
        // When the start is 0, the pager is already there and no page-selected callback arrives,
        // so the title and button states are set here as well.
        txtTitle.setText(List_View_Acitivty.arrListData.get(Int_position).getName());

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        // The ad is loaded once on opening and shown as soon as it loads, with no further
        // condition.
        InterstitialAd.load(this, getResources().getString(R.string.admob_fullpage),
                adRequest2, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Log.e("adview","load ads");
                        ad.show(List_Detail_Activity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("adview","fail ads");
                    }
                });


        llPrevious.setEnabled(true);
        llNext.setEnabled(true);
        llPrevious.setAlpha(1f);
        llNext.setAlpha(1f);

        // These are the same end checks as in onPageSelected: index 0 dims Previous, the last
        // index dims Next, and a one-item list dims both.
        if(CurrentPosution==0)
        {
            llPrevious.setEnabled(false);
            llPrevious.setAlpha(.5f);
        }
        if(List_View_Acitivty.arrListData.size()-1==CurrentPosution)
        {
            llNext.setEnabled(false);
            llNext.setAlpha(.5f);
        }

    }



    void BindView()
    {
        llNext = findViewById(R.id.llNext);
        llPrevious = findViewById(R.id.llPrevious);
        txtTitle = findViewById(R.id.txtTitle);
        vvpage = findViewById(R.id.vvpage);
        vvpage.setAdapter(new Adapter_Detail());
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    void BindListner()
    {
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is only reachable while Next is enabled, so the index stays within the
                // list. ViewPager also clamps the value it is given, and onPageSelected then
                // resets the cursor to the real page.
                CurrentPosution++;
                vvpage.setCurrentItem(CurrentPosution);
            }
        });
        llPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentPosution--;
                vvpage.setCurrentItem(CurrentPosution);
            }
        });

        vvpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CurrentPosution = position;
                llPrevious.setEnabled(true);
                llNext.setEnabled(true);
                llPrevious.setAlpha(1f);
                llNext.setAlpha(1f);

                if(CurrentPosution==0)
                {
                    llPrevious.setEnabled(false);
                    llPrevious.setAlpha(.5f);
                }
                if(List_View_Acitivty.arrListData.size()-1==CurrentPosution)
                {
                    llNext.setEnabled(false);
                    llNext.setAlpha(.5f);
                }

                txtTitle.setText(List_View_Acitivty.arrListData.get(position).getName());
                // Every index that is a multiple of 6 brings a full-screen ad. Reaching page 6
                // from 5 gives 6 % 6 = 0 and loads one; page 7 gives 1 and does not. Returning to
                // page 0 also qualifies.
                int i = CurrentPosution % 6;
                if(i==0)
                {
                    //full screen Ads
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    InterstitialAd.load(List_Detail_Activity.this, getResources().getString(R.string.admob_fullpage),
                            adRequest2, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    Log.e("adview","load ads");
                                    ad.show(List_Detail_Activity.this);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    Log.e("adview","fail ads");
                                }
                            });

                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds each page on demand from arrListData. The pager keeps only nearby pages alive and
     * calls destroyItem for the rest, so a page is rebuilt when scrolled back to.
     */
    class Adapter_Detail extends PagerAdapter {

        public Adapter_Detail() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(List_Detail_Activity.this).inflate(R.layout.list_detail_adapter, container, false);
            ImageView imgLogo = inflate.findViewById(R.id.imgAdtLogo);
            TextView txtLink = inflate.findViewById(R.id.txtAdLink);
            txtLink.setText(List_View_Acitivty.arrListData.get(position).getLink());

            txtLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link text is opened with a view intent, so the system picks whichever
                    // app handles that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(List_View_Acitivty.arrListData.get(position).getLink()));
                    startActivity(intent);
                }
            });
            TextView txtAdtDesc = inflate.findViewById(R.id.txtAdtDesc);
            txtAdtDesc.setText(Html.fromHtml(List_View_Acitivty.arrListData.get(position).getDesc()));

            TextView txtAdtName = inflate.findViewById(R.id.txtAdtName);
            txtAdtName.setText(List_View_Acitivty.arrListData.get(position).getName());

            String image = List_View_Acitivty.arrListData.get(position).getImage();
            // A blank image path becomes null, so Picasso shows the placeholder instead of
            // rejecting an empty path.
            Picasso.get().load(image.trim().isEmpty() ? null : image).placeholder(R.drawable.ic_default).into(imgLogo);

            MobileAds.initialize(List_Detail_Activity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Each page has its own banner, so a new ad request is made every time a page is
            // built.
            AdView mAdView = inflate.findViewById(R.id.adView);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);


            container.addView(inflate);
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return List_View_Acitivty.arrListData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }




    /**
     * Writes the bitmap as a PNG to the app's own pictures folder and returns a content URI for
     * it, or null on an IOException. The authority is the package name plus ".fileprovider", so a
     * provider with that authority, covering this folder, must be set up for the app.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The timestamp makes each call write a new file rather than overwrite the last one.
            // PNG is lossless, so the quality value of 90 has no effect.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Blocks while downloading, so it must be called off the main thread. It returns null on an
     * IOException, and also when the bytes do not decode as an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
