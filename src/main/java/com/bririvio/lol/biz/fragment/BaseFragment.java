package com.bririvio.lol.biz.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the app's fragments: a progress dialog on the host activity, and the manager for
 * fragments nested in this one.
 */
public class BaseFragment extends Fragment {

	/** 所在的 Activity，onAttach 时记下 */
	protected Activity homeActivtiy;

	protected ProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivtiy = activity;
	}

	/** Shows the fragment's progress dialog with message; a dialog already shown only changes text. */
	protected void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		dismissProgressDialog();
		super.onDestroyView();
	}

	/**
	 * The manager for fragments shown inside this one. The support library in use has no nested
	 * fragments, so this is the host activity's manager: the inner fragments are added to views
	 * of this fragment by container id, and MyViewPagerAdapter removes its pages again when this
	 * fragment's pager goes away.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
