/*
 * Base dialog that takes its content from a layout id and the setting_dialog style, with helpers
 * that bind one click listener to several view ids and set a TextView's text by id.
 */
package com.lt.shakeme.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lt.shakeme.R;

public class MyDialog extends Dialog {

	public MyDialog(Activity activity, int layoutID) {
		super(activity, R.style.setting_dialog);
		Window dialogWindow = this.getWindow();
		dialogWindow.setContentView(layoutID);
	}

	public void setOnClickListener(int[] res,
			View.OnClickListener listener) {
		int len = res.length;
		for (int i = 0; i < len; i++) {
			// Each id must exist in the content layout, or findViewById returns null here.
			View view = findViewById(res[i]);
			view.setOnClickListener(listener);
		}
	}

	public void setText(int resID, int stringID) {
		TextView text = (TextView) findViewById(resID);
		text.setText(stringID);
	}

	public void setText(int resID, String string) {
		TextView text = (TextView) findViewById(resID);
		text.setText(string);
	}
}
