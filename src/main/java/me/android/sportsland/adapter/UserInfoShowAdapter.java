/*
 * Supplies a grid of square thumbnails, one for each image URL in the given list, sized so that
 * four fit across the screen.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.DisplayUtils;

public class UserInfoShowAdapter extends BaseAdapter {
    private MainActivity mContext;
    private List<String> list;
    private String userID;
    private int picWidth;

    public UserInfoShowAdapter(MainActivity context, String userID, List<String> showList, GridView gv_moment) {
        this.mContext = context;
        this.list = showList;
        this.userID = userID;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int windowWidth = wm.getDefaultDisplay().getWidth();
        // Takes the screen width, subtracts dip2px(26) and divides the rest by four. For example,
        // 1080 px with dip2px returning 78 gives (1080 - 78) / 4 = 250 px, with integer division
        // dropping the fraction.
        picWidth = (windowWidth - DisplayUtils.dip2px(mContext, 26)) / 4;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new image view for every position, sizes it as a picWidth square, and loads
        // the URL with the "!82px" suffix.
        SimpleDraweeView iv = (SimpleDraweeView) View.inflate(mContext, R.layout.fresco_iv_rec, null);
        iv.setLayoutParams(new AbsListView.LayoutParams(picWidth, picWidth));
        String url = list.get(position) + "!82px";
        iv.setImageURI(Uri.parse(url));
        return iv;
    }
}
