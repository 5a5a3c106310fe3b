/*
 * Lists the user's shows grouped by day, each row holding one inflated item per show of that day.
 * The first page comes in through the constructor. Each onLoading call asks for the next page with
 * a Volley request on MainActivity's queue, appends its days to the same list and refreshes the
 * list. hasNextPage reads the end flag of the most recently parsed page, and tapping a show opens
 * ShowDetailFM.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundShow;
import me.android.sportsland.bean.MyDayShow;
import me.android.sportsland.bean.MyShowData;
import me.android.sportsland.fragment.ShowDetailFM;
import me.android.sportsland.request.MyShowRequest;

/**
 * Lists the user's shows grouped by day, loading further pages on demand.
 */
public class MyShowAdapter extends BaseLoadingAdapter{
    private MainActivity mContext;
    private String userID;
    private List<MyDayShow> list;
    /**
     * Holds the last parsed page; it is replaced on each successful load.
     */
    private MyShowData data;
    /**
     * Number of the last page requested; it starts at 1 for the page passed to the constructor.
     */
    private int page;
    private ListView showLV;

    public MyShowAdapter(MainActivity mContext,
                         MyShowData myShowData, String userID, ListView showLV) {
        this.mContext = mContext;
        this.userID = userID;
        this.data=myShowData;
        // This list is the first page's content list itself; later pages are added to it, so the
        // data object passed in also grows.
        this.list=data.getContents();
        this.showLV = showLV;
        page=1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onLoading() {
        // The caller loads page 1, so the first call here requests page 2. The counter moves
        // before the request and is rolled back if it fails.
        page++;
        MyShowRequest my=new MyShowRequest(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Replacing data keeps hasNextPage in step with the newest page. Days are appended
                // without merging, so a day spread over two pages shows as two rows.
                data=MyShowRequest.parse(response);
                list.addAll(data.getContents());
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoing the increment makes the next onLoading ask for the same page again.
                page--;
            }
        }, userID, String.valueOf(page));
        mContext.mQueue.add(my);
    }

    @Override
    public int getConvertViewRsc(int position) {
        return R.layout.lv_my_show;
    }

    @Override
    public void setDataToConvertView(int position, View view, ViewGroup parent) {
        TextView tv_date = ViewHolder.get(view, R.id.tv_date);
        LinearLayout ll_this_day = ViewHolder.get(view, R.id.ll_this_day);
        MyDayShow myDayShow = list.get(position);
        // Drops the first five characters of the date string; a string shorter than five
        // characters throws.
        tv_date.setText(myDayShow.getShowDate().substring(5));
        final List<FoundShow> dayShows = myDayShow.getShowDetail();
        // Rebuilt on every bind because a recycled row still holds the previous day's items.
        ll_this_day.removeAllViews();
        for (final FoundShow myShow : dayShows) {
            View item = View.inflate(mContext, R.layout.lv_my_show_one_pic, null);
            SmartImageView iv = (SmartImageView) item.findViewById(R.id.iv);
            iv.setBackgroundResource(R.drawable.bg_gray);
            // The suffix is appended to every image URL; bg_gray shows until the image loads.
            iv.setImageUrl(myShow.getShowImg()+"!180px",R.drawable.bg_gray);
            TextView tv_msg = (TextView) item.findViewById(R.id.tv_msg);
            tv_msg.setText(myShow.getShowMsg());
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The day's full list and the ListView go along with the chosen show.
                    mContext.add(new ShowDetailFM(false,userID, myShow.getShowID(), showLV, myShow, dayShows,true));
                }
            });
            ll_this_day.addView(item);
        }
    }


    @Override
    public int getDataSize() {
        return list.size();
    }

    @Override
    public boolean hasNextPage() {
        return !data.isEnd();
    }
}
