/*
 * Lets the user tick up to eight images from one folder's file list, compress them, upload them as
 * one batch, and hand the resulting URLs to whichever target fragment the constructor supplied.
 * Tapping the upload action starts one UploadImagTask per selected path, each tagged
 * "ImgMultiChooseFM"; setUrl takes the results carrying that tag, counts pending down and collects
 * URLs. The fields first, pending and failed are batch state shared by onAction and setUrl. The
 * fragment is registered with PhotoUploadedObserver from onCreateView until onDestroy. When every
 * upload succeeds, the URLs go out in a PostClubPhotoRequest or straight to the coach or course
 * fragment.
 */
package me.android.sportsland.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.MultiChooseImgAdapter;
import me.android.sportsland.bean.FileTraversal;
import me.android.sportsland.bean.PostClubPhoto;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.PostClubPhotoRequest;
import me.android.sportsland.request.UploadImagTask;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.MultiImgUtil;
import me.android.sportsland.view.MyLoading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地图库选择图片
 *
 */
public class ImgMultiChooseFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner{

    private GridView gv ;
    private TextView tv_num ;
    /**
     * Set only by the club constructor, and setUrl tests it before the other two targets; with the
     * no-argument constructor all three targets stay null and a finished batch is handed to no
     * one.
     */
    private ClubDetailFMv4_ club_AlbumFM;
    private BaseFragment fm_coursePics;
    private ChooseCoachPicsFM fm_coachPics;
    private FileTraversal fileTraversal ;
    private MultiImgUtil util;

    private String clubID;
    private String userID;

    /**
     * Selected source paths in tap order, capped at 8 by the grid click callback; its size is the
     * count setUrl waits for before dispatching.
     */
    private ArrayList<String> filelist;
    private String imgTarget;
    /**
     * URLs of successful uploads in the order their results arrive; it is rebuilt for each batch
     * in onAction.
     */
    private ArrayList<String> urlList;

    /**
     * True while idle. Set false once a batch starts, and reset once every upload of a failed
     * batch has reported or on the club post reply, so a second tap cannot start another batch
     * while uploads run.
     */
    protected boolean first = true;

    /**
     * Uploads of the current batch that have not yet reported; it is set to the batch size in
     * onAction and decremented once per tagged result.
     */
    private int pending;
    /**
     * Set once any result of the current batch carries a failure marker, so later results of that
     * batch are only counted down.
     */
    private boolean failed;

    public ImgMultiChooseFM() {
    }

    /**
     * Club album target: after all uploads succeed, the URLs are posted with clubID and userID and
     * the album is refreshed.
     */
    public ImgMultiChooseFM(MainActivity mContext, FileTraversal fileTraversal,
                            String userID, String clubID, ClubDetailFMv4_ club_AlbumFM) {
        this.fileTraversal = fileTraversal;
        this.userID = userID;
        this.clubID = clubID;
        this.club_AlbumFM = club_AlbumFM;
    }

    /**
     * Course target: the URL list is passed to fm_coursePics.imgListUploaded.
     */
    public ImgMultiChooseFM(MainActivity mContext, FileTraversal fileTraversal,
                            String userID, BaseFragment fm_coursePics, String imgTarget) {
        this.fileTraversal = fileTraversal;
        this.userID = userID;
        this.fm_coursePics = fm_coursePics;
        this.imgTarget = imgTarget;
    }

    /**
     * Coach target: the URL list is passed to fm_coachPics.imgListUploaded.
     */
    public ImgMultiChooseFM(MainActivity mContext, FileTraversal fileTraversal,
                            String userID, ChooseCoachPicsFM fm_coachPics) {
        this.fileTraversal = fileTraversal;
        this.userID = userID;
        this.fm_coachPics = fm_coachPics;
    }


