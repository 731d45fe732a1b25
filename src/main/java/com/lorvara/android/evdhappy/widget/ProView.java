/*
 * Compound view that inflates a titled layout holding a MySeekBar2 and a row of text items.
 * setData fills the title and the item texts, and getValue reads the seek bar's progress, from 0
 * to 4.
 */
package com.lorvara.android.evdhappy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvara.android.evdhappy.R;

import java.util.ArrayList;
import java.util.List;

public class ProView extends LinearLayout {
    private MySeekBar2 mMySeekBar2;
    private TextView txtTitle;
    private List<TextView> listTextViews = new ArrayList<TextView>();

    public ProView(Context ctx) {
        super(ctx);
        initViews();
    }

    public ProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_proview,null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayoutItems);
        int i = 0;
        // Every child of linearLayoutItems is cast to TextView, so that container must hold only
        // TextViews; they are kept in layout order.
        for (i = 0; i < layout.getChildCount(); i ++) {
            listTextViews.add((TextView) layout.getChildAt(i));
        }

        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        mMySeekBar2 = (MySeekBar2) view.findViewById(R.id.mySeekBar1);

        this.addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * strings fills the item views in order. More entries than item views throws
     * IndexOutOfBoundsException, and fewer leave the remaining items unchanged.
     */
    public void setData(String title, String[] strings) {
        txtTitle.setText(title);
        for (int i = 0; i < strings.length; i++) {
            listTextViews.get(i).setText(strings[i]);
        }
    }

    public int getValue() {
        return mMySeekBar2.getProgress();
    }
}
