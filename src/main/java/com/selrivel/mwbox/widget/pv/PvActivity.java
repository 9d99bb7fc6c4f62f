/*
 * Image gallery screen: it reads a list of image URLs and a starting index from the launching
 * intent, inflates one PhotoView per URL loaded through ImageLoader, and pages them in a
 * ViewPager. The activity registers itself as the pager's listener, so each page change rewrites
 * the title bar as "position/total". The imageCount field is set while the images load and is read
 * for every title afterwards.
 */
package com.selrivel.mwbox.widget.pv;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.adapter.ViewPagerAdapter;
import com.selrivel.mwbox.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

import util.TitleBar;

public class PvActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Number of images loaded; it stays 0 when the intent has no images, so the title then reads
     * 1/0.
     */
    private int imageCount;
    /**
     * Assigned in initData; onPageSelected checks it for null before use.
     */
    private TitleBar header;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pv;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        header = getDecorViewHelper();
        header.setTitle(true, "");
        StatusBarUtils.addStatusBarPaddingAndHeight(this, findViewById(R.id.ll_root));

        MyViewPager viewPager = findViewById(R.id.viewPager);
        ArrayList<View> views = new ArrayList<>();
        ArrayList<String> images = null;
        if (getIntent().hasExtra("images")) {
            images = getIntent().getStringArrayListExtra("images");
        }
        loadImages(views, images);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);

        // The listener is added before the jump to the start index, so that jump triggers
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        /*selected position*/
        int index = getIntent().getIntExtra("index", 0);
        // A nonzero index moves the pager and onPageSelected sets the title, e.g. index 2 of 5
        // shows 3/5. At index 0 the page does not change, so no callback fires and the title is
        // set here instead.
        if (index != 0) {
            viewPager.setCurrentItem(index);
        } else {
            header.setTitle("1/" + imageCount);
        }

    }

    private void loadImages(List<View> views, List<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        imageCount = images.size();
        LayoutInflater from = LayoutInflater.from(this);
        for (String imgUrl : images) {
            // Inflated without a parent, so each view stands alone until the adapter attaches it
            // to the pager.
            PhotoView imageView = (PhotoView) from.inflate(R.layout.item_pv, null);
            ImageLoader.load(imageView, imgUrl, 0, 0);
            views.add(imageView);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (null != header) {
            // Positions are zero-based, so the first page shows 1/total.
            header.setTitle(position + 1 + "/" + imageCount);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
