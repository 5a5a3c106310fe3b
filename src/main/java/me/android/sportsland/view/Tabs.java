/*
 * Builds a row or column of tab views inflated from one layout resource, one per entry in the
 * array passed to init, and tracks which index is selected in tabSelectedLast. Callers configure
 * orientation, item size and listeners first, because init reads them while building the children.
 * Selection changes come from a click or from select and selectTagOnly. Each path calls OnUnswitch
 * on the old view and OnSwitch on the new one, so callers restyle the items themselves.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Tabs extends LinearLayout {
	
	public interface OnTabSelectedListenner{
		public void OnTabSelect(int index);
	}
	public interface OnItemSwithedListenner{
		public void OnSwitch(View view,int index);
		public void OnUnswitch(View view,int index);
		public void OnInit(View view,int index);
	}
	public interface OnMulticlickListenner{
		public void OnClick(View view,int index);
	}
	
	private OnMulticlickListenner multiclickListenner;
	private Context context;
	private OnTabSelectedListenner tabListenner;
	private OnItemSwithedListenner itemListenner;
	/**
	 * -1 means nothing is selected yet; init resets it to this.
	 */
	private int tabSelectedLast = -1;
	private int itemLayoutRsc = 0;
	/**
	 * Starts at 0, which equals LinearLayout.HORIZONTAL.
	 */
	private int orientation = 0;
	/**
	 * A value of 0 or less means items share the space equally by weight; a positive value is a
	 * fixed size along the main axis.
	 */
	private int itemSize = -1;
	private boolean multiClickLimit = true;
	
	public int getCurrentSelectPostion(){
		return tabSelectedLast;
	}

	public void setMultiClickLimit(boolean multiClickLimit) {
		this.multiClickLimit = multiClickLimit;
	}
	
	public void setMulticlickListenner(OnMulticlickListenner multiclickListenner) {
		this.multiclickListenner = multiclickListenner;
	}
	
	public void setItemSize(int itemSize){
		this.itemSize = itemSize;
	}

	public Tabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(orientation);
		setClickable(true);
	}

	public void setOnTabSelectedListenner(OnTabSelectedListenner listenner) {
		tabListenner = listenner;
	}

	public void setItemLayoutRsc(int rscID) {
		itemLayoutRsc = rscID;
	}

	public void setOrientationCustom(int orientation) {
		this.orientation = orientation;
		setOrientation(orientation);
	}

	public void setOnItemListenner(OnItemSwithedListenner listenner) {
		itemListenner = listenner;
	}
	
	/**
	 * The tab listener fires before the old view is unswitched, unlike a click, which fires it
	 * last. If position equals the current selection, the same view gets OnUnswitch and then
	 * OnSwitch.
	 */
	public void select(int position){
		if(tabListenner != null){
			tabListenner.OnTabSelect(position);
		}
		if ( tabSelectedLast >= 0 ){
			ViewGroup tabCurrent = (ViewGroup) this.getChildAt(tabSelectedLast);
			if(itemListenner != null){
				itemListenner.OnUnswitch(tabCurrent, tabSelectedLast);
			}
		}
		ViewGroup tabNew = (ViewGroup) this.getChildAt(position);
		if(itemListenner != null){
			itemListenner.OnSwitch(tabNew, position);
		}
		tabSelectedLast = position;
	}
	
	/**
	 * Same as select but without notifying the tab listener.
	 */
	public void selectTagOnly(int position){
		if ( tabSelectedLast >= 0 ){
			ViewGroup tabCurrent = (ViewGroup) this.getChildAt(tabSelectedLast);
			if(itemListenner != null){
				itemListenner.OnUnswitch(tabCurrent, tabSelectedLast);
			}
		}
		ViewGroup tabNew = (ViewGroup) this.getChildAt(position);
		if(itemListenner != null){
			itemListenner.OnSwitch(tabNew, position);
		}
		tabSelectedLast = position;
	}
	
	/**
	 * tabSelectedLast is left unchanged. With -1, getChildAt returns null, so the null check skips
	 * the callback.
	 */
	public void unSelectCurrent(){
		ViewGroup tabCurrent = (ViewGroup) this.getChildAt(tabSelectedLast);
		if(itemListenner != null && tabCurrent !=null){
			itemListenner.OnUnswitch(tabCurrent, tabSelectedLast);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void init(Object[] titles, int rscID) {
		removeAllViews();
		tabSelectedLast = -1;
		setItemLayoutRsc(rscID);
		if (titles != null && titles.length >= 1) {
			int len = titles.length;
			LayoutParams lpTab = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < len; i++) {
				// Example: with three titles and the default itemSize, each child gets size 0 and
				// weight 1, so each takes a third of the length.
				if(itemSize <= 0){ //大于0表示设定宽度
					if(orientation == LinearLayout.HORIZONTAL){
						lpTab = new LayoutParams(0, LayoutParams.MATCH_PARENT);
					}else{
						lpTab = new LayoutParams(LayoutParams.MATCH_PARENT,0);
					}
				}else{
					if(orientation == LinearLayout.HORIZONTAL){
						lpTab = new LayoutParams(itemSize, LayoutParams.MATCH_PARENT);
					}else{
						lpTab = new LayoutParams(LayoutParams.MATCH_PARENT,itemSize);
					}
				}
				lpTab.gravity = Gravity.CENTER;
				if(itemSize <= 0){
					lpTab.weight = 1;
				}
				
				// With a null root, the layout's own root params are dropped, so lpTab is applied
				// explicitly below.
				final View itemView = inflater.inflate(itemLayoutRsc, null);

				itemView.setClickable(true);
				itemView.setLayoutParams(lpTab);
				itemView.setDuplicateParentStateEnabled(true); //设置子控件状态，如hover和select
				
				if(itemListenner != null){
					itemListenner.OnInit(itemView,i);
				}
				
				// Copies the loop index into a final local so the click handler can use it.
				final int tabSelected = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the already-selected tab with the limit on only notifies the
						// multiclick listener. With the limit off, OnSwitch fires again and
						// OnUnswitch is skipped.
						if(tabSelectedLast == tabSelected && multiClickLimit){
							if(multiclickListenner !=null){
								ViewGroup tab = (ViewGroup) Tabs.this.getChildAt(tabSelectedLast);
								multiclickListenner.OnClick(tab, tabSelected);
							}
						}else{
							if(itemListenner != null){
								itemListenner.OnSwitch(v,tabSelected);
							}
							if (tabSelectedLast >=0 && tabSelectedLast != tabSelected) {
								ViewGroup tab = (ViewGroup) Tabs.this.getChildAt(tabSelectedLast);// 取出当前已被选中的Tab
								if(itemListenner != null){
									itemListenner.OnUnswitch(tab, tabSelectedLast);
								}
							}
						}
						
						tabSelectedLast = tabSelected;
						
						if(tabListenner != null){
							tabListenner.OnTabSelect(tabSelected);
						}
					}
				});
				
				addView(itemView);
			}
		}
	}
}
