/*
 * Sends the user's feedback text to the server. The submit action in the title bar rejects empty
 * input, shows a loading dialog and queues a FeedbackRequest with the user ID and the text. Both
 * the reply listener and the error listener dismiss the dialog, and only a parsed 200 reply closes
 * the screen. The layout holds one text field, so initViews, initEvents and exec do nothing.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.FeedbackRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

/**
 * 用户意见反馈
 */
public class FeedbackFM extends BaseFragment {
	/**
	 * Passed as the user ID of each feedback request.
	 */
	private String userID;
	@SView(id = R.id.et)
	EditText et;

	public FeedbackFM(String userID) {
		this.userID = userID;
	}

	/**
	 * Leaves userID null.
	 */
	public FeedbackFM() {
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText text = new ActionText("提交");
		text.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// The text is sent as typed; input made only of spaces is not empty to
				// TextUtils.isEmpty, so it passes.
				String str = et.getText().toString();
				if (TextUtils.isEmpty(str)) {
					Toast.makeText(mContext, "请输入意见再提交",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The dialog is shown here and dismissed in both listeners below, so it comes
					// down after either a reply or a network error.
					MyLoading.getLoadingDialog(mContext).show();
					FeedbackRequest f = new FeedbackRequest(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									// On any code other than 200 the screen stays open with the
									// text still in the field, so the user can submit again.
									if (FeedbackRequest.parse(response) == 200) {
										Toast.makeText(mContext, "提交成功",
												Toast.LENGTH_SHORT).show();
										backward();
									} else {
										Toast.makeText(mContext, "提交失败",
												Toast.LENGTH_SHORT).show();
									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
								}
							}, userID, str);
					mContext.mQueue.add(f);
				}

			}
		});
		// Holds only the title and the submit text, with no back arrow as the other two screens
		// have.
		return new Action[] { title, text };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_feedback);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		return "意见反馈";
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

}
