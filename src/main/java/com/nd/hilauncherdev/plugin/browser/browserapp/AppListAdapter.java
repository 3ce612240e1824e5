/*
 * Lists the activities that can open a web link as AppEntry rows for a browser picker. The
 * constructor queries the PackageManager once. It keeps only the leading run of matches that share
 * the first match's priority and default flag, sorts them by label and passes each run of equal
 * labels to addGroup, which fills items. getItems then marks a selected browser, reorders the list
 * and prepends a recommended download entry, changing and returning the same items list on every
 * call. bindIcon draws icons into an AppDownloadIcon and overlays a download mark on locked
 * entries.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;
import com.nd.hilauncherdev.plugin.browser.model.PluginInfo;
import com.nd.hilauncherdev.plugin.browser.util.PackageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Intent intent;
    /**
     * Raw list of AppEntry, filled by the constructor and then reordered and extended in place by
     * getItems.
     */
    private List items = new ArrayList();
    private String defaultLabel;
    private PackageManager packageManager;
    private final Context context;

    @SuppressWarnings("unchecked")
	public AppListAdapter(Context context,final Intent query) {
        this.context = context ;
		packageManager = context.getPackageManager();
		
        // Copies the caller's intent and drops its component, so the query resolves every matching
        // activity rather than one fixed target; the caller's intent is left unchanged.
        this.intent = new Intent(query);
        intent.setComponent(null);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (defaultLabel == null) {
			defaultLabel = "";
		}

		// MATCH_DEFAULT_ONLY limits results to activities whose filters accept CATEGORY_DEFAULT,
		// which are the ones able to answer an implicit intent.
		final List list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY| PackageManager.GET_RESOLVED_FILTER);

		if (list != null){
			int listSize = list.size();
			if (listSize > 0) {
				// Only display the first matches that are either of equal
				// priority or have asked to be default options.
				ResolveInfo rInfo = (ResolveInfo) list.get(0);
				// Scans from the second match. At the first match whose priority or isDefault
				// differs from the first match, everything from there to the end is dropped.
				// Example: priorities 5, 5, 0, 5 keep only the first two matches.
				for (int i = 1; i < listSize; i++) {
					ResolveInfo tmp = (ResolveInfo) list.get(i);
					Log.v("ResolveListActivity",rInfo.activityInfo.name + "=" + rInfo.priority + "/"+ rInfo.isDefault + " vs "+ tmp.activityInfo.name + "=" + tmp.priority + "/"+ tmp.isDefault);
					if (rInfo.priority != tmp.priority|| rInfo.isDefault != tmp.isDefault) {
						// Removing at index i shifts the next element into i, so repeating until
						// listSize equals i empties the tail.
						while (i < listSize) {
							list.remove(i);
							listSize--;
						}
						break;
					}
				}
				// Sort the items by label
				if (listSize > 1) {
					// Ordering by display label puts equal labels next to each other, which the
					// grouping loop below relies on.
					ResolveInfo.DisplayNameComparator rComparator = new ResolveInfo.DisplayNameComparator(packageManager);
					Collections.sort(list, rComparator);
				}
				items = new ArrayList();
				ResolveInfo ri0 = (ResolveInfo) list.get(0);
				CharSequence r0Label = ri0.loadLabel(packageManager);
				// start marks where the current run of equal labels begins. Example: labels A, A,
				// B give addGroup for indices 0 to 1 inside the loop and 2 to 2 after it.
				int start = 0;
				for (int i = 1; i < listSize; i++) {
					// A missing label falls back to the package name, so the equals check below
					// always has something to compare.
					if (r0Label == null) {
						r0Label = ri0.activityInfo.packageName;
					}
					ResolveInfo ri = (ResolveInfo) list.get(i);
					CharSequence riLabel = ri.loadLabel(packageManager);
					if (riLabel == null) {
						riLabel = ri.activityInfo.packageName;
					}
					if (riLabel.equals(r0Label)) {
						continue;
					}
					addGroup(list, start, i - 1, ri0, r0Label);
					start = i;
					ri0 = ri;
					r0Label = riLabel;
				}
			    // Flushes the last run, which the loop never closes; with a single match this is
			    // the only addGroup call.
			    addGroup(list, start, listSize - 1, ri0, r0Label);
			}
		}
    }
    
    /**
     * Moves the first entry whose activity package equals packageName to index 0. A null or empty
     * name leaves the list alone, and an unmatched name changes nothing.
     */
    private void moveToFront(String packageName){
    	AppEntry removedAppEntry = null ;
		if(!TextUtils.isEmpty(packageName)){
			for (int i = 0; i < items.size(); i++) {
				AppEntry appEntry = (AppEntry) items.get(i);
				if(appEntry != null && appEntry.resolveInfo != null){
					String packageCurName = appEntry.resolveInfo.activityInfo.packageName;
					if(packageName.equals(packageCurName)){
						removedAppEntry = (AppEntry) items.remove(i);
						break ;
					}
				}else{
					// An entry without resolveInfo that the scan reaches is removed from the list
					// rather than compared.
					items.remove(appEntry);
				}
			}			
			//将移除的项重新添加到第一项
			if(removedAppEntry != null){
				if(items.size() > 0){
					items.add(0,removedAppEntry);
					}else{
					items.add(removedAppEntry);	
				}
			}
		}
    }
    
    
    
    	/**
    	 * Adds list[start..end] to items, with every entry sharing r0Label. In a multi-entry run
    	 * each entry gets a sublabel: the app labels when all are non-null and distinct, otherwise
    	 * the package names. Example: two same-named activities from apps called P and Q get
    	 * sublabels P and Q; if both apps are called P, their package names are used instead.
    	 */
    	private void addGroup(List list, int start, int end, ResolveInfo ri0,
    			CharSequence r0Label) {
    	
    		int num = end - start + 1;
    		// A single-entry run is added without a sublabel, unless its package is one of three
    		// hard-coded ones; those are left out of the list.
    		if (num == 1) {
    			
    			if(ri0 != null && ri0.activityInfo != null
    					&& !"com.tmall.wireless".equals(ri0.activityInfo.packageName) 
    					&& !"com.taobao.taobao".equals(ri0.activityInfo.packageName)
    					&& !"com.baidu.appsearch".equals(ri0.activityInfo.packageName)){
    				
    				items.add(new AppEntry(ri0, r0Label, null, null, false, null, null));
    			}
    		} else {
    			boolean useLabel = true;
    			CharSequence sublabel = ri0.activityInfo.applicationInfo
    					.loadLabel(packageManager);
    			if (sublabel == null) {
    				useLabel = false;
    			}
            	if (useLabel) {
            		// The set detects a repeated app label; one repeat or one null label switches
            		// the whole run to package names.
            		HashSet s = new HashSet();
            		s.add(sublabel);
            		for (int i = start+1; i<=end; i++) {
            			ResolveInfo ri = (ResolveInfo)list.get(i);
            			CharSequence label = ri.activityInfo.applicationInfo.loadLabel(packageManager);
            			if (label == null) {
            				useLabel = false;
            				break;
            			}
            			if (s.contains(label)) {
            				useLabel = false;
            				break;
            			}
            			s.add(label);
            		}
            		s.clear();
            	}
    			for (int i = start; i <= end; i++) {
    				ResolveInfo ri = (ResolveInfo) list.get(i);
    				if (!useLabel) {
    					CharSequence sublabelPackage = ri.activityInfo.packageName;
    					items.add(new AppEntry(ri, r0Label, sublabelPackage, null, false, null, null));
    				} else {
    					CharSequence sublabelLabel = ri.activityInfo.applicationInfo.loadLabel(packageManager);
    					items.add(new AppEntry(ri, r0Label, sublabelLabel, null, false, null, null));
    				}
    			}
    		}
    	}

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return null ;
    }
    
    /**
     * 默认选择第一个
     */
    private void selectFirstAvailable(){
		// An entry already marked selected, for example by getItems, is kept. Otherwise the first
		// entry whose package PackageUtils reports as installed is marked. Either way the chosen
		// entry is then moved to index 0, ahead of the entries moveBrowsersToFront placed there.
		boolean hasSelection = false;
		AppEntry selectedAppEntry = null;
		for (int i = 0; i < items.size(); i++) {
			selectedAppEntry = (AppEntry) items.get(i);
			if (selectedAppEntry != null) {
				if (selectedAppEntry.selected) {
					hasSelection = true;
					break;
				}
			}
		}
		//当前没有选中过
		if(!hasSelection){
			selectedAppEntry = null;
			for (int i = 0; i < items.size(); i++) {
				final AppEntry curAppEntry = (AppEntry) items.get(i);
				if (curAppEntry != null && curAppEntry.resolveInfo != null) {
					CharSequence packageNameS = curAppEntry.resolveInfo.activityInfo.packageName;
					if(PackageUtils.isPackageInstalled(context, packageNameS.toString())){
						curAppEntry.selected = true;
						selectedAppEntry = curAppEntry;
						break;
					}
				}
			}
		}
		if(selectedAppEntry != null && selectedAppEntry.resolveInfo != null){
			moveToFront(selectedAppEntry.resolveInfo.activityInfo.packageName);
		}
    }
    
    
    
    
    /**
     * 将这些浏览器移到列表前面
     */
    private void moveBrowsersToFront(){
    	// Each call puts its package at index 0, so the package moved last ends up first; when
    	// present, the three packages finish in the reverse order of these calls.
    	moveToFront("com.UCMobile");
    	moveToFront("com.baidu.browser.apps");
    	moveToFront("com.tencent.mtt");
    }
    
    /**
     * Prepends a locked entry for the app returned by BrowserLauncher, but only while its package
     * is not installed. Its url field is used as the package name, path as the icon source and md5
     * as the download URL.
     */
    private void addRecommended(){
		PluginInfo recommendedPluginInfo = BrowserLauncher.getDockRecommendApps(context
				.getApplicationContext());
		
		
		if (recommendedPluginInfo != null) {
			String packageName = recommendedPluginInfo.url;
			String name = recommendedPluginInfo.name;
			String icon = recommendedPluginInfo.path;
			String downloadUrl = recommendedPluginInfo.md5;
			if(!PackageUtils.isPackageInstalled(context, packageName)){
				final AppEntry downloadAppEntry = new AppEntry(null, name, packageName, null, true,icon, downloadUrl);
				if(items.size()>0){					
					items.add(0,downloadAppEntry);
				}else{
					items.add(downloadAppEntry);	
				}
			}
		}
    }

	@SuppressWarnings("unchecked")
	public final List getItems() {
		// Each lookup returns a package name at index 0 and a class name at index 1; a pair counts
		// only when both are non-empty.
		String[] defBrowser = BrowserLauncher.getDefaultApp(context.getApplicationContext(), "91launcher_type_browser");
		String[] selBrowser = BrowserLauncher.getPreferredBrowser(context);
		
        String packageName = "";
        String className = "";
        //优先级，默认浏览器高于系统默认浏览器
        if(selBrowser != null && !TextUtils.isEmpty(selBrowser[0]) && !TextUtils.isEmpty(selBrowser[1])){
            packageName = selBrowser[0];
            className = selBrowser[1];
        }else if (defBrowser != null && !TextUtils.isEmpty(defBrowser[0]) && !TextUtils.isEmpty(defBrowser[1])) {
        	packageName = defBrowser[0];
        	className = defBrowser[1];
		}
        
        if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)){
            for (int i = 0; i < items.size(); i++) {
				AppEntry appEntry = (AppEntry) items.get(i);
				// The recommended entry (no resolveInfo) is in the list from an earlier call.
				if(appEntry != null && appEntry.resolveInfo != null){
					ActivityInfo aInfo = appEntry.resolveInfo.activityInfo;
					if(aInfo != null){
						String curPackageName = aInfo.packageName;
						String curClassName = aInfo.name;
						// Marks only an exact package-and-class match, and only while that package
						// is installed; nothing is marked when neither setting names a listed
						// activity.
						if(packageName.equals(curPackageName) && className.equals(curClassName) && PackageUtils.isPackageInstalled(context, packageName.toString())){
							appEntry.selected = true;
							break ;
						}
					}
				}
			}
            // Order matters. selectFirstAvailable runs after moveBrowsersToFront so the selected
            // entry ends up first, and addRecommended runs last so the download entry sits above
            // it. The result is: recommended entry, selected browser, the moved browsers, then the
            // rest.
            moveBrowsersToFront();
            selectFirstAvailable();
            addRecommended();
		}else{
			// Same sequence as above, but nothing is marked beforehand, so selectFirstAvailable
			// picks the first installed entry.
			moveBrowsersToFront();
            selectFirstAvailable();
			addRecommended();
		}
				
		return items;
	}    
        
    
	/**
	 * Sets the icon for an entry and shows or hides its download action. When item.locked is true,
	 * drawable must be a BitmapDrawable because its bitmap is read; any other type throws
	 * ClassCastException.
	 */
	public final void bindIcon(AppEntry item,android.graphics.drawable.Drawable drawable, AppDownloadIcon icon) {
		if (item != null) {
			//如果是推荐项，叠加下载标记
			if(item.locked){
				Canvas canvas ;
				Paint paint;
				Paint markPaint;
				Rect srcRect;
				Rect dstRect;
				Rect markSrcRect;
				Rect markDstRect;
				Bitmap oldBitmap = ((BitmapDrawable) drawable).getBitmap() ;
				float tempScaleX = 0.4F;
				boolean filter = true;
				float tempScaleY = 0.6F;
				Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.recommend_download);
		        paint = new Paint();
		        paint.setDither(true); // 获取跟清晰的图像采样
		        paint.setAntiAlias(true);
				
				markPaint = new Paint();
		        markPaint.setAlpha(0xFF);
		        markPaint.setFilterBitmap(filter);
		        markPaint.setAntiAlias(true);
		        markPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		        
		        srcRect = new Rect();
		        srcRect.top = 0;
		        srcRect.left = 0;
		        srcRect.bottom = oldBitmap.getHeight();
		        srcRect.right = oldBitmap.getWidth();
		        
		        dstRect = new Rect();
		        dstRect.top = 0;
		        dstRect.left = 0;
		        dstRect.bottom = oldBitmap.getHeight();
		        dstRect.right = oldBitmap.getWidth();
		        
		        markSrcRect = new Rect();
		        markSrcRect.top = 0;
		        markSrcRect.left = 0;
		        markSrcRect.bottom = markBitmap.getHeight();
		        markSrcRect.right = markBitmap.getWidth();
		        
		        markDstRect = new Rect();
		        // The mark fills the lower right part of the icon, from 40% of the width and 60%
		        // of the height to the far corner. Example: a 100 by 100 icon gets the mark
		        // stretched into the rectangle 40,60 to 100,100.
		        markDstRect.top = (int) (oldBitmap.getHeight() * tempScaleY);
		        markDstRect.left = (int) (oldBitmap.getWidth() * tempScaleX);
		        markDstRect.bottom = oldBitmap.getHeight();
		        markDstRect.right = oldBitmap.getWidth();
		        // Drawing into a new bitmap of the same size and config leaves the source bitmap
		        // unaltered.
		        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap.getWidth(),oldBitmap.getHeight(), oldBitmap.getConfig());

		        canvas = new Canvas(newBitmap);
		        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		        canvas.drawBitmap(oldBitmap, srcRect, dstRect, paint);
		        canvas.drawBitmap(markBitmap, markSrcRect, markDstRect, markPaint);
		        
		        drawable = new BitmapDrawable(context.getResources(), newBitmap);
			}
			icon.setAppIcon(drawable);
			//是否是推荐项显示下载action，非推荐项不显示
			if(item.locked){
				// spanSize and index carry the download state and progress that
				// BrowserSlidingView.applyDownloadTasks copies from download tasks; the last
				// argument shows the download action only for locked entries.
				icon.updateProgress(item.spanSize, item.index,true);
			}else{
				icon.updateProgress(item.spanSize, item.index,false);
			}
		}
	}
    
     /**
      * Loads the icon from the entry's resolveInfo; entries without one, such as the recommended
      * entry, are skipped and left unbound here.
      */
     public final  void bindIcon(AppEntry item,AppDownloadIcon icon) {
    	if(item != null && item.resolveInfo != null){
            bindIcon(item,item.resolveInfo.loadIcon(packageManager), icon);
    	}
     }

    @Override
    public final int getCount() {
        if(items != null){
            return items.size();
        }else{
            return 0 ;
        }
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever getItems reorders the list.
        return i;
    }
}
