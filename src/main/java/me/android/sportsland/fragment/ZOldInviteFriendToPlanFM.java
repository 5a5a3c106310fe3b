/*
 * An invite-friends screen for a public sports plan. When exec runs, it queues a request with the
 * user id, the plan id and the literal "1". The response is parsed into inviteToPlanData. If the
 * parsed contents are empty, the no-friend view is made visible.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InviteToPlanData;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.request.ListInviteFriendToPlanRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

/**
 * 邀请朋友参与公共运动计划
 */
public class ZOldInviteFriendToPlanFM extends BaseFragment {

    /**
     * Both ids are fixed at construction and sent with the invite-list request.
     */
    private String userID;
    private String planID;
    /**
     * Bound from the fm_invite_to_plan layout through the SView annotation.
     */
    @SView(id = R.id.lv)
    private ListView lv;
    private List<UserInfo> list;
    @SView(id=R.id.tv_no_friend)
    private View tv_no_friend;
    /**
     * Parsed result of the latest invite-list response. It stays null until one arrives.
     */
    private InviteToPlanData inviteToPlanData;
    public ZOldInviteFriendToPlanFM(String userID, String planID) {
        this.userID=userID;
        this.planID=planID;
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        return new Action[]{new ActionLeftArrow(), title };
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_invite_to_plan);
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
        // The error listener is null, and the last argument is passed as the literal "1".
        ListInviteFriendToPlanRequest re = new ListInviteFriendToPlanRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                inviteToPlanData = ListInviteFriendToPlanRequest.parse(response);
                // Only the empty case changes the view, by showing the no-friend view. Non-empty
                // contents leave it as the layout set it.
                if(inviteToPlanData.getContents().size()==0)
                    tv_no_friend.setVisibility(View.VISIBLE);

            }
        }, null, userID,planID,"1");
        // Queued on the shared request queue held by the fragment's context.
        mContext.mQueue.add(re);
    }

    @Override
    public String getTitle() {
        return "";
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
        // Returning true marks this screen as a singleton to the base fragment's navigation.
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
