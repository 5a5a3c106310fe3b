/*
 * A Sina Weibo friend-lookup screen with a back arrow and a title bar. When exec runs, it builds a
 * ShareSDK SinaWeibo platform on the fragment's context. It attaches a listener whose only active
 * callback, onError, prints the stack trace. It then asks the platform for a paged friend list.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

/**
 * 微博好友
 */
public class WeiboFriendFM extends BaseFragment {

    /**
     * These views are bound from the fm_weibo_friend layout through the SView annotation, using
     * the given ids.
     */
    @SView(id = R.id.ll_in)
    View ll_in;
    @SView(id = R.id.ll_no)
    View ll_no;
    @SView(id = R.id.lv_in)
    ListView lv_in;
    @SView(id = R.id.lv_no)
    ListView lv_no;
    private String userID;

    /**
     * Stores the user id. The no-argument constructor below leaves userID null.
     */
    public WeiboFriendFM(String userID) {
        this.userID = userID;
    }

    public WeiboFriendFM() {
    }



    @Override
    public Action[] getActions() {
        // A weight of 1 makes the title take the title-bar width left over after the back arrow.
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        return new Action[]{new ActionLeftArrow(), title};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fm_weibo_friend);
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

        SinaWeibo weibo = new SinaWeibo(mContext);
        // The listener is attached before listFriend so that the call's outcome reaches it.
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform weibo, int i, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform weibo, int i, HashMap<String, Object> hashmap) {

            }

            @Override
            public void onCancel(Platform weibo, int i) {

            }
        });
        //get特定认证用户的关注列表(分页）
        weibo.listFriend(50,0,null);


    }

    @Override
    public String getTitle() {
        return "查找微博好友";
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
