/*
 * Feeds a ViewPager: instantiateItem inflates a pager_item page for a position, decodes that
 * path's picture into it and adds it to the container, and destroyItem removes it again. The
 * returned page view is itself the key object, which is why isViewFromObject only compares
 * identity. The nested transformer is a separate piece the pager applies to every page while it
 * scrolls.
 */
package com.tortarel.stickerphotoeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortarel.stickerphotoeditor.R;
import com.tortarel.stickerphotoeditor.presenter.MainPresenter;

import java.util.ArrayList;

/** One page per picture path, the picture decoded no wider than the screen needs. */
public class CustomPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<String> mImagePaths;

    public CustomPagerAdapter(Context context, ArrayList<String> imagePaths, MainPresenter mainPresenter) {
        mContext = context;
        // The list is kept by reference and not copied, so changes to it appear only after
        // notifyDataSetChanged.
        mImagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);
        String path = mImagePaths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while halving once more would still leave the picture at least
        // screen-wide. For a 4000 px picture on a 1080 px screen: 4000/2 = 2000 ≥ 1080 gives 2,
        // then 4000/4 = 1000 < 1080 stops, so it is decoded 2000 px wide.
        while (options.outWidth / (options.inSampleSize * 2) >= mContext.getResources().getDisplayMetrics().widthPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        ((ImageView) page.findViewById(R.id.pager_image)).setImageBitmap(BitmapFactory.decodeFile(path, options));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Moves a page's picture at half the page's own speed as it slides. */
    public static class ParallaxPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Position is 0 for the centred page and ±1 one page away. At 0.5 on a 1080 px page
            // the image shifts by -270 px, which cancels half of the page's offset.
            page.findViewById(R.id.pager_image).setTranslationX(-position * page.getWidth() / 2);
        }
    }
}
