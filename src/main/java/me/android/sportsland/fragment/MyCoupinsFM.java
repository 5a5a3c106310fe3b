/*
 * Shows a user's coupons. exec queues one coupon request for userID and, on reply, either reveals
 * ll_empty or fills lv with an adapter over the parsed data.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.MyCouponListAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.MyCouponData;
import me.android.sportsland.request.MyCouponsRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

/**
 * 功能：我的动券
 */
public class MyCoupinsFM extends BaseFragment {
	
	/**
	 * Null with the no-argument constructor; sent with the request and given to the adapter.
	 */
	private String userID;
	@SView(id = R.id.ll_empty)
	View   ll_empty;
	@SView(id = R.id.lv)
	ListView lv;
	
	public MyCoupinsFM() {
		super();
	}

	public MyCoupinsFM(String userID) {
		super();
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle at = new ActionTitle();
		at.setWeight(1);
		return new Action[] { new ActionLeftArrow(), at };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_coupons);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		MyCouponsRequest r = new MyCouponsRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyCouponData data = MyCouponsRequest.parse(response);
				// A null parse result changes nothing on screen.
				if(data != null)
				{
					// A null list and an empty one are treated alike: only ll_empty is shown, and
					// an adapter already on lv from an earlier reply is left in place.
					if(data.getCouponList() == null || data.getCouponList().size() <= 0)
					{
						ll_empty.setVisibility(View.VISIBLE);
					}
					else {
						ll_empty.setVisibility(View.GONE);
						// The adapter receives the whole MyCouponData, not just the coupon list.
						lv.setAdapter(new MyCouponListAdapter(mContext, userID, data));
					}
				}
			}
		}, null, userID, "1");
		// The views are updated when the reply arrives, after exec has returned.
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "我的动券";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}

}
