/*
 * MainActivity posts this with a delay to hand a prepared hot-word list to its browser view, on
 * the thread of the posting handler.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import java.util.ArrayList;

final class HotWordsUpdater
    implements Runnable
{

    final MainActivity activity;
    final ArrayList hotWords;

    HotWordsUpdater(MainActivity mainactivity, ArrayList arraylist)
    {
        super();
        activity = mainactivity;
        hotWords = arraylist;
    }

    public final void run()
    {
        activity.browserView.setHotWord(hotWords);
    }
}
