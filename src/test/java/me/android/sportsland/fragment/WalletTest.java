/*
 * Drives two withdrawals through the UI from the Mine tab, with each backend reply registered
 * before launch and each request read back from what the backend received. One test goes from the
 * profile to the account page, adds a bank card when the list is empty, and withdraws to it. The
 * other opens a verified club's account from the Mine page and withdraws through a dialog.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.CommonUtils;

public class WalletTest extends AppTest {

	/** My balance is withdrawn to a bank card added on the way. */
	@Test
	public void balanceIsWithdrawnToNewCard() throws Exception {
		reply("v4myInfo", "{\"code\":200,\"data\":{\"clubAccount\":true,\"phoneBind\":\"13800000000\"}}");
		reply("v4myAccount", "{\"code\":200,\"data\":{\"balance\":\"88.50\"}}");
		// An empty bank list puts the withdraw page in its empty state, which is awaited further
		// down.
		reply("v4userBankList", "{\"code\":200,\"bankList\":[]}");
		reply("v4userFixBankInfo", "{\"code\":200}");
		reply("v4userRequestWithdraw", "{\"code\":200}");
		MainActivity activity = launch("u1");
		MineFMv6 mine = MySportsTest.mineTab(activity);
		click(mine.rl_profile);
		MyPersonalInfoFM info = (MyPersonalInfoFM) top(activity);
		// The phone number later shown on the withdraw page comes from this reply, so the request
		// is awaited and left to settle first.
		assertTrue(until(() -> request("/v4myInfo") != null));
		settle();

		click(info.ll_myaccount);
		MyAccountFM account = (MyAccountFM) top(activity);
		assertTrue(until(() -> "88.50".equals(account.tv_money.getText().toString())));
		// The account request carries the MD5 of the user ID, while the other requests here send
		// "u1" plain.
		assertEquals(CommonUtils.string2MD5("u1"), request("/v4myAccount").fields.get("userID"));
		click(account.tv_withdraw);
		WithdrawMyMoneyFM withdraw = (WithdrawMyMoneyFM) top(activity);
		assertEquals("13800000000", withdraw.tv_phone.getText().toString());
		assertTrue(until(() -> withdraw.tv_empty.getVisibility() == View.VISIBLE));

		click(withdraw.tv_add);
		AddBankCardFM add = (AddBankCardFM) top(activity);
		click(add.ll_bank);
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		// Picks the bank at position 1; the name it sets is read from tv_bank rather than fixed,
		// so the test does not depend on the dialog's bank order.
		banks.performItemClick(null, 1, 1);
		add.et_name.setText("张三");
		add.et_card_num.setText("6222000011112222");
		// Swapped in before posting, so the list reloaded after the card is saved holds the new
		// card and its accountID a1.
		reply("v4userBankList", "{\"code\":200,\"bankList\":[{\"accountID\":\"a1\",\"bankName\":\"中国银行\","
				+ "\"bankAccount\":\"6222000011112222\",\"realName\":\"张三\"}]}");
		click(add.btn_post);
		Map<String, String> card = request("/v4userFixBankInfo").fields;
		assertEquals("u1", card.get("userID"));
		assertEquals(add.tv_bank.getText().toString(), card.get("bankName"));
		assertEquals("张三", card.get("realName"));
		assertEquals("6222000011112222", card.get("bankAccount"));

		assertTrue(until(() -> top(activity) == withdraw && withdraw.lv.getVisibility() == View.VISIBLE));
		withdraw.lv.performItemClick(null, 0, 0);
		withdraw.et_money.setText("50.5");
		// Submits the withdrawal; the request should name card a1 and send the amount exactly as
		// typed.
		pressLastAction(activity);
		Map<String, String> asked = request("/v4userRequestWithdraw").fields;
		assertEquals("u1", asked.get("userID"));
		assertEquals("a1", asked.get("accountID"));
		assertEquals("50.5", asked.get("withdrawAmount"));
		assertTrue(until(() -> top(activity) == account));
	}

	/** A club's money is withdrawn from the club accounts that my page lists. */
	@Test
	public void clubMoneyIsWithdrawn() throws Exception {
		reply("vIIMyInfoWithTimeLine", "{\"code\":200,\"data\":{\"userInfo\":{\"userID\":\"u1\",\"userImg\":\"\"},"
				+ "\"clubIsVerify\":true}}");
		reply("v4clubAccountList", "{\"code\":200,\"clubList\":[{\"clubID\":\"c1\",\"clubName\":\"奥森\",\"clubImg\":\"http://img.example/c1.png\"}]}");
		reply("v4clubAccount", "{\"code\":200,\"data\":{\"balance\":\"300.00\",\"availableBalance\":\"120.00\"}}");
		reply("v4clubRequestWithdraw", "{\"code\":200}");
		MainActivity activity = launch("u1");
		MineFMv6 mine = MySportsTest.mineTab(activity);
		// The club account entry shows only once the reply with clubIsVerify true has been
		// applied.
		assertTrue(until(() -> mine.ll_club_account.getVisibility() == View.VISIBLE));

		click(mine.ll_club_account);
		MyClubAccountListFM list = (MyClubAccountListFM) top(activity);
		assertTrue(until(() -> list.lv.getAdapter() != null));
		click(row(list.lv, 0));
		MyClubAccountFM club = (MyClubAccountFM) top(activity);
		// tv_can_take shows availableBalance (120.00) and tv_all shows balance (300.00).
		assertTrue(until(() -> "120.00".equals(club.tv_can_take.getText().toString())));
		assertEquals("300.00", club.tv_all.getText().toString());

		click(club.tv_withdraw);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et)).setText("100");
		// Asks for 100 of the 120 available.
		click(dialog.findViewById(R.id.btn));
		Map<String, String> asked = request("/v4clubRequestWithdraw").fields;
		assertEquals("u1", asked.get("userID"));
		assertEquals("c1", asked.get("clubID"));
		assertEquals("100", asked.get("withdrawAmount"));
		assertTrue(until(() -> !dialog.isShowing()));
	}
}
