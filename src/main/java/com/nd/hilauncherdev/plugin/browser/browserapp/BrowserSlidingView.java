/*
 * Shows the browser entries from AppListAdapter in a paging model of one column and four items per
 * page, and keeps their views in step with downloads. initView builds the adapter and the model.
 * obtainPageView inflates and binds a view per entry and records it in viewsByItem, which
 * updateWrapState, refreshLockedItems and selectByPackage use to rebind entries in place. Download
 * state comes from DownloadManager.downloadTasks, matched to entries by the resource id that
 * DownloadRunnable sends. selectedInfo and appItems are static and shared by every instance.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.download.DownloadTask;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingModel;
import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingState;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowserSlidingView extends CommonSlidingView {
    /**
     * selectByPackage replaces this with an adapter built from a fresh query; bindItem uses
     * whichever adapter is current.
     */
    AppListAdapter appAdapter;
    //选中的项
    public static AppEntry selectedInfo ;
    private Context context;
    private static int cellWidth =50;
    private static int cellHeight =50; 
    private List pageItems = new ArrayList();
    private DrawableLoader imageLoader = null;
    
    private PagingModel slideLayout;
    public static List appItems ;
    /**
     * Maps each bound AppEntry to the view inflated for it, so refreshes can rebind without
     * rebuilding pages.
     */
    private Map viewsByItem = new HashMap();
    private boolean isLoaded = false;
	public BrowserSlidingView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initView();
	}
	public BrowserSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		initView();
	}
    
    public BrowserSlidingView(Context context,DrawableLoader imageLoader) {
		super(context);
        this.context = context;
        this.imageLoader = imageLoader;
		initView();
    }
    
    /**
     * Binds the icon and the selection mark. Locked entries take their icon from DrawableLoader
     * with summary as the source; when the loader returns null, no icon is bound on this pass.
     * Other entries load the installed activity's icon.
     */
    private void bindItem(View view,AppEntry item) {
        AppDownloadIcon icon =(AppDownloadIcon)view.findViewById(R.id.browser_icon);
        ImageView selectedView =(ImageView) view.findViewById(R.id.browser_item_selected);

    	if(item.locked){
    		android.graphics.drawable.Drawable appIcon = DrawableLoader.loadDrawableAsync(item.summary.toString(), new IconLoadCallback(this, item, icon));
    		if(appIcon!=null){
        		try {
					appAdapter.bindIcon(item, appIcon, icon);
				} catch (Exception e) {
                    e.printStackTrace();
				}
    		}
    	}else{
			appAdapter.bindIcon(item, icon);
    	}
        //如果当前默认浏览器在该应用列表里
        if (item.selected) {
        	// The last selected item bound becomes the shared selectedInfo.
        	selectedView.setVisibility(View.VISIBLE);
        	selectedInfo = item ;
		}else{
			selectedView.setVisibility(View.INVISIBLE);
		}
    }

    
    /**
     * From every download task whose resId is the prefix plus the entry's subtitle, copies state
     * into spanSize and progress into index. This is the identification DownloadRunnable sends;
     * with several matches the last one wins. Unlocked entries are left untouched.
     */
    private static void applyDownloadTasks(AppEntry item) {
		if (item != null && item.locked) {
			for (int i = 0; i < DownloadManager.downloadTasks.size(); i++) {
				DownloadTask task = (DownloadTask) DownloadManager.downloadTasks.get(i);
				if (TextUtils.isEmpty(task.resId)) {
					continue;
				}
				if (task.resId.equals("91BROWSER_RESID_" + item.subtitle)) {
					item.spanSize = task.state;
					item.index = task.progress;
				}
			}
		}
	}
    
    
   private void initView() {
        
        setPages(new ArrayList());
        // A VIEW intent on an http URL makes the adapter list every activity that opens web links.
        final Intent query = new Intent(Intent.ACTION_VIEW);
       	query.setData(Uri.parse("http://www.google.com"));
       	query.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       	
        appAdapter =new AppListAdapter(context, query);
        // Cells are 50 dp square, converted to pixels for this display.
        slideLayout = new PagingModel(DisplayUtils.dipToPx(context, cellHeight),DisplayUtils.dipToPx(context, cellWidth),4,1, pageItems);
   	    slideLayout.setCellWidth(DisplayUtils.dipToPx(context, cellWidth));
   	    slideLayout.setCellHeight(DisplayUtils.dipToPx(context, cellHeight));
        //显示四行
   	    slideLayout.resetItemsPerPage(4);
        slideLayout.resetColumns(1);
        // The model's list is cleared and refilled from the adapter, and the static appItems keeps
        // the same list that getItems returned.
        slideLayout.getItems().clear();
		appItems = appAdapter.getItems();
        slideLayout.getItems().addAll(appItems);
        getPages().clear();
        getPages().add(slideLayout);
    }

    
    @Override
    public final View obtainPageView(PagingState pageState, int index) {
        // A new view is inflated on every call with no reuse, and the latest view for an entry
        // replaces the earlier one in viewsByItem.
        AppEntry item = (AppEntry)pageState.getItems().get(index);
        View view = LayoutInflater.from(context).inflate(R.layout.browser_item_layout, null);
        view.setTag(item);
        bindItem(view,item);
        
        viewsByItem.put(item, view);
        
		return view;
    }

    @SuppressWarnings("unchecked")
	public final void updateWrapState() {
		// Only one page model is added, so page 0 holds every entry. All entries pass through
		// applyDownloadTasks, which ignores unlocked ones, and entries that were never shown have
		// no view and are skipped.
		List appRecommends = ((PagingState) getPages().get(0)).getItems();
		for (int i = 0; i < appRecommends.size(); i++) {
			AppEntry appRecommend = (AppEntry) appRecommends.get(i);
			applyDownloadTasks(appRecommend);
			View view = (View) viewsByItem.get(appRecommend);
			if (view != null) {
				bindItem(view, appRecommend);
			}
		}
	}
    
    
    public final void setImageLoader(DrawableLoader imageLoader) {
		this.imageLoader = imageLoader;
    }

    /**
     * 用已安装的浏览器替换对应的下载中项
     */
    @SuppressWarnings("unchecked")
    public final void selectByPackage(String packageName) {
    	// A fresh adapter re-runs the package query, so a browser installed since the view was
    	// built now appears with its resolveInfo.
    	if(!TextUtils.isEmpty(packageName)){    		
    		final Intent query = new Intent(Intent.ACTION_VIEW);
           	query.setData(Uri.parse("http://www.google.com"));
           	query.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           	appAdapter =new AppListAdapter(context, query);
    		appItems = appAdapter.getItems();
    		//找到指定浏览器
    		AppEntry targetAppEntry = null;
    		for (int i = 0; i < appItems.size(); i++) {
				AppEntry appEntry  = (AppEntry) appItems.get(i);
				if(appEntry != null && appEntry.resolveInfo != null){
					if(packageName.equals(appEntry.resolveInfo.activityInfo.packageName)){
						targetAppEntry = appEntry;
						break ;
					}
				}
			}
    		//下载完成安装后，是需要在下载icon中找 	
    		if(targetAppEntry != null){
    			//把下载中包名项替换为元项    	
	    		List appRecommends = ((PagingState) getPages().get(0)).getItems();
	    		// The locked entry whose subtitle equals the package is turned into an installed
	    		// entry in place: it takes the resolveInfo, is unlocked and is rebound. Only the
	    		// first match that has a bound view is changed, and the page list itself is not
	    		// replaced.
	    		for (int i = 0; i < appRecommends.size(); i++) {
					AppEntry appRecommend = (AppEntry) appRecommends.get(i);
					if(appRecommend.locked){
						if(packageName.equals(appRecommend.subtitle.toString())){
							View view = (View) viewsByItem.get(appRecommend);
							if (view != null) {
								try {
									appRecommend.resolveInfo = targetAppEntry.resolveInfo;
									appRecommend.locked = false;
								} catch (Exception e) {
									e.printStackTrace();
								}
								bindItem(view, appRecommend);
								break;
							}
						}
					}
				}
    		}
    	}
    	
    }
    
    
    /**
     * 刷新下载中的数据
     */
    @SuppressWarnings("unchecked")
	public final void refreshLockedItems(){
    	// Same rebinding as updateWrapState, but limited to locked entries; RefreshHandler calls
    	// this on each message.
    	List appRecommends = ((PagingState) getPages().get(0)).getItems();
		for (int i = 0; i < appRecommends.size(); i++) {
			AppEntry appRecommend = (AppEntry) appRecommends.get(i);
			if(appRecommend.locked){	
				applyDownloadTasks(appRecommend);
				View view = (View) viewsByItem.get(appRecommend);
				if (view != null) {
					bindItem(view, appRecommend);
				}	
			}
		} 
    }
    
    /**
     * 清除选中状态
     */
    public final void clearSelection(){
    	// Only the selected flags are reset; bound views keep their marks until they are rebound,
    	// and selectedInfo is not cleared.
    	for (int i = 0; i < slideLayout.getItems().size(); i++) {
    		AppEntry appEntry  = (AppEntry) slideLayout.getItems().get(i);
    		appEntry.selected = false;
    	}
    }
}
