/*
 * Renders a chat conversation as list rows, each built by getView from one MessageShow. A row
 * whose msgtype is 0 becomes a centred timestamp formatted from its epoch-millisecond time. Any
 * other msgtype becomes a bubble, placed on the "me" side when the sender id equals the userId
 * given to the constructor and on the "other" side otherwise. Both bubble texts copy their text to
 * the clipboard on a long press.
 */
package me.android.sportsland.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.MessageShow;
import me.android.sportsland.view.CircleImageView;

public class MessageListAdapter extends BaseAdapter {
    private MainActivity context;
    private List<MessageShow> list;
    private DateFormat df;
    /**
     * Id of the signed-in user, compared with each message's sender id to choose which side the
     * bubble goes on.
     */
    private String userId;

    public MessageListAdapter(String userId, MainActivity mContext,
            List<MessageShow> list) {
        this.context = mContext;
        this.userId = userId;
        this.list = list;
        // One formatter serves every row; it shows month, day, hour and minute with no year, in
        // the device's default time zone.
        df = new SimpleDateFormat("MM-dd HH:mm");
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
    public View getView(int position, View view, ViewGroup parent) {
        final MessageShow msg = list.get(position);
        // A recycled row may still show the previous message, so every branch below sets the
        // visibility of all three sections: time, own bubble and other bubble.
        if (view == null) {
            view = View.inflate(context, R.layout.lv_msg, null);
        }
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        View ll_other = ViewHolder.get(view, R.id.ll_other);
        View ll_me = ViewHolder.get(view, R.id.ll_me);
        CircleImageView civ_other = ViewHolder.get(view, R.id.civ_other);
        CircleImageView civ_me = ViewHolder.get(view, R.id.civ_me);
        TextView tv_other = ViewHolder.get(view, R.id.tv_other);
        TextView tv_me = ViewHolder.get(view, R.id.tv_me);
        int msgtype = msg.getMsgtype();
        if (msgtype == 0) {
            tv_time.setVisibility(View.VISIBLE);
            ll_me.setVisibility(View.GONE);
            ll_other.setVisibility(View.GONE);
            // The time string must be a decimal count of milliseconds; anything else makes
            // parseLong throw NumberFormatException.
            long time = Long.parseLong(msg.getTime());
            Date date = new Date(time);
            tv_time.setText(df.format(date));
        } else {
            tv_time.setVisibility(View.GONE);
            // A null sender id throws here. Example: with fromid "42" and userId "42", the
            // right-hand bubble is shown with the message's avatar, and default_avatar is used
            // until the image loads or if it fails.
            if (msg.getFromid().equals(userId)) {
                ll_me.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.GONE);
                civ_me.setImageUrl(msg.getUserimg(),R.drawable.default_avatar);
                tv_me.setText(msg.getContent());
            } else {
                ll_other.setVisibility(View.VISIBLE);
                ll_me.setVisibility(View.GONE);
                civ_other.setImageUrl(msg.getUserimg(),R.drawable.default_avatar);
                tv_other.setText(msg.getContent());
            }
        }
        // Built on every bind and attached to both bubble texts, even on timestamp rows where they
        // are hidden. It copies the pressed view's text, vibrates for 100 ms and shows a long
        // toast; returning true marks the press as handled.
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cbm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(((TextView)v).getText().toString());
                Vibrator vibrator = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                return true;
            }
        };
        tv_other.setOnLongClickListener(longClick);
        tv_me.setOnLongClickListener(longClick);
        return view;
    }

}
