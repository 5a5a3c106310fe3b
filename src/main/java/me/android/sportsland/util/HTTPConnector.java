/*
 * Runs blocking HTTP requests through HttpURLConnection for three cases: a GET with a query
 * string, a POST with a URL-encoded form body, and a POST multipart upload of one file. transfer
 * checks the network, gets a connected request from prepareConnection, and then either streams the
 * body to a file while reporting to a DownloadListener, or reads the whole body as a UTF-8 string.
 * On any exception it closes its streams, disconnects, sleeps 500 ms and calls itself again with
 * one fewer retry. When no retries remain it returns the last response code with the exception
 * message. A successful download returns null instead of a pair.
 */
package me.android.sportsland.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.android.sportsland.log.Log;

/**
 * HTTP请求工具类
 * 
 * 
 */
public class HTTPConnector {
	/**
	 * Milliseconds; used as both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;
	private static final String EXCEPTION_NETWORK_DISABLE = "Network Disabled";
	private static final String EXCEPTION_SERVER_ERROR = "Server System Error";

	/**
	 * 执行网络连接
	 * 
	 * @param context
	 * @param urlString
	 * @param method
	 * @param parameters
	 * @param properties
	 * @param downloadPath
	 * @param downloadListener
	 * @param retryTime
	 * @param isDownload
	 * 
	 * @return
	 */
	public static KeyValuePair<Integer, String> transfer(Context context, String urlString, String method,
			Map<String, String> parameters, Map<String, String> properties, String downloadPath, File fileUpload,
			DownloadListener downloadListener, int retryTime, boolean isDownload) {
		Log.e("HTTP_TRACK", urlString);
		// A null context skips both the worker-thread check and the network check, so the request
		// is always attempted.
		if (context != null) {
			// 确定运行在非UI线程
			CommonUtils.checkIfRunOnTaskThread(context);
		}

		HttpURLConnection connection = null;
		OutputStream fileOutput = null;
		InputStream dataInput = null;
		File fileDownload;
		long totalBytes = 0, currentBytes = 0;
		// Stays -1 when the request never got a status, for example when the network check fails.
		int responseCode = -1;
		String resultData = null;

		try {
			// The do-while(false) runs once: break leads to the normal return, and each throw goes
			// to the catch, which cleans up and retries.
			do {
				// 首先判断网络状态
				if (context == null || isNetworkConnected(context)) {
					// 开始连接
					connection = prepareConnection(urlString, method, parameters, properties, fileUpload);

					// 取得请求相应码
					responseCode = connection.getResponseCode();
					// 判断是否正常继续
					if (responseCode == HttpURLConnection.HTTP_OK && isDownload) {
						// 取得需要下载流量
						String contentLen = connection.getHeaderField("content-length");
						// A missing length header leaves totalBytes at 0. A value outside the int
						// range makes parseInt throw, which the catch treats as a failed attempt.
						if (contentLen == null) {
							totalBytes = 0;
						} else {
							totalBytes = Integer.parseInt(contentLen);
						}

						if (downloadListener != null) {
							downloadListener.onDownloadStart(totalBytes);
						}
						currentBytes = 0;

						// 创建文件
						fileDownload = new File(downloadPath);
						// 获得输出流
						fileOutput = new FileOutputStream(fileDownload);
						// 创建输入流
						dataInput = connection.getInputStream();

						byte[] data = new byte[1024];
						int byteRead;
						long lastTime = System.currentTimeMillis();
						while ((byteRead = dataInput.read(data)) != -1) {
							currentBytes += byteRead;
							// 写入文件
							fileOutput.write(data, 0, byteRead);
							// Progress is sent at most once per second, so a download that ends
							// within a second only gets the start and complete callbacks.
							if (downloadListener != null && System.currentTimeMillis() - lastTime > 1000) {
								downloadListener.onDownloading(totalBytes, currentBytes);
								lastTime = System.currentTimeMillis();
							}
						}

						// 关闭连接
						fileOutput.close();
						dataInput.close();

						if (downloadListener != null) {
							downloadListener.onDownloadComplete();
						}

						// Callers must check for null here, because only the non-download and
						// failure paths return a pair.
						return null;
					} else {// 不是下载，取得返回信息
						// Non-OK statuses also come here, even for downloads. For a status of 400
						// or more, getInputStream throws, so the catch handles those.
						String contentLen = connection.getHeaderField("content-length");
						if (contentLen == null) {
							totalBytes = 0;
						} else {
							totalBytes = Integer.parseInt(contentLen);
						}

						// 取得返回信息
						dataInput = connection.getInputStream();
						// The body is read one byte at a time into boxed Bytes and then copied
						// into an array so it can be decoded as UTF-8.
						List<Byte> bytes = new ArrayList<Byte>();
						int data;
						while ((data = dataInput.read()) != -1) {
							bytes.add((byte) data);
						}

						dataInput.close();

						// 信息组转成字符串
						if (bytes != null && bytes.size() > 0) {
							byte[] data1 = new byte[bytes.size()];
							for (int i = 0; i < bytes.size(); i++) {
								data1[i] = bytes.get(i);
							}

							resultData = new String(data1, "utf8");
							// 退出循环
							if (responseCode == HttpURLConnection.HTTP_OK) {
								break;
							}
						}

						// A 200 with an empty body still succeeds, with resultData left null.
						if (responseCode == HttpURLConnection.HTTP_OK) {
							break;
						}
						// Any other status whose body could be read, such as 204 or 302, counts as
						// a server error and goes to the retry logic.
						throw new Exception(EXCEPTION_SERVER_ERROR);
					}
				}
				// Reached only when a non-null context reports no available network.
				throw new Exception(EXCEPTION_NETWORK_DISABLE);
			} while (false);
		} catch (Exception e) {
			if (fileOutput != null) {
				try {
					fileOutput.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (dataInput != null) {
				try {
					dataInput.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
			e.printStackTrace();

			// Each retry is a recursive call with retryTime reduced by one. For example, retryTime
			// 2 allows up to three attempts and two 500 ms sleeps. The retry's result is returned
			// as it is, so onError fires only after the last attempt fails.
			if (retryTime > 0) {
				retryTime--;

				try {
					Thread.sleep(500);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}

				return transfer(context, urlString, method, parameters, properties, downloadPath, fileUpload,
						downloadListener, retryTime, isDownload);
			}

			// The pair then carries the exception message; only the network-disabled message is
			// swapped for a readable text.
			resultData = e.getMessage();// Log需要提示字符串
			if (!TextUtils.isEmpty(resultData)) {
				if (EXCEPTION_NETWORK_DISABLE.equals(resultData)) {
					resultData = "网络链接错误";
				}
			}
			if (parameters != null && !parameters.containsValue("receive_client_error")) {
			}
			if (downloadListener != null) {
				downloadListener.onError(totalBytes, currentBytes);
			}
		}
		// On success this pairs 200 with the body; after a failure it pairs the last code seen, or
		// -1, with the error text.
		return new KeyValuePair<Integer, String>(responseCode, resultData);
	}

	// ----------------------------------------私有方法--------------------------------------------------
	/**
	 * 连接配置
	 * 
	 * @param location
	 * @param method
	 * @param parameters
	 * @param properties
	 * @return
	 * @throws Exception
	 */
	private static HttpURLConnection prepareConnection(String location, String method, Map<String, String> parameters,
			Map<String, String> properties, File file) throws Exception {
		// Only assigned and used on the URL-encoded POST path.
		String paramString;
		// 是否使用Get方式
		if (method.equalsIgnoreCase("GET") && parameters != null) {
			StringBuffer param = new StringBuffer();
			int index = 0;
			for (String key : parameters.keySet()) {
				if (index == 0) {
					param.append("?");
				} else {
					param.append("&");
				}
				param.append(key).append("=")
						.append(TextUtils.isEmpty(parameters.get(key)) ? "" : URLEncoder.encode(parameters.get(key), "utf8"));
				index++;
			}
			location += param;
		}
		Log.d("TAG", location + "");
		// 打开连接
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(location).openConnection();

		// Custom headers are added before the method and timeouts are set, and before any body is
		// written.
		if (properties != null) {
			for (String key : properties.keySet()) {
				urlConnection.addRequestProperty(key, properties.get(key));
			}
		}

		// 设定请求的方法，
		urlConnection.setRequestMethod(method);
		// 设定是否使用缓存
		urlConnection.setDoInput(true);
		urlConnection.setUseCaches(true);
		// 超时时间
		urlConnection.setReadTimeout(TIMEOUT);
		urlConnection.setConnectTimeout(TIMEOUT);
		OutputStream httpOutputStream = null;

		if (method.equalsIgnoreCase("POST")) {
			urlConnection.setDoOutput(true);

			if (file != null) {
				// Each parameter becomes a text part that opens with "--" plus the boundary, and
				// its value is URL-encoded. textEntity ends with "--" and fileEntity starts with
				// the boundary, so together they form the delimiter line of the file part.
				String boundary = "-----------------------------UPDATEIMAGE";
				urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

				// Text Entity partBegin
				StringBuilder textEntity = new StringBuilder();
				if (parameters != null) {
					for (String key : parameters.keySet()) {
						textEntity.append("--");
						textEntity.append(boundary);
						textEntity.append("\r\n");
						textEntity.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
						textEntity.append("Content-Type: text/plain\r\n");
						textEntity
								.append("\r\n"
										+ (TextUtils.isEmpty(parameters.get(key)) ? "" : URLEncoder.encode(parameters.get(key),
												"utf8")) + "\r\n");
					}
				}
				textEntity.append("--");

				StringBuilder fileEntity = new StringBuilder();
				fileEntity.append(boundary);
				fileEntity.append("\r\n");
				// The file part always has the field name user_icon, the file name user.jpg and
				// the type image/jpeg, whatever the file holds.
				fileEntity.append("Content-Disposition: form-data;name=\"user_icon\";filename=" + "\"" + "user.jpg" + "\"" + "\r\n");
				fileEntity.append("Content-Type: " + "image/jpeg" + "\r\n");
				fileEntity.append("Content-Transfer-Encoding: binary" + "\r\n\r\n");

				// The file length is cast to int, and the declared Content-Length adds it to the
				// byte lengths of the text parts, the file header and the closing delimiter. Those
				// lengths use the same default-charset getBytes calls as the bytes written below,
				// so the sizes agree.
				int size = (int) file.length();
				// 接受读取的内容
				byte[] data = new byte[1024];
				FileInputStream fis = new FileInputStream(file);
				try {
				urlConnection.setRequestProperty(
						"Content-Length",
						String.valueOf(textEntity.toString().getBytes().length + fileEntity.toString().getBytes().length
								+ ("\r\n" + "--" + boundary + "--" + "\r\n").getBytes().length + size));
				OutputStream out = urlConnection.getOutputStream();
				out.write(textEntity.toString().getBytes());
				out.write(fileEntity.toString().getBytes());
				int num = -1;
				while ((num = fis.read(data)) != -1) {
					out.write(data, 0, num);
				}
				// 写入分界线
				out.write(("\r\n" + "--" + boundary + "--" + "\r\n").getBytes());
				out.flush();
				} finally {
					fis.close();
				}
			} else {
				// Builds key=value pairs joined by &, with values URL-encoded, then removes the
				// trailing &. For example, {a:"1", b:""} gives "a=1&b=" in key-set order.
				StringBuffer param = new StringBuffer();
				if (parameters != null) {
					for (String key : parameters.keySet()) {
						param.append(key).append("=")
								.append(TextUtils.isEmpty(parameters.get(key)) ? "" : URLEncoder.encode(parameters.get(key), "utf8"));
						param.append("&");
					}
					if (param.length() > 0) {
						param.deleteCharAt(param.length() - 1);
					}
				}
				paramString = param.toString();
				Log.d("TAG", paramString);
				httpOutputStream = urlConnection.getOutputStream();
				httpOutputStream.write(paramString.getBytes());
			}

			// Only the URL-encoded form path sets this stream.
			if (httpOutputStream != null) {
				httpOutputStream.close();
			}

		}

		// On POST the connection is already open from getOutputStream, which makes this call a
		// no-op; on GET this is what opens the connection.
		urlConnection.connect();
		return urlConnection;
	}

	/**
	 * 检查网络链接
	 * 
	 * @return
	 */
	private static boolean isNetworkConnected(Context context) {
		// A null context counts as connected. With a context, no active network means false, and
		// otherwise the result is that network's availability.
		boolean isConnect = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				isConnect = mNetworkInfo.isAvailable();
			}
		} else {
			isConnect = true;
		}
		return isConnect;
	}

	// ----------------------------------------内部类--------------------------------------------------
	/**
	 * 下载监听器
	 * 
	 */
	public interface DownloadListener {
		/**
		 * Receives 0 when the response had no content-length header.
		 */
		public void onDownloadStart(long totalBytes);

		public void onDownloading(long totalBytes, long currentBytes);

		public void onDownloadComplete();

		/**
		 * Receives the byte counts reached in the final failed attempt, and is called only after
		 * all retries are used up.
		 */
		public void onError(long totalBytes, long currentBytes);
	}
}
