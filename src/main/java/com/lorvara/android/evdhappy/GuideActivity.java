/*
 * Help screen that builds one page per PAGES row, each with its title, body text and an "n/total"
 * counter, and shows them in a swipeable ViewPager. All pages are inflated once in onCreate, and
 * the adapter only adds and removes those same views. The left header area closes the activity.
 */
package com.lorvara.android.evdhappy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助：左右滑动的帮助页，返回关闭
 */
public class GuideActivity extends FragmentActivity {

	/**
	 * Each row is {title, body}; the page count and counter both come from the number of rows, so
	 * adding a row adds a page.
	 */
	private static final String[][] PAGES = {
			{"疾病管理", "在“疾病管理”中添加用药提醒，按时服药或注射；在日历上查看每天的服药记录，并可写下语音、图片和文字日记。"},
			{"我的日志", "在“我的日志”中定期填写状态评估和PRO量表，查看评估结果、状态指数图和历次报告。"},
			{"疾病基础", "在“疾病基础”中阅读疾病的基本知识和常见问题的解答。"},
			{"健康中心", "在“健康中心”中保存亲友和医生的联系方式，需要时一键求助。右上角“设置”可设置密码和提醒开关。"}};

	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		final List<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < PAGES.length; i++) {
			// Inflated without a parent because the pager adds it in instantiateItem; the counter
			// for the second of four pages reads 2/4.
			View page = inflater.inflate(R.layout.item_activity_guid_viewpager, null);
			((TextView) page.findViewById(R.id.txtTitle)).setText(PAGES[i][0]);
			((TextView) page.findViewById(R.id.txtContent)).setText(PAGES[i][1]);
			((TextView) page.findViewById(R.id.textView1)).setText((i + 1) + "/" + PAGES.length);
			views.add(page);
		}

		mViewPager = (ViewPager) findViewById(R.id.guidePages);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; it stays in views and is added again when the page
				// returns.
				container.removeView((View) object);
			}
		});

		findViewById(R.id.linearLayoutLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
