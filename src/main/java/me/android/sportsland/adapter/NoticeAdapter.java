/*
 * Shows a user's notices in a list, choosing each row's message text and action button from the
 * notice's message type and code. When the action button is tapped, it sends an accept request
 * through the activity's Volley queue. getView binds each row and then attaches three listeners.
 * The button sends a request whose success handler greys the button, rewrites the notice code to a
 * handled value and records that value through CommonUtils. A long press asks before deleting the
 * notice from storage and from the list, and a row tap opens a plan, club or user screen through
 * mContext.add. One error listener, built in the constructor, is shared by every request, and the
 * list passed in is kept by reference and changed when a row is deleted.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Notice;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.Position;
import me.android.sportsland.fragment.ClubDetailFMv4_;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.AgreeJoinPlanRequest;
import me.android.sportsland.request.ClubCreatorHandleUserInviteRequest;
import me.android.sportsland.request.HandleFriendRequest;
import me.android.sportsland.request.UserHandleClubInviteRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

/**
 * Backed directly by the caller's list, so a deletion made here also changes that list, and row
 * positions serve as item ids.
 */
public class NoticeAdapter extends BaseAdapter {

    /**
     * Typed as MainActivity rather than Context because rows use its mQueue request queue and its
     * add method for opening screens.
     */
    private MainActivity mContext;
    private List<Notice> list;
    /**
     * Sent with every request, passed to updateNoticeHandled and deleteNticeFromDb, and handed to
     * each detail screen.
     */
    private String userID;
    /**
     * White text goes on the yellow button of a pending action, and black text on the grey button
     * of a handled one.
     */
    int color_black = Color.parseColor("#111111");
    int color_white = Color.parseColor("#ffffff");

