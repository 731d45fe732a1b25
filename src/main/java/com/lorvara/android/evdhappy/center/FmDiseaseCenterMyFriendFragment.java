/*
 * Shows the friends stored in the local database whose type is 0, and lets the user call them,
 * edit them or add a new one. setData queries the rows and installs a fresh MyAdapter on the list.
 * onCreateView does not call setData, so the list stays empty until setData runs. Tapping a row
 * dials that friend's phone. The call icon on a row opens FmDiseaseCenterAddFriendFragment
 * preloaded with that friend, and the add row opens the same dialog empty. Both dialog paths
 * register a finish listener that calls setData again, so the list is re-read after each add or
 * edit.
 */
package com.lorvara.android.evdhappy.center;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseDialogFragment;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyFriendModel;
import com.lorvara.android.evdhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 您的位置》好友管理》我的好友
 */
public class FmDiseaseCenterMyFriendFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Result of the last query in setData. The adapter keeps this same list object, so each new
     * query installs a new adapter rather than changing a list in place.
     */
    private List<DbMyFriendModel> listData;
    private ListView mListView;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_diseasecenter_myfriend_fragment, container, false);
        // mListView must be assigned here before setData runs, because setData installs its
        // adapter on it.
        mListView = (ListView) view.findViewById(R.id.listView1);
        view.findViewById(R.id.linearLayoutAddFriend).setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem result, which is the
                // DbMyFriendModel for the tapped row.
                DbMyFriendModel model = (DbMyFriendModel) parent.getItemAtPosition(position);
                Utils.callHotLine(mMainActivity, model.phone);
            }
        });
        setTitle(view, "我的朋友");

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayoutAddFriend:

                FmDiseaseCenterAddFriendFragment fmDiseaseCenterAddFriendFragment = new FmDiseaseCenterAddFriendFragment();
                // When the dialog reports a finished add, the list is reloaded from the database.
                fmDiseaseCenterAddFriendFragment.setOnFinishListener(new BaseDialogFragment.OnFinishListener() {
                    @Override
                    public void onAddFinish() {
                        setData();
                    }
                });
                // TYPE is static, so its value is shared by every instance of the dialog class. It
                // is set right before show so the dialog sees 0 whichever code set it last.
                FmDiseaseCenterAddFriendFragment.TYPE = 0;
                fmDiseaseCenterAddFriendFragment.show(getFragmentManager(), "");

                break;

            default:
                break;
        }
    }

    @Override
    protected void setData() {
        try {
            // Reads rows whose type column equals 0. A null result becomes an empty list, so the
            // adapter never holds null. On DbException the stack trace is printed and the adapter
            // installed earlier stays in place.
            listData = mMainActivity.mToolDb.findAll(DbMyFriendModel.class, WhereBuilder.b("type", "==", 0));
            if (listData == null) {
                listData = new ArrayList<DbMyFriendModel>();
            }
            mListView.setAdapter(new MyAdapter(listData));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one row per friend and handles taps on each row's call icon. It reads the list it was
     * given, not the fragment's field.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        private List<DbMyFriendModel> listData;

        public MyAdapter(List<DbMyFriendModel> listData) {
            this.listData = listData;
        }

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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in, and its child views
                // are cached in a ViewHolder tag. Recycled rows reuse that holder instead of
                // calling findViewById again.
                convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_diseasecenter_myfriend_fragment_listview, null);
                viewHolder = new ViewHolder();
                viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                viewHolder.txt_phone = (TextView) convertView.findViewById(R.id.txt_phone);
                viewHolder.img_call = (ImageView) convertView.findViewById(R.id.img_call);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The row's model is stored on the call icon so onClick can tell which friend was
            // tapped. The tag and the listener are set on every bind because a recycled row may
            // have shown another friend.
            viewHolder.img_call.setTag(listData.get(position));
            viewHolder.txt_name.setText(listData.get(position).getName());
            viewHolder.txt_phone.setText(listData.get(position).getPhone());
            viewHolder.img_call.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Opens the dialog with the tapped friend preloaded and reloads the list when it
            // finishes. It sets TYPE the same way as the add path.
            DbMyFriendModel model = (DbMyFriendModel) v.getTag();
            FmDiseaseCenterAddFriendFragment fmDiseaseCenterAddFriendFragment = new FmDiseaseCenterAddFriendFragment();
            fmDiseaseCenterAddFriendFragment.setDbMyFriendModel(model);
            fmDiseaseCenterAddFriendFragment.setOnFinishListener(new BaseDialogFragment.OnFinishListener() {
                @Override
                public void onAddFinish() {
                    setData();
                }
            });
            FmDiseaseCenterAddFriendFragment.TYPE = 0;
            fmDiseaseCenterAddFriendFragment.show(getFragmentManager(), "");
        }
    }

    /**
     * Caches a row's child views so getView skips the lookups on recycled rows.
     */
    class ViewHolder {
        ImageView img_head, img_call;
        TextView txt_name, txt_phone;
    }
}
