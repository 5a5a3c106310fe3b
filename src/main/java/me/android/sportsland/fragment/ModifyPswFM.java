/*
 * Changes the user's password from a form of old, new and repeated password. The button's click
 * handler checks each field with `checkEditString` against a minimum of 6, then requires the new
 * and repeated values to match. Old and new passwords are passed through `CommonUtils.string2MD5`
 * before `ModifyPassWordRegisterRequestv3` is queued with the user ID. The reply's "code" decides
 * the outcome: 200 goes back, 403 reports a wrong old password, and anything else shows a generic
 * failure.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.ModifyPassWordRegisterRequestv3;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;

public class ModifyPswFM extends BaseFragment {

    @SView(id = R.id.et_old_psw)
    EditText et_old_psw;
    @SView(id = R.id.et_new_psw)
    EditText et_new_psw;
    @SView(id = R.id.et_repsw)
    EditText et_repsw;
    @SView(id = R.id.btn)
    View btn;
    private String userID;

    /**
     * The user ID is sent with the request; the no-argument constructor leaves it null.
     */
    public ModifyPswFM(String userID) {
        super();
        this.userID = userID;
    }

    public ModifyPswFM() {
        super();
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        // There is no submit action in the title bar; the `btn` view in the layout submits.
        return new Action[] {
                new ActionLeftArrow(), title
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_modify_psw);
        return getContentView();
    }

    @Override
    void initViews() {

    }

    @Override
    void initEvents() {

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String oldPsw = et_old_psw.getText().toString();
                // Each field goes through `checkEditString` with minimum 6 and the toast text to
                // show; a false result ends the click.
                if (!checkEditString(oldPsw, 6, "请输入至少6位的密码")) {
                    return;
                }
                String newPsw = et_new_psw.getText().toString();
                if (!checkEditString(newPsw, 6, "请输入至少6位的密码")) {
                    return;
                }
                String rePsw = et_repsw.getText().toString();
                if (!checkEditString(rePsw, 6, "请确认密码一致")) {
                    return;
                }
                // The exact match check runs after the length checks; for example, "abcdef"
                // against "abcdeg" passes both length checks but stops here.
                if (!rePsw.equals(newPsw)) {
                    Toast.makeText(mContext, "请确认密码一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hashing happens only after validation, so the length checks apply to the plain
                // text the user typed.
                oldPsw = CommonUtils.string2MD5(oldPsw);
                newPsw = CommonUtils.string2MD5(newPsw);
                mContext.hideKeyboard();
                ModifyPassWordRegisterRequestv3 re = new ModifyPassWordRegisterRequestv3(new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // fastjson's `getIntValue` gives 0 when "code" is absent, which falls
                        // through to the "请求失败" branch.
                        int code = JSON.parseObject(response).getIntValue("code");
                        if (code == 200) {
                            Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
                            backward();
                        } else if (code == 403) {
                            Toast.makeText(mContext, "原密码错误", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null, userID, oldPsw, newPsw);
                mContext.mQueue.add(re);
            }
        });
    }

    /**
     * Nothing to load when the screen opens.
     */
    @Override
    public void exec() {

    }

    @Override
    public String getTitle() {
        return "修改密码";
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
