/*
 * Shows a list of image URLs from the launching Intent, one per ViewPager page, starting at the
 * given index and with a "position/total" label. The adapter builds a bare ImageView for each
 * page, loads it through xUtils with a fallback drawable, and closes the activity on any tap. The
 * page-change listener and the initial showIndicator call together keep the label in step with the
 * visible page.
 */
package com.pribevo.kuaipin.imagebrowser;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Full-screen image browser: pages through the "image_urls" extra starting at "image_index",
 * shows "n/total" and closes on a tap.
 */
public class ImagePagerActivity extends Activity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private String[] mUrls;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty array, so getCount returns 0, no page is built and the
        // indicator stays blank instead of failing on null.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        // Defaults to the first image when the extra is absent.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mIndicator = findViewById(R.id.image_indicator);
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps the requested item to its page range, so the label below reads the page
        // it actually landed on rather than the raw index.
        pager.setCurrentItem(index);
        // Sets the first label directly; with 3 URLs and index 1 this shows "2/3".
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // position is zero-based, hence +1; an empty list shows an empty label instead of "1/0".
        mIndicator.setText(mUrls.length == 0 ? "" : (position + 1) + "/" + mUrls.length);
    }

    private class ImageAdapter extends PagerAdapter {
        private final ImageOptions mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(R.drawable.default_head)
                .build();

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any image closes the browser.
                    finish();
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loading is asynchronous; if it fails, default_head is shown in place of the image.
            x.image().bind(image, mUrls[position], mOptions);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added, so pages that scroll away
            // drop out of the container.
            container.removeView((View) object);
        }
    }
}
