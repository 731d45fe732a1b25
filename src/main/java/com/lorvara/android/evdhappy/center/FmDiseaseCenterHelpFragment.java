/*
 * Emergency help list. setData rebuilds mData from the name03 string array, splitting each entry
 * into a name and a phone, and binds a new adapter. Tapping a row passes that row's phone to
 * Utils.callHotLine. The add row opens FmDiseaseCenterAddFriendFragment as a dialog without
 * setting TYPE or a finish listener.
 */
package com.lorvara.android.evdhappy.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧急救助
 */
public class FmDiseaseCenterHelpFragment extends BaseFragment implements View.OnClickListener {

	private ListView mListView;

	/**
	 * Plain value pair built by setData and read by the adapter and the item click handler.
	 */
	private class HelpPhone {
		public String name;
		public String phone;
	}

	/**
	 * This list is filled anew from R.array.name03 in setData.
	 */
	private List<HelpPhone> mData = new ArrayList<HelpPhone>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_diseasecenter_help_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.listView1);
		view.findViewById(R.id.linearLayoutAddFriend).setOnClickListener(this);
		setTitle(view, "紧急救助");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's getItem result, which is the HelpPhone
				// at that position in mData.
				HelpPhone model = (HelpPhone) parent.getItemAtPosition(position);
				Utils.callHotLine(mMainActivity, model.phone);
			}
		});
		return view;
	}

	@Override
	protected void setData() {
		// Clearing first means repeated setData calls replace the list rather than appending
		// duplicates.
		mData.clear();
		String strings[] = getResources().getStringArray(R.array.name03);
		// each entry is "name#phone"
		for (String string : strings) {
			// Splits at the first '#': "A#1" gives name "A" and phone "1", and any later '#' stays
			// in the phone. An entry without '#' makes indexOf return -1, and substring(0, -1)
			// then throws.
			String s = string.substring(0, string.indexOf("#"));
			String p = string.substring(string.indexOf("#") + 1);
			HelpPhone model = new HelpPhone();
			model.name = s;
			model.phone = p;
			mData.add(model);
		}

		// A new adapter is bound on each call, so the list always reflects the current mData.
		mListView.setAdapter(new MyAdapter());
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when convertView is given. Only textView2 is filled, with the name
			// and phone joined by two spaces.
			if (convertView == null) {
				convertView = LayoutInflater.from(mMainActivity).inflate(
						R.layout.item_fm_diseasecenter_help_fragment_listview, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textView2);
			HelpPhone model = mData.get(position);
			textView.setText(model.name + "  " + model.phone);
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayoutAddFriend:

			// TYPE is not set here, so the contact is saved under whatever value the static field
			// currently holds.
			FmDiseaseCenterAddFriendFragment fmDiseaseCenterAddFriendFragment = new FmDiseaseCenterAddFriendFragment();
			fmDiseaseCenterAddFriendFragment.show(getFragmentManager(), "");
			break;
		default:
			break;
		}
	}

}
