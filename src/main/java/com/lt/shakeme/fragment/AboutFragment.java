/*
 * Settings page that shows four about actions as rows in a dialog and hands a tapped row to
 * ADManager. setupViews fills parallel arrays of icons, titles and messages. createSettingDialog
 * turns them into SimpleAdapter rows. A row click passes its position to onListemItemClick, which
 * switches on the INDEX constants. The arrays must be filled before the dialog is built, and the
 * base class's call order ensures this.
 */
package com.lt.shakeme.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lt.shakeme.R;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AboutFragment extends BaseContentFragment {

	/**
	 * Map keys shared by getData and the SimpleAdapter's from-array; each key's position in that
	 * array pairs it with the view id at the same position.
	 */
	private static final String COL_TITLE = "title";
	private static final String COL_MSG = "msg";
	private static final String COL_IMG = "img";
	public static final String INDEX = "index";
	
	/**
	 * Row positions in the list; they must match the order of imgs and of both string arrays for
	 * onListemItemClick to start the right action.
	 */
	public static final int INDEX_UPDATE = 0;
	public static final int INDEX_FEEDBACK = 1;
	public static final int INDEX_OWNED = 2;
	public static final int INDEX_GOLD = 3;
	
	private ListView listView;
	protected int[] imgs;
	protected String[] titles;
	protected String[] msgs;
	@Override
	protected void setupViews() {
		// Four icons give four rows, so both string arrays need at least four entries or getData
		// throws.
		imgs = new int[]{R.drawable.setting_update, R.drawable.setting_feedback, R.drawable.setting_hot, R.drawable.setting_more};
		titles = mActivity.getResources().getStringArray(R.array.about_titles);
		msgs = mActivity.getResources().getStringArray(R.array.about_msgs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.content_about;
	}

	@Override
	protected void recycle() {
		
	}

	@Override
	protected void createSettingDialog() {
		mSettingDialog = new MyDialog(getActivity(),
				R.layout.dialog_setting_about);
		listView = (ListView) mSettingDialog.findViewById(R.id.list_view);
		SimpleAdapter adapter = new SimpleAdapter(mActivity, getData(), R.layout.line_list_with_msg,
				new String[]{COL_TITLE, COL_MSG, COL_IMG}, new int[]{R.id.line_title, R.id.line_msg, R.id.line_img});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				onListemItemClick(index);
			}
		});
	}

	/**
	 * Plays the button sound, then runs the row's action; a position outside 0 to 3 only plays the
	 * sound.
	 */
	protected void onListemItemClick(int index) {
		SoundManager.playSound(SoundManager.SND_BUTTON, 0);
		switch(index){
		case INDEX_UPDATE:
			ADManager.checkUpdate(mActivity, true);
			break;
		case INDEX_FEEDBACK:
			ADManager.showFeedBack(mActivity, true);
			break;
		case INDEX_OWNED:
			ADManager.showMore(mActivity, true);
			break;
		case INDEX_GOLD:
			ADManager.showAppWall(mActivity, true);
			break;
		}
	}

	private ArrayList<Map<String, Object>> getData() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The row count follows imgs; for example row 2 gets titles[2], msgs[2] and the
		// setting_hot icon.
		int len = imgs.length;
		for(int i = 0; i < len; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(COL_TITLE, titles[i]);
			map.put(COL_MSG, msgs[i]);
			map.put(COL_IMG, imgs[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onDialogConfirmed() {
	}

}
