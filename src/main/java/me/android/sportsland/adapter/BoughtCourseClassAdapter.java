/*
 * Draws one grid cell per class of a bought course, and each cell shows one of three states:
 * already checked in, ready to check in now, or a future class. Tapping the ready cell asks the
 * server for a check-in QR code, sending the user, course and order IDs, and shows the code in a
 * dialog. Cancelling that dialog calls exec on the detail screen. If the course is being refunded,
 * a toast is shown instead of sending the request.
 */
package me.android.sportsland.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.CourseCheckInfo;
import me.android.sportsland.bean.MyQRCode;
import me.android.sportsland.fragment.BoughtCourseFM;
import me.android.sportsland.request.CourseQRCodeRequest;
import me.android.sportsland.util.CommonUtils;

public class BoughtCourseClassAdapter extends BaseAdapter {

    /**
     * Text colours for checked, ready and future cells.
     */
    private int color_red, color_green,color_black;

    private List<CourseCheckInfo> classList;
    private MainActivity mContext;
    private String userID;
    private String courseID;
    private boolean isRefunds;
    private String orderID;
    private List<Course> boughtList;
    private BoughtCourseAdapter boughtCourseAdapter;
    private BoughtCourseFM boughtCourseFM;

    public BoughtCourseClassAdapter(String userID, MainActivity mContext, List<CourseCheckInfo> classList, String courseID, boolean isRefunds, String orderID, List<Course> boughtList, BoughtCourseAdapter boughtCourseAdapter,BoughtCourseFM boughtCourseFM) {
        this.userID = userID;
        this.mContext = mContext;
        this.classList = classList;
        this.boughtList = boughtList;
        this.courseID = courseID;
        this.boughtCourseAdapter = boughtCourseAdapter;
        this.boughtCourseFM = boughtCourseFM;
        this.orderID = orderID;
        this.isRefunds = isRefunds;
        color_red = Color.parseColor("#e0c8c9");
        color_green = Color.parseColor("#13b5b1");
        color_black = Color.parseColor("#222222");
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call; convertView is not reused.
        View view = View.inflate(mContext, R.layout.gv_bough_course, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);

        final CourseCheckInfo info = classList.get(position);
        String checkDate = info.getCheckDate();
        // A non-empty check date takes priority over the other two states.
        if (!TextUtils.isEmpty(checkDate)) {
            tv.setTextColor(color_red);
            // Reads characters 5–6 as the month and 8–9 as the day, which assumes a yyyy-MM-dd
            // prefix. A string shorter than 10 characters throws StringIndexOutOfBoundsException.
            tv.setText(checkDate.subSequence(5, 7) + "月" + checkDate.substring(8, 10) + "号");
            iv.setImageResource(R.drawable.v4_qr_red);
        } else if (info.isCanCheckNow()) {
            tv.setTextColor(color_green);
            tv.setText("获取凭证");
            iv.setImageResource(R.drawable.v4_qr_green);
        } else {
            tv.setTextColor(color_black);
            // Future cells show the label set by the page adapter, such as the class number.
            tv.setText(info.getFutureClass());
            iv.setImageResource(R.drawable.v4_qr_black);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a ready cell reacts to taps; checked and future cells do nothing.
                if (info.isCanCheckNow()) {
                    if (isRefunds) {
                        Toast.makeText(mContext, "课程退款中,您无法获取课程凭证", Toast.LENGTH_LONG).show();
                    } else {
                        CourseQRCodeRequest qr = new CourseQRCodeRequest(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                // 200 shows the QR dialog and 504 means every class voucher is
                                // used up. Other codes show a failure message.
                                int responseCode = CourseQRCodeRequest.parse(response);
                                if (responseCode == 200) {
                                    // The body is parsed a second time here to read the "data"
                                    // object as MyQRCode. If that object is absent, no dialog
                                    // opens.
                                    JSONObject obj = JSON.parseObject(response);
                                    final MyQRCode qr = obj.getObject("data", MyQRCode.class);
                                    if(qr != null){
                                        // The third argument joins QRID, QRCode and QRSecret with
                                        // dashes, and QRCode alone is passed as the fourth.
                                        CommonUtils.createQRDialog(mContext, "sportslandQ", qr.getQRID() + "-" + qr.getQRCode() + "-" + qr.getQRSecret(), qr.getQRCode(), new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                if(boughtCourseFM != null){
                                                    // The fragment may be null, and then cancelling the
                                                    // dialog does nothing further.
                                                    boughtCourseFM.exec();
                                                }
                                            }
                                        });
                                    }

                                } else if (responseCode == 504) {
                                    Toast.makeText(mContext, "该课程的课时凭证已经核销完, 您可以在\"已结束\"栏目看到这条课程", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(mContext, "获取课程凭证失败,请稍后重试", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network failure shows the same message as a code other than
                                // 200 or 504.
                                Toast.makeText(mContext, "获取课程凭证失败,请稍后重试", Toast.LENGTH_LONG).show();
                            }
                        }, userID, courseID, orderID);
                        mContext.mQueue.add(qr);
                    }

                }

            }
        });
        return view;
    }
}
