/*
 * Supplies ViewPager pages, one per drawable resource id in imageIds, each built from the
 * activity_loading layout with that image as its background and a GuideFinishListener on the
 * image. instantiateItem adds the page to the container and returns the page view itself, which
 * isViewFromObject matches by identity and destroyItem removes.
 */
package com.symevex.xiche.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.symevex.xiche.R;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter
{
	Context context;
	List<Integer> imageIds;
	private LayoutInflater inflater;
	
	
	public WelcomePagerAdapter(Context context,List<Integer> imageIds,ViewPager pager)
	{
		this.context = context;
		this.imageIds = imageIds;
		inflater = LayoutInflater.from(context);

	}
	
	@Override
	public int getCount()
	{
		return imageIds.size();
	}

	

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		return  createPage(container,position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
	
	public View createPage(ViewGroup container,int position)
	{
		View view = inflater.inflate(R.layout.activity_loading, null);
		ImageView iv = (ImageView) view.findViewById(R.id.wel_item_iv);
		iv.setBackgroundResource((imageIds.get(position)));
		
		// PagerAdapter leaves attaching the page to the adapter, so the view is added here, sized
		// to fill the container.
		container.addView(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		iv.setOnClickListener(new GuideFinishListener(this,position));
		
		return view;
	}
	

}
