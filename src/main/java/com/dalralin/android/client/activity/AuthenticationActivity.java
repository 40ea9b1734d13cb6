/*
 * Lets the user review and submit identity verification: a name, an ID card number and three ID
 * photos (front, back, and held in hand). On creation it fetches any saved verification info and,
 * through authenticationInfoHandler, fills the fields and stores the three image URLs. Tapping a
 * photo records its slot in currentImage and opens a picker; onActivityResult shows the chosen
 * file, maps the slot to imageType and uploads it, and handler stores the returned URL for that
 * slot. Commit validates the text fields and sends the name, number and the three stored URLs.
 */
package com.dalralin.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.AuthenticationInfo;
import com.dalralin.android.client.bean.UpLoadFileResponse;
import com.dalralin.android.client.net.asynctask.AuthenticationInfoTask;
import com.dalralin.android.client.net.asynctask.AuthenticationTask;
import com.dalralin.android.client.net.asynctask.UploadImageTask;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.IDCard;
import com.dalralin.android.client.view.SelectPictruePopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 身份验证界面
 */
public class AuthenticationActivity extends BaseActivity implements
        View.OnClickListener {

    private Button btnBack, btnCommit;

    private TextView tvTitle;

    private EditText edtName, edtIdCard;

    private ImageView imgPositive, imgNegative, imgHandheld, imgCurrentClick;

    /** 从相册取相片 */
    private final int IMAGE_ALBUM_CODE_POSITIVE = 1;

    private final int IMAGE_ALBUM_CODE_NEGATIVE = 2;

    private final int IMAGE_ALBUM_CODE_HANDHELD = 3;

    /**
     * Upload slot derived from currentImage in imageLoad: 1 front, 2 back, 3 handheld; it starts
     * at 1 and is unchanged if currentImage is out of range.
     */
    private int imageType = 1;

    /**
     * Slot of the last tapped photo (0 front, 1 back, 2 handheld), set in onClick and read in
     * imageLoad after the picker returns; it defaults to 0.
     */
    private int currentImage;

    LinearLayout llParent;

    /**
     * File name for a camera shot, set to the current milliseconds on each photo tap;
     * onActivityResult rebuilds the photo path from it when no Intent data comes back.
     */
    private String camperPicName = "";

    /**
     * The three URL fields are filled either from the fetched info or from an upload response, and
     * sent unchanged on commit; one that neither filled stays null.
     */
    private String strImgUrlPositive;

    private String strImgUrlNegative;

    private String strImgUrlHandheld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // Views and listeners are set up before the fetch starts, because its handler writes into
        // edtName, edtIdCard and the image views.
        init();
        // 获取个人信息
        if (CommonUtil.isEnabledNetWork(this)) {
            AuthenticationInfoTask task = new AuthenticationInfoTask(this,
                    authenticationInfoHandler);
            task.execute();
        } else {
            showShortToastNetError();
        }

    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.title_tv_name);
        tvTitle.setText(getResources().getString(R.string.autherntication_title));
        btnBack = (Button) findViewById(R.id.title_btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        edtName = (EditText) findViewById(R.id.autherntication_edt_name);
        edtIdCard = (EditText) findViewById(R.id.autherntication_edt_idcard);
        imgPositive = (ImageView) findViewById(R.id.autherntication_iv_positive);
        imgNegative = (ImageView) findViewById(R.id.autherntication_iv_negative);
        imgHandheld = (ImageView) findViewById(R.id.autherntication_iv_handheld);
        btnCommit = (Button) findViewById(R.id.autherntication_btn_commit);

        llParent = (LinearLayout) findViewById(R.id.ll_parent);
        imgPositive.setOnClickListener(this);
        imgNegative.setOnClickListener(this);
        imgHandheld.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    /**
     * Name and number are set only when non-empty, so blank server values leave the fields as they
     * are. The image URLs are kept so a commit resends photos already on the server without a new
     * upload.
     */
    private void showInfo(AuthenticationInfo authenticationInfo) {
        if (!TextUtils.isEmpty(authenticationInfo.getName()))
            edtName.setText(authenticationInfo.getName());
        if (!TextUtils.isEmpty(authenticationInfo.getIdcard()))
            edtIdCard.setText(authenticationInfo.getIdcard());
        ImageLoader.getInstance().displayImage(
                authenticationInfo.getIdcardPositive(), imgPositive,
                CommonUtil.initOptions(R.drawable.default_img));
        ImageLoader.getInstance().displayImage(
                authenticationInfo.getIdcardNegative(), imgNegative,
                CommonUtil.initOptions(R.drawable.default_img));
        ImageLoader.getInstance().displayImage(
                authenticationInfo.getIdcardHandheld(), imgHandheld,
                CommonUtil.initOptions(R.drawable.default_img));
        strImgUrlPositive = authenticationInfo.getIdcardPositive();
        strImgUrlNegative = authenticationInfo.getIdcardNegative();
        strImgUrlHandheld = authenticationInfo.getIdcardHandheld();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.autherntication_iv_positive:
                currentImage = 0;
                showShortToast("选择身份证正面照片");
                // The name is taken before the picker opens, because the camera path is later
                // built from it.
                camperPicName = "" + System.currentTimeMillis();
                SelectPictruePopupWindow popupWindow = new SelectPictruePopupWindow(
                        AuthenticationActivity.this, camperPicName);
                popupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.autherntication_iv_negative:
                currentImage = 1;
                showShortToast("选择身份证反面照片");
                // 选择图片
                camperPicName = "" + System.currentTimeMillis();
                SelectPictruePopupWindow popupWindow2 = new SelectPictruePopupWindow(
                        AuthenticationActivity.this, camperPicName);
                popupWindow2.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.autherntication_iv_handheld:
                currentImage = 2;
                showShortToast("选择手持身份证照片");
                // 选择图片
                camperPicName = "" + System.currentTimeMillis();
                SelectPictruePopupWindow popupWindow3 = new SelectPictruePopupWindow(
                        AuthenticationActivity.this, camperPicName);
                popupWindow3.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.autherntication_btn_commit:
                if (edtName.getText().toString().equals("")) {
                    showShortToast("姓名不能为空");
                    return;
                }
                if (edtIdCard.getText().toString().equals("")) {
                    showShortToast("身份证号不能为空");
                    return;
                }

                // An empty result from IDCardValidate counts as valid; any other result is shown
                // as the error text. The method runs a second time to get that text.
                if (!IDCard.IDCardValidate(edtIdCard.getText().toString())
                        .equals("")) {
                    showShortToast(IDCard.IDCardValidate(edtIdCard.getText()
                            .toString()));
                    return;
                }

                // 提交认证
                if (CommonUtil.isEnabledNetWork(this)) {
                    // The empty strings, zeros and 7 are passed as literal arguments; only the
                    // name, the number and the three stored URLs come from this screen.
                    AuthenticationTask task = new AuthenticationTask(
                            this,
                            handler,
                            edtName.getText().toString(),
                            edtIdCard.getText().toString(),
                            strImgUrlPositive,
                            strImgUrlNegative,
                            strImgUrlHandheld,
                            "",
                            "",
                            "",
                            0,
                            0,
                            0,
                            "",
                            7,
                            "");
                    task.execute();
                } else {
                    showShortToastNetError();
                }

                break;
            case R.id.title_btn_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves every slot and URL unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (Constants.REQUSETCODE_COMMITORDER_PHOTO == requestCode
                || Constants.REQUSETCODE_COMMITORDER_CAMARE == requestCode) {
            String imgPath = "";
            // Non-null data is read as an album pick and resolved to a path; null data is taken as
            // a camera shot saved under FOLDER_IMAGE plus camperPicName, e.g. name "12345" gives
            // FOLDER_IMAGE + "12345".
            if (data != null) {// 相冊返回值
                imgPath = CommonUtil.chooseImageFromPhotoAlbum(
                        AuthenticationActivity.this, data);
            } else {// 拍照返回值
                imgPath = Constants.FOLDER_IMAGE + camperPicName;
            }

            // 图片加载
            imageLoad(imgPath);
            // 上传图片
            uploadImage2Server(imgPath);

        }

    }

    /**
     * 图片加载
     */
    private void imageLoad(String imgPath) {
        // Starts at the front view so an unexpected currentImage still has a target.
        ImageView imgClick = imgPositive;
        switch (currentImage) {
            case 0:
                imgClick = imgPositive;
                imageType = 1;
                break;
            case 1:
                imgClick = imgNegative;
                imageType = 2;
                break;
            case 2:
                imgClick = imgHandheld;
                imageType = 3;
                break;

            default:
                break;
        }
        ImageLoader.getInstance().displayImage(
                "file://" + imgPath,
                imgClick,
                CommonUtil.initOptions(R.drawable.au_iv_negative_selector));
    }

    /**
     * 上传图片到服务器
     *
     * @param imgPathUpload
     */
    private void uploadImage2Server(String imgPathUpload) {
        if (CommonUtil.isEnabledNetWork(AuthenticationActivity.this)) {
            // The slot of this photo goes with its upload, as arg1 of the result, so a photo
            // picked for another slot meanwhile does not take its URL.
            final int uploadType = imageType;
            UploadImageTask task = new UploadImageTask(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    msg.arg1 = uploadType;
                    handler.handleMessage(msg);
                }
            }, imgPathUpload, Constants.urlAuthentication);
            task.execute();
        } else {
            showShortToastNetError();
        }
    }

    /**
     * Handles both the commit result and upload results. 30000 toasts and closes the screen; 30001
     * and 30005 show msg.obj as an error, or a fixed message when it is null or empty.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30000:
                    showShortToast("提交成功！");
                    // 提交成功关闭Activity
                    finish();
                    break;
                case 30001: {
                    String errorMsg = (String) msg.obj;
                    if (errorMsg == null || errorMsg.equals("")) {
                        showShortToast("提交失败！");
                    } else {
                        showShortToast("" + errorMsg);
                    }
                }
                break;
                // 上传图片成功
                case 30004:
                    UpLoadFileResponse upLoadFileResponse = (UpLoadFileResponse) msg.obj;
                    if (upLoadFileResponse != null) {
                        // arg1 is the slot set by the wrapper in uploadImage2Server: 1 stores the
                        // front URL, 2 the back, 3 the handheld. Other values store nothing.
                        switch (msg.arg1) {
                            case 1:
                                strImgUrlPositive = upLoadFileResponse
                                        .getPayLoad();
                                break;
                            case 2:
                                strImgUrlNegative = upLoadFileResponse
                                        .getPayLoad();
                                break;
                            case 3:
                                strImgUrlHandheld = upLoadFileResponse
                                        .getPayLoad();
                                break;
                            default:
                                break;
                        }

                    }
                    // This toast is shown even when the response object is null and no URL was
                    // stored.
                    showShortToast("上传图片成功！");
                    break;
                case 30005:
                    String errorMsg = (String) msg.obj;
                    if (errorMsg == null || errorMsg.equals("")) {
                        showShortToast("上传图片失败！");
                    } else {
                        showShortToast("" + errorMsg);
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 获取个人信息handler
     */
    Handler authenticationInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30000:
                    AuthenticationInfo authenticationInfo = (AuthenticationInfo) msg.obj;
                    if (authenticationInfo != null) {
                        showInfo(authenticationInfo);
                    }
                    break;
                case 30001:
                    String errorMsg = (String) msg.obj;
                    if (errorMsg == null || errorMsg.equals("")) {
                        showShortToast("获取失败！");
                    } else {
                        showShortToast("" + errorMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