    public NoticeAdapter(final MainActivity mContext, List<Notice> list, String userID) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.userID = userID;
        // Built here so it can capture the final mContext. It is shared by all four request types
        // and dismisses the loading dialog that each button path shows before queueing, so a
        // network failure doesn't leave the dialog on screen.
        errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                MyLoading.getLoadingDialog(mContext).dismiss();
            }
        };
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
        // Positions shift after a row is removed, so an id stays valid only until the next
        // deletion.
        return position;
    }

    private Response.ErrorListener errorListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every property set below must be reset on each call. That is why
        // the button is hidden first and its clickability is set again at the end.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lv_notice, null);
        }
        final Notice notice = list.get(position);
        SimpleDraweeView civ = ViewHolder.get(convertView, R.id.civ);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_msg = ViewHolder.get(convertView, R.id.tv_msg);
        final TextView btn = ViewHolder.get(convertView, R.id.btn);
        // Sender info must be present for every type, because the avatar and the sender name are
        // read before any branch on type.
        civ.setImageURI(Uri.parse(notice.getSenderInfo().getUserImg()));
        // addDate must be a decimal string that fits in a long, or Long.parseLong throws
        // NumberFormatException and the row fails to bind.
        tv_time.setText(CommonUtils.computeTime((Long.parseLong(notice.getAddDate()))));
        btn.setVisibility(View.GONE);
        final String noticeCode = notice.getNoticeCode();
        // If no branch below matches the code, msg stays null and setText(null) leaves the message
        // empty, which clears any text left over from a recycled row.
        SpannableString msg = null;
        String senderName = notice.getSenderInfo().getUserName();
        // getMessageType must be non-null, since equals is called on it. Any type other than plan
        // or club falls through to the friend branch.
        if (notice.getMessageType().equals("plan")) {
            // Code 11 is the only pending plan state: it gets the yellow join button, and the
            // click handler acts on it.
            if (noticeCode.equals("11")) {
                msg = new SpannableString(senderName + "邀请你一起去运动");
                btn.setVisibility(View.VISIBLE);
                btn.setText("参加");
                btn.setTextColor(color_white);
                btn.setBackgroundResource(R.drawable.bg_coner_yellow);
            } else if (noticeCode.equals("12")) {
                msg = new SpannableString(senderName + "接受了你的运动邀请");
            } else if (noticeCode.equals("13")) {
                msg = new SpannableString(senderName + "拒绝了你的运动邀请");
            } else if (noticeCode.equals("14")) {
                // The plan info is needed for code 14. substring(5) drops the first five
                // characters of the date, so a year-month-day string with a four-digit year shows
                // only month-day, and a string shorter than five characters throws.
                Plan info = notice.getPlanInfo();
                msg = new SpannableString(info.getPlanClubName() + "取消了" + info.getSportsDate().substring(5)
                        + "," + info.getSportsTime() + "的活动");
            } else if (noticeCode.equals("200")) {
                msg = new SpannableString(senderName + "邀请你一起去运动");
                btn.setVisibility(View.VISIBLE);
                btn.setText("已同意");
                btn.setTextColor(color_black);
                btn.setBackgroundResource(R.drawable.bg_coner_grey);
            } else if (noticeCode.equals("17")) {
                Plan info = notice.getPlanInfo();
                msg = new SpannableString(info.getPlanClubName() + "俱乐部有一个新的活动，快来参加！");
            }
        } else if (notice.getMessageType().equals("club")) {
            // Built once for all club branches. The sport title comes from SPORTS_TITLES_map keyed
            // by club type, so a type without an entry would appear as the text null inside the
            // brackets.
            String clubName = notice.getClubInfo().getClubName()
                    + "俱乐部【" + Constants.SPORTS_TITLES_map.get(
                    notice.getClubInfo().getClubType()) + "】";
            // Codes 4 and 8 are pending and get the yellow button. The handlers rewrite them to
            // 204 and 208, which are shown below with the same text and a grey handled label.
            if (noticeCode.equals("4")) {
                msg = new SpannableString(senderName + "邀请你加入" + clubName);
                btn.setVisibility(View.VISIBLE);
                btn.setText("同意");
                btn.setTextColor(color_white);
                btn.setBackgroundResource(R.drawable.bg_coner_yellow);
            } else if (noticeCode.equals("5") || noticeCode.equals("7")) {
                msg = new SpannableString(senderName + "加入了" + clubName);
            } else if (noticeCode.equals("8")) {
                msg = new SpannableString(senderName + "申请加入" + clubName);
                btn.setVisibility(View.VISIBLE);
                btn.setText("同意");
                btn.setTextColor(color_white);
                btn.setBackgroundResource(R.drawable.bg_coner_yellow);
            } else if (noticeCode.equals("9")) {
                msg = new SpannableString("你通过了验证,现已加入" + clubName);
            } else if (noticeCode.equals("204")) {
                msg = new SpannableString(senderName + "邀请你加入" + clubName);
                btn.setVisibility(View.VISIBLE);
                btn.setText("已同意");
                btn.setTextColor(color_black);
                btn.setBackgroundResource(R.drawable.bg_coner_grey);
            } else if (noticeCode.equals("208")) {
                msg = new SpannableString(senderName + "申请加入" + clubName);
                btn.setVisibility(View.VISIBLE);
                btn.setText("已同意");
                btn.setTextColor(color_black);
                btn.setBackgroundResource(R.drawable.bg_coner_grey);
            }
        } else {
            if (noticeCode.equals("0")) {
                msg = new SpannableString(senderName + "已经与你成为好友");
            } else if (noticeCode.equals("1")) {
                msg = new SpannableString(senderName + "希望与你成为好友");
                btn.setVisibility(View.VISIBLE);
                btn.setText("同意");
                btn.setTextColor(color_white);
                btn.setBackgroundResource(R.drawable.bg_coner_yellow);
            } else if (noticeCode.equals("2")) {
                msg = new SpannableString(senderName + "已经与你成为好友");
            } else if (noticeCode.equals("200")) {
                msg = new SpannableString(senderName + "希望与你成为好友");
                btn.setVisibility(View.VISIBLE);
                btn.setText("已同意");
                btn.setTextColor(color_black);
                btn.setBackgroundResource(R.drawable.bg_coner_grey);
            }
        }
        tv_msg.setText(msg);
        // A new listener is attached on every bind. It captures this call's notice, noticeCode and
        // btn, so the code it dispatches on is the one read at bind time.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the type "friend" sends a request here, although rendering treats any
                // unmatched type as a friend notice.
                if (notice.getMessageType().equals("friend")) {
                    if (noticeCode.equals("1")) { // 加好友
                        // Shown before queueing. The response listener or the shared errorListener
                        // dismisses it.
                        MyLoading.getLoadingDialog(mContext).show();
                        HandleFriendRequest add = new HandleFriendRequest(
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        MyLoading.getLoadingDialog(mContext).dismiss();
                                        int code = HandleFriendRequest.parse(response);
                                        // For friend requests, the server reply codes 200 and 201
                                        // both count as success.
                                        if (code == 200 || code == 201) {
                                            btn.setClickable(false);
                                            btn.setText("已同意");
                                            btn.setTextColor(color_black);
                                            btn.setBackgroundResource(R.drawable.bg_coner_grey);
                                            // Changing the in-memory notice makes a later re-bind
                                            // render the handled state, and updateNoticeHandled
                                            // keeps that state in storage.
                                            notice.setNoticeCode("200");
                                            // 更新数据库
                                            CommonUtils.updateNoticeHandled(notice.getNoticeID(), "200", userID);
                                        } else {
                                            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, errorListener, userID, notice.getSenderInfo().getUserID());
                        // Volley delivers responses on the main thread, which is what lets the
                        // listeners update btn and show toasts directly.
                        mContext.mQueue.add(add);
                    }
                } else if (notice.getMessageType().equals("club")) {
                    // Code 4 means the current user was invited, so the request carries this
                    // user's id and the club id.
                    if (noticeCode.equals("4")) { // 同意加入俱乐部
                        MyLoading.getLoadingDialog(mContext).show();
                        UserHandleClubInviteRequest agree = new UserHandleClubInviteRequest(
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        MyLoading.getLoadingDialog(mContext).dismiss();
                                        int code = UserHandleClubInviteRequest.parse(response);
                                        if (code == 200) {
                                            btn.setClickable(false);
                                            btn.setText("已同意");
                                            btn.setTextColor(color_black);
                                            btn.setBackgroundResource(R.drawable.bg_coner_grey);
                                            notice.setNoticeCode("204");
                                            // 更新数据库
                                            CommonUtils.updateNoticeHandled(notice.getNoticeID(), "204", userID);
                                            Club club = new Club();
                                            club.setClubID(notice.getClubInfo().getClubID());
                                            club.setClubName(notice.getClubInfo().getClubName());
                                            club.setClubImg(notice.getClubInfo().getClubImg());
                                            club.setClubType(notice.getClubInfo().getClubType());
                                            /**
                                             * 加入融云群组
                                             */
                                            RongIM.getInstance().getRongIMClient().joinGroup(notice.getClubInfo().getClubID(),
                                                    notice.getClubInfo().getClubName(), new RongIMClient.OperationCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                            RongIM.getInstance().getRongIMClient().joinGroup(notice.getClubInfo().getClubID(),
                                                                    notice.getClubInfo().getClubName(), null);
                                                        }
                                                    });
                                        } else {
                                            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, errorListener, userID, notice.getClubInfo().getClubID());
                        mContext.mQueue.add(agree);
                    } else if (noticeCode.equals("8")) { // 俱乐部创建者处理用户申请
                        MyLoading.getLoadingDialog(mContext).show();
                        ClubCreatorHandleUserInviteRequest agree = new ClubCreatorHandleUserInviteRequest(
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        MyLoading.getLoadingDialog(mContext).dismiss();
                                        int code = ClubCreatorHandleUserInviteRequest.parse(response);
                                        // Only 200 counts as success here. On success the code
                                        // becomes 208, which getView renders as an application
                                        // already granted.
                                        if (code == 200) {
                                            btn.setClickable(false);
                                            btn.setText("已同意");
                                            btn.setTextColor(color_black);
                                            btn.setBackgroundResource(R.drawable.bg_coner_grey);
                                            notice.setNoticeCode("208");
                                            // 更新数据库
                                            CommonUtils.updateNoticeHandled(notice.getNoticeID(), "208", userID);
                                        } else {
                                            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, errorListener, userID, notice.getClubInfo().getClubID(),
                                notice.getSenderInfo().getUserID());
                        mContext.mQueue.add(agree);
                    }
                } else if (notice.getMessageType().equals("plan")) {
                    if (noticeCode.equals("11")) { // 同意加入活动
                        MyLoading.getLoadingDialog(mContext).show();
                        // Holds the current location and is null when positioning has not
                        // succeeded. The coordinates are sent with the join request.
                        Position position = Constants.POSITION;
                        if (position == null) {
                            // 当前定位不成功, 则使用北京的坐标
                            LatLng latLng = CommonUtils.convertBaidu2GC(
                                    new LatLng(39.913385, 116.403694));
                            position = new Position(latLng.latitude, latLng.longitude);
                        }
                        AgreeJoinPlanRequest agree = new AgreeJoinPlanRequest(
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        MyLoading.getLoadingDialog(mContext).dismiss();
                                        int code = AgreeJoinPlanRequest.parse(response);
                                        // 200 and 209 both count as joined. 203 means the plan was
                                        // cancelled and 404 means a clash at the same time slot.
                                        // Any other code, or a network error, leaves the button
                                        // pending so the user can retry.
                                        if (code == 200 || code == 209) {
                                            btn.setClickable(false);
                                            btn.setText("已同意");
                                            btn.setTextColor(color_black);
                                            btn.setBackgroundResource(R.drawable.bg_coner_grey);
                                            notice.setNoticeCode("200");
                                            // 更新数据库
                                            CommonUtils.updateNoticeHandled(notice.getNoticeID(), "200", userID);
                                        } else if (code == 203) {
                                            Toast.makeText(mContext, "此活动已取消", Toast.LENGTH_SHORT).show();
                                        } else if (code == 404) {
                                            Toast.makeText(mContext, "相同时段已有活动", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, errorListener, userID, notice.getPostID(),
                                String.valueOf(position.getLatitude()),
                                String.valueOf(position.getLongitude()));
                        mContext.mQueue.add(agree);
                    }
                }
            }
        });
        // 删除
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtils.createTwoButtonDialog(mContext, "是否确定删除这条通知",
                        "是", "否", new CommonUtils.TwoButtonDialogListenner() {
                            @Override
                            public void onConfirm() {
                                // 删除这条通知
                                CommonUtils.deleteNticeFromDb(notice.getNoticeID(), userID);
                                list.remove(position);
                                // Redraws the list, so the rows after the deleted one re-bind at
                                // their new positions.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                return true;
            }
        });
        // A row tap opens a detail screen through mContext.add, with the screen chosen by message
        // type and code.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notice.getMessageType().equals("plan")) {
                    // A cancelled plan, code 14, only shows a toast. Every other plan notice opens
                    // the plan detail screen by post id.
                    if (!noticeCode.equals("14")) {
                        mContext.add(new PlanDetailFMv3(userID, notice.getPostID(), 0, 0, null));
                    } else {
                        Toast.makeText(mContext, "此次活动已取消", Toast.LENGTH_SHORT).show();
                    }
                } else if (notice.getMessageType().equals("club") && (notice.getNoticeCode().equals("4")
                        || notice.getNoticeCode().equals("9") || notice.getNoticeCode().equals("10")
                        || notice.getNoticeCode().equals("204")) || notice.getNoticeCode().equals("208")) {
                    mContext.add(new ClubDetailFMv4_(userID, notice.getClubInfo()
                            .getClubID(), true, null, null));
                } else {
                    mContext.add(new UserInfoFMv6(userID, notice.getSenderInfo().getUserID(),
                            false, null, null));
                }
            }
        });
        // 只有待处理的请求可以点击按钮
        if (noticeCode.equals("4") || noticeCode.equals("8") || noticeCode.equals("1")
                || noticeCode.equals("11")) {
            btn.setClickable(true);
        } else {
            btn.setClickable(false);
        }
        return convertView;
    }
}
