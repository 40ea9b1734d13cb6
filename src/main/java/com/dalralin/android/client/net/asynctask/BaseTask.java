/*
 * Common AsyncTask base for the network tasks. Construction builds a loading dialog and a reusable
 * Toast on the given Context. onPreExecute shows the dialog on the UI thread before doInBackground
 * runs, and onPostExecute hides it once the background work returns. Subclasses override
 * doInBackground, report through their own Handler, and usually return this class's
 * doInBackground, whose result is null.
 */
package com.dalralin.android.client.net.asynctask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalralin.android.client.R;

public class BaseTask extends AsyncTask<Object, Void, String> {
    private Context mContext; /** 全局基础 */
    protected Dialog dialog; /** 全局基础Dialog */
    private Toast toast; /** Toast */

    /**
     * 构造函数
     * */
    public BaseTask(Context context) {
        // The Context must be set before initDialog runs, because the dialog is built on it.
        this.mContext = context;
        dialog = initDialog();
        // Toast.makeText needs a thread with a Looper, so tasks are normally constructed on the UI
        // thread.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onPreExecute() {
        showLoadingDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        // Returning null means onPostExecute gets no result string; subclasses report through a
        // Handler instead.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        hidenDialog();
        super.onPostExecute(result);
    }

    /**
     * 初始化加载Dialog
     */
    private Dialog initDialog() {
        Dialog result = new Dialog(mContext, R.style.theme_dialog_alert);
        result.setContentView(R.layout.dialog_layout);
        // Back or an outside tap can dismiss the dialog, but that does not cancel the running
        // task.
        result.setCancelable(true);
        WindowManager.LayoutParams lp = result.getWindow().getAttributes();
        // FLAG_DIM_BEHIND is set below, but with a dim amount of 0 the content behind the dialog
        // is not darkened.
        lp.dimAmount = 0.0f;
        result.getWindow().setAttributes(lp);
        result.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return result;
    }

    public void showLoadingDialog() {
        if (dialog != null) {
            // show can throw when the Context's window is no longer valid, for example after its
            // Activity has finished; the error is printed so the task still runs.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hidenDialog() {
        // The isShowing check avoids dismissing a dialog that was never shown or was already
        // closed by the user.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示短时间的Toast.
     */
    public void showShortToast(String message) {
        // One Toast is reused, so a new message replaces the text of the current one instead of
        // queueing another.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    /**
     * 显示Toast.
     */
    public void showLongToast(String message) {
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(message);
        toast.show();
    }
}
