/*
 * Lets the user pick photos from their club album and hand the chosen URLs back to an earlier
 * screen. exec requests the album for userID and clubID, then shows either the empty view or a
 * grid. The grid uses ClubUserShowsAdapter, which is given this fragment so that selections can
 * come back through chooseUrl. urlList gathers those choices, and the title-bar upload action
 * passes them to chooseCoursePicsFM and goes back.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubUserShowsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubUserImgData;
import me.android.sportsland.request.ClubUserImgRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class ClubUserImgsFM extends BaseFragment{

	@SView(id=R.id.gv)
	GridView gv;
	/**
	 * Holds the chosen URLs in the order they were picked. It is created in initViews, so
	 * chooseUrl needs initViews to have run first.
	 */
	private List<String> urlList;
	private PostExpCourseFM_1 postExpCourseFM_1;
	@SView(id=R.id.tv_empty)
	View tv_empty;
	/**
	 * chooseCoursePicsFM may be null. In that case the upload action only navigates back.
	 */
	public ClubUserImgsFM(String userID,String clubID,PostExpCourseFM_1 postExpCourseFM_1,BaseFragment chooseCoursePicsFM){
		this.userID=userID;
		this.clubID=clubID;
		this.postExpCourseFM_1=postExpCourseFM_1;
		this.chooseCoursePicsFM=chooseCoursePicsFM;
	}
	private String userID;
	private String clubID;
	private BaseFragment chooseCoursePicsFM;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_club_user_imgs);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		// Tapping the "上传" action calls post with whatever is in urlList at that moment.
		ActionText ss = new ActionText("上传");
		ss.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				post();
			}
		});
		return new Action[] { new ActionLeftArrow(),title,ss};
	}

	@Override
	void initViews() {
		// Any call to initViews replaces the list, which drops earlier choices.
		urlList=new ArrayList<>();
	}

	@Override
	void initEvents() {
		
	}

	@Override
	public void exec() {
		ClubUserImgRequest imgRequest=new ClubUserImgRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				ClubUserImgData data=ClubUserImgRequest.parse(response);
				// The empty view is shown when parse returns null, when the photo list is null or
				// when the list is empty. Otherwise the adapter gets the whole data object.
				if (data != null && data.getPhotoList() != null && data.getPhotoList().size() > 0) {
					tv_empty.setVisibility(View.GONE); 
					gv.setAdapter(new ClubUserShowsAdapter(userID,clubID,mContext, data,ClubUserImgsFM.this));
				}else {
					tv_empty.setVisibility(View.VISIBLE);
				}
			}
		}, null,userID,clubID,"1");
		mContext.mQueue.add(imgRequest);
	}

	@Override
	public String getTitle() {
		return "我的俱乐部相册";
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

	/**
	 * Adding keeps duplicates, and remove(Object) drops only the first match. For example, add
	 * "a", add "a", remove "a" leaves ["a"].
	 */
	public void chooseUrl(Boolean isAdd, String url) {
		if (isAdd) {
			urlList.add(url);
		}else {
			urlList.remove(url);
		}
	}
	protected void post(){
		//把选中的图片列表交给上一页并返回
		if (chooseCoursePicsFM != null) {
			// Passes urlList itself, and this fragment makes no copy first.
			chooseCoursePicsFM.imgListUploaded(urlList);
		}
		backward();
	}
	
}
