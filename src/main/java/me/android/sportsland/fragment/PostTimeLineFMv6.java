/*
 * A compose screen for posting a timeline entry with text and up to nine pictures, either as the
 * current user or as one of the user's clubs. Each picked picture goes through addPicPath, which
 * starts an upload and adds a placeholder cell to ll_pics at once. When the upload finishes,
 * setUrl receives the result because the fragment is registered with PhotoUploadedObserver between
 * onCreateView and onDestroy. setUrl finds the matching cell, shows the remote image, appends the
 * URL to urlList and rebinds the cell click handlers. The publish action serializes userID,
 * clubID, urlList, address and text, and sends them through the user or club request according to
 * postType, which changePostFromWhom sets. In ll_pics the child at index 0 is not a picture cell,
 * so every loop and count there starts from index 1.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.PostTimeLineObj;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.MyClubListForVerifyRequestv4;
import me.android.sportsland.request.PostTimeLineForClubRequest;
import me.android.sportsland.request.PostTimeLineForUserRequest;
import me.android.sportsland.request.SportslandJsonRequest;
import me.android.sportsland.request.UploadImagTask;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTimeLineFMv6 extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner {

    /**
     * Opened in initViews and read only for the cached avatar URL and user name.
     */
    private SharedPreferences sp;
    @SView(id = R.id.civ_user)
    SimpleDraweeView civ_user;
    @SView(id = R.id.civ_club)
    SimpleDraweeView civ_club;
    @SView(id = R.id.et)
    EditText et;
    @SView(id = R.id.ll_pics)
    LinearLayout ll_pics;
    @SView(id = R.id.iv_add)
    View iv_add;
    @SView(id = R.id.iv_choose_user)
    View iv_choose_user;
    @SView(id = R.id.ll_choose_user)
    View ll_choose_user;

    private String myUserImg;
    private String myUserName;

    private SPIndexFMv6 indexFM;
    /**
     * Either "user" or "club"; at publish time any value other than "user" selects the club
     * request.
     */
    private String postType = "user";
    /**
     * 俱乐部
     */
    private String clubID;
    /**
     * 个人
     */
    private String userID;
    /**
     * 所加入的俱乐部列表
     */
    private List<Club> clubList;
    /**
     * 所有上传后的图片
     */
    private List<String> urlList;
    /**
     * LL_pics中用户点击的ImageView position
     */
    private int clickPicPositionInLL = -1;
    /**
     * Text sent with the post; it is set to "" when the user publishes pictures without text.
     */
    private String postMsg;

    public PostTimeLineFMv6(){

    }

    /**
     * indexFM may be null, in which case a successful post skips refreshing the index screen.
     */
    public PostTimeLineFMv6(String userID, SPIndexFMv6 iFM) {
        this.userID = userID;
        this.indexFM = iFM;
    }

    /**
     * Returns the back arrow, a title stretched by weight 1, and the publish text action whose
     * listener does all the sending.
     */
    @Override
    public Action[] getActions() {

        ActionTitle t = new ActionTitle();
        t.setWeight(1);
        ActionText p = new ActionText("发布");

        p.setActionListenner(new BaseAction.OnActionListenner() {
            @Override
            public void onAction() {

                String msg = et.getText().toString();
                // Empty text is accepted only if urlList is non-empty, and urlList holds only
                // finished uploads. For example, with no text and two cells still uploading, the
                // size is 0, so the toast shows and nothing is sent.
                if (TextUtils.isEmpty(msg)) {
                    if (urlList.size() == 0) {
                        Toast.makeText(mContext, "啥都不发?", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        postMsg = "";
                    }
                } else {
                    postMsg = msg;
                }

                // A null ADDRESS is sent as an empty string so the serialized object always
                // carries an address field.
                String address = Constants.ADDRESS;
                if (address == null) {
                    address = "";
                }

                // The request constructors take an org.json JSONObject, so the fastjson string is
                // parsed again into that type.
                PostTimeLineObj po = new PostTimeLineObj(userID, clubID, urlList, address, postMsg);
                String jsonString = JSON.toJSONString(po);

                try {
                    JSONObject json = new JSONObject(jsonString);

                    // The loading dialog opens before the request is queued and is dismissed in
                    // both the success and the error listener.
                    MyLoading.getLoadingDialog(mContext).show();
                    Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            MyLoading.getLoadingDialog(mContext).dismiss();

                            try {
                                int code = response.getInt("code");
                                // The server's own "code" field decides success, not the HTTP
                                // status; on 200 this screen closes and the index fragment
                                // reloads.
                                if (code == 200) {
                                    Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                                    backward();
                                    if (indexFM != null) {
                                        indexFM.requestAll();
                                    }
                                } else {
                                    Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    Response.ErrorListener error = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyLoading.getLoadingDialog(mContext).dismiss();
                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    };

                    SportslandJsonRequest r;

                    if ("user".equals(postType)) {
                        /**
                         * 个人发布
                         */
                        r = new PostTimeLineForUserRequest(json, success, error);
                    } else {
                        /**
                         * 俱乐部发布
                         */
                        r = new PostTimeLineForClubRequest(json, success, error);
                    }

                    mContext.mQueue.add(r);
                } catch (JSONException e) {
                }

            }
        });

        return new Action[]{new ActionLeftArrow(), t, p};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.fm_post_timeline);
        // Registers for upload results so setUrl gets called; onDestroy removes the registration.
        PhotoUploadedObserver.addListener(this);
        // Starts empty each time the view is created; setUrl fills it as uploads complete.
        urlList = new ArrayList<String>();

        return getContentView();
    }

    @Override
    void initEvents() {

        ll_choose_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clubList is whatever exec's response last stored, and the chooser receives it
                // together with the user name as the first option.
                jumpTo(new ChoosePoShowForWhomFM(PostTimeLineFMv6.this, clubList, myUserName));
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Child count minus one is the picture count, because of the non-picture child at
                // index 0. With 10 children there are 9 pictures, so adding is refused.
                if ((ll_pics.getChildCount() - 1) >= 9) {
                    Toast.makeText(mContext, "已经有9张图咯!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The confirm button is the camera and the cancel button is the album.
                CommonUtils.createTwoButtonDialog(mContext, "选择照片来源", "拍照", "相册", new CommonUtils.TwoButtonDialogListenner() {
                                    @Override
                                    public void onConfirm() {
                                        jumpTo(new CameraFM(PostTimeLineFMv6.this));
                                    }

                                    @Override
                                    public void onCancel() {
                                        // The album may pick 9 minus the pictures already added,
                                        // including those still uploading.
                                        jumpTo(new ImgFileListFM(PostTimeLineFMv6.this, 9 - (ll_pics.getChildCount() - 1)));
                                    }
                                }
                );


            }
        });

    }

    /**
     * Gives each picture cell a click handler that captures its current index in ll_pics. Clicking
     * a cell opens PostTimeLineEditShowFM with that index, urlList, ll_pics and the uploaded URL
     * stored under the R.id.iv tag. A cell whose upload has not finished has no URL in that tag
     * yet.
     */
    public void refreshPicsClickListener() {
        final int childCount = ll_pics.getChildCount();
        Log.d("hhhhh", "childCount=" + childCount);
        if (childCount <= 1) {
            return;
        }
        // Index 0 is skipped because it is not a picture cell.
        for (int ii = 1; ii < childCount; ii++) {
            final int i = ii;
            final View img = ll_pics.getChildAt(i);
            if (img == null) {
                continue;
            }
            final SimpleDraweeView iv = (SimpleDraweeView) img.findViewById(R.id.iv);
            iv.setOnClickListener(null);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPicPositionInLL = i;
                    Log.d("hhhhh", "clickPicPositionInLL=" + clickPicPositionInLL);
                    jumpTo(new PostTimeLineEditShowFM(PostTimeLineFMv6.this,
                            clickPicPositionInLL, urlList, ll_pics, (String) img.getTag(R.id.iv)));
                }
            });
        }
    }

    @Override
    public boolean isRoot() {

        return false;
    }

    /**
     * Loads the clubs the user can post for; the club chooser arrow shows and the row becomes
     * clickable only when that list is non-empty. No error listener is passed.
     */
    @Override
    public void exec() {

        MyClubListForVerifyRequestv4 r = new MyClubListForVerifyRequestv4(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                clubList = MyClubListForVerifyRequestv4.parse(response);
                if (clubList != null && clubList.size() > 0) {
                    iv_choose_user.setVisibility(View.VISIBLE);
                    ll_choose_user.setClickable(true);
                } else {
                    iv_choose_user.setVisibility(View.GONE);
                    ll_choose_user.setClickable(false);
                }
            }
        }, null, userID);
        mContext.mQueue.add(r);

    }

    @Override
    void initViews() {
        // Missing preferences fall back to empty strings, so the avatar is then loaded from an
        // empty URI.
        sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
        myUserImg = sp.getString("userImg", "");
        myUserName = sp.getString("userName", "");
        civ_user.setImageURI(Uri.parse(myUserImg));
    }

    @Override
    public String getTitle() {

        return "";
    }

    /**
     * The cell is added before the upload finishes, so pending pictures already count toward the
     * nine-picture limit.
     */
    public void addPicPath(String path) {
        new UploadImagTask(path, "posttimelinev6", mContext).execute();
        View img = View.inflate(mContext, R.layout.cell_po_img, null);
        // Tags the cell with the local path under R.id.cell_po_img; setUrl uses this tag to match
        // the upload result back to its cell.
        img.setTag(R.id.cell_po_img, path);
        ll_pics.addView(img);
        Log.d("posttimelinev6", path);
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
    public boolean isSingleton() {

        return true;
    }


    @Override
    public boolean showBottomBar() {

        return false;
    }

    @Override
    public void setBitmap(Bitmap b) {
    }

    @Override
    public void setUrl(String from, String url, String path) {
        // Ignores upload results started by other screens; addPicPath tags its uploads
        // "posttimelinev6".
        if ("posttimelinev6".equals(from)) {
            final int childCount = ll_pics.getChildCount();

            if (childCount <= 1) {
                return;
            }
            for (int ii = 1; ii < childCount; ii++) {
                final int i = ii;
                final View img = ll_pics.getChildAt(i);
                if (img == null) {
                    continue;
                }

                // Every cell whose tag equals the path is updated, so two cells with the same
                // local path would each add the URL to urlList.
                if (path.equals(img.getTag(R.id.cell_po_img))) {
                    final SimpleDraweeView iv = (SimpleDraweeView) img.findViewById(R.id.iv);
                    img.setTag(R.id.iv, url);
                    // The remote URL is kept in the R.id.iv tag for the edit screen, while the
                    // cell displays it with "!180px" appended.
                    iv.setImageURI(Uri.parse(url + "!180px"));
                    // URLs are appended in the order uploads complete, which can differ from the
                    // order of cells in ll_pics.
                    urlList.add(url);
                    refreshPicsClickListener();
                    CommonUtils.deleteTempFile(path);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        PhotoUploadedObserver.removeListener(this);
        super.onDestroy();
    }

    /**
     * @param position 0为user,其它为俱乐部下标减1
     */
    public void changePostFromWhom(int position) {
        // For the user, clubID becomes "" so the posted object carries no club. For position 2,
        // the club is clubList.get(1), and its image loads with "!82px" appended.
        if (position == 0) {
            postType = "user";
            clubID = "";

            civ_user.setVisibility(View.VISIBLE);
            civ_club.setVisibility(View.GONE);
            civ_user.setImageURI(Uri.parse(myUserImg));
        } else {
            postType = "club";
            clubID = clubList.get(position - 1).getClubID();

            civ_user.setVisibility(View.GONE);
            civ_club.setVisibility(View.VISIBLE);

            civ_club.setImageURI(Uri.parse(clubList.get(position - 1).getClubImg() + "!82px"));

        }
    }
}
