/*
 * Builds and shows a contact Dialog with a name, up to two phone numbers, each with a dial icon,
 * and an optional email. One shared instance is kept. Each getInstance call rebinds it to the
 * given Activity, and each buildContactDialog call re-inflates the layout and overwrites the view
 * fields. Clicks on the phone icons therefore always read the numbers of the most recently built
 * dialog, and dialing opens the system dialer from the last bound Activity. Callers must call
 * getInstance before buildContactDialog, since mInflater and mActivity are only set there.
 */
package com.dalralin.android.client.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;

/**
 * 单例对话框管理类，对需要的应用提供一个联系人对话框的实体
 */
public class ContactDialogBuilder implements View.OnClickListener {

    private static final String TAG = "NotificationPublicDialogBuidler";

    private Activity mActivity;

    /**
     * The single shared instance. It keeps the last Activity passed to getInstance until the next
     * call replaces it.
     */
    private static ContactDialogBuilder mBuilder;

    private LayoutInflater mInflater;

    private TextView mTvName;

    private TextView mTvPhone1;
    private ImageView mIvPhone1;
    private TextView mTvPhone2;
    private ImageView mIvPhone2;
    private TextView mTvEmail;
    private LinearLayout mLlEmail;

    private Dialog mDialog;

    private ContactDialogBuilder() {
    }

    /**
     * 获取单例，并绑定当前的Activity
     * 
     * @param activity
     * @return
     */
    public static ContactDialogBuilder getInstance(Activity activity) {
        // Created lazily on first use; later calls reuse the same object.
        if (mBuilder == null) {
            synchronized (ContactDialogBuilder.class) {
                mBuilder = new ContactDialogBuilder();
            }
        }

        // Rebound on every call, not only on creation, so the inflater and the dialer Intent
        // always use the caller's current Activity.
        mBuilder.mActivity = activity;
        mBuilder.mInflater = LayoutInflater.from(activity);
        return mBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contact_phone1:
                // Reads the number back from the text view, so whatever fillData placed there is
                // dialed. A blank phone does nothing.
                if (!TextUtils.isEmpty(mTvPhone1.getText()))
                    callPhone(mTvPhone1.getText().toString());
                break;
            case R.id.iv_contact_phone2:
                if (!TextUtils.isEmpty(mTvPhone2.getText()))
                    callPhone(mTvPhone2.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 构建Dialog
     * 
     * @param contactName
     * @param contactPhone
     * @param contactEmail
     * @return
     */
    public Dialog buildContactDialog(String contactName, String contactPhone,
            String contactEmail) {
        // The order matters: initView fills the view fields that fillData and setListener then
        // use. The dialog is shown before it is returned, so the caller gets an already visible
        // dialog it can dismiss.
        View view = mInflater.inflate(R.layout.dialog_contact, null);
        initView(view);
        fillData(contactName, contactPhone, contactEmail);
        setListener();
        mDialog = new Dialog(mActivity, R.style.notification_dialog);
        mDialog.setContentView(view); // 加载显示view
        // A touch outside the dialog cancels it, in addition to the back key.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show(); // 显示在屏幕上
        return mDialog;
    }

    private void initView(View view) {
        mTvName = (TextView) view.findViewById(R.id.tv_contact_name);
        mTvPhone1 = (TextView) view.findViewById(R.id.tv_contact_phone1);
        mTvPhone2 = (TextView) view.findViewById(R.id.tv_contact_phone2);
        mTvEmail = (TextView) view.findViewById(R.id.tv_contact_email);
        mIvPhone1 = (ImageView) view.findViewById(R.id.iv_contact_phone1);
        mIvPhone2 = (ImageView) view.findViewById(R.id.iv_contact_phone2);
        mLlEmail = (LinearLayout) view.findViewById(R.id.ll_contact_email);
    }

    private void fillData(String contactName, String contactPhone,
            String contactEmail) {
        if (!TextUtils.isEmpty(contactName)) {
            mTvName.setText(contactName);
        } else {
            // A missing name is shown as a single space rather than left empty.
            mTvName.setText(" ");
        }

        initPhoneView(contactPhone);
        if (!TextUtils.isEmpty(contactEmail)) {
            mTvEmail.setText(contactEmail);
        } else {
            // With no email, the whole email row is hidden, not just its text.
            mLlEmail.setVisibility(View.GONE);
        }
    }

    private void initPhoneView(String contactPhone) {
        if (TextUtils.isEmpty(contactPhone)) {
            mTvPhone1.setText(" ");
            mTvPhone2.setVisibility(View.GONE);
            mIvPhone2.setVisibility(View.GONE);
        } else {
            // Splits on both the ASCII comma and the full-width comma. For example, "123,456"
            // gives split ["123","456"], so phone1 is "123" and phone2 is "456". "123" matches
            // neither, so the whole string goes to phone1 and the second row is hidden. Only the
            // first two parts are ever shown.
            String[] split = contactPhone.split(",");
            String[] split2 = contactPhone.split("，");
            if (split.length == 1) {
                if (split2.length == 1) {
                    mTvPhone1.setText(contactPhone);
                    mTvPhone2.setVisibility(View.GONE);
                    mIvPhone2.setVisibility(View.GONE);
                } else {
                    mTvPhone1.setText(split2[0]);
                    mTvPhone2.setText(split2[1]);
                }

            } else {
                // The ASCII comma is checked first. It only falls back to the full-width comma
                // when the string has no ASCII separator.
                mTvPhone1.setText(split[0]);
                mTvPhone2.setText(split[1]);
            }
        }
    }

    private void setListener() {
        mIvPhone1.setOnClickListener(this);
        mIvPhone2.setOnClickListener(this);
    }

    /**
     * 打电话
     * 
     * @param number
     */
    private void callPhone(String number) {
        if (!TextUtils.isEmpty(number)) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + number));
            mActivity.startActivity(intent);
        }
    }

}
