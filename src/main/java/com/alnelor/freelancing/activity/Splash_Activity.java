/*
 * Splash screen: it starts two animations, one on the logo and one on the layout, then after a
 * fixed 2000 ms opens Navigation_Activity and finishes itself, so Back from the main screen does
 * not return here.
 */
package com.alnelor.freelancing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alnelor.freelancing.R;

public class Splash_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_screen_anim);
        ImageView img = findViewById(R.id.imgSplash);
        img.startAnimation(anim);

        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.splash_screen_anim2);
        LinearLayout llSplash = findViewById(R.id.llSplash);
        llSplash.startAnimation(anim2);
        Handler handler = new Handler();
        // The delay does not depend on the animations' length, and the runnable still fires if the
        // user leaves the screen before the delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Splash_Activity.this, Navigation_Activity.class);
                startActivity(i);
                finish();
            }
        }, 2000);

    }
}
