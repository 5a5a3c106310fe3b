/*
 * Stand-in for RongCloud IM kit's ImageInputProvider (a messaging service's SDK, not available
 * here): the "图片" extension of the chat input. It lets the user pick an image (ACTION_GET_CONTENT)
 * and sends it as an ImageMessage whose local copy and thumbnail are the picked image.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

public class ImageInputProvider extends InputProvider.ExtendProvider {

	public ImageInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence getTitle(Context context) {
		return "图片";
	}

	@Override
	public void onPluginClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			startActivityForResult(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(view.getContext(), "没有可选图片的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int resultCode, Intent data) {
		ConversationFragment c = getCurrentConversation();
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || c == null)
			return;
		Uri uri = data.getData();
		c.send(new ImageMessage(uri, uri, null));
	}
}
