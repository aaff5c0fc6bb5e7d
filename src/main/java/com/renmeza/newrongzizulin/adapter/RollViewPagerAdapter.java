/*
 * Feeds banner images to a looping pager. setData appends items and notifies, getView builds a
 * fresh full-size, center-cropped ImageView for each page and loads the item's image URL into it
 * with Glide, and getRealCount reports how many pages loop.
 */
package com.renmeza.newrongzizulin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.banners;

import java.util.ArrayList;
import java.util.List;

public class RollViewPagerAdapter extends LoopPagerAdapter {

    private List<banners.DataBean> mList = null;

    public RollViewPagerAdapter(RollPagerView viewPager) {
        super(viewPager);
        mList = new ArrayList<banners.DataBean>();
    }

    /**
     * Items are appended, not replaced, so calling this twice with the same three banners gives
     * six pages.
     */
    public void setData(List<banners.DataBean> bannerlist) {
        mList.addAll(bannerlist);
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {

        ImageView view = new ImageView(container.getContext());
        if (mList.size() > 0) {
            Glide.with(container.getContext()).load(mList.get(position).getImg_url()).into(view);
        } else {
            view.setImageResource(R.drawable.ic_down_home_banner);
        }
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int getRealCount() {
        // An empty list still reports one page, which getView fills with the default banner
        // drawable; for example, 0 items give 1 page and 4 items give 4.
        return mList.size() > 0 ? mList.size() : 1;
    }

}
