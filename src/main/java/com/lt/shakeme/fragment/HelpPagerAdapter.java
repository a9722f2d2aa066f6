/*
 * Pager adapter for a help slideshow of four images. The ImageViews are built once in the
 * constructor and reused. instantiateItem adds the stored view to the pager and returns that same
 * view as the page key. isViewFromObject matches by identity, and destroyItem removes the view
 * again.
 */
package com.lt.shakeme.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lt.shakeme.R;

import java.util.ArrayList;

public class HelpPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<View> viewList;
	private ViewGroup.LayoutParams params;

	public HelpPagerAdapter(Context context, FragmentManager fm) {// 构造函数
		super();
		mContext = context;
		viewList = new ArrayList<View>();// 在集合中初始化视图
		int[] imgs = new int[]{R.drawable.help_01,R.drawable.help_02,R.drawable.help_03,R.drawable.help_04};
		for(int img: imgs){
			viewList.add(getImageView(img));
		}
		// One params object shared by every page, filling the pager in both directions.
		params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public int getCount() {
		return viewList.size();// 返回视图个数
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the PagerAdapter default, so pages are never moved or dropped on
		// notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position), params);// 将视图放入容器
		return viewList.get(position);// 返回当前位置的视图
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {// 判断视图与对象是否对应,这里直接比较两者是否为同一个
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));// 将当前位置的视图删除
	}
	
	private ImageView getImageView(int imgId){
		ImageView image = new ImageView(mContext);
		image.setImageResource(imgId);
		return image;
	}
}
