package com.brirevan.watch.menu.setting.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.watch.menu.setting.feedback.gallerywidget.UrlTouchImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the pictures of one feedback full screen, one a page, from the tapped one
 * ("image_index"); "image_urls" holds their cloud keys, whose downloads GridViewAdapter keeps in
 * ADVICE_IMAGE_DIR as key.jpg. A picture not downloaded yet shows the placeholder.
 */
public class BrowseImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> keys = getIntent().getStringArrayListExtra("image_urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return keys == null ? 0 : keys.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                UrlTouchImageView page = new UrlTouchImageView(container.getContext());
                String path = FeedBackUtils.ADVICE_IMAGE_DIR + keys.get(position) + ".jpg";
                page.setUrl(new File(path).exists() ? path : null);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }
}
