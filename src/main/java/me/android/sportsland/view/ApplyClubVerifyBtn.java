/*
 * Wraps an inflated layout as a club-application button. The constructor inflates it with no
 * parent, init fills its title and description text views, and setonclick attaches a listener to
 * the inner rl_btn child.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.android.sportsland.R;

public class ApplyClubVerifyBtn {

    private View view;

    public ApplyClubVerifyBtn(Context context) {
        view = View.inflate(context, R.layout.layout_apply_club_verify_btn, null);
    }

    public View getView() {
        return view;
    }
    public void init(String title, String des) {

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
        // The title gets a line break and a fixed suffix, so the title view shows two lines.
        tv_title.setText(title + "类\n俱乐部");
        tv_des.setText(des + "均可申请");
    }

    public void setonclick(View.OnClickListener l) {
        view.findViewById(R.id.rl_btn).setOnClickListener(l);
    }
}
