package me.android.sportsland.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.util.Constants;

/**
 * The request layer against a local HTTP server: the form and JSON requests through the real
 * Volley queue, and the picture upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportslandRequestTest {

	/** One request as the server got it. */
	static class Received {
		final String method;
		final String path;
		final String type;
		final String body;

		Received(String method, String path, String type, String body) {
			this.method = method;
			this.path = path;
			this.type = type;
			this.body = body;
		}
	}

	private HttpServer server;
	/** path -> reply body; a path with none gets 404 */
	private final Map<String, String> replies = new ConcurrentHashMap<>();
	private final BlockingQueue<Received> received = new LinkedBlockingQueue<>();
	private RequestQueue queue;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			received.add(new Received(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Content-Type"),
					new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
			String reply = replies.get(path);
			byte[] out = (reply == null ? "no such path" : reply).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		Constants.SERVERURL = "http://127.0.0.1:" + server.getAddress().getPort();
		queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		queue.stop();
		server.stop(0);
	}

	/** Runs the main looper until ref is set, as the app's deliveries arrive there. */
	private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (ref.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ref.get();
	}

	@Test
	public void formRequestPostsKeysWithValuesAndHandsOnTheBody() throws Exception {
		replies.put("/v4addFriend", "{\"code\":200,\"data\":\"已发送\"}");
		AtomicReference<String> body = new AtomicReference<>();
		queue.add(new AddFriendRequest(body::set, null, "u1", "u 2"));

		assertEquals("{\"code\":200,\"data\":\"已发送\"}", await(body));
		Received r = received.take();
		assertEquals("POST", r.method);
		assertEquals("/v4addFriend", r.path);
		assertTrue(r.type, r.type.startsWith("application/x-www-form-urlencoded"));
		assertEquals(Arrays.asList("userID=u1", "friendID=u+2"), Arrays.asList(r.body.split("&")));
	}

	@Test
	public void failedReplyReachesTheErrorListener() throws Exception {
		AtomicReference<String> body = new AtomicReference<>();
		AtomicReference<VolleyError> error = new AtomicReference<>();
		queue.add(new UserInfoRequestv4(body::set, error::set, "u1", "u2"));

		assertEquals(404, await(error).networkResponse.statusCode);
		assertNull(body.get());
		assertEquals("/v4userInfo", received.take().path);
	}

	@Test
	public void jsonRequestPostsItsJson() throws Exception {
		replies.put("/vIIPostUserExpress", "{\"code\":200}");
		JSONObject post = new JSONObject().put("userID", "u1").put("content", "跑步");
		AtomicReference<JSONObject> reply = new AtomicReference<>();
		queue.add(new PostTimeLineForUserRequest(post, reply::set, null));

		assertEquals(200, await(reply).getInt("code"));
		Received r = received.take();
		assertEquals("POST", r.method);
		assertTrue(r.type, r.type.startsWith("application/json"));
		JSONObject sent = new JSONObject(new String(r.body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		assertEquals("u1", sent.getString("userID"));
		assertEquals("跑步", sent.getString("content"));
	}

	/** Uploads a file through UploadImagTask and returns what the observer's listeners got. */
	private String[] upload(String target) throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		Files.write(file.toPath(), "JPEG-BYTES".getBytes(StandardCharsets.ISO_8859_1));
		AtomicReference<String[]> got = new AtomicReference<>();
		PhotoUploadedObserver.PhotoPickedListner l = new PhotoUploadedObserver.PhotoPickedListner() {
			@Override
			public void setBitmap(Bitmap b) {
			}

			@Override
			public void setUrl(String from, String url, String path) {
				got.set(new String[] { from, url, path });
			}
		};
		PhotoUploadedObserver.addListener(l);
		try {
			new UploadImagTask(file.getPath(), target, RuntimeEnvironment.getApplication()).execute();
			String[] r = await(got);
			assertEquals(target, r[0]);
			assertEquals(file.getPath(), r[2]);
			return r;
		} finally {
			PhotoUploadedObserver.removeListener(l);
		}
	}

	@Test
	public void uploadSendsTheFileAndHandsOnItsAddress() throws Exception {
		replies.put("/uploadImg", "{\"code\":200,\"data\":\"http://img.example/p.jpg\"}");

		assertEquals("http://img.example/p.jpg", upload("icon")[1]);
		Received r = received.take();
		assertEquals("POST", r.method);
		assertTrue(r.type, r.type.startsWith("multipart/form-data"));
		assertTrue(r.body.contains("JPEG-BYTES"));
	}

	@Test
	public void failedUploadHandsOnAnErrorMark() throws Exception {
		assertTrue(upload("clubBgImg")[1].contains("error"));
	}
}
