/*
 * Shows the image list of a course and lets the user add more, working directly on the list
 * instance passed to the constructor. `exec` binds that list to a `CoursePicsUploadAdapter`. The
 * choose button offers the phone album (`ImgFileListFM`, tagged "coursePics") or the club album
 * (`ClubUserImgsFM`), and both are given this fragment. Uploaded URLs arrive in `imgListUploaded`,
 * which wraps each one as a `CourseImage` and appends it. Because the caller holds the same list,
 * "确定" only goes back and needs no commit step.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.CoursePicsUploadAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;

/**
 * 修改课程图片
 * 
 */
public class ModifyCoursePicsFM extends BaseFragment {

    @SView(id = R.id.lv)
    ListView lv;
    @SView(id = R.id.tv_choose)
    View tv_choose;
    /**
     * Shared with the caller; every addition here is visible to it without copying back.
     */
    private List<CourseImage> list;
    private String clubID;
    private String userID;

    public ModifyCoursePicsFM() {
        super();
    }

    /**
     * The list may be null if the caller had not loaded one yet.
     */
    public ModifyCoursePicsFM(String userID, String clubID, List<CourseImage> r_courseImgList) {
        list = r_courseImgList;
        this.clubID = clubID;
        this.userID = userID;
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        ActionText next = new ActionText("确定");
        next.setActionListenner(new BaseAction.OnActionListenner() {

            @Override
            public void onAction() {
                // Nothing to save: the images were appended to the shared list as they arrived.
                backward();
            }
        });
        return new Action[] {
                new ActionLeftArrow(), title, next
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_course_pics);
        mContext.hideKeyboard();
        return getContentView();
    }

    @Override
    void initViews() {
        // When a row is selected, the list lets descendants take focus and moves focus to that
        // row's `et` input. With nothing selected, the list takes focus before its children again.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lv.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
                view.findViewById(R.id.et).requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                lv.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
            }
        });
    }

    @Override
    void initEvents() {
        tv_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "手机相册" and "俱乐部相册" labels are passed in that order; `onConfirm` opens the
                // phone album picker and `onCancel` opens the club album.
                CommonUtils.createTwoButtonDialog(mContext, "从哪里选取图片?", "手机相册", "俱乐部相册",
                        new CommonUtils.TwoButtonDialogListenner() {

                            @Override
                            public void onConfirm() {
                                // Passing this fragment lets the picker report back through
                                // `imgListUploaded`.
                                jumpTo(new ImgFileListFM(userID, ModifyCoursePicsFM.this, "coursePics"));
                            }

                            @Override
                            public void onCancel() {
                                jumpTo(new ClubUserImgsFM(userID, clubID, null, ModifyCoursePicsFM.this));
                            }
                        });
            }
        });
    }

    @Override
    public void exec() {
        // Built in `exec` so the bound `ListView` exists; `imgListUploaded` later casts this
        // adapter to `BaseAdapter`.
        lv.setAdapter(new CoursePicsUploadAdapter(mContext, list));
    }

    @Override
    public void imgListUploaded(List<String> urlList) {
        // URLs are appended in the order received; for example, two URLs added to a list of three
        // give five rows, which the adapter refresh then draws.
        for (String url : urlList) {
            CourseImage courseImage = new CourseImage();
            courseImage.setImgUrl(url);
            list.add(courseImage);
        }
        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return "课程图片介绍";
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
    public void onFragmentResume() {

    }
}
