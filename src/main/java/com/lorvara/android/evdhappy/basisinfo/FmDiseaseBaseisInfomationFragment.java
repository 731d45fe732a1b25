/*
 * Shows a web page in a PPWebView under a visible title bar, reading its url and title from the
 * fragment arguments each time the view is created. The back button first steps back through the
 * web history. Once no history is left, it either shows a new FmSet01Fragment or pops the back
 * stack, depending on the title. A "评估结果" menu button is added only when the url contains "SF" or
 * "PRO", and each opens its own result fragment.
 */
package com.lorvara.android.evdhappy.basisinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.FmSet01Fragment;
import com.lorvara.android.evdhappy.PPWebView;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.mylog.FmMyLogStateAnysFragment;
import com.lorvara.android.evdhappy.mylog.FmMyProAnysFragment;

/**
 * 基本情况
 */
public class FmDiseaseBaseisInfomationFragment extends BaseFragment {
	private String url;
	private String title;

	/**
	 * Stores url and title in the arguments Bundle rather than in fields, so the values are still
	 * there when the system recreates the fragment through the no-argument constructor.
	 */
	public FmDiseaseBaseisInfomationFragment(String url, String title) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		setArguments(args);
	}

	/**
	 * Needed by Android to re-instantiate the fragment; the arguments saved by the other
	 * constructor are restored onto the new instance.
	 */
	public FmDiseaseBaseisInfomationFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments set through the two-argument constructor. The fields are refreshed
		// from the Bundle on every view creation, and the click listeners below read them.
		url = getArguments().getString("url");
		title = getArguments().getString("title");
		View view = inflater.inflate(R.layout.fm_diseasbaseinformation_fragment, container, false);
		final PPWebView ppWebView = (PPWebView) view.findViewById(R.id.pPWebView1);
		ppWebView.loadUrl(url);
		view.findViewById(R.id.linearLayouttitle).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.txtTitle)).setText(title);

		setBack(view, "返回", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				// Web history takes priority, so the user leaves the fragment only after going
				// back past the first loaded page.
				if (ppWebView.canGoBack()) {
					ppWebView.goBack();
				} else {
					// A title containing "疾病" leads to a new FmSet01Fragment shown with false. Any
					// other title returns to the previous back-stack entry immediately.
					if (title.contains("疾病")) {
						FmSet01Fragment fmSet01Fragment = new FmSet01Fragment();
						mMainActivity.showFragment(fmSet01Fragment, false);
					} else {
						getFragmentManager().popBackStackImmediate();
					}
				}
			}
		});

		// "SF" is checked first, so a url containing both "SF" and "PRO" gets the
		// FmMyLogStateAnysFragment result screen. A url with neither gets no menu button.
		if (url.contains("SF")) {
			setMenu(view, "评估结果", new TitleOnClickListener() {

				@Override
				public void onClick(View v) {
					FmMyLogStateAnysFragment fmMyLogStateAnysFragment = new FmMyLogStateAnysFragment();
					mMainActivity.showFragment(fmMyLogStateAnysFragment);
				}
			});
		} else if (url.contains("PRO")) {
			setMenu(view, "评估结果", new TitleOnClickListener() {

				@Override
				public void onClick(View v) {
					FmMyProAnysFragment fmMyProAnysFragment = new FmMyProAnysFragment();
					mMainActivity.showFragment(fmMyProAnysFragment);
				}
			});
		}

		return view;
	}

	@Override
	protected void setData() {

	}
}
