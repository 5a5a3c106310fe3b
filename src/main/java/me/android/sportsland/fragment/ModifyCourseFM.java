/*
 * Loads one course's details from the server into an edit form and sends the edited text, list
 * image and image list back as a course change. `exec` fills the `r_` fields and the inputs from
 * the server's reply. The poster row starts a gallery pick. Uploaded URLs come back through the
 * `PhotoUploadedObserver` listener registered in `onCreateView` and removed in `onDestroy`. The
 * picture row hands the same `r_courseImgList` instance to `ModifyCoursePicsFM`, and
 * `onFragmentResume` relabels `tv_pics` after returning. `submitEdit` checks the inputs, builds a
 * `PostCourse`, posts it, and on success renames the shared `Course` and refreshes its adapter.
 */
package me.android.sportsland.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.CourseInClubAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.CourseDetail;
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.bean.PostCourse;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.CourseDetailRequestvi;
import me.android.sportsland.request.ModifyCourseRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改课程
 * 
 */
public class ModifyCourseFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner {

    /**
     * The `Course` object shown in the club's course list; after a successful save its title is
     * changed in place so `courseInClubAdapter` can redraw without reloading.
     */
    private Course transCourse;
    private CourseInClubAdapter courseInClubAdapter;
    private String userID;
    /**
     * Copied from `transCourse` in the constructor; used both to load the details and to say which
     * course the post changes.
     */
    private String courseID;
    /**
     * Only filled from the loaded details in `exec`, so it is null until that reply arrives.
     */
    private String clubID;
    @SView(id = R.id.et_course_name)
    EditText et_course_name;
    @SView(id = R.id.ll_poster)
    View ll_poster;
    @SView(id = R.id.ll_pics)
    View ll_pics;
    @SView(id = R.id.et_brief)
    EditText et_brief;
    @SView(id = R.id.et_target)
    EditText et_target;
    @SView(id = R.id.et_caution)
    EditText et_caution;
    @SView(id = R.id.et_other)
    EditText et_other;
    @SView(id = R.id.tv_pics)
    TextView tv_pics;

    // 请求（返回）获得的课程图片列表
    private List<CourseImage> r_courseImgList;
    // 请求（返回）获得的课程列表图片链接
    private String r_listImg;
    // 请求（返回）获得的课程名称
    private String r_courseName;
    // 请求（返回）获得的课程简介
    private String r_brief;
    // 请求（返回）获得的课程目标
    private String r_anim;
    // 请求（返回）获得的课程注意事项
    private String r_caution;
    // 请求（返回）获得的课程其他备注
    private String r_other;

    /**
     * Leaves `courseID`, `transCourse` and the adapter unset; only the three-argument constructor
     * supplies what loading and the success path use.
     */
    public ModifyCourseFM() {
        super();
    }

    /**
     * `transCourse` must be non-null, since its ID is read here.
     */
    public ModifyCourseFM(Course transCourse, CourseInClubAdapter courseInClubAdapter, String userID) {
        this.transCourse = transCourse;
        this.userID = userID;
        this.courseInClubAdapter = courseInClubAdapter;
        this.courseID = transCourse.getCourseID();
    }

