/*
 * Shows one photo post in detail. It loads the post by ID, then shows the owner, the like count
 * and state, a summary of the linked plan, the message and the comments. The user can like or
 * unlike the post, comment or reply, share it to social platforms and, if allowed, delete it.
 * onCreateView reads the logged-in user from preferences, getActions creates the delete action,
 * initViews sizes the photo and hides that action, initEvents wires the listeners, and exec
 * requests the post, whose response fills `show` and calls setDataToPage. After likes, comments
 * and deletes, the change is copied onto the caller's item `transShow` and list `out_listData`,
 * and notifyShowListDataChanged refreshes the caller's list.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.image.SmartImageView;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ShowDetailCommentAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Comment;
import me.android.sportsland.bean.FoundShow;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.request.CancelLikeShowRequest;
import me.android.sportsland.request.DeleteShowRequest;
import me.android.sportsland.request.LikeShowRequest;
import me.android.sportsland.request.PostCommentRequest;
import me.android.sportsland.request.PostShareRequest;
import me.android.sportsland.request.ShowDetailRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionDeleteShow;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.MultiLineTVListView;
import me.android.sportsland.view.MyLoading;

public class ShowDetailFM extends BaseFragment implements PlatformActionListener {
    /**
     * ID of the displayed post; it is sent with every request this page makes.
     */
    private String showID;
    /**
     * Logged-in user's ID from preferences, or "" when none is stored.
     */
    private String userID;
    private String ownerID;
    private String userName;
    private String userImag;
    /**
     * When true, the page scrolls to the comments after rendering and opens the keyboard if there
     * are none yet.
     */
    private boolean showComments;
    /**
     * The caller's permission to delete; exec also requires the logged-in user to own the post.
     */
    private boolean mayDelete;
    private SharedPreferences sp;
    /**
     * Reply target for the next comment, sent with the post request and copied into the locally
     * added Comment. It equals userID for a plain, non-reply comment.
     */
    private String toUserID;
    private String toUserName;
    private int screenWidth;
    /**
     * Null until the detail request returns code 200 data; the share and like listeners return
     * early while it is null.
     */
    private FoundShow show;
    /**
     * Caller's backing list; on a successful delete, transShow is removed from it.
     */
    private List<FoundShow> out_listData;
    private int screenHeight;
    /**
     * Pixel height of the comment list after the last measurement; it feeds the placeholder size
     * and the auto-scroll distance.
     */
    private int lv_height;
    private List<Comment> comments;
    private ActionDeleteShow del;
    /**
     * Caller's list view, whose adapter is refreshed after any change this page makes to transShow
     * or out_listData.
     */
    private ListView showLV;
    /**
     * The caller's own item for this post; likes, comments and deletes are mirrored onto it.
     */
    private FoundShow transShow;
    /**
     * The placeholder's height from the layout, captured in initViews before setPlaceHolderHeight
     * ever changes it.
     */
    private int placeholderDefaultHeight;


    /**
     * View fields below are tagged with ids from fm_show_detail. `scroll` is the content whose
     * measured height sets the auto-scroll distance.
     */
    @SView(id = R.id.scroll)
    View scroll;
    @SView(id = R.id.sv)
    ScrollView sv;
    @SView(id = R.id.civ)
    CircleImageView civ;
    @SView(id = R.id.tv_name)
    TextView tv_name;
    @SView(id = R.id.iv_like)
    ImageView iv_like;
    @SView(id = R.id.tv_like)
    TextView tv_like;
    @SView(id = R.id.iv_photo)
    SmartImageView iv_photo;
    @SView(id = R.id.iv_share)
    View iv_share;
    @SView(id = R.id.civ_my)
    CircleImageView civ_my;
    @SView(id = R.id.tv_des)
    TextView tv_des;
    @SView(id = R.id.tv_msg)
    TextView tv_msg;
    @SView(id = R.id.lv)
    MultiLineTVListView lv;
    @SView(id = R.id.et)
    EditText et;
    @SView(id = R.id.tv_btn)
    View tv_btn;
    @SView(id = R.id.placeholder)
    View placeholder;


    /**
     * Leaves showID, showLV, transShow and out_listData null and both flags false.
     */
    public ShowDetailFM() {
    }

    /**
     * The caller hands over its own ListView and list data so this page can refresh them.
     * transShow must be an element of listData for the delete to remove it.
     */
    public ShowDetailFM(boolean showComments, String ownerID, String showID, ListView showLV, FoundShow transShow, List<FoundShow> listData, boolean mayDelete) {
        this.showComments = showComments;
        this.ownerID = ownerID;
        this.showID = showID;
        this.showLV = showLV;
        this.transShow = transShow;
        this.mayDelete = mayDelete;
        this.out_listData = listData;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_show_detail);
        sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
        userName = sp.getString("userName", "");
        // Defaults to null, so setDataToPage falls back to the default avatar.
        userImag = sp.getString("userImg", null);
        userID = sp.getString("userID", "");
        // The first comment is a plain comment, not a reply, until a comment row is tapped.
        toUserID = userID;
        return getContentView();
    }

    /**
     * Title bar is a back arrow, the title with weight 1, and the delete action. The delete action
     * is stored in `del` because initViews and exec later change its visibility.
     */
    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        del = new ActionDeleteShow();
        del.setActionListenner(new BaseAction.OnActionListenner() {
            @Override
            public void onAction() {
                // Deletes the post on the server. Only a 200 result shows a toast, updates the
                // caller's list and leaves the page. A failed delete is silent because no error
                // listener is passed.
                DeleteShowRequest del = new DeleteShowRequest(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (DeleteShowRequest.parse(response) == 200) {
                            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            // Runs only when this page was opened with both the caller's item and
                            // list.
                            if (transShow != null && out_listData != null) {
                                out_listData.remove(transShow);
                                notifyShowListDataChanged();
                            }
                            backward();
                        }
                    }
                }, null, userID, showID);
                mContext.mQueue.add(del);
            }
        });
        return new Action[]{new ActionLeftArrow(), title, del};
    }


    @Override
    void initViews() {
        // Stays hidden until exec confirms that deleting is allowed and that the logged-in user is
        // the owner.
        del.setVisibility(View.INVISIBLE);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        int dp30 = DisplayUtils.dip2px(mContext, 30);
        // Makes the photo square, with a side of screen width minus 30dp. For example, a 1080px
        // screen where 30dp is 90px gives 990x990.
        iv_photo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - dp30, screenWidth - dp30));
        placeholderDefaultHeight = placeholder.getLayoutParams().height;
    }


    @Override
    void initEvents() {
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (show == null) {
                    return;
                }
                // Every share callback registers this fragment as the listener, so onComplete,
                // onCancel and onError report the outcome.
                CommonUtils.createShareDialog(mContext, new CommonUtils.ShareDialogListenner() {
                    @Override
                    public void onWeibo() {
                        Platform plat = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
                        plat.setPlatformActionListener(ShowDetailFM.this);

                        SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
                        // The Weibo share posts text and the full image. The QQ and WeChat options
                        // share a web page link plus an image URL with "!180px" appended.
                        pram.text = "分享来自动力场" + show.getUserInfo().getUserName() + "的运动瞬间. ";
                        pram.imageUrl = show.getShowImg();
                        plat.share(pram);
                    }

                    @Override
                    public void onQq() {
                        Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
                        plat.setPlatformActionListener(ShowDetailFM.this);
                        QQ.ShareParams pram = new QQ.ShareParams();
                        // Link is SHAREURL + "/show?userID=<userID>&showID=<showID>", for example
                        // ".../show?userID=u1&showID=s9".
                        pram.titleUrl = Constants.SHAREURL + "/show?userID=" + userID + "&showID=" + showID;
                        pram.title = "和你分享运动瞬间";
                        pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
                        pram.imageUrl = show.getShowImg() + "!180px";
                        plat.share(pram);
                    }

                    @Override
                    public void onWeixin() {
                        Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
                        plat.setPlatformActionListener(ShowDetailFM.this);
                        Wechat.ShareParams pram = new Wechat.ShareParams();
                        pram.shareType = Platform.SHARE_WEBPAGE;
                        pram.url = Constants.SHAREURL + "/show?userID=" + userID + "&showID=" + showID;
                        pram.imageUrl = show.getShowImg() + "!180px";
                        pram.title = "和你分享运动瞬间";
                        pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
                        plat.share(pram);

                    }

                    @Override
                    public void onMoments() {
                        Platform plat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
                        plat.setPlatformActionListener(ShowDetailFM.this);
                        WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
                        pram.setShareType(Platform.SHARE_WEBPAGE);
                        pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
                        pram.title = "和你分享运动瞬间";
                        pram.imageUrl = show.getShowImg() + "!180px";
                        pram.url = Constants.SHAREURL + "/show?userID=" + userID + "&showID=" + showID;
                        plat.share(pram);
                    }
                });
            }
        });
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (show == null) {
                    return;
                }
                // Sends unlike or like based on the state loaded from the server. The icon and
                // count change only after a 200 reply, each by exactly one.
                if (show.isLike()) {
                    CancelLikeShowRequest cancle = new CancelLikeShowRequest(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (LikeShowRequest.parse(response) == 200) {
                                show.setIsLike(false);
                                show.setLikeCount(show.getLikeCount() - 1);
                                tv_like.setText(String.valueOf(show.getLikeCount()));
                                iv_like.setImageResource(R.drawable.like);
                                // The caller's item gets the same change so the outer list shows
                                // the new state.
                                if (transShow != null) {
                                    transShow.setIsLike(false);
                                    transShow.setLikeCount(transShow.getLikeCount() - 1);
                                    notifyShowListDataChanged();
                                }

                            }
                        }
                    }, null, userID, showID);

                    mContext.mQueue.add(cancle);
                } else {
                    LikeShowRequest like = new LikeShowRequest(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (LikeShowRequest.parse(response) == 200) {
                                show.setIsLike(true);
                                show.setLikeCount(show.getLikeCount() + 1);
                                tv_like.setText(String.valueOf(show.getLikeCount()));
                                iv_like.setImageResource(R.drawable.liked);
                                if (transShow != null) {
                                    transShow.setIsLike(true);
                                    transShow.setLikeCount(transShow.getLikeCount() + 1);
                                    notifyShowListDataChanged();
                                }
                            }
                        }
                    }, null, userID, showID);
                    mContext.mQueue.add(like);
                }
            }
        });
        // Tapping a comment makes its author the reply target. Tapping one's own comment keeps
        // toUserID equal to userID, so the hint returns to a plain comment.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toUserID = comments.get(position).getUserID();
                toUserName = comments.get(position).getUserName();
                if (!userID.equals(toUserID)) {
                    et.setHint("回复" + toUserName);
                } else {
                    et.setHint("我要评论");
                }
                et.requestFocus();
                mContext.showKeyboard();
            }
        });
        // Tapping one's own avatar resets the target to a plain comment.
        civ_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserID = userID;
                toUserName = "";
                et.requestFocus();
                et.setHint("我要评论");
                mContext.showKeyboard();
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = et.getText().toString();
                // Blank input is rejected before any request or loading dialog.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed in both the success and error listeners.
                MyLoading.getLoadingDialog(mContext).show();
                PostCommentRequest post = new PostCommentRequest(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLoading.getLoadingDialog(mContext).dismiss();
                        if (PostCommentRequest.parse(response) == 200) {
                            et.setText("");
                            mContext.hideKeyboard();
                            // The comment is built locally from the typed text and the current
                            // reply fields, not fetched again from the server.
                            Comment comment = new Comment();
                            comment.setCommentContent(content);
                            comment.setToUserName(toUserName);
                            comment.setToUserID(toUserID);
                            comment.setUserName(userName);
                            comment.setUserImg(userImag);
                            comment.setUserID(userID);
                            // `comments` is the list the adapter was built with, so the new row
                            // appears after notifyDataSetChanged.
                            comments.add(comment);
                            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                            // Adding a row changes the list height, so the placeholder is sized
                            // again from the new height.
                            lv_height = CommonUtils.setListViewHeightBasedOnChildren(mContext, lv, 0);
                            setPlaceHolderHeight();
                            if (transShow != null) {
                                transShow.setCommentCount(transShow.getCommentCount() + 1);
                                notifyShowListDataChanged();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the typed text stays in the field for another try.
                        MyLoading.getLoadingDialog(mContext).dismiss();
                        mContext.hideKeyboard();
                    }
                }, userID, showID, toUserID, content);
                mContext.mQueue.add(post);
            }
        });


    }

    @Override
    public void exec() {
        // Code 200 renders the page and decides whether delete is shown. Code 403 shows a toast
        // saying the photo may have been deleted. Any other code leaves the page unfilled.
        ShowDetailRequest detail = new ShowDetailRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                show = ShowDetailRequest.parse(response);
                if (show.getCode() == 200) {
                    setDataToPage();
                    // Delete needs both the caller's permission and the logged-in user owning the
                    // post.
                    if (mayDelete && userID.equals(show.getUserInfo().getUserID())) {
                        del.setVisibility(View.VISIBLE);
                    } else {
                        del.setVisibility(View.INVISIBLE);
                    }
                } else if (show.getCode() == 403) {
                    Toast.makeText(mContext, "哎呦~这张照片可能已被它的主人删除", Toast.LENGTH_LONG).show();
                }
            }
        }, null, userID, showID);
        mContext.mQueue.add(detail);
    }

    private void setDataToPage() {
        if (show.isLike()) {
            iv_like.setImageResource(R.drawable.liked);
        } else {
            iv_like.setImageResource(R.drawable.like);
        }
        tv_like.setText(String.valueOf(show.getLikeCount()));
        civ.setImageUrl(show.getUserInfo().getUserImg(), R.drawable.default_avatar);
        tv_name.setText(show.getUserInfo().getUserName());
        iv_photo.setImageUrl(show.getShowImg(), R.drawable.bg_gray);
        civ_my.setImageUrl(userImag, R.drawable.default_avatar);
        Plan plan = show.getPlanInfo();
        // Needs sportsType to be an index into SPORTS_TITLES, a date of at least 10 chars
        // and a time of at least 5 chars. For "yyyy-MM-dd" and "HH:mm:ss" this shows "MM-dd" and
        // "HH:mm".
        tv_des.setText(Constants.SPORTS_TITLES[plan.getSportsType()] + " " + plan.getSportsDate().substring(5, 10) + " " + plan.getSportsTime().substring(0, 5) + " " + plan.getPlanLocation());
        if (TextUtils.isEmpty(show.getShowMsg())) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(show.getShowMsg());
        }
        // Also keeps a reference for the item click and post handlers, which index into and append
        // to this same list.
        comments = show.getComments();
        lv.setAdapter(new ShowDetailCommentAdapter(mContext, comments));
        // These static Constants values are set before the list height is measured.
        Constants.MULTILINETV_OTHERWIDTH = DisplayUtils.dip2px(mContext, 65);
        Constants.MULTILINETV_reserve_height = DisplayUtils.dip2px(mContext, 2);
        lv_height = CommonUtils.setListViewHeightBasedOnChildren(mContext, lv, 0);
        setPlaceHolderHeight();
        // Queued on the UI thread so the scroll runs after the work that set the new content.
        sv.post(new Runnable() {
            @Override
            public void run() {
                if (showComments) {
                    scroll.measure(0, 0);//通知其测量从而能获取高度
                    // Scroll distance is content height minus list height, which puts the list
                    // near the top. For example, 2000 - 600 scrolls by 1400.
                    int y = scroll.getMeasuredHeight() - lv_height;
                    sv.scrollBy(0, y);
                    // With no comments yet, the input is focused right away.
                    if (comments.size() == 0) {
                        et.requestFocus();
                        mContext.showKeyboard();
                    }
                }
            }
        });
    }

    /**
     * Sizes the placeholder to the screen space the comment list leaves. For example, 1920 - 72
     * status - 150 title - 600 list = 1098 px. If that exceeds 56dp (168px at 3x), it is used;
     * otherwise the layout's default height is restored.
     */
    private void setPlaceHolderHeight() {
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        int empty_height = screenHeight - CommonUtils.getStatusBarHeight(mContext) - mContext.getTitleHeight() - lv_height;
        if (empty_height > DisplayUtils.dip2px(mContext, 56)) {
            params.height = empty_height;
        } else {
            params.height = placeholderDefaultHeight;
        }
    }

    /**
     * The settings below give a fixed title, no action button and no bottom bar, and mark the page
     * as non-root and singleton.
     */
    @Override
    public String getTitle() {
        return "照片详情";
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
    public void onFragmentResume() {

    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Shows the toast through the activity's runOnUiThread, so share callbacks can report from any
     * thread.
     */
    private void runOnUiThread(final String string) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread("分享取消");
    }

    /**
     * After a successful share, the share is reported to the server by the post's postID; the
     * reply is ignored.
     */
    @Override
    public void onComplete(
            Platform platform, int action,
            HashMap<String, Object> map) {
        runOnUiThread("分享成功");
        PostShareRequest p = new PostShareRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, null, userID, show.getPostID());
        mContext.mQueue.add(p);
    }

    /**
     * A missing WeChat client gets its own message; all other errors show a generic failure toast.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (t instanceof WechatClientNotExistException) {
            runOnUiThread("您的手机没有安装微信");
        } else {
            runOnUiThread("分享失败");
        }
    }

    /**
     * When the outer list has headers or footers, its adapter is a HeaderViewListAdapter wrapper.
     * The notify call must reach the wrapped BaseAdapter so that the rows redraw.
     */
    private void notifyShowListDataChanged() {
        ListAdapter a = showLV.getAdapter();
        BaseAdapter out_adapter = null;
        if (a instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter ha = (HeaderViewListAdapter) a;
            out_adapter = (BaseAdapter) ha.getWrappedAdapter();
        } else if (a instanceof BaseAdapter) {
            out_adapter = (BaseAdapter) a;
        }
        out_adapter.notifyDataSetChanged();
    }

}
