/*
 * Photo diary screen: a grid of every saved photo, a title-menu action that opens the system image
 * picker, and a tap that opens the photo in FmPicBrowserFragment. A picked image comes back in
 * onActivityResult, where getPath turns its uri into a file path that is saved as a new
 * DbMyJournalPhotoModel; setData then reloads the grid. The adapter reads listData, which setData
 * clears and refills in place.
 */
package com.lorvara.android.evdhappy.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyJournalPhotoModel;
import com.lorvara.android.evdhappy.mylog.FmPicBrowserFragment;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病管理-日记-图片日记
 * 
 **/
public class FmDiseasemanagerAddPhotoDiaryFragment extends BaseFragment {
	/**
	 * onActivityResult checks this code to tell the picker's result from any other.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	private List<DbMyJournalPhotoModel> listData = new ArrayList<DbMyJournalPhotoModel>();
	private GridView mGridView;
	private MyAdapter mMyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fm_diseasemanager_add_photo_diary_fragment,
				container, false);
		setTitle(view, "图片日记");
		setMenu(view, "添加", new TitleOnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, REQUEST_PICK_PHOTO);
			}
		});

		mGridView = (GridView) view.findViewById(R.id.gridview);
		mMyAdapter = new MyAdapter();
		mGridView.setAdapter(mMyAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FmPicBrowserFragment mFmPicBrowserFragment = new FmPicBrowserFragment();
				// Set before showFragment, since the browser reads it in onCreateView.
				mFmPicBrowserFragment.picFilePath = listData.get(position)
						.getPhoto_path();
				mMainActivity.showFragment(mFmPicBrowserFragment);
			}
		});
		return view;
	}

	@Override
	protected void setData() {
		try {
			// Cleared first, so a failed query shows an empty grid rather than stale photos.
			listData.clear();
			List<DbMyJournalPhotoModel> list = mMainActivity.mToolDb
					.findAll(DbMyJournalPhotoModel.class);
			if (list != null) {
				listData.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		mMyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Skips other requests, a cancelled pick and a result that carries no uri.
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK
				|| data == null || data.getData() == null) {
			return;
		}
		String path = getPath(data.getData());
		// getPath gives null when the media store has no row for the uri, so nothing is saved.
		if (path == null) {
			ZLToast.makeText(mMainActivity, "无法读取该图片", Toast.LENGTH_LONG)
					.show();
			return;
		}
		DbMyJournalPhotoModel mModel = new DbMyJournalPhotoModel();
		mModel.setPhoto_path(path);
		try {
			// A failed save is only logged; the reload below then shows the grid without the new
			// photo.
			mMainActivity.mToolDb.save(mModel);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Reloads from the database instead of appending, so the grid shows exactly what was
		// stored.
		setData();
	}

	/**
	 * A "file" uri gives its path; a content uri gives the file path from the media store.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Asks only for the DATA column; the first row, if any, holds the file path.
		Cursor cursor = mMainActivity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// query may return null, and path then stays null.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mMainActivity).inflate(
						R.layout.item_fm_diseasemanager_photodiary_fragment_gridview,
						parent, false);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			// BitmapUtils loads the image at that path into the cell, so a recycled cell is
			// pointed at its new photo.
			mMainActivity.mToolBitmap.display(imageView, listData.get(position)
					.getPhoto_path());
			return convertView;
		}
	}

}
