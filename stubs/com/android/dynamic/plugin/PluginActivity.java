// Stand-in for the launcher's plug-in framework (not this project's code): the activity base class
// that the launcher gives its plug-ins. Here it is a plain Activity, so that Robolectric can host them.
package com.android.dynamic.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class PluginActivity extends Activity {

	/** The launcher hands a plug-in's service intents, which name only an action, to its own services. */
	@Override
	public ComponentName startService(Intent service) {
		if (service.getPackage() == null && service.getComponent() == null) {
			service.setPackage(getPackageName());
		}
		return super.startService(service);
	}
}
