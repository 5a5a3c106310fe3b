/*
 * Builds the discover home page: three entry rows for clubs, nearby plans and moments, an event
 * carousel and a count badge. exec requests index data for Constants.CITY, and the response fills
 * the count texts and rebuilds the carousel pages and indicator dots. Each page's view id equals
 * its index in events, which is how eventClick finds the event. onFragmentResume repeats the
 * request each time the page returns. The badge number comes from the preferences key "redFound"
 * plus userID; it is read in initViews and read again when AppNewPushObserver calls
 * notifyFoundDot, a listener registered in onCreateView and removed in onDestroy.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundEvent;
import me.android.sportsland.bean.FoundIndexv2;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.FoundIndexRequestv2;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.LoginViewPager;

public class FoundIndexFMv2 extends BaseFragment implements AppNewPushObserver.AppNewPushListner {
    @SView(id = R.id.ll_near)
    View ll_near;
    @SView(id = R.id.ll_club)
    View ll_club;
    @SView(id = R.id.ll_moment)
    View ll_moment;
    @SView(id = R.id.fl_event)
    View fl_event;
    @SView(id = R.id.indicator)
    LinearLayout indicator;
    @SView(id = R.id.tv_club)
    TextView tv_club;
    @SView(id = R.id.tv_moment)
    TextView tv_moment;
    @SView(id = R.id.contaner)
    LinearLayout contaner;
    @SView(id = R.id.num_dot)
    TextView num_dot;
    private SharedPreferences sp;
    /**
     * Created once in initViews and added into contaner again on each response that has events.
     */
    private LoginViewPager msv;
    /**
     * Replaced on every response; eventClick reads it at click time, so indexes follow the latest
     * set of pages.
     */
    private List<FoundEvent> events;
    private View.OnClickListener eventClick;
    private String userID;
    /**
     * Cached root view, returned by every later onCreateView.
     */
    private View mPage;

    public FoundIndexFMv2(MainActivity mainActivity) {
        mContext = mainActivity;
    }

    public FoundIndexFMv2() {
    }

    @Override
    public Action[] getActions() {
        return new Action[]{
                new ActionTitle()
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is inflated once and reused. A View can have only one parent, so the cached
        // page is detached first. Only mPage is removed from that old parent; its other children
        // stay.
        if(mPage == null){
            setContentView(R.layout.fm_found_index_v2);
            mPage = getContentView();
        } else {
            ViewGroup p = ((ViewGroup)mPage.getParent());
            if(p != null)
                p.removeView(mPage);
        }
        // Registered on each view creation; the matching removal happens in onDestroy.
        AppNewPushObserver.addListener(this);
        return mPage;
    }

    @Override
    void initViews() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Full display width; the event frame is made half as tall, so a 1080 px wide screen gives
        // a 1080 x 540 frame.
        int picWidth = wm.getDefaultDisplay().getWidth();
        fl_event.setLayoutParams(new LinearLayout.LayoutParams(picWidth,picWidth/2));
        sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
        userID = sp.getString("userID", "");
        msv = new LoginViewPager(mContext);
        // Reads the same preferences file again into a local that shadows the field for the rest
        // of this method.
        SharedPreferences sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
        // With no stored value the count is 0 and the badge is hidden.
        int num = sp.getInt("redFound"+userID, 0);
        num_dot.setText(String.valueOf(num));
        if(num == 0){
            num_dot.setVisibility(View.GONE);
        } else {
            num_dot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void initEvents() {
        ll_club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(new FoundClubFM(true));
            }
        });
        ll_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(new FoundNearPlanFMv2());
            }
        });
        ll_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(new FoundShowFM(userID));
            }
        });
        // The dot at the destination page becomes the selected image and the one it leaves becomes
        // the unselected image, matching the first dot being selected when the pages are built.
        msv.setOnPageChangedListener(new LoginViewPager.IOnPageChangedListener() {
            @Override
            public void moveToDest(int curId, int desId) {
                ((ImageView)indicator.getChildAt(curId)).setImageResource(R.drawable.dot_cycle);
                ((ImageView)indicator.getChildAt(desId)).setImageResource(R.drawable.dot);
            }
        });
        eventClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is the loop index assigned to each carousel image, so it is a position in
                // events.
                int index = v.getId();
                jumpTo(new SupplyEventFM(userID, events.get(index).getEventID()));
            }
        };
    }

    @Override
    public void exec() {
        FoundIndexRequestv2 re = new FoundIndexRequestv2(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FoundIndexv2 index = FoundIndexRequestv2.parse(response);
                // A null parse result leaves every view as it was.
                if(index != null){
                    tv_club.setText(Constants.CITY+"有"+index.getCityCount()+"个优质俱乐部等你加入");
                    tv_moment.setText("总共有"+index.getShowCount()+"张运动瞬间上传");
                    events = index.getEvent();
                    if(events.size() > 0){
                        fl_event.setVisibility(View.VISIBLE);
                        // Old pages and dots are cleared first, because exec runs again on every
                        // resume and would otherwise append duplicates.
                        msv.removeAllViews();
                        indicator.removeAllViews();
                        for(int i = 0;i < events.size();i++){
                            SmartImageView image = new SmartImageView(mContext);
                            image.setImageUrl(events.get(i).getEventImg());
                            msv.addView(image);
                            // The id equals the index in events; for example, the third image gets
                            // id 2 and opens events.get(2).
                            image.setId(i);
                            image.setOnClickListener(eventClick);
                            ImageView cirlce = new ImageView(mContext);
                            // 3 dp of horizontal padding on each side of every dot.
                            cirlce.setPadding(DisplayUtils.dip2px(mContext, 3.0F), 0, DisplayUtils.dip2px(mContext, 3.0F), 0);
                            if(i == 0){
                                cirlce.setImageResource(R.drawable.dot);
                            } else {
                                cirlce.setImageResource(R.drawable.dot_cycle);
                            }
                            indicator.addView(cirlce);
                        }
                        // After the first response msv already sits in a parent. A view can have
                        // only one parent, so all of that parent's children are removed before msv
                        // is added to contaner.
                        ViewGroup parent = (ViewGroup)msv.getParent();
                        if(parent != null){
                            parent.removeAllViews();
                        }
                        contaner.addView(msv);
                    } else {
                        // An empty event list hides the frame; the earlier pages stay in msv but
                        // are not shown.
                        fl_event.setVisibility(View.GONE);
                    }
                }
            }
        }, null, Constants.CITY);
        mContext.mQueue.add(re);
    }

    @Override
    public String getTitle() {
        return "发现";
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
        // A root page that shows the bottom bar.
        return true;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return true;
    }

    @Override
    public void onFragmentResume() {
        // Fetches the index again each time the page returns to the foreground.
        exec();
    }

    @Override
    public void onDestroy() {
        AppNewPushObserver.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void notifyMsgDot() {

    }

    @Override
    public void notifyFoundDot() {
        // Skips the update while num_dot is unset. It uses the sp field that initViews assigns.
        if(num_dot != null){
            int num = sp.getInt("redFound"+userID, 0);
            num_dot.setText(String.valueOf(num));
            if(num == 0){
                num_dot.setVisibility(View.GONE);
            } else {
                num_dot.setVisibility(View.VISIBLE);
            }
        }
    }
}
