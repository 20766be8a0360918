/*
 * Shows a swipeable slideshow of four drawables with a row of page-indicator dots, then hands off
 * to WelcomeActivity. initView attaches GuideAdapter to the ViewPager and builds the first set of
 * dots with page 0 highlighted. The page-change listener rebuilds the whole dot row on every
 * selection, and on the last page it swaps the skip button for the enter button. Either button
 * stores "app_first" as true before leaving, and that is the flag WelcomeActivity reads to decide
 * whether to show this guide. mPageImages is read by the adapter and by both dot builders, so its
 * length sets the page count and the dot count together.
 */
package com.pribevo.kuaipin.activity.welcome;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseFragmentActivity {
    /**
     * Page backgrounds in display order. getCount, both dot loops and the last-page check all use
     * this array's length, so adding an entry adds a page, a dot and moves the enter button to the
     * new last page.
     */
    private int mPageImages[] = new int[]{R.drawable.gruide1, R.drawable.gruide2, R.drawable.gruide3, R.drawable.gruide4};

    @ViewInject(R.id.guide_viewpager)
    ViewPager guide_viewpager;

    @ViewInject(R.id.round_layout)
    LinearLayout round_layout;

    @ViewInject(R.id.clear)
    Button clear;

    @ViewInject(R.id.go_to)
    Button go_to;
    private List<ImageView> mImageViews;

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        GuideAdapter guideAdapter = new GuideAdapter();
        guide_viewpager.setAdapter(guideAdapter);
        mImageViews = new ArrayList<>();
        for (int i = 0; i < mPageImages.length; i++) {
            ImageView img = new ImageView(myActivity);
            LinearLayout.LayoutParams params =null;
            // The current page's dot is drawn wider (15×9 dp) than the others (9×9 dp). At startup
            // page 0 is current, matching the ViewPager's initial position.
            if (i == 0) {
                img.setImageResource(R.drawable.round_true);
                params = new LinearLayout.LayoutParams(dp2px(15), dp2px(9));
            } else {
                img.setImageResource(R.drawable.round_false);
                params = new LinearLayout.LayoutParams(dp2px(9), dp2px(9));
            }
            // The 10 dp left margin spaces the dots apart. It is set after the branch because
            // params is created in either branch.
            params.leftMargin = dp2px(10);
            img.setLayoutParams(params);
            mImageViews.add(img);
            round_layout.addView(img);
        }
    }

    @Override
    public void initListener() {
        guide_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with four images the last index is 3, so selecting page 3 hides the
                // dots and the skip button and shows the enter button. Any earlier page restores
                // the dots and the skip button.
                if (position == mPageImages.length - 1) {
                    round_layout.setVisibility(View.GONE);
                    clear.setVisibility(View.GONE);
                    go_to.setVisibility(View.VISIBLE);

                } else {
                    clear.setVisibility(View.VISIBLE);
                    go_to.setVisibility(View.GONE);
                    round_layout.setVisibility(View.VISIBLE);
                }
                LogUtil.i("第几张引导图" + position);
                // Dots are recreated rather than updated, so exactly one dot per page exists and
                // the highlighted one always equals position. Removing first keeps the row from
                // growing on each swipe.
                round_layout.removeAllViews();
                for (int i = 0; i < mPageImages.length; i++) {
                    ImageView img = new ImageView(myActivity);
                    LinearLayout.LayoutParams params = null;
                    if (i == position) {
                        img.setImageResource(R.drawable.round_true);
                        params = new LinearLayout.LayoutParams(dp2px(15), dp2px(9));
                    } else {
                        img.setImageResource(R.drawable.round_false);
                        params = new LinearLayout.LayoutParams(dp2px(9), dp2px(9));
                    }
                    params.leftMargin = dp2px(10);
                    img.setLayoutParams(params);
                    round_layout.addView(img);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both buttons store the guide-seen flag and open WelcomeActivity, which then routes past the
     * guide. finish removes this screen so Back does not return to it.
     */
    @Event(value = {R.id.clear, R.id.go_to})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.go_to:
                SpUtils.setBool("app_first", true);
                animStartActivity(WelcomeActivity.class);
                finish();
                break;
            case R.id.clear:
                SpUtils.setBool("app_first", true);
                animStartActivity(WelcomeActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void reqData() {

    }

    /**
     * Builds one ImageView per page on demand, and the view itself is the key object that
     * ViewPager tracks.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(myActivity);
            // Set as background rather than image source, so the drawable is stretched to the page
            // view's bounds.
            img.setBackgroundResource(mPageImages[position]);
            container.addView(img);
            return img;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This holds because instantiateItem returns the very view it added to the container.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem for this position, so the cast is
            // valid.
            container.removeView((View) object);
        }
    }
}
