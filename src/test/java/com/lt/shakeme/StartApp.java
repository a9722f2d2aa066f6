/*
 * Launches the app as the launcher does and prints what is shown: the application and activity
 * classes, the menu state and the current page for the main activity, and the tree of visible
 * views that have an id or text.
 */
package com.lt.shakeme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt.shakeme.activity.ShakeMeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import static android.os.Looper.getMainLooper;

/**
 * Starts the app as the launcher does and prints what shows (README: the start command). Named
 * so that the default test run skips it; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lt.shakeme");
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Lets one second of posted startup work run before printing.
		Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("activity: " + activity.getClass().getName());
		if (activity instanceof ShakeMeActivity) {
			ShakeMeActivity main = (ShakeMeActivity) activity;
			System.out.println("menu open: " + main.getSlideMenu().isOpen());
			// The class of the fragment in the content container, which is the page shown.
			System.out.println("page: " + main.getFragmentManager().findFragmentById(R.id.content).getClass().getName());
		}
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids are looked up by name; views without an id print no id.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views with neither an id nor text are not printed, but their children still are, two
		// spaces deeper per level.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
