/*
 * Shows a random poem: setupViews picks an id, reads the text from MyDB, splits it into the
 * PoemView and starts background music, which MainFragment stops when another row is chosen. The
 * setting button is hidden, and the setting dialog holds the poem text in an editable field capped
 * at 128 characters.
 */
package com.lt.shakeme.fragment;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.lt.shakeme.R;
import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.MyMediaPlayer;
import com.lt.shakeme.util.Util;
import com.lt.shakeme.widget.MyDialog;
import com.lt.shakeme.widget.PoemView;

/**
 * 古诗
 * 
 */
public class PoemFragment extends BaseContentFragment {

	private PoemView poem;
	private int poemId;
	private String poemContent;
	private EditText content;

	@Override
	protected void setupViews() {
		poem = (PoemView) mView.findViewById(R.id.poem_view);
		poemId = Util.getRangeRandom(1,ConfigManager.COUNT_POEM);
		poemContent = MyDB.readPoem(poemId);
		poem.setContent(Util.getSpliteStrings(poemContent));
		setting.setVisibility(View.INVISIBLE);
		
		MyMediaPlayer.start(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.content_poem;
	}

	@Override
	protected void createSettingDialog() {
		mSettingDialog = new MyDialog(getActivity(),
				R.layout.dialog_setting_poem);
		content = (EditText) mSettingDialog.findViewById(R.id.list_view);
		// Same poem text as shown, with its line breaks changed by Util for editing.
		content.setText(Util.getLineChangedString(poemContent));
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				128) });
	}

	@Override
	protected void recycle() {
	}

	private void doSave() {
		
	}
	
	@Override
	protected void onDialogConfirmed() {
		doSave();
	}
}
