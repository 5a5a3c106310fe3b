/*
 * Shows one large square photo per row from a paged list of FoundShow entries, requested by
 * otherID and postID. The constructor takes the first page and builds a single LayoutParams with
 * vertical margins that every row's photo shares. onLoading fetches later pages through the
 * activity's Volley queue and appends them, and hasNextPage follows the end flag of the newest
 * response.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundShow;
import me.android.sportsland.bean.FoundShowData;
import me.android.sportsland.request.UserPlanShowListRequest;
import me.android.sportsland.util.DisplayUtils;

@SuppressWarnings("all")
public class UserPlanShowAdapter extends BaseLoadingAdapter {
    private FoundShowData data;
    private List<FoundShow> list;
    private int page;
    private ListView showLV;
    private MainActivity mContext;
    private String userID;
    private String otherID;
    private String postID;
    private int picWidth;
    private LinearLayout.LayoutParams layout;

    public UserPlanShowAdapter(FoundShowData data, String userID, String otherID, String postID, MainActivity context,
                               ListView showLV) {
        this.data = data;
        this.userID = userID;
        this.otherID = otherID;
        this.postID = postID;
        list = data.getContents();
        this.showLV = showLV;
        page = 1;
        this.mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The photo side is the full screen width minus dip2px(30). For example, 1080 - 90 = 990
        // px when dip2px returns 90.
        picWidth = wm.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(mContext, 30);
        int dp6 = DisplayUtils.dip2px(mContext, 6);
        // This one LayoutParams object is set on every row's photo, so any change to it affects
        // all rows.
        layout = new LinearLayout.LayoutParams(picWidth, picWidth);
        layout.setMargins(0, dp6, 0, dp6);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onLoading() {
        // The page number is advanced before the request and stepped back on error, so a failed
        // page is asked for again next time.
        page++;
        UserPlanShowListRequest r = new UserPlanShowListRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                // data is replaced even when the page is empty, so its end flag still updates
                // hasNextPage. Only a non-empty page is appended and triggers a refresh.
                data = UserPlanShowListRequest.parse(jsonStr);
                if (data.getContents().size() > 0) {
                    list.addAll(data.getContents());
                    notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                page--;
            }
        }, otherID, postID, String.valueOf(page));
        mContext.mQueue.add(r);
    }


    @Override
    public int getConvertViewRsc(int position) {
        return R.layout.lv_user_plan_show;
    }

    @Override
    public void setDataToConvertView(final int position, View view, ViewGroup parent) {
        SimpleDraweeView iv_photo = ViewHolder.get(view, R.id.iv_photo);
        iv_photo.setLayoutParams(layout);
        final FoundShow show = list.get(position);
        // Unlike the thumbnails in the other adapters, this image URL is used with no suffix
        // appended.
        iv_photo.setImageURI(Uri.parse(show.getShowImg()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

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
