// Stand-in for the launcher's plug-in framework (not this project's code): the activity base class
// that the launcher gives its plug-ins. Here it is a plain Activity, so that Robolectric can host them.
package com.android.dynamic.plugin;

import android.app.Activity;

public class PluginActivity extends Activity {
}
