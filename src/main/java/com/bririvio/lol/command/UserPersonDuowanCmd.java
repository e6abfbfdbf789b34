/*
 * Posts an empty form with two fixed request headers to the command's uri, and installs a
 * pass-through swap on the callback so the response text comes back unchanged.
 */
package com.bririvio.lol.command;

import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;
import lazy.lazyhttp.core.ISwap;

public class UserPersonDuowanCmd extends AbsCmd<String>{
	private final String TAG="UserPersonDuowan";
	public UserPersonDuowanCmd(AjaxCallBack<String> _callback, String _uri) {
		super(_callback, _uri);
		// This replaces any swap already set on _callback, which must not be null.
		_callback.iSwap= new ISwap<String>() {
			@Override
			public String swap(String _jsonStr) {
				return _jsonStr;
			}
		};
	}
	@Override
	public void execute() throws Exception {
		AjaxParams params = new AjaxParams();
		lazyHttp.addHeader("dw-ua", "lolbox&2.0.9b-209&adr&duowan");
		lazyHttp.addHeader("X-Requested-With", "");
		lazyHttp.post(uri, params, callback);
	}
}
