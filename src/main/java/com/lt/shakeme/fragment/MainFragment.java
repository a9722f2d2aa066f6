/*
 * Builds the main menu screen: a list of seven feature rows and a line chart of recent luck
 * results. onCreateView inflates the layout and calls setupViews, which attaches the chart view
 * once, fills the list from parallel arrays of images, titles and messages, and styles the chart.
 * Tapping a row stores the mode, marks its icon, swaps the slide content layout and toggles the
 * slide menu. The chart data is read again from MyDB on every onResume, so new draws appear when
 * the screen returns.
 */
package com.lt.shakeme.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lt.shakeme.R;
import com.lt.shakeme.activity.ShakeMeActivity;
import com.lt.shakeme.db.LuckItem;
import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.MyMediaPlayer;
import com.lt.shakeme.manager.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 主界面
 * 
 */
public class MainFragment extends Fragment {

	private static final String COL_TITLE = "title";
	private static final String COL_IMG = "img";
	private static final String COL_MSG = "msg";
	/**
	 * Number of luck levels, used as the height of the chart's y-axis.
	 */
	private static final int luckLen;
	private ShakeMeActivity mActivity;
	/**
	 * Row icons in list order; getData, layoutIds and the mode numbers set on click all use the
	 * same positions.
	 */
	private int[] imgs = new int[] { R.drawable.img_luck, R.drawable.img_labor,
			R.drawable.img_love, R.drawable.img_dice, R.drawable.img_poem,
			R.drawable.img_help, R.drawable.img_about };
	/**
	 * Slide layout for each row, picked by the clicked position in onItemClick.
	 */
	private int[] layoutIds = {R.layout.slide_content_luck,R.layout.slide_content_labor,
			R.layout.slide_content_love,R.layout.slide_content_dice,R.layout.slide_content_poem,
			R.layout.slide_content_help,R.layout.slide_content_about};
	private View mView;
	private ListView listView;
	// -------图表--------
	private GraphicalView mChartView;
	private XYSeries series;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	// -------图表--------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main, container, false);
		mActivity = (ShakeMeActivity) getActivity();
		setupViews();
		return mView;
	}

	static {
		luckLen = LuckItem.levels.length;
	}

	private void setupViews() {
		// The chart view is created and added to the layout only once per fragment instance; later
		// calls reuse it.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) mView.findViewById(R.id.chart);
			mChartView = ChartFactory.getLineChartView(mActivity, mDataset,
					mRenderer);
			mRenderer.setClickEnabled(true);
			mRenderer.setSelectableBuffer(10);

			// 加入到界面中
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mChartView.repaint();
		}
		initData();
		initChart();
	}

	private ArrayList<Map<String, Object>> getData() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The row count comes from imgs, so main_titles and main_msgs need at least as many
		// entries, or indexing them throws.
		int len = imgs.length;
		String[] titles = mActivity.getResources().getStringArray(
				R.array.main_titles);
		String[] msgs = mActivity.getResources().getStringArray(
				R.array.main_msgs);
		Map<String, Object> map;
		for (int i = 0; i < len; i++) {
			map = new HashMap<String, Object>();
			map.put(COL_TITLE, titles[i]);
			map.put(COL_MSG, msgs[i]);
			map.put(COL_IMG, imgs[i]);
			list.add(map);
		}
		return list;
	}

	private void initData() {
		listView = (ListView) mView.findViewById(R.id.list_view);
		SimpleAdapter adapter = new SimpleAdapter(mActivity, getData(),
				R.layout.fragment_main_line, new String[] { COL_TITLE,
						COL_MSG, COL_IMG }, new int[] { R.id.line_title,
						R.id.line_msg, R.id.line_img });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View line,
					int index, long id) {
				// The row position doubles as the mode number; for example, tapping the first row
				// sets mode 0.
				ConfigManager.setMode(index);
				// Only the rows on screen are children, from the first visible position on.
				int first = listView.getFirstVisiblePosition();
				int len = listView.getChildCount();
				// Example: with first visible position 2 and a tap on index 4, child 2 gets
				// selected and any other selected icon is cleared.
				for (int i = 0; i < len; i++) {
					View img = listView.getChildAt(i).findViewById(R.id.line_img);
					if (first + i == index) {
						img.setSelected(true);
					} else if (img.isSelected()) {
						img.setSelected(false);
					}
				}
				SoundManager.playSound(SoundManager.SND_BUTTON, 0);
				mActivity.setSlideRole(layoutIds[index]);
				// 帮助页
				if(index==ConfigManager.MODE_HELP){
					ViewPager viewPager = (ViewPager)mActivity.findViewById(R.id.pager_help);
					HelpPagerAdapter adapter = new HelpPagerAdapter(mActivity, mActivity.getSupportFragmentManager());
					viewPager.setAdapter(adapter);
				}
				// 离开古诗页时停止音乐
				if(index!=ConfigManager.MODE_POEM){
					// PoemFragment starts the music, so choosing any other row stops it.
					MyMediaPlayer.stop();
				}
				mActivity.openOrCloseSlideMenu();
			}
		});
	}

	private void initChart() {
		int color_default = this.getResources().getColor(R.color.default_text);
		int color_ivory = this.getResources().getColor(R.color.ivory);
		String title = getString(R.string.chart_title);
		// 图表标题
		mRenderer.setChartTitle(title);
		mRenderer.setChartTitleTextSize(40);
		// x轴
		mRenderer.setXAxisMin(0);
		// The x-axis spans the same COUNT_CHART slots that initSeriesData asks MyDB for.
		mRenderer.setXAxisMax(ConfigManager.COUNT_CHART);
		// y轴
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(luckLen);
		// 设置Y轴刻度标签
		mRenderer.addYTextLabel(0, "");
		// Labels every second level: y=2 shows levels[1], y=4 shows levels[3], and so on. This
		// matches initSeriesData, which plots level r at r+1, so the label at y=i names the level
		// plotted there.
		for (int i = 2; i <= luckLen; i = i + 2) {
			mRenderer.addYTextLabel(i, LuckItem.levels[i - 1]);
		}

		mRenderer.setAxesColor(color_ivory);
		mRenderer.setLabelsColor(color_default);

		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(getResources().getColor(R.color.default_bg));

		mRenderer.setBarSpacing(0.5);
		mRenderer.setLabelsTextSize(30);
		mRenderer.setMargins(new int[] { 40, 40, 0, 0 });
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setMarginsColor(color_ivory);// 设置内边距颜色
		mRenderer.setPointSize(5);
		mRenderer.setShowGrid(true);
		mRenderer.setZoomEnabled(false);

		// 图表数据
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		// One series renderer for the single series that initSeriesData builds.
		mRenderer.addSeriesRenderer(renderer);

		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setDisplayChartValues(false);
		renderer.setDisplayChartValuesDistance(1);
		renderer.setColor(color_default);
		initSeriesData();
	}

	public void initSeriesData() {
		// Clearing first keeps the dataset at exactly one series, however often this runs.
		mDataset.clear();
		series = new XYSeries("");
		mDataset.addSeries(series);
		// Asks MyDB for COUNT_CHART records; a null result is handled below.
		int[] records = MyDB.getLuckRecord(ConfigManager.COUNT_CHART);
		if (null != records) {
			int len = records.length;
			for (int i = 0; i < len; i++) {
				// Shifted up by one so level 0 sits above the axis at y=1; for example, records
				// {0, 3} plot the points (0,1) and (1,4).
				series.add(i, records[i] + 1);
			}
		} else {
			// With no records, a single point at the origin keeps the series from being empty.
			series.add(0, 0);
		}
	}

	private void refreshChart() {
		initSeriesData();
		mChartView.repaint();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads and repaints the chart each time the fragment resumes, such as after another
		// activity closes.
		refreshChart();
	}
}