    @Override
    public void onDestroy() {
        // Undoes the addListener call made in onCreateView.
        PhotoUploadedObserver.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_img_multichoose);
        PhotoUploadedObserver.addListener(this);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        ActionText text = new ActionText("上传");
        text.setActionListenner(new BaseAction.OnActionListenner() {

            @Override
            public void onAction() {
                // While a batch runs first is false, so a second tap only shows the in-progress
                // toast.
                if(first){
                    if(filelist.size() > 0){
                        MyLoading.getLoadingDialog(mContext).show();
                        urlList = new ArrayList<>();
                        // Counting starts from the full selection, so setUrl can tell when the
                        // last result of a failed batch is in.
                        pending = filelist.size();
                        failed = false;
                        for(String originalPath : filelist){
                            // Each source image is compressed first and the compressed path is
                            // uploaded; setUrl deletes that copy through deleteTempFile after it
                            // uploads successfully.
                            String path = CommonUtils.comPress(originalPath);
                            new UploadImagTask(path, "ImgMultiChooseFM",
                                    mContext).execute();
                        }
                        // Cleared only after every task has been started.
                        first = false;
                    }else{
                        Toast.makeText(mContext, "未选择任何照片", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "正在上传...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return new Action[] {
                new ActionLeftArrow(),
                title,
                text
        };
    }

    @Override
    void initViews() {
        util = new MultiImgUtil(mContext);
        filelist = new ArrayList<>();
        gv = (GridView)findViewById(R.id.gv);
        tv_num = (TextView)findViewById(R.id.tv_num);
        // The adapter shows fileTraversal.filecontent, the same list the click callback indexes by
        // position.
        gv.setAdapter(new MultiChooseImgAdapter(mContext, fileTraversal.filecontent,onItemClickClass));
    }

    @Override
    void initEvents() {


    }

    MultiChooseImgAdapter.OnItemClickClass onItemClickClass = new MultiChooseImgAdapter.OnItemClickClass() {

        @Override
        public void OnItemClick(View v, int Position,CheckBox checkBox) {

            // Position indexes filecontent, so the path stored in filelist is the full path the
            // adapter shows.
            String filapath=fileTraversal.filecontent.get(Position);

            // A tap toggles the box by hand: a checked box is unchecked and its path removed, an
            // unchecked one is checked and added.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                filelist.remove(filapath);
                tv_num.setText("已选择("+filelist.size()+")张");
            }else {
                // With 8 already selected, a ninth tap shows the limit toast and leaves its box
                // unchecked.
                if(filelist.size() >= 8){
                    Toast.makeText(mContext, "最多选8张", Toast.LENGTH_SHORT).show();
                }else{
                    checkBox.setChecked(true);
                    Log.i("img", "img choise position->" + Position);
                    filelist.add(filapath);
                    tv_num.setText("已选择("+filelist.size()+")张");
                }

            }

        }
    };

    @Override
    public void exec() {
    }

    @Override
    public String getTitle() {
        return "选择图片";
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
        // Results tagged for another uploader are ignored.
        if(!"ImgMultiChooseFM".equals(from)){
            return;
        }

        // Every tagged result, success or failure, is counted down here before any branch, so the
        // tests below see how many are still outstanding.
        pending--;
        if(failed){
            // This batch already ended; its remaining results are dropped.
            first = pending == 0;
            return;
        }

        // Markers are tested in this order. Any one of them ends the batch for the user, and the
        // upload action is re-enabled once all uploads of the batch have reported.
        if(null != url && url.contains("timeout")){
            failed = true;
            // Example: with 3 uploads, if the second reports a timeout, pending is 1 and first
            // stays false; when the third arrives it takes the failed branch, pending becomes 0
            // and first turns true.
            first = pending == 0;
            MyLoading.getLoadingDialog(mContext).dismiss();
            Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_SHORT).show();
        }else if(null != url && url.contains("error")){
            failed = true;
            first = pending == 0;
            MyLoading.getLoadingDialog(mContext).dismiss();
            Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_SHORT).show();
        }else if(null != url && url.contains("UnknownHostException")){
            failed = true;
            first = pending == 0;
            MyLoading.getLoadingDialog(mContext).dismiss();
            Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
        }else{
            // Any url without the three markers counts as a success; its compressed temp file is
            // deleted once its URL is kept.
            urlList.add(url);
            CommonUtils.deleteTempFile(path);
            // A failure sets failed and later results return early, so the counts match only when
            // every upload of the batch succeeded.
            if(urlList.size() == filelist.size()){
                if(club_AlbumFM != null){
                    // 俱乐部相册上传图片
                    PostClubPhoto postClubPhoto = new PostClubPhoto();
                    postClubPhoto.setClubID(clubID);
                    postClubPhoto.setUserID(userID);
                    postClubPhoto.setPhotoList(urlList);
                    // The bean is serialized with fastjson and reparsed into an org.json
                    // JSONObject, the type PostClubPhotoRequest is given.
                    String jsonString = JSON.toJSONString(postClubPhoto) ;
                    JSONObject jsonRequest = null;
                    try {
                        jsonRequest = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    PostClubPhotoRequest post = new PostClubPhotoRequest(jsonRequest,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Any reply ends the batch and re-enables the upload action,
                                    // whatever the code.
                                    first = true;
                                    MyLoading.getLoadingDialog(mContext).dismiss();
                                    try {
                                        // Only code 200 refreshes the album and leaves; any other
                                        // code keeps this screen open with the selection intact so
                                        // the user can tap upload again.
                                        if (response.getInt("code") == 200) {
                                            Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
                                            club_AlbumFM.fechAlbumList();
                                            // Two backward calls pop this screen and the one under
                                            // it.
                                            backward();
                                            backward();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            first = true;
                            MyLoading.getLoadingDialog(mContext).dismiss();
                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Sent on the activity's Volley queue; the listeners above run when the reply
                    // or error comes back.
                    mContext.mQueue.add(post);
                }else if(fm_coachPics != null){
                    // For the coach and course targets nothing more is sent: the two screens are
                    // popped, then the URL list is handed over.
                    MyLoading.getLoadingDialog(mContext).dismiss();
                    backward();
                    backward();
                    fm_coachPics.imgListUploaded(urlList);
                }else if(fm_coursePics != null){
                    MyLoading.getLoadingDialog(mContext).dismiss();
                    backward();
                    backward();
                    fm_coursePics.imgListUploaded(urlList);
                }
            }
        }
    }
}
