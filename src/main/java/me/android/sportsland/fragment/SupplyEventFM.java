/*
 * Shows one supply event: its banner, description, rules, gift list and a four-step progress bar
 * whose steps each have a pop-up bubble. initViews sizes the banner and places the four bubbles
 * from the screen width and collects them in pops. One shared click listener keeps at most one
 * bubble visible, tracked in cur_pop. exec loads the event, marks finished steps and selects a
 * step by calling performClick-style callOnClick on the circles. It then shows the progress bar or
 * a status message based on the event's isEvent value. Once the last step is reached, circle_4
 * opens SupplyDetailFM instead of selecting its bubble.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.EventInfo;
import me.android.sportsland.bean.EventProgress;
import me.android.sportsland.request.EventDetailRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.DisplayUtils;

public class SupplyEventFM extends BaseFragment
{
	@SView(id = R.id.iv)
	SimpleDraweeView iv;

	@SView(id = R.id.ll_shop)
	View ll_shop;

	@SView(id = R.id.tv_name)
	TextView tv_name;

	@SView(id = R.id.tv_date)
	TextView tv_date;

	@SView(id = R.id.tv_brief)
	TextView tv_brief;

	@SView(id = R.id.tv_rule)
	TextView tv_rule;

	@SView(id = R.id.tv_gift)
	TextView tv_gift;

	@SView(id = R.id.tv_status)
	TextView tv_status;

	@SView(id = R.id.circle_1)
	TextView circle_1;
	@SView(id = R.id.circle_2)
	TextView circle_2;
	@SView(id = R.id.circle_3)
	TextView circle_3;
	/**
	 * The fourth step is an image view whose picture comes from the event progress in exec, not a
	 * text circle.
	 */
	@SView(id = R.id.circle_4)
	SmartImageView circle_4;

	@SView(id = R.id.pop_1)
	View pop_1;
	@SView(id = R.id.pop_2)
	View pop_2;
	@SView(id = R.id.pop_3)
	View pop_3;
	@SView(id = R.id.pop_4)
	ImageView pop_4;

	@SView(id = R.id.ll_progress)
	View ll_progress;

	@SView(id = R.id.rl_status)
	View rl_status;

	/**
	 * Number (1 to 4) of the bubble now shown, or -1 before any has been shown; pops.get(cur_pop -
	 * 1) maps it back to the view.
	 */
	private int cur_pop = -1;

	private String userID;

	private String eventID;

	/**
	 * Filled in initViews in step order, so index i holds the bubble of circle i + 1.
	 */
	private List<View> pops;

	public SupplyEventFM()
	{
	};

	public SupplyEventFM(String userID, String eventID)
	{
		this.userID = userID;
		this.eventID = eventID;
	}

	@Override
	public Action[] getActions()
	{
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		setContentView(R.layout.fm_event);
		return getContentView();
	}

	@Override
	void initViews()
	{
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		// Banner is full screen width and half as tall, a 2:1 box.
		LinearLayout.LayoutParams pic_layout = new LinearLayout.LayoutParams(
				screenWidth, (int) ((float) screenWidth / (float) 2));
		iv.setLayoutParams(pic_layout);

		int dp60 = DisplayUtils.dip2px(mContext, 60);

		// Each bubble is dp60 high, and its width is dp60 times a fixed factor; if dp60 were 180
		// px, layout_1 would be 386 px wide (180 * 2.147541 = 386.56, cut to int).
		FrameLayout.LayoutParams layout_1 = new FrameLayout.LayoutParams((int) ((float) dp60 * 2.147541f),
				dp60);
		FrameLayout.LayoutParams layout_2 = new FrameLayout.LayoutParams(
				(int) ((float) dp60 * 2.6231885f), dp60);
		FrameLayout.LayoutParams layout_3 = new FrameLayout.LayoutParams(
				(int) ((float) dp60 * 2.3934426f), dp60);
		FrameLayout.LayoutParams layout_4 = new FrameLayout.LayoutParams(
				(int) ((float) dp60 * 1.9016393f), dp60);

		// Left margin is the screen center plus the step's offset (-120, -40, +40 or +120 dp)
		// minus a fixed share of dp60, so each bubble sits at a set position next to its circle.
		layout_1.setMargins(
				(int) (screenWidth / 2 - DisplayUtils.dip2px(mContext, 120) - 0.6229508f
						* dp60), 0, 0, 0);

		layout_2.setMargins(
				(int) (screenWidth / 2 - DisplayUtils.dip2px(mContext, 40) - 0.5507246f
						* dp60), 0, 0, 0);
		layout_3.setMargins(
				(int) (screenWidth / 2 + DisplayUtils.dip2px(mContext, 40) - 1.7704918f
						* dp60), 0, 0, 0);
		layout_4.setMargins(
				(int) (screenWidth / 2 + DisplayUtils.dip2px(mContext, 120) - 1.2704918f
						* dp60), 0, 0, 0);

		pop_1.setLayoutParams(layout_1);
		pop_2.setLayoutParams(layout_2);
		pop_3.setLayoutParams(layout_3);
		pop_4.setLayoutParams(layout_4);

		pops = new ArrayList<View>();
		pops.add(pop_1);
		pops.add(pop_2);
		pops.add(pop_3);
		pops.add(pop_4);
	}

	@Override
	void initEvents()
	{
		ll_shop.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				jumpTo(new SupplyShopsFM());
			}
		});

		// Shared by all four circles: tapping the selected circle does nothing; tapping another
		// hides the previous bubble, if any, shows the new one and updates cur_pop.
		View.OnClickListener circle_click = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.circle_1:
					if (cur_pop != 1)
					{
						if (cur_pop != -1)
						{
							// Skipped while cur_pop is -1, because pops.get(-2) would throw.
							pops.get(cur_pop - 1).setVisibility(View.INVISIBLE);
						}
						pop_1.setVisibility(View.VISIBLE);
						cur_pop = 1;
					}
					break;
				case R.id.circle_2:
					if (cur_pop != 2)
					{
						if (cur_pop != -1)
						{
							pops.get(cur_pop - 1).setVisibility(View.INVISIBLE);
						}
						pop_2.setVisibility(View.VISIBLE);
						cur_pop = 2;
					}
					break;
				case R.id.circle_3:
					if (cur_pop != 3)
					{
						if (cur_pop != -1)
						{
							pops.get(cur_pop - 1).setVisibility(View.INVISIBLE);
						}
						pop_3.setVisibility(View.VISIBLE);
						cur_pop = 3;
					}
					break;
				case R.id.circle_4:
					if (cur_pop != 4)
					{
						if (cur_pop != -1)
						{
							pops.get(cur_pop - 1).setVisibility(View.INVISIBLE);
						}
						pop_4.setVisibility(View.VISIBLE);
						cur_pop = 4;
					}
					break;
				}
			}
		};
		circle_1.setOnClickListener(circle_click);
		circle_2.setOnClickListener(circle_click);
		circle_3.setOnClickListener(circle_click);
		circle_4.setOnClickListener(circle_click);
	}

	@Override
	public void exec()
	{
		// No error listener is passed, so a failed load leaves the page at its initial state.
		EventDetailRequest r = new EventDetailRequest(new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				EventInfo info = EventDetailRequest.parse(response);
				iv.setImageURI(Uri.parse(info.getEventImg()));

				EventProgress progress = info.getEventProgress();
				// R.drawable.bg_gray is passed as the fallback image for the fourth step.
				circle_4.setImageUrl(progress.getImg(),
						R.drawable.bg_gray);
				// Each finished step turns its circle yellow with white text and selects the next
				// step; because the checks run in order, the last callOnClick decides which bubble
				// stays visible.
				if (progress.isHasPlan())
				{
					circle_1.setBackgroundResource(R.drawable.bg_circle_yellow);
					circle_1.setTextColor(Color.WHITE);
					circle_2.callOnClick();
				}
				else
				{
					circle_1.callOnClick();
				}

				// A closed plan selects step 3 even when no plan exists, hiding whatever bubble
				// the branch above chose.
				if (progress.isPlanClose())
				{
					circle_2.setBackgroundResource(R.drawable.bg_circle_yellow);
					circle_2.setTextColor(Color.WHITE);
					circle_3.callOnClick();
				}

				if (progress.isShareShow() && progress.isPlanClose())
				{
					circle_3.setBackgroundResource(R.drawable.bg_circle_yellow);
					circle_3.setTextColor(Color.WHITE);
					pop_4.setImageResource(R.drawable.pop_4_supply);
					circle_4.callOnClick();
					// The listener is replaced only after callOnClick above, so the shared
					// listener still shows bubble 4 once; later taps on circle_4 open the supply
					// detail page with the shop cell hidden.
					circle_4.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							jumpTo(new SupplyDetailFM(userID, eventID, false));
						}
					});
				}

				tv_brief.setText(info.getEventBrief());
				tv_rule.setText("活动规则:\n" + info.getEventRule());
				tv_date.setText(info.getEventStartDate() + "~"
						+ info.getEventEndDate());
				tv_gift.setText("补给清单:\n" + info.getEventGift());
				tv_name.setText(info.getEventName());

				// "0" shows the progress bar; any other value shows the status row, with separate
				// messages for "1", for "2" and for everything else.
				if (info.getIsEvent().equals("0"))
				{
					ll_progress.setVisibility(View.VISIBLE);
				}
				else
				{
					rl_status.setVisibility(View.VISIBLE);
					if (info.getIsEvent().equals("1"))
					{
						tv_status.setText("你所在的城市暂不支持此次活动");
					}
					else if (info.getIsEvent().equals("2"))
					{
						tv_status.setText("无法获取你的位置,请打开定位授权或检查网络");
					}
					else
					{
						tv_status.setText("今天的补给已领取,明天继续");
					}
				}
			}
		}, null, userID, eventID);

		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle()
	{
		return "活动详情";
	}

	@Override
	public boolean showActionButton()
	{
		return false;
	}

	@Override
	public boolean showTitle()
	{
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener()
	{
		return null;
	}

	@Override
	public boolean isRoot()
	{
		return false;
	}

	@Override
	public boolean isSingleton()
	{
		return true;
	}

	@Override
	public boolean showBottomBar()
	{
		return false;
	}

	@Override
	public void onFragmentResume()
	{
	}
}
