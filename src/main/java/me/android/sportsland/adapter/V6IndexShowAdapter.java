/*
 * Supplies square picture cells for one timeline entry's image grid, using a side length given by
 * the caller. Tapping a cell opens BigPicActivity with the whole list, the tapped index and the
 * timeline ID.
 */
package me.android.sportsland.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.BigPicActivity;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class V6IndexShowAdapter extends BaseAdapter {
    private MainActivity mContext;
    private List<String> showList;
    private String timeLineID;
    private String userID;
    private final int img_width;

    public V6IndexShowAdapter(MainActivity context, String userID, List<String> showList, int img_width, String timeLineID) {
        this.mContext = context;
        this.userID = userID;
        this.showList = showList;
        this.img_width = img_width;
        this.timeLineID = timeLineID;
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each cell is newly inflated, sized as an img_width square, and loads its URL with the
        // "!180px" suffix appended.
        SimpleDraweeView inflate = (SimpleDraweeView) View.inflate(mContext, R.layout.fresco_iv_rec, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(img_width, img_width);
        inflate.setLayoutParams(params);
        inflate.setImageURI(Uri.parse(showList.get(position) + "!180px"));

        // The picture is wrapped in a vertical LinearLayout, which carries the click handler.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(inflate);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BigPicActivity.class);
                // The cast requires the showList passed to the constructor to be an ArrayList; any
                // other List type throws ClassCastException when a cell is tapped.
                intent.putStringArrayListExtra("pics", (ArrayList<String>) showList);
                intent.putExtra("position", position);
                intent.putExtra("timeLineID", timeLineID);
                mContext.startActivity(intent);
            }
        });
        return linearLayout;
    }
}
