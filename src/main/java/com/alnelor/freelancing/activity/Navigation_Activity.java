/*
 * Main screen: a navigation drawer that swaps fragments in R.id.fragmeLay and updates the toolbar
 * title. onCreate resets MENU_ID, wires the toolbar and drawer toggle, and shows the home fragment
 * under the tag "HomeFragment". Drawer entries either replace the fragment, start another
 * activity, or send an external intent, and each closes the drawer. Back closes an open drawer,
 * then returns to home, and only leaves the activity when home is visible. The first run without a
 * saved device id fetches a Firebase token, saves it, and posts it to the server.
 */
package com.alnelor.freelancing.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alnelor.freelancing.R;
import com.alnelor.freelancing.api.JSONParser;
import com.alnelor.freelancing.files.SharedPrefs;
import com.alnelor.freelancing.files.URLS;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Navigation_Activity extends AppCompatActivity {
    DrawerLayout drawer;
    TextView txtTitle;
    ImageView imgProfile;
    ImageView imgback;
    CoordinatorLayout llMainView;
    String Menu_id = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_layout);
        // MENU_ID is reset to "1" each time this activity is created.
        SharedPrefs.save(this,SharedPrefs.MENU_ID,"1");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        BindView();
        BindListner();
        llMainView = findViewById(R.id.llMainView);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // app_name serves as both the open and the close accessibility description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                // Invalidating the options menu on open and close makes it be rebuilt for the new
                // drawer state.
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Bringing the drawer to the front while it slides, then relayouting, keeps it
                // drawn above the content.
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();
            }
        };
        // The toggle must be the drawer listener for its icon to follow the drawer. syncState
        // matches the icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        txtTitle.setText(getResources().getString(R.string.app_name));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // onBackPressed finds home by the "HomeFragment" tag, while the other screens use
        // "MY_FRAGMENT".
        ft.replace(R.id.fragmeLay, new Home_Menu_Activity(), "HomeFragment");
        ft.commit();
        drawer.closeDrawer(GravityCompat.START);

        // A token is requested only while no DEVICE_ID is saved. Once one is stored and sent, this
        // activity never fetches or sends it again.
        String device_id = SharedPrefs.getString(this,SharedPrefs.DEVICE_ID, "");
        // Logs only whether a token is stored, not the token itself.
        Log.e("device_id", (device_id.equals("") ? "not set" : "set") + "   ");
        if(device_id.equals("")) {
            // Firebase is initialized before the instance-id lookup, which depends on it.
            FirebaseApp.initializeApp(this);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure nothing is saved, so DEVICE_ID stays empty and the next
                            // launch asks again.
                            if (!task.isSuccessful()) {
                                Log.e("not register", "not register");
                                return;
                            }
                            String newDeviceToken = task.getResult().getToken();
                            Log.e("token", "received");
                            // The token is saved before the task starts, because doInBackground
                            // reads it back from preferences and does not receive it as a
                            // parameter.
                            SharedPrefs.save(Navigation_Activity.this, SharedPrefs.DEVICE_ID, newDeviceToken);
                            new Asynctask_DeviceIdSet().execute();
                        }
                    });
        }
    }


    @Override
    public void onBackPressed() {
        // Looks up the same drawer view as the field.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Home_Menu_Activity homeFragment = (Home_Menu_Activity) getSupportFragmentManager().findFragmentByTag("HomeFragment");

            // For example, on Privacy Policy the first Back shows home and the second leaves the
            // activity. A null result, meaning no fragment with that tag, also counts as not home.
            if (homeFragment != null && homeFragment.isVisible()) {
                super.onBackPressed();
            } else {
                txtTitle.setText(getResources().getString(R.string.app_name));
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragmeLay, new Home_Menu_Activity(), "HomeFragment");
                ft.commit();
                drawer.closeDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * Each entry closes the drawer. The ones that swap fragments also set the title, because the
     * toolbar title is not driven by the fragment.
     */
    void BindView() {
        txtTitle = findViewById(R.id.txtTitle);
        TextView txtHome = findViewById(R.id.txtHome);
        txtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTitle.setText(getResources().getString(R.string.app_name));
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragmeLay, new Home_Menu_Activity(), "HomeFragment");
                ft.commit();
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        TextView txtBusinessIdeas = findViewById(R.id.txtBusinessIdeas);
        txtBusinessIdeas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(Navigation_Activity.this, Business_Activity.class));
            }
        });

        TextView txtRateUs = findViewById(R.id.txtRateUs);
        txtRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                // The rate page opens as an https link with the app's own package id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });
        TextView txtFavourite = findViewById(R.id.txtFavourite);
        txtFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(Navigation_Activity.this, Favourite_Activity.class));
            }
        });
        TextView txtOurApps = findViewById(R.id.txtOurApps);
        txtOurApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTitle.setText("More Apps");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Uses the same "MY_FRAGMENT" tag as Privacy Policy, so onBackPressed treats both
                // alike as not home.
                ft.replace(R.id.fragmeLay, new MyApp_Activity(), "MY_FRAGMENT");
                ft.commit();
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        TextView txtShareApps = findViewById(R.id.txtShareApps);
        txtShareApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                // Any exception from building or starting the share chooser is ignored, and the
                // drawer is already closed.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "  \n" +
                            "\n" +
                            "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n" +
                            "\n");
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
                } catch (Exception e) {
                }
            }
        });

        TextView txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTitle.setText("Privacy Policy");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragmeLay, new PrivacyPolicy_Fragment(), "MY_FRAGMENT");
                ft.commit();
                drawer.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Called from onCreate, but it has no body, so it adds nothing.
     */
    void BindListner() {
    }

    /**
     * Sends the saved token to the server with the key and type. The response is only logged; when
     * none comes, the saved token is cleared so that the next start sends one again.
     */
    private class Asynctask_DeviceIdSet extends AsyncTask<String, Void, String> {
        JSONParser jsonParser = new JSONParser();
        String jsonStr;
        Dialog dd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("key", URLS.KEY));
                nameValuePairs.add(new BasicNameValuePair("type", "freelancing_insu"));
                // The token is read from preferences, where the Firebase callback stored it just
                // before starting this task.
                nameValuePairs.add(new BasicNameValuePair("device_id", SharedPrefs.getString(Navigation_Activity.this,SharedPrefs.DEVICE_ID, "")));
                jsonStr = jsonParser.makeHttpRequest(URLS.URLS_SETDEVICE_ID, "POST", nameValuePairs);
                Log.e("Responce : ", URLS.URLS_SETDEVICE_ID + "" + " => " + jsonStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String next) {
            super.onPostExecute(next);
            // Only a null reply clears the token. Any non-null body, even an error one, keeps it
            // saved, so it is not sent again.
            if (jsonStr == null)
                SharedPrefs.save(Navigation_Activity.this, SharedPrefs.DEVICE_ID, "");
        }
    }


}
