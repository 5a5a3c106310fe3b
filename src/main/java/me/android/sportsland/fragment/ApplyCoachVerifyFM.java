/*
 * Collects a coach's verification details (taught sport, name, ID number, ID card photos, phone,
 * description, honors and qualification pictures) and posts them to the server. The sport and the
 * ID photos come back from child screens through setOneSportItem and idPhotoUploaded, which also
 * set the hasSport and hasIdPhotos flags that submit checks. The text fields are read only inside
 * submit, which the title bar's confirm action triggers. submit validates the fields in a fixed
 * order, builds a PostApplyCoachVerify bean, converts it to a JSONObject and queues an
 * ApplyCoachVerifyRequest on the activity's Volley queue.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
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
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.PostApplyCoachVerify;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.request.ApplyCoachVerifyRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCoachVerifyFM extends BaseFragment {

	@SView(id = R.id.et_name)
	EditText et_name;
	@SView(id = R.id.et_id_num)
	EditText et_id_num;
	@SView(id = R.id.et_tel)
	EditText et_tel;
	@SView(id = R.id.et_des)
	EditText et_des;
	@SView(id = R.id.et_honor)
	EditText et_honor;

	@SView(id = R.id.ll_sport)
	View ll_sport;
	@SView(id = R.id.tv_sport)
	TextView tv_sport;

	@SView(id = R.id.ll_id_photo)
	View ll_id_photo;
	@SView(id = R.id.tv_id_photo)
	TextView tv_id_photo;

	@SView(id = R.id.ll_pics)
	View ll_pics;
	@SView(id = R.id.tv_pics)
	TextView tv_pics;

	/**
	 * Sent in the posted bean and passed to every child screen; it stays null when the no-argument
	 * constructor is used.
	 */
	private String userID;

	/**
	 * r_sport, r_idFront and r_idBack are set by the child-screen callbacks, and the rest are read
	 * from the edit texts inside submit.
	 */
	private String r_name;
	private String r_sport;
	private String r_idNum;
	private String r_idFront;
	private String r_idBack;
	private String r_tel;
	private String r_des;
	private String r_honor;
	private List<String> r_pics;

	/**
	 * Each flag is set to true by its callback and is never reset here, so a later callback
	 * replaces the values while the flag stays true.
	 */
	private boolean hasSport;
	private boolean hasIdPhotos;

	public ApplyCoachVerifyFM() {
	}

	public ApplyCoachVerifyFM(String userID) {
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
				submit();
			}
		});
		return new Action[] { new ActionLeftArrow(), title, next };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_apply_coach_verify);
		return getContentView();
	}

	@Override
	void initViews() {
		// BaseFragment calls initViews before initEvents, so the list already exists when the
		// pictures row listener passes it on.
		r_pics = new ArrayList<String>();
	}

	/**
	 * The checks run in the order sport, name, ID number, ID photos, phone, at least one picture,
	 * then description. The first failure shows its toast and returns, so each tap gives at most
	 * one message. No check blocks on the honors field.
	 */
	protected void submit() {

		// 检查设置了所教项目
		if (!hasSport) {
			Toast.makeText(mContext, "请选择所教项目", Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查填写了姓名
		r_name = et_name.getText().toString();
		if (TextUtils.isEmpty(r_name)) {
			Toast.makeText(mContext, "请填写姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查填写身份证号码
		r_idNum = et_id_num.getText().toString();
		if (TextUtils.isEmpty(r_idNum)) {
			Toast.makeText(mContext, "请填写身份证号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查有了身份证照片
		if (!hasIdPhotos) {
			Toast.makeText(mContext, "请上传身份证照片", Toast.LENGTH_SHORT).show();
			return;
		}

		// 检查填写电话号码
		r_tel = et_tel.getText().toString();
		if (TextUtils.isEmpty(r_tel)) {
			Toast.makeText(mContext, "请填写手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查设置教练图片
		if (r_pics.size() == 0) {
			Toast.makeText(mContext, "至少上传一张教练资质证明", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 检查填写教练简介
		r_des = et_des.getText().toString();
		if (TextUtils.isEmpty(r_des)) {
			Toast.makeText(mContext, "请填写认证描述", Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查填写个人荣誉
		r_honor = et_honor.getText().toString();
		if (TextUtils.isEmpty(r_tel)) {
			r_honor = "";
		}

		// 组织一个bean
		PostApplyCoachVerify bean = new PostApplyCoachVerify(userID, r_name,
				r_sport, r_idNum, r_idFront, r_idBack, r_tel, r_des, r_honor,
				r_pics);
		// fastjson turns the bean into a string, which org.json then parses into the JSONObject
		// the request takes. If that parse throws, the stack trace is printed and nothing is sent.
		String jsonString = JSON.toJSONString(bean);
		try {
			JSONObject json = new JSONObject(jsonString);
			ApplyCoachVerifyRequest post = new ApplyCoachVerifyRequest(json,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								// A missing or non-integer code throws JSONException, which is
								// only printed. Only code 200 closes the screen through backward.
								// Codes 208, 604 and 503 show a message and keep the form open,
								// and any other code does nothing visible.
								int code = response.getInt("code");
								if (code == 200) {
									Toast.makeText(mContext, "已提交",
											Toast.LENGTH_SHORT).show();
									backward();
								} else if (code == 208) {
									Toast.makeText(mContext, "您的信息正在认证中",
											Toast.LENGTH_SHORT).show();
								} else if (code == 604) {
									Toast.makeText(mContext, "身份证格式错误",
											Toast.LENGTH_SHORT).show();
								} else if (code == 503) {
									Toast.makeText(mContext, "您的信息已经认证过",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mContext, "提交失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
			mContext.mQueue.add(post);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	void initEvents() {
		ll_sport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// This fragment is passed to the chooser, and setOneSportItem below is the only
				// method here that records a sport and sets hasSport.
				jumpTo(new ChooseSportFMv4(userID,
						ApplyCoachVerifyFM.this, false, null));
			}
		});
		ll_id_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// Passes the current front and back values, which stay null until idPhotoUploaded
				// first runs.
				jumpTo(new IdCardUploadFM(userID, ApplyCoachVerifyFM.this,
						r_idFront, r_idBack));
			}
		});
		ll_pics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new ChooseCoachPicsFM(userID, r_pics));
			}
		});
	}

	@Override
	public void setOneSportItem(SportItemSub item) {
		// Shows the item's name but posts its code as a string, so a code of 3 is sent as "3".
		tv_sport.setText(item.getItemName());
		r_sport = String.valueOf(item.getItemCode());
		hasSport = true;
	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "完善资料认证";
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
	 * Stores both image values, marks the row as chosen and sets the flag that lets submit pass
	 * the photo check.
	 */
	public void idPhotoUploaded(String r_idFront, String r_idBack) {
		this.r_idFront = r_idFront;
		this.r_idBack = r_idBack;
		tv_id_photo.setText("已选择");
		hasIdPhotos = true;
	}

}
