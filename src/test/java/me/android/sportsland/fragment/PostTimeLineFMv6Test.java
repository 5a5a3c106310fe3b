/*
 * Drives the post composer end to end. One test picks a club to post as, takes a picture from the
 * device album through the Pictures provider, waits for its upload, and checks the club-post
 * request body and the feed reload. The other test takes a photo through the camera screen's
 * callbacks and checks the request for the user's own post. onDevice fills Pictures.paths, which
 * the album screen's queries read. uploaded reads the upload's returned address from a view tag,
 * and both tests poll it until it appears.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class PostTimeLineFMv6Test extends AppTest {

	/** The device's media store: one row per picture file, as the gallery app would have it. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static, so it is shared by every provider instance and across tests; onDevice replaces
		 * it. While it is empty, query returns a cursor with no rows.
		 */
		static String[] paths = new String[0];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns are whatever projection the caller asks for, but each row holds only the
			// path. A projection of more than one column would make addRow throw, because a row's
			// length must match the column count.
			MatrixCursor c = new MatrixCursor(projection);
			for (String path : paths) {
				c.addRow(new Object[] { path });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts a picture on the device as file, in format, and lists it in the device's media store. */
	static void onDevice(File file, Bitmap.CompressFormat format) throws Exception {
		// Creates the folder chain, such as DCIM/Camera, so the output stream can open.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40 by 30 blue picture at quality 90; format decides whether JPEG or PNG bytes are
			// written.
			picture(40, 30).compress(format, 90, out);
		}
		// Replaces the list rather than appending, so the store lists exactly this one file.
		Pictures.paths = new String[] { file.getAbsolutePath() };
		// Registers Pictures under the media store authority, so MediaStore queries in the app
		// reach it.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
	}

	static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		return b;
	}

	static View lastAction(MainActivity activity) {
		// The action bar's rightmost child, which the tests use as the send and confirm button.
		return activity.mFrameActionBar.getChildAt(activity.mFrameActionBar.getChildCount() - 1);
	}

	static PostTimeLineFMv6 openPost(MainActivity activity) {
		// The action bar's second child opens the composer; the cast fails if another fragment
		// comes up instead.
		click(activity.mFrameActionBar.getChildAt(1));
		return (PostTimeLineFMv6) top(activity);
	}

	/** The address the upload of the only picture in the post came back with, once it has. */
	static String uploaded(PostTimeLineFMv6 post) {
		// Fewer than two children in ll_pics counts as no picture yet and gives null; otherwise
		// the address is the tag under R.id.iv on the second child.
		return post.ll_pics.getChildCount() < 2 ? null : (String) post.ll_pics.getChildAt(1).getTag(R.id.iv);
	}

	/**
	 * A club's post with a picture from the device's album: the picture is uploaded, and the post
	 * goes out as the chosen club with its address; the feed then loads again.
	 */
	@Test
	public void postsAsClubWithAlbumPicture() throws Exception {
		// Writes a JPEG into the camera folder of external storage and lists it, so the album
		// finds one folder holding one picture.
		onDevice(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/run.jpg"), Bitmap.CompressFormat.JPEG);
		// The user has one club, c7, so the chooser shows and has a club row to pick.
		reply("v4myClubListForVerify", "{\"code\":200,\"data\":[{\"clubID\":\"c7\",\"clubName\":\"飞跃\",\"clubImg\":\""
				+ backend.url() + "/c7\"}]}");
		reply("uploadImg", "{\"code\":200,\"data\":\"" + backend.url() + "/img/run\"}");
		reply("vIIPostClubExpress", "{\"code\":200}");
		// The feed answer, used when the app returns to the feed after posting.
		reply("vIIindex", SPIndexFMv6Test.page(true, "旧的"));
		MainActivity activity = launch("u1");
		PostTimeLineFMv6 post = openPost(activity);

		// Nothing written and no picture: nothing is sent.
		int sentBefore = backend.received().size();
		// Send with no text and no picture must only show the toast. Taking the count first lets
		// the check look only at requests made since, and none may start with /vIIPost.
		click(lastAction(activity));
		assertEquals("啥都不发?", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.received().subList(sentBefore, backend.received().size()).stream()
				.noneMatch(r -> r.path.startsWith("/vIIPost")));

		// The chooser arrow shows because the club list was not empty.
		assertEquals(View.VISIBLE, post.iv_choose_user.getVisibility());
		click(post.ll_choose_user);
		ListView whom = (ListView) top(activity).getView().findViewById(R.id.lv);
		// Picks row 1, the club. After settle the composer is back on top and shows the club
		// avatar.
		whom.performItemClick(whom.getChildAt(1), 1, 1);
		settle();
		assertTrue(top(activity) == post);
		assertEquals(View.VISIBLE, post.civ_club.getVisibility());

		click(post.iv_add);
		// In the picture-source dialog, btn_cancle leads to the album; the camera test uses btn_ok
		// instead.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle));
		ListView folders = (ListView) top(activity).getView().findViewById(R.id.lv);
		SimpleDraweeView thumbnail = (SimpleDraweeView) row(folders, 0).findViewById(R.id.iv);
		// Waits until the folder's thumbnail holds an image, i.e. the JPEG written by onDevice has
		// been decoded.
		assertTrue(until(() -> thumbnail.getHierarchy().hasImage())); // the folder's first JPEG, decoded
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		settle();
		assertTrue(top(activity) instanceof ImgMultiChooseFMv6);
		GridView gv = (GridView) top(activity).getView().findViewById(R.id.gv);
		// Selects the only picture; the rightmost action then confirms and returns to the
		// composer.
		click(gv.getChildAt(0));
		click(lastAction(activity));

		assertTrue(top(activity) == post);
		assertTrue(until(() -> uploaded(post) != null));
		assertEquals(backend.url() + "/img/run", uploaded(post));
		// Exactly one file went up in the upload request.
		assertEquals(1, request("/uploadImg").uploads.size());

		// Counts feed loads so far, so the last check can require at least one more after posting.
		int feeds = (int) backend.received().stream().filter(r -> r.path.equals("/vIIindex")).count();
		post.et.setText("周末约球");
		click(lastAction(activity));

		// The club-post body carries the user, the chosen club, the text and a one-item list
		// holding the uploaded address.
		JSONObject sent = JSON.parseObject(request("/vIIPostClubExpress").body);
		assertEquals("u1", sent.getString("userID"));
		assertEquals("c7", sent.getString("clubID"));
		assertEquals("周末约球", sent.getString("postMsg"));
		assertEquals(Arrays.asList(backend.url() + "/img/run"), sent.getJSONArray("urlList").toJavaList(String.class));
		assertTrue(until(() -> top(activity) instanceof SPIndexFMv6));
		assertTrue(until(() -> backend.received().stream().filter(r -> r.path.equals("/vIIindex")).count() > feeds));
	}

	/** A photo from the camera, posted as oneself with no text, goes out with its uploaded address. */
	@Test
	public void postsOwnCameraPhoto() throws Exception {
		// An empty club list keeps the chooser arrow hidden, so the post goes out as the user.
		reply("v4myClubListForVerify", "{\"code\":200,\"data\":[]}");
		reply("uploadImg", "{\"code\":200,\"data\":\"" + backend.url() + "/img/shot\"}");
		reply("vIIPostUserExpress", "{\"code\":200}");
		MainActivity activity = launch("u1");
		PostTimeLineFMv6 post = openPost(activity);
		assertEquals(View.GONE, post.iv_choose_user.getVisibility());

		click(post.iv_add);
		// btn_ok in the picture-source dialog opens the camera screen, whose album button stays
		// hidden here.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		CameraFM camera = (CameraFM) top(activity);
		assertEquals(View.GONE, camera.btn_album.getVisibility());
		// The device makes the preview surface and the camera delivers a JPEG.
		SurfaceHolder holder = camera.sv.getHolder();
		// Calls each registered callback as the device would once the preview surface exists,
		// sized 320 by 320.
		for (SurfaceHolder.Callback cb : shadowOf(camera.sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, 320, 320);
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture(64, 48).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Hands a 64 by 48 JPEG straight to the camera's picture callback; the second argument is
		// null, so no camera object is passed in.
		camera.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
		assertTrue(until(() -> top(activity) instanceof PostShowFMv6));

		// Confirming on the preview screen returns to the composer, and the upload's address then
		// appears.
		click(((PostShowFMv6) top(activity)).btn_post);
		assertTrue(until(() -> uploaded(post) != null));
		assertTrue(top(activity) == post);
		assertEquals(backend.url() + "/img/shot", uploaded(post));

		// Sent with no text, so the body carries an empty postMsg and no clubID.
		click(lastAction(activity));
		JSONObject sent = JSON.parseObject(request("/vIIPostUserExpress").body);
		assertEquals("u1", sent.getString("userID"));
		assertNull(sent.getString("clubID"));
		assertEquals("", sent.getString("postMsg"));
		assertEquals(Arrays.asList(backend.url() + "/img/shot"), sent.getJSONArray("urlList").toJavaList(String.class));
	}
}
