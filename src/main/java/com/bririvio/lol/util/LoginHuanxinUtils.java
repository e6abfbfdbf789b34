package com.bririvio.lol.util;

import android.content.Context;
import android.os.Handler;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Signs the user in to the chat service.
 */
public class LoginHuanxinUtils {

	/**
	 * Logs in to chat with the user's openid as account and password. The chat service answers
	 * on its own thread; the answer is handed to callback on the main thread, because callers
	 * touch views and start screens from it.
	 */
	public static void loginHuanxing(String openid, Context context, final EMCallBack callback) {
		final Handler handler = new Handler(context.getMainLooper());
		EMChatManager.getInstance().login(openid, openid, new EMCallBack() {

			@Override
			public void onSuccess() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess();
					}
				});
			}

			@Override
			public void onProgress(final int progress, final String status) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onProgress(progress, status);
					}
				});
			}

			@Override
			public void onError(final int code, final String message) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(code, message);
					}
				});
			}
		});
	}
}
