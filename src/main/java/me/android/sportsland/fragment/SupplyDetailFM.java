/*
 * Shows the detail page for one supply gift and turns a server-issued code into a CODE_39 barcode
 * and a QR code. onCreateView and initViews size a ticket graphic from the screen width; those
 * sizes are stored in fields that setQRImg reads later. exec loads the event's image, gift name,
 * date and notice into the ticket head. Tapping btn_use enlarges the ticket and calls requestQR,
 * whose response either draws both codes via setQRImg or shows the ll_reLoading retry view. A tap
 * on that retry view calls requestQR again.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.EventMiniInfo;
import me.android.sportsland.request.EventMiniInfoRequest;
import me.android.sportsland.request.EventQRRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.DisplayUtils;

public class SupplyDetailFM extends BaseFragment
{
	/**
	 * Chooses in initViews whether cell_shops is shown or removed; SupplyEventFM opens this page
	 * with false.
	 */
	private boolean showShops;

	@SView(id = R.id.ll_reLoading)
	View ll_reLoading;

	@SView(id = R.id.cell_shops)
	View cell_shops;

	@SView(id = R.id.tv_qrcode)
	TextView tv_qrcode;

	@SView(id = R.id.iv_act)
	SimpleDraweeView iv_act;

	@SView(id = R.id.tv_date)
	TextView tv_date;

	@SView(id = R.id.tv_name)
	TextView tv_name;

	@SView(id = R.id.tv_notice)
	TextView tv_notice;

	@SView(id = R.id.btn_use)
	View btn_use;

	@SView(id = R.id.ll_ticket)
	View ll_ticket;

	@SView(id = R.id.ll_ticket_head)
	View ll_ticket_head;

	@SView(id = R.id.ll_qrcode)
	View ll_qrcode;

	@SView(id = R.id.iv_qrcode_1)
	ImageView iv_qrcode_1;

	@SView(id = R.id.iv_qrcode_2)
	ImageView iv_qrcode_2;

	@SView(id = R.id.pb)
	ProgressBar pb;

	@SView(id = R.id.dotted_line)
	View dotted_line;

	/**
	 * Ticket size before the codes are requested, with 10dp margins; btn_use swaps it for
	 * ticket_layout_big.
	 */
	private LinearLayout.LayoutParams ticket_layout;

	private LinearLayout.LayoutParams ticket_layout_big;

	private LinearLayout.LayoutParams ticket_layout_head;

	/**
	 * Pixel height of the big ticket below its head; setQRImg derives the barcode size from it.
	 */
	private int dpQR_1;

	/**
	 * Side length in pixels of the square QR bitmap (150dp).
	 */
	private int dpQR_2;

	private Animation anim_show;

	private String userID;

	private String eventID;

	/**
	 * Code from the last QR response: 200 draws the codes, 300 shows the retry view, and any other
	 * value only hides the progress bar.
	 */
	private int resultCode;

	public SupplyDetailFM()
	{
	};

	public SupplyDetailFM(String userID, String eventID, boolean showShops)
	{
		this.userID = userID;
		this.eventID = eventID;
		this.showShops = showShops;
	}

	/**
	 * Set in onCreateView and used as the side of the info icon in the notice span built by exec.
	 */
	private int dp15;

	@Override
	public Action[] getActions()
	{
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		setContentView(R.layout.fm_supply);

		// Played on ll_qrcode each time a QR response with code 200 reveals it.
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		dp15 = DisplayUtils.dip2px(mContext, 15);
		return getContentView();
	}

	@Override
	void initViews()
	{
		if (showShops)
		{
			cell_shops.setVisibility(View.VISIBLE);
		}
		else
		{
			cell_shops.setVisibility(View.GONE);
		}

		int dp20 = DisplayUtils.dip2px(mContext, 20);
		int dp10 = DisplayUtils.dip2px(mContext, 10);

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The 20dp subtracted matches the 10dp left and right margins set on both ticket layouts,
		// so the ticket spans the screen.
		int ticketWidth = wm.getDefaultDisplay().getWidth() - dp20;
		// Heights keep the 680-wide artwork ratios; for a 680 px ticketWidth the head is 214 px,
		// the small ticket 346 px and the big ticket 742 px.
		int ticketHeadHeight = (int) ((float) ticketWidth / (float) 680 * 214);
		int ticketHeight = (int) ((float) ticketWidth / (float) 680 * 346);
		int ticketHeight_big = (int) ((float) ticketWidth / (float) 680 * 742);
		ticket_layout = new LinearLayout.LayoutParams(ticketWidth, ticketHeight);
		ticket_layout.setMargins(dp10, dp10, dp10, dp10);
		ticket_layout_head = new LinearLayout.LayoutParams(ticketWidth, ticketHeadHeight);
		ticket_layout_big = new LinearLayout.LayoutParams(ticketWidth, ticketHeight_big);
		ticket_layout_big.setMargins(dp10, dp10, dp10, dp10);

		// With the example above, 742 - 214 = 528 px are left under the head for the codes.
		dpQR_1 = ticketHeight_big - ticketHeadHeight;
		dpQR_2 = DisplayUtils.dip2px(mContext, 150);

		ll_ticket.setLayoutParams(ticket_layout);
		ll_ticket_head.setLayoutParams(ticket_layout_head);
	}

	@Override
	void initEvents()
	{
		btn_use.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Hiding the button means it can start only one request; later attempts go through
				// ll_reLoading.
				btn_use.setVisibility(View.GONE);
				ll_ticket.setBackgroundResource(R.drawable.tickets_big);
				ll_ticket.setLayoutParams(ticket_layout_big);
				requestQR();
			}
		});
		cell_shops.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				jumpTo(new SupplyShopsFM());
			}
		});

		// Retry view shown after a failed request or a 300 response; requestQR hides it again
		// before sending.
		ll_reLoading.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				requestQR();				
			}
		});
	}

	@Override
	public void exec()
	{
		EventMiniInfoRequest r = new EventMiniInfoRequest(
				new Response.Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						EventMiniInfo info = EventMiniInfoRequest
								.parse(response);
						iv_act.setImageURI(Uri.parse(info.getEventMiniImg()));
						tv_name.setText(info.getEventGift());
						tv_date.setText("有效期:" + info.getGiftDate() + "当天");

						// The two leading spaces give a placeholder for the icon and a gap before
						// the message text.
						SpannableString span = new SpannableString("  "
								+ info.getEventMsg());

						Drawable d = getResources().getDrawable(
								R.drawable.information);
						d.setBounds(0, 0, dp15, dp15);

						// The ImageSpan covers only the first character, replacing the first space
						// with the information icon sized dp15 by dp15.
						span.setSpan(new ImageSpan(d), 0, 1,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						tv_notice.setText(span);
					}
				}, null, eventID);
		// No error listener is passed, so nothing in this class reacts when this load fails.
		mContext.mQueue.add(r);
	}

	/**
	 * Shows the progress bar, sends the QR request with the user and event IDs, and routes the
	 * reply to setQRImg or to the retry view.
	 */
	private void requestQR()
	{
		pb.setVisibility(View.VISIBLE);
		ll_reLoading.setVisibility(View.GONE);
		
		EventQRRequest r = new EventQRRequest(new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				pb.setVisibility(View.GONE);
				// The response is read as JSON with an int "code" and, on 200, a "data" object
				// that holds the string to encode.
				JSONObject obj = JSON.parseObject(response);

				resultCode = obj.getIntValue("code");
				if (resultCode == 200)
				{
					String qrCode = obj.getJSONObject("data").getString("code");
					setQRImg(qrCode);
					// ll_qrcode is made visible even when setQRImg only shows the toast for an
					// empty code.
					ll_qrcode.setVisibility(View.VISIBLE);
					ll_qrcode.startAnimation(anim_show);
				}
				else if (resultCode == 300)
				{
					// 请重新打开
					ll_reLoading.setVisibility(View.VISIBLE);
				}
			}

		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Any network or server error hides the progress bar and offers the retry view.
				pb.setVisibility(View.GONE);
				ll_reLoading.setVisibility(View.VISIBLE);
			}
		}, userID, eventID);

		mContext.mQueue.add(r);
	}

	/**
	 * 生成二维码
	 * 
	 * @param text
	 */
	private void setQRImg(String text)
	{
		try
		{
			// An empty or null code draws nothing and only shows a short toast.
			if (TextUtils.isEmpty(text))
			{// 对不起,补给领完啦
				Toast.makeText(mContext, "对不起,补给领完啦", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// 设置编码格式
				Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
				// These hints are passed only to the QR encode below; the barcode encode gets
				// none.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				hints.put(EncodeHintType.MARGIN, 1);

				MultiFormatWriter writer_1 = new MultiFormatWriter();
				// For dpQR_1 = 528 the barcode is asked for at 739 px wide (528 * 1.4 = 739.2, cut
				// to int) and 132 px high (528 / 4).
				BitMatrix matrix_1 = writer_1.encode(text, BarcodeFormat.CODE_39,
						(int) ((float) dpQR_1 * 1.4), dpQR_1 * 1 / 4);

				int width_1 = matrix_1.getWidth();
				int height_1 = matrix_1.getHeight();

				// 二维矩阵转为一维像素数组
				int[] pixels_1 = new int[width_1 * height_1];
				// Only set modules are written, as opaque black; the other entries keep the
				// array's default of 0, which is fully transparent in ARGB_8888.
				for (int y = 0; y < height_1; y++)
				{
					for (int x = 0; x < width_1; x++)
					{
						if (matrix_1.get(x, y))
						{
							pixels_1[y * width_1 + x] = 0xff000000;
						}
					}
				}

				Bitmap bitmap_1 = Bitmap.createBitmap(width_1, height_1,
						Bitmap.Config.ARGB_8888);
				bitmap_1.setPixels(pixels_1, 0, width_1, 0, 0, width_1,
						height_1);
				iv_qrcode_1.setImageBitmap(bitmap_1);
				// Also shows the code as text next to the barcode.
				tv_qrcode.setText(text);
				QRCodeWriter writer_2 = new QRCodeWriter();

				// The QR matrix is requested at exactly dpQR_2 by dpQR_2, and the loops below
				// index it with those same bounds.
				BitMatrix bitMatrix_2 = writer_2.encode(text,
						BarcodeFormat.QR_CODE, dpQR_2, dpQR_2, hints);

				// 二维矩阵转为一维像素数组
				int[] pixels_2 = new int[dpQR_2 * dpQR_2];
				// Unlike the barcode, every pixel here is set, black for set modules and opaque
				// white for the rest.
				for (int y = 0; y < dpQR_2; y++)
				{
					for (int x = 0; x < dpQR_2; x++)
					{
						if (bitMatrix_2.get(x, y))
						{
							pixels_2[dpQR_2 * y + x] = 0xff000000;
						}
						else
						{
							pixels_2[dpQR_2 * y + x] = 0xffffffff;
						}

					}
				}

				Bitmap bitmap_2 = Bitmap.createBitmap(dpQR_2, dpQR_2,
						Bitmap.Config.ARGB_8888);
				bitmap_2.setPixels(pixels_2, 0, dpQR_2, 0, 0, dpQR_2, dpQR_2);
				iv_qrcode_2.setImageBitmap(bitmap_2);
			}
		}
		catch (WriterException e)
		{
			// If the QR encode throws, the barcode and text set above stay shown and iv_qrcode_2
			// is left unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public String getTitle()
	{
		return "补给详情";
	}

	@Override
	public boolean showActionButton()
	{
		return false;
	}

	@Override
	public boolean showTitle()
	{
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener()
	{
		return null;
	}

	@Override
	public boolean isRoot()
	{
		return false;
	}

	@Override
	public boolean isSingleton()
	{
		return true;
	}

	@Override
	public boolean showBottomBar()
	{
		return false;
	}

	@Override
	public void onFragmentResume()
	{
	}

}
