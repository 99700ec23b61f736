/*
 * Shows a swipeable intro of full-screen images followed by one blank page. Swiping onto that
 * blank page records that first use is over and hands off to WelcomeActivity.enterApp. onCreate
 * builds the adapter and registers the activity as the page listener. onPageSelected compares each
 * new position with the adapter's page count to spot the last page. onCreate uses viewPager right
 * after setContentView, so the field must already be bound by then.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.R;

public class FirstUsePagesActivity extends G7Activity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    PagesAdapter pagesAdapter;

    private class PagesAdapter extends PagerAdapter {

        /**
         * The order of this array is the page order shown to the user.
         */
        private int[] imageResIds = {R.drawable.first_use_page_1, R.drawable.first_use_page_2};
        final FirstUsePagesActivity activity;

        PagesAdapter(FirstUsePagesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // One extra page after the images; reaching it finishes the intro.
        @Override
        public int getCount() {
            return this.imageResIds.length + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, and destroyItem removes it from the container again.
            ImageView imageView = new ImageView(this.activity.getBaseContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With two images, positions 0 and 1 show images and position 2 (equal to the length)
            // stays blank, which also keeps the array index in range.
            if (position != this.imageResIds.length) {
                imageView.setImageResource(this.imageResIds[position]);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_use_pages);
        this.pagesAdapter = new PagesAdapter(this);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagesAdapter);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // With two images getCount is 3, so selecting position 2 ends the intro; the "first_use"
        // flag is written before enterApp is called.
        if (position == pagesAdapter.getCount() - 1) {
            PreferenceUtils.putDefaultValues(this, "first_use", false);
            WelcomeActivity.enterApp(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
