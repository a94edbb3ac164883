/*
 * Shows a three-page tutorial in a ViewPager, each page a ViewOnlyFragment inflated from one of
 * the layouts in pages. Page changes update the toolbar title and show the up arrow only past the
 * first page. The public methods that take a View are click handlers: onNext advances and, after
 * the last page, opens MenuActivity and closes this screen, and onAddDevice opens the add-device
 * wizard at the camera category when a network is available.
 */
package beldanix.shsm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.fragments.ViewOnlyFragment;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;

public class AltecTutorialActivity extends AppCompatActivity {

    /**
     * Page order here fixes the page count and must match the titles chosen by position in
     * onPageSelected.
     */
    private int[] pages = {R.layout.fragment_tutorial_page_1, R.layout.fragment_tutorial_page_2, R.layout.fragment_tutorial_page_3};

    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);
        AppBarLayout layout = findViewById(R.id.app_bar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewPager = findViewById(R.id.view_pager);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                return ViewOnlyFragment.Companion.newInstance(pages[position]);
            }
        });

        TextView title = findViewById(R.id.toolbar_title);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Titles are picked by position 0 to 2; any further position would keep the
                // previous title.
                if(position == 0)
                    title.setText(getString(R.string.welcome));
                else if(position == 1)
                    title.setText(getString(R.string.speaker_set_up));
                else if(position == 2)
                    title.setText(getString(R.string.ip_camera_setup));

                invalidateBackButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        layout.setVisibility(View.VISIBLE);

        // The first title and up-arrow state are set directly, because onPageSelected does not run
        // for the initial page.
        title.setText(getString(R.string.welcome));
        invalidateBackButton();

        // The tab strip and the tutorial button in the shared layout are not used on this screen.
        findViewById(R.id.tab_layout).setVisibility(View.GONE);
        findViewById(R.id.tutorial_button).setVisibility(View.GONE);
    }

    private void invalidateBackButton() {
        // The up arrow and home icon appear only past the first page, because going back from page
        // 0 does nothing here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(viewPager.getCurrentItem() > 0);
        getSupportActionBar().setDisplayShowHomeEnabled(viewPager.getCurrentItem() > 0);
    }

    /**
     * With three pages, positions 0 and 1 move forward one page; at position 2 MenuActivity starts
     * and this activity finishes.
     */
    public void onNext(View view) {
        int current = viewPager.getCurrentItem();
        if (current < pages.length - 1) {
            viewPager.setCurrentItem(current + 1);
        } else {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
        }
    }

    public void onQsg(View view) {
        UIutils.openWeb(this, getString(R.string.url_qsg));
    }

    public void onAddDevice(View view) {
        // Without a network, a no-internet dialog is shown. Otherwise the wizard starts with the
        // ip_cameras string as ARGS_CATEGORY, which AddDevicesActivity passes to
        // onCategorySelected in its onCreate.
        boolean hasNetwork = WifiUtil.isNetworkAvailable(this);
        if(!hasNetwork)
            UIutils.noInternetDialog(this);
        else {
            Intent intent = new Intent(this, AddDevicesActivity.class);
            intent.putExtra(AddDevicesActivity.ARGS_CATEGORY, getString(R.string.ip_cameras));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page; on the first page the press is consumed and the
        // activity stays open.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
