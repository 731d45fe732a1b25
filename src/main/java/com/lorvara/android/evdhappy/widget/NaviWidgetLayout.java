/*
 * Row of navigation tabs built from the children of an inflated layout. A tap on a tab first calls
 * the registered listener's onTabChangedBefore. Only when that returns true does it restyle the
 * tabs and report the chosen index through onTabChanged. With no listener set, taps do nothing.
 * Tab labels come from a string array resource and are rewritten on every selection.
 */
package com.lorvara.android.evdhappy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvara.android.evdhappy.R;

public class NaviWidgetLayout extends LinearLayout {
    private LinearLayout mLinearLayoutGroup;
    private int lastClickPosition = 0;

    private int[] resIDDefault = {R.drawable.icon_manager, R.drawable.icon_kunrou, R.drawable.icon_base, R.drawable.icon_center};
    private int[] resIDPressed = {R.drawable.icon_manager_pressed, R.drawable.icon_kunrou_pressed, R.drawable.icon_base_pressed, R.drawable.icon_center_pressed};
    private String[] strings;

    private OnNaviTabChangeListener mOnNaviTabChangeListener;

    public interface OnNaviTabChangeListener {
        boolean onTabChangedBefore();

        void onTabChanged(int selectedPosition);
    }

    public NaviWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strings = context.getResources().getStringArray(R.array.fmNaviItems);

        mLinearLayoutGroup = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_naviwidgetlayout, null);
        this.addView(mLinearLayoutGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Each click listener captures its own index j, so the order of children in the layout
        // defines the positions passed to setSelectedTab.
        for (int i = 0; i < mLinearLayoutGroup.getChildCount(); i++) {
            final int j = i;
            mLinearLayoutGroup.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnNaviTabChangeListener != null) {
                        boolean onTabChangedBefore = mOnNaviTabChangeListener.onTabChangedBefore();
                        if (onTabChangedBefore) {
                            setSelectedTab(j);
                            lastClickPosition = j;
                        }
                    }
                }
            });
        }
    }

    public void setOnNaviTabChangeListener(OnNaviTabChangeListener listener) {
        this.mOnNaviTabChangeListener = listener;
    }

    /**
     * Gives the tab at selectedPosition the selected background and every other tab the default
     * one. onTabChanged is called once from inside the loop, before later tabs are restyled. An
     * index outside the children leaves all tabs at the default and calls nothing. strings needs
     * at least as many entries as there are tabs, because each label is set by index.
     */
    public void setSelectedTab(int selectedPosition) {
        for (int i = 0; i < mLinearLayoutGroup.getChildCount(); i++) {
            View view = mLinearLayoutGroup.getChildAt(i);
            TextView tv01 = (TextView) view.findViewById(R.id.textView1);
            if (i == selectedPosition) {
                view.setBackgroundResource(R.drawable.bg_tabselected_background);
                if (mOnNaviTabChangeListener != null) {
                    mOnNaviTabChangeListener.onTabChanged(selectedPosition);
                }
            } else {
                view.setBackgroundResource(R.drawable.bg_tabwidget_default);
            }
            tv01.setText(strings[i]);
        }
    }

    /**
     * Clears the highlight from every tab without calling the listener or changing the labels.
     */
    public void resetSelectedTab(){
        for (int i = 0; i < mLinearLayoutGroup.getChildCount(); i++) {
            View view = mLinearLayoutGroup.getChildAt(i);
            view.setBackgroundResource(R.drawable.bg_tabwidget_default);
        }
    }
}
