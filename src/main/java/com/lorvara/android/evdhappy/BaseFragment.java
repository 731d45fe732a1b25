/*
 * Gives fragments a shared title bar and a delayed progress dialog. Subclasses call setTitle,
 * setBack and setMenu on their inflated view to show the title, left and right parts of a bar
 * found by fixed view ids, and to wire their clicks. The left part pops the back stack unless a
 * listener replaces that action. A progress dialog is shown either at once from strings, or from
 * resource ids through a handler message posted 500 ms ahead, which cancelProgressDialog removes
 * so short work never shows a dialog. onDestroyView calls Utils.setHideInputMethod and raises
 * isDestoryView for subclasses to check.
 */
package com.lorvara.android.evdhappy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.utils.ZLToast;

public abstract class BaseFragment extends AbstractFragment {

    /**
     * Set true in onDestroyView and never reset anywhere in this class.
     */
    protected boolean isDestoryView = false;
    /**
     * Default left-part action: pops the top back stack entry at once through the host activity's
     * fragment manager.
     */
    private final View.OnClickListener onClickListenerBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mMainActivity.getSupportFragmentManager().popBackStackImmediate();
        }
    };

    public interface TitleOnClickListener {
        public void onClick(View v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    /**
     * Resolves the string resource and delegates; the String form already sets up the back part.
     */
    public void setTitle(View vParent, int resID) {
        setTitle(vParent, getResources().getString(resID));
        setBack(vParent, "返回");
    }

    /**
     * Both setTitle forms reset the back part to the default label and the back-stack action, so a
     * setBack call with its own label or listener must come after setTitle or it is overwritten.
     */
    public void setTitle(View vParent, String title) {

        vParent.findViewById(R.id.linearLayouttitle).setVisibility(View.VISIBLE);
        ((TextView) vParent.findViewById(R.id.txtTitle)).setText(title);
        setBack(vParent, "返回");
    }

    public void setBack(View vParent, int stringID) {
        setBack(vParent, getResources().getString(stringID));
    }

    /**
     * The listener goes on the left container, not on the button inside it.
     */
    public void setBack(View vParent, String txt) {
        vParent.findViewById(R.id.linearLayoutLeft).setVisibility(
                View.VISIBLE);
        ((Button) vParent.findViewById(R.id.btnLeft)).setText(txt);
        vParent.findViewById(R.id.linearLayoutLeft).setOnClickListener(
                onClickListenerBack);

    }

    /**
     * Draws the icon on the button's left side at its intrinsic size; the zeros clear any drawable
     * on the other three sides.
     */
    public void setBack(View vParent, int stringID, int iconID) {
        setBack(vParent, stringID);
        ((Button) vParent.findViewById(R.id.btnLeft)).setCompoundDrawablesWithIntrinsicBounds(iconID, 0, 0, 0);
    }

    public void setBack(View vParent, String txt, int iconID) {
        setBack(vParent, txt);
        ((Button) vParent.findViewById(R.id.btnLeft)).setCompoundDrawablesWithIntrinsicBounds(iconID, 0, 0, 0);
    }


    /**
     * Calls the plain setBack first and then replaces the container's listener, so a click no
     * longer pops the back stack; a null listener only shows a toast.
     */
    public void setBack(View vParent, String txt,
                        final TitleOnClickListener listener) {
        setBack(vParent, txt);
        vParent.findViewById(R.id.linearLayoutLeft).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        } else
                            ZLToast.makeText(mMainActivity, "没有添加back", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Passes an empty label so the right button shows only the icon, drawn on its left side.
     */
    public void setMenu(View vParent, int resId,
                        final TitleOnClickListener listener) {
        setMenu(vParent, "", listener);
        ((Button) vParent.findViewById(R.id.btnRight)).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

    }

    /**
     * As with setBack, a null listener only produces a toast on click instead of failing.
     */
    public void setMenu(View vParent, String txt,
                        final TitleOnClickListener listener) {
        vParent.findViewById(R.id.linearLayoutRight).setVisibility(
                View.VISIBLE);
        ((Button) vParent.findViewById(R.id.btnRight)).setText(txt);
        vParent.findViewById(R.id.linearLayoutRight).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        } else
                            ZLToast.makeText(mMainActivity, "没有添加menu事件", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void setMenu(View vParent, int stringID, int iconID, final TitleOnClickListener listener) {
        setMenu(vParent, getResources().getString(stringID), listener);
        ((Button) vParent.findViewById(R.id.btnRight)).setCompoundDrawablesWithIntrinsicBounds(iconID, 0, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.setHideInputMethod(mMainActivity);
        isDestoryView = true;

    }


    /**
     * Empty hook that subclasses may override; nothing in this class calls it.
     */
    protected void onFail() {
    }

    /**
     * Holds only the most recently shown dialog, so cancelProgressDialog can dismiss that one
     * alone.
     */
    ProgressDialog mProgressDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment, normally the main thread, so
     * delayed shows run there.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 100 carries the title and message string resource ids in arg1 and arg2; any
            // other what dismisses the dialog.
            if (msg.what == 100) {
                int id = msg.arg1;
                int id1 = msg.arg2;
                showProgressDialog(getResources().getString(id), getResources().getString(id1));
            } else {
                cancelProgressDialog();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    protected void showProgressDialog(String title, String message) {
        // Drops a pending delayed show so a direct call is not followed by a second dialog.
        mHandler.removeMessages(100);
        mProgressDialog = ProgressDialog.show(mMainActivity, title, message, true, true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Overrides the cancelable true passed to show, so neither the back key nor an outside
        // touch dismisses the dialog; only cancelProgressDialog does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mProgressDialog.show();
    }

    protected void cancelProgressDialog() {
        // Removing message 100 first stops a delayed show that is still pending; the isShowing
        // check makes repeat calls, or calls with no dialog yet, do nothing.
        mHandler.removeMessages(100);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    // Shows the dialog only if it is still wanted after a short delay.
    protected void showProgressDialog(int title, int message) {
        // Example: call at 0 ms, work ends at 300 ms and calls cancelProgressDialog, so the
        // message is removed and no dialog appears; if work ends at 800 ms, the dialog appeared at
        // 500 ms and is dismissed then.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(100, title, message), 500l);
    }


}
