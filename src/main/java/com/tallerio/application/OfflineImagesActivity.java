/*
 * Full-screen viewer that pages through an offline leaflet passed in the launching intent under
 * the key "leaflet". onCreate sets the window flags before super.onCreate. setupViews inflates and
 * binds the views, reads the leaflet and attaches the page listener, and initPager then starts at
 * page 1 and installs the adapter. setupViews must run first because initPager and the label
 * updates dereference the leaflet. currentPage is one-based and shared by the listener, the page
 * label and the analytics calls.
 */
package com.tallerio.application;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.common.viewRelated.TouchImageView;
import com.tallerio.application.models.OfflineLeaflet;
import com.tallerio.application.view.pagers.MyViewPager;
import com.tallerio.application.view.pagers.OfflineLeafletPagerAdapter;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OfflineImagesActivity extends AppCompatActivity {
    /**
     * These fields are package-visible so that the generated binder in the same package can assign
     * them.
     */
    MyViewPager pager;
    TextView currentPageText;
    TextView headerTextView;

    /**
     * Prints the day without padding and the month as two digits, so 5 March becomes "5.03".
     */
    protected DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("d.MM");

    private OfflineLeaflet leaflet;
    private int currentPage;

    private void initPager() {
        // The first page is tracked here. Later pages are tracked by the page-change listener.
        currentPage = 1;
        updatePageText();

        OfflineLeafletPagerAdapter adapter = new OfflineLeafletPagerAdapter(leaflet, this);
        pager.setAdapter(adapter);

        AnalyticsTracker.trackOfflinePageChosen(leaflet, currentPage, this);
    }

    private void setupViews() {
        setContentView(R.layout.activity_offline_images);
        ButterKnife.bind(this);

        // The leaflet must be present in the intent, because updateHeader and updatePageText call
        // methods on it.
        leaflet = (OfflineLeaflet) getIntent().getSerializableExtra("leaflet");
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so position 2 in a 12-page leaflet shows "3/12".
                currentPage = position + 1;
                updatePageText();

                AnalyticsTracker.trackOfflinePageChosen(leaflet, currentPage, OfflineImagesActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps two pages on each side of the current one alive in the pager.
        pager.setOffscreenPageLimit(2);

        updateHeader();
    }

    private void updatePageText() {
        String text = currentPage + "/" + leaflet.getPageCount();
        currentPageText.setText(text);
    }

    private void updateHeader() {
        String header = leaflet.getVisibleStoreName() + " " + leaflet.formatDateRange(dateFormatter);
        headerTextView.setText(header);
    }

    /**
     * A back press on a zoomed page only resets the zoom; a second press leaves the activity. The
     * view is found only if the current page carries the tag "currentView" followed by the pager
     * index.
     */
    @Override
    public void onBackPressed() {
        TouchImageView imageView = pager.findViewWithTag("currentView" + pager.getCurrentItem());
        if (imageView != null && imageView.isZoomed()) {
            imageView.resetZoom();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this runs before
        // setupViews calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setupViews();
        initPager();
    }
}
