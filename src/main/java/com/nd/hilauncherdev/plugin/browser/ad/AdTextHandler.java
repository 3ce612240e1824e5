/*
 * Applies ad-list results on the handler's looper. Message 1 shows the layout and fills its
 * flipper with one tappable text item per ad, and message 2 hides the layout. setAds posts these
 * messages, and this handler reads the layout's fields directly.
 */
package com.nd.hilauncherdev.plugin.browser.ad;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.plugin.browser.R;

final class AdTextHandler extends Handler {

	final AdTextLayout layout;

	AdTextHandler(AdTextLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			layout.setVisibility(View.VISIBLE);
			if (layout.viewFlipper != null) {
				// Items are appended, not replaced, so each message 1 adds another full set. Once
				// stop() has nulled the flipper, the message only changes visibility.
				for (int i = 0; i < layout.ads.size(); i++) {
					AdvertInfo ad = (AdvertInfo) layout.ads.get(i);
					View adItemLayout = LayoutInflater.from(layout.context)
							.inflate(R.layout.text_ad_item, null);
					TextView textView = (TextView) adItemLayout
							.findViewById(R.id.text_ad_item_text);
					textView.setText(ad.name);
					adItemLayout.setOnClickListener(new AdItemClickListener(
							layout, ad));
					layout.viewFlipper.addView(adItemLayout);
				}
				// With autoStart, the flipper begins flipping when it is attached to a window, and
				// it moves on every 4000 ms.
				layout.viewFlipper.setAutoStart(true);
				layout.viewFlipper.setFlipInterval(4000);
			}
			break;
		case 2:
			layout.setVisibility(View.GONE);
			break;
		}
	}
}
