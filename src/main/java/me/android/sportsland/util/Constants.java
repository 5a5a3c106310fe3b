/*
 * Global mutable state that the rest of the app reads and writes directly: the current position
 * and city, the signed-in user id, chat layout measurements and page sizes, the chosen plan
 * location, video playback position, camera view, payment request codes and recording status.
 * Almost every field is a public static non-final value, so any class can overwrite it at any time
 * and nothing here synchronizes access. The sports arrays are indexed by sport code, so
 * SPORTS_TITLES and SPORTS_ICONS_UNCHECKED must keep the same length and order.
 */
package me.android.sportsland.util;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundShowAdapter;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.view.RefreshListView;

public class Constants {
    public static Position POSITION;
    public static String CITY = "";
    /**
     * The list reference is final but its contents are not, and ArrayList is not synchronized, so
     * callers adding or removing ids share one unguarded list.
     */
    public static final List<Integer> notifactionIds = new ArrayList<>();
    public static int DIALOG_MAX_MSG_NUM = 2000;
    /**聊天界面项目宽度设置用*/
    public static int MULTILINETV_OTHERWIDTH = 0;
    /**聊天界面项目除了聊天框以外高度,用来做对话列表的计算*/
    public static int MULTILINETV_reserve_height = 0;
    public static int MSG_PAGE_SIZE = 20;
    public static String SERVERURL;
    /**
     * Null until some caller assigns it, so readers must not assume it is set.
     */
    public static MainActivity mContext;
    public static String userId = "";
    public static String NEWGROUPID = "";
    /**
     * Starts empty and nothing in this class fills it.
     */
    public static HashMap<Integer,String> SPORTS_TITLES_map = new HashMap<>();
    /**
     * 运动项目名称，下标是运动项目代码（sportsType、clubType）；0 跑步和 1 骑行可以记录轨迹。
     */
    public static String[] SPORTS_TITLES = {"跑步", "骑行", "徒步", "登山", "篮球", "足球", "羽毛球", "网球", "乒乓球", "游泳", "健身", "瑜伽", "台球", "排球", "滑雪", "攀岩", "高尔夫", "舞蹈", "武术", "其他"};
    /**
     * 运动项目图标（未选中），下标与 SPORTS_TITLES 相同。
     */
    public static int[] SPORTS_ICONS_UNCHECKED = {R.drawable.sports_unchecked_0, R.drawable.sports_unchecked_1,
            R.drawable.sports_unchecked_2, R.drawable.sports_unchecked_3, R.drawable.sports_unchecked_4,
            R.drawable.sports_unchecked_5, R.drawable.sports_unchecked_6, R.drawable.sports_unchecked_7,
            R.drawable.sports_unchecked_8, R.drawable.sports_unchecked_9, R.drawable.sports_unchecked_10,
            R.drawable.sports_unchecked_11, R.drawable.sports_unchecked_12, R.drawable.sports_unchecked_13,
            R.drawable.sports_unchecked_14, R.drawable.sports_unchecked_15, R.drawable.sports_unchecked_16,
            R.drawable.sports_unchecked_17, R.drawable.sports_unchecked_18, R.drawable.sports_unchecked_19};
    public static String ADDRESS = "";
    /**计划地点，选好地点后写入，创建、修改计划时提交*/
    public static String PLANLOCATION = "";
    /**
     * Latitude and longitude are kept as strings, empty by default, and belong with PLANLOCATION
     * as one chosen place.
     */
    public static String PLANLATITUDE = "";
    public static String PLANLONGITUDE = "";
    public static String CHOOSE_PIC_POSTID = "";
    public static String SHAREURL = "http://www.share.example";
    public static String[] bankNames = {"北京银行","北京农商银行","渤海银行","包商银行","成都农商银行","德阳银行","广发银行","恒丰银行","杭州银行","河北银行","湖北银行","华夏银行","交通银行","江苏银行","锦州银行","昆山农村商业银行","兰州银行","龙江银行","南昌银行","南京银行","宁波银行","宁夏银行","南海农商银行","平安银行","浦发银行","青岛银行","日照银行","上海银行","上海农商银行","苏州银行","绍兴银行","深圳发展银行","顺德农村商业银行","天津银行","天津农商银行","太仓农村商业银行","威海市商业银行","无锡农村商业银行","兴业银行","西安银行","厦门国际银行","中国银行","中国建设银行","中国工商银行","中国农业银行","中国邮政储蓄银行","中国光大银行","中国民生银行","中信银行","招商银行","浙商银行","珠海华润银行"};
    public static String videoUrl;
    /**
     * Defaults to 0, which means playback starts from the beginning until a position is saved.
     */
    public static long videoCurrentPosition;
    /**最近一次发送聊天消息的时间（毫秒数字符串）*/
    public static String sendTime;
    public static SurfaceView camera_sv;
    public static boolean isCoursePaySuccess;
    /**
     * Must differ from REQUEST_CODE_PAY_COURSE (97) so a result handler can tell the two payment
     * flows apart; unlike that one, this value is not final.
     */
    public static int REQUEST_CODE_PAY_WEB = 98;
    public static String weiboID = "";
    public static RefreshListView foundShowLV;
    /**发现里秀的列表当前的adapter*/
    public static FoundShowAdapter FoundShowAdapter;
    public static final int REQUEST_CODE_PAY_COURSE = 97;
    public static String mPhotoPath;
    public static UserInfoOfSL plam_member_i;
    public static final int RECORD_STATUS_ONRESUME = 1;
    public static final int RECORD_STATUS_ONPAUSE = 2;
    public static final int RECORD_STATUS_ONDESTROY = 3;
    /**
     * Meant to hold one of the three RECORD_STATUS_ constants; its default 0 matches none of them,
     * so it means no status has been recorded yet.
     */
    public static int RECORD_STATUS;

    public static int postShowNoPlanSport;
}
