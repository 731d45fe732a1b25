/*
 * Lists every stored DbCureRemindModel and lets the user record whether each pending dose was
 * taken. setData loads all rows through mMainActivity.mToolDb and attaches a fresh MyAdapter. It
 * runs at the end of onCreateView, after mListView is found, and again after each state change.
 * The adapter shows finished rows as result text and pending rows as two buttons, and it handles
 * those buttons itself by writing the new state back to the database. The add row opens
 * FmDiseaseManagerRemindAddDrugFragment.
 */
package com.lorvara.android.evdhappy.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbCureRemindModel;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.util.List;

public class FmDiseaseManagerRemindFragment extends BaseFragment implements
		View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fm_diseasemanager_remind_fragment, container, false);
		mListView=(ListView) view.findViewById(R.id.listView_remind);
		view.findViewById(R.id.linearLayoutAddRemind).setOnClickListener(FmDiseaseManagerRemindFragment.this);
		
		setTitle(view, "用药提醒");
		setBack(view, "返回");
		setData();
		return view;
	}

	@Override
	protected void setData() {
		// If the query fails, listData keeps its previous value, which is null on the first load,
		// and the adapter shows that; getCount treats null as an empty list.
		try {
			listData = mMainActivity.mToolDb.findAll(DbCureRemindModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		mListView.setAdapter(new MyAdapter(listData));
		
	}

	private ListView mListView;
	private List<DbCureRemindModel> listData;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayoutAddRemind:
			FmDiseaseManagerRemindAddDrugFragment mFmDiseaseManagerRemindAddDrugFragment=new FmDiseaseManagerRemindAddDrugFragment();
		
			mMainActivity.showFragment(mFmDiseaseManagerRemindAddDrugFragment,false);
			
			break;
		default:
			break;
		}
		
	}

	private class MyAdapter extends BaseAdapter implements View.OnClickListener
	{
	private List<DbCureRemindModel> listData;
		
		
		public MyAdapter(List<DbCureRemindModel> listData) {
		super();
		this.listData = listData;
	}

		@Override
		public int getCount() {
			if(listData==null)
				return 0;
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
			if(convertView==null)
				convertView=LayoutInflater.from(mMainActivity).inflate(R.layout.item_fm_diseasemanager_remind_fragment_listview, null);
				
			 
			TextView txtName=(TextView) convertView.findViewById(R.id.txtName);
			TextView txtDate=(TextView) convertView.findViewById(R.id.txtDate);
			TextView txtResult=(TextView) convertView.findViewById(R.id.txtResult);
			DbCureRemindModel data=listData.get(position);
			txtName.setText(data.name);
			txtDate.setText(data.timeDate);
			
			Button button1=(Button) convertView.findViewById(R.id.button1);
			Button button2=(Button) convertView.findViewById(R.id.button2);
			
		


            // Each button carries its row's model, so the one adapter listener knows which record
            // a tap belongs to.
            button1.setTag(data);
            button2.setTag(data);
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            
            // State 1 and 2 are final: the buttons hide and only the result text shows. Visibility
            // and the result text are set in both branches because rows are reused.
            if(data.state==1||data.state==2)
            {
            	
            	button1.setVisibility(View.GONE);
            	button2.setVisibility(View.GONE);
            	// Type 0 is an oral dose and type 1 an injection; state 2 means done and state 1
            	// means not done. For example, type 1 with state 2 shows 已注射.
            	if(data.type==0)
				{
					if(data.state==2)
					{
					txtResult.setText("已口服");
					}else txtResult.setText("未服用");
				}else if(data.type==1)
				{
					if(data.state==2)
					{
						txtResult.setText("已注射");
						}else txtResult.setText("未注射");
				}
            }else
            {
            	button1.setVisibility(View.VISIBLE);
            	button2.setVisibility(View.VISIBLE);
            	txtResult.setText("");
            
            	// Pending rows offer the two outcomes as button labels, button1 for done and
            	// button2 for not done, matching the states onClick writes.
            	if(data.type==0)
				{
					
					 button1.setText("已口服");button2.setText("未服用");
				}else if(data.type==1)
				{ 
					 button1.setText("已注射");button2.setText("未注射");
				}
            }
            
            
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The state is changed on the shared model object before the update. Reloading with
			// setData replaces the list with what the database holds, so a failed write does not
			// stay on screen.
			try {
				 DbCureRemindModel data=(DbCureRemindModel) v.getTag();
				
				

				 if(v.getId()==R.id.button1)
				 {
					data.setState(2);
					
					mMainActivity.mToolDb.update(data);
						// If the update fails, the catch below says so and reloads the list.
						setData();
					
				 }else if(v.getId()==R.id.button2)
				 {
					 data.setState(1);
						
						mMainActivity.mToolDb.update(data);
						setData();
				 }
				
			} catch (Exception e) {
				ZLToast.makeText(mMainActivity, "保存失败", Toast.LENGTH_LONG).show();
				setData();
			}
			
			 
		}

		

	}
	
}
