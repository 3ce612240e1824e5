// Stand-in for the news SDK's half-screen news fragment (not this project's code). A plain fragment
// that shows a text saying it is there and keeps the state the plug-in last sent it. Calls that come
// before it is attached only record, they touch no view or activity.
package com.sohu.news.mp.newssdk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NewsSDKScreenFragment extends Fragment {

	/** The last state sent by sendStateIntent: true for full screen. */
	public boolean fullScreen = false;
	private TextView textView;

	public static NewsSDKScreenFragment instantiateHalfScreenFragment(Activity activity) {
		return new NewsSDKScreenFragment();
	}

	public void sendStateIntent(boolean fullScreen, Bundle extra) {
		this.fullScreen = fullScreen;
		Log.i("NewsSDKScreenFragment", "sendStateIntent fullScreen=" + fullScreen);
		if (textView != null) {
			textView.setText(text());
		}
	}

	private String text() {
		return "News SDK stand-in (" + (fullScreen ? "full screen" : "half screen") + ")";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		textView = new TextView(inflater.getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFF333333);
		textView.setBackgroundColor(0xFFFFF3D6);
		textView.setText(text());
		return textView;
	}
}
