/*
 * Hosts the browser plugin's main screen. On creation it configures the shared image loader with a
 * capped disk cache, but only if the loader is not yet initialized. It then inflates the layout,
 * sets up the BrowserView, and one second later posts seven sample hot words to that view. Back
 * presses, resume and destroy are forwarded to the same BrowserView, which HotWordsUpdater also
 * reaches through the package-visible field.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.IHostFragmentActivity;
import android.view.Window;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.util.AppConstants;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.util.ArrayList;

/**
 * 主Activity
 */
public class MainActivity extends PluginActivity implements IHostFragmentActivity {

	BrowserView browserView;

	@Override
	public void onBackPressed() {
		// The BrowserView handles the back press first, and the default back handling runs only
		// when the view returns false. While the view is null the press does nothing.
		if(browserView != null && !browserView.onBackPressed()){
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// ImageLoader is a process-wide singleton, so a second launch reuses the existing
			// setup. Any exception in this block is only printed, and the screen is still built.
			if (!ImageLoader.getInstance().isInited()) {

				// 设置硬盘缓存
				File diskCache = new File(AppConstants.IMAGE_CACHE_DIR);
				if (!diskCache.exists()) {
					diskCache.mkdirs();
				}
				// Create LruDiskCache.
				LruDiskCache lruDiskCache = new LruDiskCache(diskCache, null,
						DefaultConfigurationFactory.createFileNameGenerator(),
						50 * 1024 * 1024, 750);// 最多用50m空间

				// The disk cache built above holds at most 52,428,800 bytes (50 * 1024 * 1024) and
				// 750 files, uses the library's default file names, and has no reserve directory
				// (null).
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
						.diskCache(lruDiskCache) //
						.build();
				ImageLoader.getInstance().init(config);

				L.disableLogging();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The view lookup must follow setContentView. The view gets this activity and a channel
		// label, is initialized, and is resumed here once, before the activity's own onResume
		// resumes it again.
		setContentView(R.layout.main);
		browserView = (BrowserView) findViewById(R.id.browser_view);
		browserView.setLauncherActivity(this);
		browserView.setChannel("channel");
		browserView.init();
		browserView.onResume();

		// The seven sample entries all link to the same address, and the "name_" and "detailUrl_"
		// prefixes are stored as part of each string.
		ArrayList<NameValue> list = new ArrayList<NameValue>();

		NameValue name = new NameValue();

		name.name = "name_" + "浏览器热词1";
		name.value = "detailUrl_" + "http://www.baidu.com";
		list.add(name);

		name = new NameValue();
		name.name = "name_" + "浏览器热词2";
		name.value = "detailUrl_" + "http://www.baidu.com";
		list.add(name);

		name = new NameValue();
		name.name = "name_" + "浏览器热词3";
		name.value = "detailUrl_" + "http://www.baidu.com";
		list.add(name);

		name = new NameValue();
		name.name = "name_" + "浏览器热词4";
		name.value = "detailUrl_" + "http://www.baidu.com";
		list.add(name);

		name = new NameValue();
		name.name = "name_" + "浏览器热词5";
		name.value = "detailUrl_" + "http://www.baidu.com";
		list.add(name);

		name = new NameValue();
		name.name = "name_" + "浏览器热词6";
		name.value = "detailUrl_" + "http://www.baidu.com";
		list.add(name);

		name = new NameValue();
		name.name = "name_" + "浏览器热词7";
		name.value = "detailUrl_" + "http://www.baidu.com";
		list.add(name);

		// A Handler created here uses the main thread's looper, so the list reaches the already
		// initialized view on the UI thread about 1000 ms later.
		new Handler().postDelayed(new HotWordsUpdater(this, list), 1000);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (browserView != null) {
			browserView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		browserView.onResume();

	}

}
