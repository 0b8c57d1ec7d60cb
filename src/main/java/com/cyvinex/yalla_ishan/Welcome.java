/*
 * Shows a swipeable onboarding pager backed by Pager_Adapter, with four dot images that mark the
 * current page, and a skip control that opens Settings_First. The page-change listener swaps which
 * dot uses the circle_active drawable. The skip handler finishes this activity, so pressing Back
 * does not return to it.
 */
package com.cyvinex.yalla_ishan;

import adapters.Pager_Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Welcome extends FragmentActivity implements OnClickListener {

    Pager_Adapter mAdapter;
    ViewPager mPager;

    LinearLayout llv_skip;
    ImageView img_cir_one, img_cir_two, img_cir_three, img_cir_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);

        mAdapter = new Pager_Adapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);


        llv_skip = (LinearLayout) findViewById(R.id.llv_skip);

        img_cir_one = (ImageView) findViewById(R.id.img_cir_one);
        img_cir_two = (ImageView) findViewById(R.id.img_cir_two);
        img_cir_three = (ImageView) findViewById(R.id.img_cir_three);
        img_cir_four = (ImageView) findViewById(R.id.img_cir_four);

        // Marks the first dot active up front, because onPageSelected is not called for the page
        // shown at start.
        img_cir_one.setImageResource(R.drawable.circle_active);

        pager.setAdapter(mAdapter);


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {

                // Each branch sets exactly one dot to circle_active and the other three to circle.
                // A position outside 0 to 3 leaves the dots unchanged. For example, swiping to
                // position 2 lights the third dot.
                if (pos == 0) {
                    img_cir_one.setImageResource(R.drawable.circle_active);
                    img_cir_two.setImageResource(R.drawable.circle);
                    img_cir_three.setImageResource(R.drawable.circle);
                    img_cir_four.setImageResource(R.drawable.circle);
                }
                if (pos == 1) {
                    img_cir_one.setImageResource(R.drawable.circle);
                    img_cir_two.setImageResource(R.drawable.circle_active);
                    img_cir_three.setImageResource(R.drawable.circle);
                    img_cir_four.setImageResource(R.drawable.circle);
                }
                if (pos == 2) {
                    img_cir_one.setImageResource(R.drawable.circle);
                    img_cir_two.setImageResource(R.drawable.circle);
                    img_cir_three.setImageResource(R.drawable.circle_active);
                    img_cir_four.setImageResource(R.drawable.circle);
                }
                if (pos == 3) {
                    img_cir_one.setImageResource(R.drawable.circle);
                    img_cir_two.setImageResource(R.drawable.circle);
                    img_cir_three.setImageResource(R.drawable.circle);
                    img_cir_four.setImageResource(R.drawable.circle_active);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        llv_skip.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v == llv_skip) {

            // Skipping opens the settings screen directly, and finish removes the welcome screen
            // from the back stack.
            Intent i = new Intent(this, Settings_First.class);
            startActivity(i);

            finish();

        }

    }

}
