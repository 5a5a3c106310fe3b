/*
 * Stand-in for RongCloud IM kit's CameraInputProvider (a messaging service's SDK, not available
 * here): the "拍照" extension of the chat input. It asks a camera app for a photo
 * (ACTION_IMAGE_CAPTURE), keeps the picture it returns as a JPEG in the app's cache and sends it
 * as an ImageMessage.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraInputProvider extends InputProvider.ExtendProvider {

	public CameraInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence getTitle(Context context) {
		return "拍照";
	}

	@Override
	public void onPluginClick(View view) {
		try {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(view.getContext(), "没有可拍照的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int resultCode, Intent data) {
		ConversationFragment c = getCurrentConversation();
		if (resultCode != Activity.RESULT_OK || data == null || c == null)
			return;
		Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
		if (!(picture instanceof Bitmap))
			return;
		File file = new File(getContext().getCacheDir(), "rong_camera_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Toast.makeText(getContext(), "保存照片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri = Uri.fromFile(file);
		c.send(new ImageMessage(uri, uri, null));
	}
}
