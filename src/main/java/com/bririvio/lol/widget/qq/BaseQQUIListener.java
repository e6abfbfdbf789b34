/*
 * Adapts the QQ SDK's IUiListener callbacks for sign-in. A non-empty JSONObject answer is handed
 * to the subclass's doComplete, while any other answer, an SDK error or a cancel only shows a
 * short toast on the context given at construction.
 */
package com.bririvio.lol.widget.qq;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Listener for QQ sign-in calls. A JSON answer goes to doComplete; an empty answer, an error or a
 * cancel is shown as a toast.
 */
public abstract class BaseQQUIListener implements IUiListener {

	private final Context context;

	public BaseQQUIListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		// An answer that is not a JSONObject, or an object with no keys such as {}, is treated as
		// empty and never reaches doComplete.
		if (response instanceof JSONObject && ((JSONObject) response).length() > 0) {
			doComplete((JSONObject) response);
		} else {
			Toast.makeText(context, "登录失败：返回为空", Toast.LENGTH_SHORT).show();
		}
	}

	/** Handles the JSON of a successful call. */
	protected abstract void doComplete(JSONObject values);

	@Override
	public void onError(UiError e) {
		Toast.makeText(context, "登录失败：" + e.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "登录已取消", Toast.LENGTH_SHORT).show();
	}
}
