/*
 * Shows a full-screen dialog that cannot be cancelled and whose only content is an ImageView.
 * Tapping the image writes true under the given key (such as HELP_LOGIN) in the
 * "share_perferences_name" preferences, then dismisses the dialog.
 */
package com.lorvara.android.evdhappy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class HelpView {
	public static final String HELP_LOGIN="HELP_LOGIN";
	
	public static void showHelp(MainActivity mainActivity, final String type){
		final SharedPreferences sharedPreferences=mainActivity.getSharedPreferences("share_perferences_name",Context.MODE_PRIVATE);
		// The dialog is shown before its window is edited, so the content view set below replaces
		// the builder's layout. Because setCancelable(false) is used, the back key does not close
		// it; only the tap on the image does.
		final AlertDialog alertDialog=new AlertDialog.Builder(mainActivity).show();
		alertDialog.setCancelable(false);
		
		//窗口对齐屏幕宽度
		ImageView imageView=new ImageView(mainActivity.getApplicationContext());
		
		final Window win = alertDialog.getWindow();
		win.setContentView(imageView);	//设置弹出框加载的布局
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

		WindowManager.LayoutParams wl = win.getAttributes();
		wl.gravity = Gravity.CENTER;//设置重力
		//设置监听
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit() writes the flag synchronously before the dialog is dismissed.
				sharedPreferences.edit().putBoolean(type, true).commit();
				alertDialog.dismiss();
			}
		});
		
		// The gravity change was made on the attributes object; this call pushes it back to the
		// window.
		alertDialog.onWindowAttributesChanged(wl);
	}
	
}
