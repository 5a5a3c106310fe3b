/*
 * Lets the user pick one of their clubs and then opens the verification form that matches
 * verifyType. exec requests the user's clubs. A non-empty reply gets an adapter on the list and
 * makes the confirm button visible; otherwise the empty view shows. Item clicks keep exactly one
 * club checked and record its position and ID, and the confirm action reads those to choose the
 * next screen. initViews hides okBtn, so getActions must have built that button first.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseVerifyClubAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.request.MyClubListForVerifyRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

/**
 *选择要认证的俱乐部
 */
public class ClubVerifyChooseClubFM extends BaseFragment{
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_empty)
	View tv_empty;
	private String userID;
	private String verifyType;
	private List<Club> list;
	private ActionText okBtn;
	private String clubID;
	public ClubVerifyChooseClubFM(String userID,String verifyType){
		this.userID= userID;
		this.verifyType =verifyType;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title=new ActionTitle();
		title.setWeight(1);
		okBtn =new ActionText("确定");
		okBtn.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				// lastPosition stays -1 until a row is tapped, so -1 means no club is chosen yet.
				if(lastPosition==-1){
					Toast.makeText(mContext, "请选择要认证的俱乐部", Toast.LENGTH_SHORT).show();
				}else{
					// Only these three values lead anywhere; any other verifyType makes the tap do
					// nothing.
					if("Organization".equals(verifyType)){
						jumpTo(new ClubVerifyOrganizationFM(userID,clubID));
					}else if("Brand".equals(verifyType)){
						jumpTo(new ClubVerifyBrandFM(userID,clubID));
					}else if("Venue".equals(verifyType)){
						jumpTo(new ClubVerifyVenueFM(userID,clubID));
					}
				}
			}
		});
		return new Action[]{new ActionLeftArrow(),title,okBtn};
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setContentView(R.layout.fm_choose_verify_club);
		return getContentView();
	}

	/**
	 * 记录最后选定俱乐部本地位置
	 */
	private int  lastPosition=-1;
	@Override
	void initViews() {
		// Stays hidden until a non-empty club list arrives.
		okBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	void initEvents() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the already checked row changes nothing, so a choice can be moved but
				// not cleared. Example: from -1, tap row 2, and row 2 is checked, clubID takes its
				// ID and lastPosition becomes 2; then tap row 5, and row 5 is checked while row 2
				// is unchecked.
				if(lastPosition!=position){
					list.get(position).setCellCheck(true);
					if(lastPosition!=-1){
						list.get(lastPosition).setCellCheck(false);
					}
					clubID = list.get(position).getClubID();
					lastPosition = position;
					((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void exec() {
		MyClubListForVerifyRequestv4 r = new MyClubListForVerifyRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				list = MyClubListForVerifyRequestv4.parse(response);
				// A null parse result and an empty list are handled alike: the empty view shows
				// and confirm stays hidden.
				if(list!=null && list.size()>0){
					okBtn.setVisibility(View.VISIBLE);
					lv.setAdapter(new ChooseVerifyClubAdapter(mContext, list));
				}else{
					tv_empty.setVisibility(View.VISIBLE);
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mContext, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
				// After a network failure confirm stays hidden, so only the back arrow can leave.
				tv_empty.setVisibility(View.VISIBLE);
			}
		}, userID);
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "选择认证俱乐部";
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
