/*
 * Shows the user's account balance and gates the withdraw screen on it. `exec` requests the
 * balance with the MD5 of `userID`, keeps the parsed string in `balance` and shows it in
 * `tv_money`. `onFragmentResume` runs `exec` again once the views exist, so the figure refreshes
 * on return. The withdraw click opens `WithdrawMyMoneyFM` only for a positive balance and a phone
 * value other than "noBind".
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.MyAccountRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;

/**
 * 我的账户
 * 
 */
public class MyAccountFM extends BaseFragment {

    /**
     * 用户ID
     */
    private String userID;
    /**
     * "noBind" marks a user without a bound phone; any other value is passed on to the withdraw
     * screen.
     */
    private String phoneBind;
    /**
     * 我的余额
     */
    @SView(id = R.id.tv_money)
    TextView tv_money;
    /**
     * 提现
     */
    @SView(id = R.id.tv_withdraw)
    View tv_withdraw;
    /**
     * Stays null until the first reply; it holds whatever string `MyAccountRequest.parse` returns.
     */
    private String balance;

    public MyAccountFM(String userID, String phoneBind) {
        super();
        this.userID = userID;
        this.phoneBind = phoneBind;
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        return new Action[] {
                new ActionLeftArrow(), title
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_my_account);
        return getContentView();
    }

    @Override
    void initViews() {

    }

    @Override
    void initEvents() {
        tv_withdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A tap before the balance arrives does nothing. This check comes first
                    // because `Float.parseFloat(null)` throws a `NullPointerException`, which the
                    // catch below would not handle.
                    if (balance == null) {
                        return;
                    }
                    // For example, "0.00" parses to 0 and shows the no-balance toast, while "12.5"
                    // goes on to the phone check. Text that is not a number is caught and ignored.
                    if (Float.parseFloat(balance) > 0) {
                        if ("noBind".equals(phoneBind)) {
                            Toast.makeText(mContext, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        jumpTo(new WithdrawMyMoneyFM(userID, phoneBind));
                    } else {
                        Toast.makeText(mContext, "您没有足以提现的余额", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    // 余额无法解析时不做处理
                }
            }
        });
    }

    @Override
    public void exec() {
        MyAccountRequest a = new MyAccountRequest(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The displayed text and the value the withdraw check parses are the same string.
                balance = MyAccountRequest.parse(response);
                tv_money.setText(balance);
            }
        }, null, CommonUtils.string2MD5(userID));
        mContext.mQueue.add(a);
    }

    @Override
    public String getTitle() {
        return "我的账户";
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
        // Skips the request while `tv_money` is not bound yet, and otherwise reloads the balance
        // on each resume.
        if (tv_money != null)
            exec();
    }

}