    /**
     * Back arrow, a title with weight 1 taking the free width, and a "确定" text action that runs
     * `submitEdit`.
     */
    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        ActionText submit = new ActionText("确定");
        submit.setActionListenner(new BaseAction.OnActionListenner() {

            @Override
            public void onAction() {
                submitEdit();
            }
        });
        return new Action[] {
                new ActionLeftArrow(), title, submit
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_modify_course);
        // Paired with `removeListener` in `onDestroy` so the observer stops calling back into this
        // fragment.
        PhotoUploadedObserver.addListener(this);
        return getContentView();
    }

    /**
     * 提交编辑
     */
    protected void submitEdit() {
        // Checks run in order: name, at least one image, brief, then target; the first failure
        // shows a toast and returns before anything is sent.
        r_courseName = et_course_name.getText().toString();
        if (TextUtils.isEmpty(r_courseName)) {
            Toast.makeText(mContext, "请填写课程名称", Toast.LENGTH_LONG).show();
            return;
        }
        // The list is null when the details have not loaded or the server sent none.
        if (r_courseImgList == null || r_courseImgList.size() < 1) {
            Toast.makeText(mContext, "请选择至少一张课程图片介绍", Toast.LENGTH_LONG).show();
            return;
        }
        r_brief = et_brief.getText().toString();
        if (TextUtils.isEmpty(r_brief)) {
            Toast.makeText(mContext, "请填写课程简介", Toast.LENGTH_LONG).show();
            return;
        }
        r_anim = et_target.getText().toString();
        if (TextUtils.isEmpty(r_anim)) {
            Toast.makeText(mContext, "请填写课程目标", Toast.LENGTH_LONG).show();
            return;
        }
        r_caution = et_caution.getText().toString();
        // Caution and other remarks are optional; an empty field is sent as "".
        if (TextUtils.isEmpty(r_caution)) {
            r_caution = "";
        }
        r_other = et_other.getText().toString();
        if (TextUtils.isEmpty(r_other)) {
            r_other = "";
        }
        // Carries the loaded club ID and list image plus the edited texts and image list; every
        // other slot gets "" or an empty list.
        PostCourse postCourse = new PostCourse(userID, "", clubID, "", "", "", "", "", "", "", "", r_listImg,
                r_courseName, r_other, r_brief, r_caution, r_anim, r_courseImgList, new ArrayList<>(),
                "", "", "", "", "", "", "", "");
        // The course ID is attached through the setter after construction.
        postCourse.setCourseID(courseID);
        // fastjson turns the bean into a string, which is then parsed into the `org.json`
        // `JSONObject` the request takes; a parse failure skips the request before the loading
        // dialog appears.
        String jsonString = JSON.toJSONString(postCourse);
        try {
            JSONObject json = new JSONObject(jsonString);
            MyLoading.getLoadingDialog(mContext).show();
            ModifyCourseRequest m = new ModifyCourseRequest(json, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // Both listeners dismiss the dialog shown above, so it closes on success,
                    // failure and network error alike.
                    MyLoading.getLoadingDialog(mContext).dismiss();
                    try {
                        // Only code 200 counts as success; any other code keeps the user on the
                        // form. A reply without "code" throws, and the exception is only printed.
                        if (response.getInt("code") == 200) {
                            Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                            // Only the title is copied back to the shared `Course`; other edited
                            // fields are not.
                            transCourse.setCourseTitle(r_courseName);
                            courseInClubAdapter.notifyDataSetChanged();
                            backward();
                        } else {
                            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MyLoading.getLoadingDialog(mContext).dismiss();
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
            mContext.mQueue.add(m);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    void initViews() {

    }

    @Override
    void initEvents() {
        // The pick is started on the hosting activity with request code 110, so the result goes to
        // the activity rather than to this fragment.
        ll_poster.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.hideKeyboard();
                Intent getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getAlbum.setType("image/*");
                mContext.startActivityForResult(getAlbum, 110);
            }
        });
        ll_pics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.hideKeyboard();
                // Passes the list reference, not a copy, so images added on that screen are
                // already in `r_courseImgList` when it returns.
                jumpTo(new ModifyCoursePicsFM(userID, clubID, r_courseImgList));
            }
        });
    }

    @Override
    public void exec() {
        // Requests the details for `userID` and `courseID`; if `parse` returns null, the fields
        // stay blank and `submitEdit` stops at the name check.
        CourseDetailRequestvi d = new CourseDetailRequestvi(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CourseDetail courseDetailFromJson = CourseDetailRequestvi.parse(response);
                if (courseDetailFromJson != null) {
                    Course course = courseDetailFromJson.getCourseInfo();
                    clubID = course.getClubID();
                    r_listImg = course.getListImg();
                    r_courseName = course.getCourseTitle();
                    et_course_name.setText(r_courseName);
                    r_brief = course.getBrief();
                    et_brief.setText(r_brief);
                    r_anim = course.getAim();
                    et_target.setText(r_anim);
                    r_caution = course.getAttention();
                    // Caution and other remarks are written into their inputs only when non-empty,
                    // leaving those fields untouched otherwise.
                    if (!TextUtils.isEmpty(r_caution)) {
                        et_caution.setText(r_caution);
                    }
                    r_other = course.getSubRemark();
                    if (!TextUtils.isEmpty(r_other)) {
                        et_other.setText(r_other);
                    }
                    // The server's list becomes the one the picture screen edits and `submitEdit`
                    // sends.
                    r_courseImgList = course.getImgList();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        }, userID, courseID);
        mContext.mQueue.add(d);
    }

    @Override
    public String getTitle() {
        return "编辑课程基本信息";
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
        // The null check skips relabelling before the views are bound; otherwise the label shows
        // "已选择" when at least one image exists.
        if (tv_pics != null) {
            if (r_courseImgList != null && r_courseImgList.size() > 0) {
                tv_pics.setText("已选择");
            } else {
                tv_pics.setText("请选择");
            }
        }
    }

    /**
     * Bitmaps are ignored; only uploaded URLs are used.
     */
    @Override
    public void setBitmap(Bitmap b) {
    }

    @Override
    public void setUrl(String from, String url, String path) {
        // Only uploads tagged "poster" replace the list image; URLs from other sources are
        // dropped.
        if ("poster".equals(from)) {
            r_listImg = url;
        }
    }

    @Override
    public void onDestroy() {
        PhotoUploadedObserver.removeListener(this);
        super.onDestroy();
    }
}
