/*
 * Shows a paged list of trainers and loads further pages when the base adapter's footer row is
 * drawn. It starts from a first page that has already been fetched and appends each later page
 * into the same list. It keeps the latest page's response so hasNextPage can read that page's end
 * flag. Each row shows avatar, name, gender, certification, honours and distance, and tapping a
 * row opens the trainer's profile screen.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.AllTrainerData;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.AllCoachesRequestv6;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class AllTrainersAdapter extends BaseLoadingAdapter {
    private MainActivity mContext;
    private String userID;
    private AllTrainerData data;
    private List<Trainer> list;
    private int page;
    private boolean loading;

    public AllTrainersAdapter(MainActivity mContext, final String userID, AllTrainerData data) {
        this.mContext = mContext;
        this.userID = userID;
        this.data = data;
        // Later pages are appended to this list, which is the one held by the initial data object.
        this.list = data.getTrainerList();
        // The data passed in counts as page 1, so the first onLoading asks for page 2.
        page = 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onLoading() {
        // Only one request is in flight at a time. The page number goes up before it is sent.
        if (loading) return;
        loading = true;
        page += 1;
        AllCoachesRequestv6 r = new AllCoachesRequestv6(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // Only the newest page is kept, so hasNextPage follows that page's end flag rather
                // than the first page's.
                data = AllCoachesRequestv6.parse(response);
                list.addAll(data.getTrainerList());
                // loading is cleared before notifyDataSetChanged, so a redraw of the footer row
                // can start the next page request.
                loading = false;
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                page -= 1;
                loading = false;
            }
        }, userID, String.valueOf(page));
        // A failed request appends nothing and steps the page number back, so the next load asks
        // for the same page again.
        mContext.mQueue.add(r);
    }

    @Override
    public boolean hasNextPage() {
        return !data.isEnd();
    }

    @Override
    public int getDataSize() {
        return list.size();
    }

    @Override
    public int getConvertViewRsc(int position) {
        return R.layout.lv_all_coach;
    }

    @Override
    public void setDataToConvertView(int position, View view, ViewGroup parent) {
        SimpleDraweeView civ = ViewHolder.get(view, R.id.civ);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        ImageView iv_gender = ViewHolder.get(view, R.id.iv_gender);
        TextView tv_verify = ViewHolder.get(view, R.id.tv_verify);
        TextView tv_prize = ViewHolder.get(view, R.id.tv_prize);
        TextView tv_dis = ViewHolder.get(view, R.id.tv_dis);

        final Trainer trainer = list.get(position);
        civ.setImageURI(Uri.parse(trainer.getUserImg()));
        tv_name.setText(trainer.getUserName());
        // Sex "0" shows the male icon; any other value, null included, shows the female one.
        if("0".equals(trainer.getUserSex()))iv_gender.setImageResource(R.drawable.gender_man);
        else iv_gender.setImageResource(R.drawable.gender_women);

        String[] sportsType = trainer.getSportsType();
        String sport = "";
        if(sportsType != null && sportsType.length > 0){
            // Only the first listed sport is shown. Its string is parsed as an int key into
            // SPORTS_TITLES_map, so it must be numeric. An empty or null array leaves the sport
            // text empty.
            sport = Constants.SPORTS_TITLES_map.get(Integer.parseInt(sportsType[0]));
        }

        tv_verify.setText("认证"+sport+"教练: "+trainer.getVerifyTitle());
        String prizeDepict = trainer.getPrizeDepict();
        // Rows are reused, so visibility is set on both branches; otherwise the state left by
        // another trainer's row would remain.
        if(TextUtils.isEmpty(prizeDepict)){
            tv_prize.setVisibility(View.GONE);
        }else{
            tv_prize.setVisibility(View.VISIBLE);
            tv_prize.setText("资历荣誉:\n" + prizeDepict);
        }

        Position coordinate = trainer.getCoordinate();
        // Distance needs both the trainer's coordinate and the current position in
        // Constants.POSITION. Otherwise the text is cleared, so a reused row shows no stale
        // distance.
        if((coordinate != null)&&(Constants.POSITION != null)){
            tv_dis.setText(CommonUtils.computeDistatce(coordinate,Constants.POSITION));
        }else{
            tv_dis.setText("");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile with the viewer's ID and the tapped trainer's ID.
                mContext.add(new UserInfoFMv6(userID, trainer.getUserID(), false,null,null));
            }
        });

    }
}
