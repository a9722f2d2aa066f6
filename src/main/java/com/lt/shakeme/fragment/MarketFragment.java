/*
 * Shows the market screen. The inherited list gets four rows whose taps open ad offers or an app
 * wall. A grid shows four items, each with a price and a count from 1 to 9. The grid adapter
 * stores each cell's minus, plus, buy and count views by position, and onClick finds the tapped
 * view among them by identity to change that item's count and its label. counts sets both the grid
 * size and the numbers shown.
 */
package com.lt.shakeme.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waps.extend.AppWall;

import com.lt.shakeme.R;
import com.lt.shakeme.manager.ADManager;

/**
 * 商城
 */
public class MarketFragment extends AboutFragment {

	/**
	 * Positions of the list rows, handled in onListemItemClick.
	 */
	public static final int INDEX_APP = 1;
	public static final int INDEX_GAME = 0;
	public static final int INDEX_GOLD = 3;
	public static final int INDEX_HOT = 2;
	/**
	 * Number of grid items; the view arrays are sized by it and must match counts.length.
	 */
	private static final int ITEM_COUNT = 4;
	private static final int ITEM_COUNT_MIN = 1;
	private static final int ITEM_COUNT_MAX = 9;
	private GridView gridView;
	private MyAdapter adapter;
	private LayoutInflater mInflater;
	private Resources res;
	private ImageView[] minusButton;
	private ImageView[] plusButton;
	private Button[] buyButton;
	private TextView[] itemCount;
	private int[] counts;
	private int[] market_imgs;
	private int[] prices;
	private int[] golds;

	@Override
	protected void setupViews() {
		// imgs, titles and msgs are inherited list fields, each given four rows.
		imgs = new int[] { R.drawable.setting_hot,
				R.drawable.setting_app,
				R.drawable.setting_hot,
				R.drawable.setting_more };
		titles = mActivity.getResources().getStringArray(R.array.market_titles);
		msgs = new String[] { "", "", "", "" };
		// Every item starts at the lowest count.
		counts = new int[] { ITEM_COUNT_MIN, ITEM_COUNT_MIN, ITEM_COUNT_MIN, ITEM_COUNT_MIN };
		market_imgs = new int[] { R.drawable.dice_1, R.drawable.dice_2,
				R.drawable.dice_3, R.drawable.dice_4 };
		res = getResources();
		golds = res.getIntArray(R.array.market_item_golds);
		prices = res.getIntArray(R.array.market_item_prices);
		mInflater = LayoutInflater.from(mActivity);
		gridView = (GridView) mView.findViewById(R.id.grid_view);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		// getView fills these slots as the grid draws its cells, so they stay null until then.
		buyButton = new Button[ITEM_COUNT];
		itemCount = new TextView[ITEM_COUNT];
		minusButton = new ImageView[ITEM_COUNT];
		plusButton = new ImageView[ITEM_COUNT];
	}

	@Override
	protected int getLayoutId() {
		return R.layout.content_market;
	}

	@Override
	protected void recycle() {
		super.recycle();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int len = ITEM_COUNT;
		int i = 0;
		// Compares references, so only views registered by getView can match; the first match ends
		// the loop.
		for (i = 0; i < len; i++) {
			if (minusButton[i] == v) {
				// Clamps at the bottom: a count of 1 stays 1.
				if (counts[i] > ITEM_COUNT_MIN) {
					counts[i]--;
					itemCount[i].setText(String.valueOf(counts[i]));
				}
				break;
			}
		}
		for (i = 0; i < len; i++) {
			if (plusButton[i] == v) {
				// Clamps at the top: a count of 9 stays 9, so three taps on 8 give 9.
				if (counts[i] < ITEM_COUNT_MAX) {
					counts[i]++;
					itemCount[i].setText(String.valueOf(counts[i]));
				}
				break;
			}
		}
	}

	@Override
	protected void onListemItemClick(int index) {
		switch (index) {
		case INDEX_GAME:
			ADManager.showGameOffers(mActivity, true);
			break;
		case INDEX_APP:
			ADManager.showAppOffers(mActivity, true);
			break;
		case INDEX_HOT:
			ADManager.showAdDetail(mActivity, true);
			break;
		case INDEX_GOLD:
			Intent appWallIntent = new Intent(mActivity, AppWall.class);
			startActivity(appWallIntent);
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return counts.length;
		}

		@Override
		public Object getItem(int position) {
			return counts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is rebound fully below, including its listeners and its array slots.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.grid_item_market,
						null);
			ImageView item = (ImageView) convertView
					.findViewById(R.id.market_item);
			item.setImageResource(market_imgs[position]);

			TextView price = (TextView) convertView
					.findViewById(R.id.market_item_price);

			// The item's price value is formatted into the market_point_rmb string.
			price.setText(res.getString(R.string.market_point_rmb,
					prices[position]));

			ImageView minus = (ImageView) convertView.findViewById(R.id.minus);
			ImageView plus = (ImageView) convertView.findViewById(R.id.plus);
			Button buy = (Button) convertView
					.findViewById(R.id.market_item_button);

			TextView count = (TextView) convertView
					.findViewById(R.id.market_item_count);
			count.setText(String.valueOf(counts[position]));
			minus.setOnClickListener(MarketFragment.this);
			plus.setOnClickListener(MarketFragment.this);
			buy.setOnClickListener(MarketFragment.this);
			// The views just bound for this position replace earlier ones, so onClick updates the
			// cell that was bound last.
			minusButton[position] = minus;
			plusButton[position] = plus;
			buyButton[position] = buy;
			itemCount[position] = count;
			return convertView;
		}
	}

}
