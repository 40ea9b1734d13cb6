/*
 * Shows a message thread in a ListView with four row layouts, chosen per message by who sent it
 * and whether it carries an image. getItemViewType compares each message's sender id with the
 * userId given to the constructor and checks the image URL; getView uses that type to inflate the
 * matching layout, to cast a recycled view's tag back to the matching holder, and to let that
 * holder bind the message. Rows for the own user take their avatar from myAvatar, rows for the
 * other party from the avatar carried in each message.
 */
package com.dalralin.android.client.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.LeaveMessageInfo;
import com.dalralin.android.client.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeaveMessageListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<LeaveMessageInfo> leaveMessageList;
    private LayoutInflater mInflater;
    private long userId;
    private String myName;
    private String otherName;
    private String myAvatar;
    /**
     * getViewTypeCount returns this 4, and the type constants below span 0 to 3 as ListView
     * requires; adding a row type needs a new constant, a larger count and a case in each of the
     * three switches in getView.
     */
    final int VIEW_TYPE = 4;
    final int TYPE_SELL_TEXT = 0;
    final int TYPE_SELL_IMG = 1;
    final int TYPE_BUY_TEXT = 2;
    final int TYPE_BUY_IMG = 3;
    /**
     * 
     * @param mContext
     * @param leaveMessageList
     *            数据
     * @param userId
     *            自己id
     * @param myName
     *            自己昵称
     * @param otherName
     *            对方昵称
     */
    public LeaveMessageListAdapter(Activity mContext,
            List<LeaveMessageInfo> leaveMessageList, long userId,
            String myName, String otherName, String myAvatar) {
        this.mContext = mContext;
        this.userId = userId;
        this.myName = myName;
        this.otherName = otherName;
        this.myAvatar = myAvatar;
        this.leaveMessageList = leaveMessageList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the same list object the adapter reads, so entries added through it show up once the
     * adapter is told its data changed.
     */
    public List<LeaveMessageInfo> getMyList() {
        return leaveMessageList;
    }

    @Override
    public int getCount() {
        return leaveMessageList.size() != 0 ? leaveMessageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No row is selectable or clickable as a list item.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * 0：对方发的文字 1：对方发的照片 2：自己发的文字 3：自己发的照片
     */
    @Override
    public int getItemViewType(int position) {
        String imgUrl = leaveMessageList.get(position).getImage();
        String userIdNet = leaveMessageList.get(position).getUserId();
        if (userIdNet.equals(userId + "")) {
            return imgUrl == null || imgUrl.equals("") ? TYPE_BUY_TEXT
                    : TYPE_BUY_IMG;
        } else {
            return imgUrl == null || imgUrl.equals("") ? TYPE_SELL_TEXT
                    : TYPE_SELL_IMG;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed once and drives all three switches, so the inflated layout, the tag
        // cast and the binding always agree.
        int type = getItemViewType(position);
        TextViewSellHolder textViewSellHolder = null;
        ImageViewSellHolder imageViewSellHolder = null;
        TextViewBuyHolder textViewBuyHolder = null;
        ImageViewBuyHolder imageViewBuyHolder = null;
        if (convertView == null) {
            switch (type) {
            case TYPE_SELL_TEXT:
                convertView = mInflater.inflate(R.layout.row_received_message,
                        null);
                textViewSellHolder = new TextViewSellHolder();
                textViewSellHolder.findId(convertView);
                convertView.setTag(textViewSellHolder);
                break;
            case TYPE_SELL_IMG:
                convertView = mInflater.inflate(R.layout.row_received_picture,
                        null);
                imageViewSellHolder = new ImageViewSellHolder();
                imageViewSellHolder.findId(convertView);
                convertView.setTag(imageViewSellHolder);
                break;
            case TYPE_BUY_TEXT:
                convertView = mInflater.inflate(R.layout.row_sent_message, null);
                textViewBuyHolder = new TextViewBuyHolder();
                textViewBuyHolder.findId(convertView);
                convertView.setTag(textViewBuyHolder);
                break;
            case TYPE_BUY_IMG:
                convertView = mInflater.inflate(R.layout.row_sent_picture, null);
                imageViewBuyHolder = new ImageViewBuyHolder();
                imageViewBuyHolder.findId(convertView);
                convertView.setTag(imageViewBuyHolder);
                break;
            default:
                break;
            }
        } else {
            // ListView only hands back a recycled view of the same view type, so the tag holds the
            // holder class created for this type in the branch above.
            switch (type) {
            case TYPE_SELL_TEXT:
                textViewSellHolder = (TextViewSellHolder) convertView.getTag();
                break;
            case TYPE_SELL_IMG:
                imageViewSellHolder = (ImageViewSellHolder) convertView
                        .getTag();
                break;
            case TYPE_BUY_TEXT:
                textViewBuyHolder = (TextViewBuyHolder) convertView.getTag();
                break;
            case TYPE_BUY_IMG:
                imageViewBuyHolder = (ImageViewBuyHolder) convertView.getTag();
                break;
            default:
                break;
            }
        }
        // Binding runs for both new and recycled views, since a recycled row still shows an
        // earlier message.
        LeaveMessageInfo info = leaveMessageList.get(position);
        switch (type) {
        case TYPE_SELL_TEXT:
            textViewSellHolder.setData(info);
            break;
        case TYPE_SELL_IMG:
            imageViewSellHolder.setData(info);
            break;
        case TYPE_BUY_TEXT:
            textViewBuyHolder.setData(info);
            break;
        case TYPE_BUY_IMG:
            imageViewBuyHolder.setData(info);
            break;
        default:
            break;
        }
        return convertView;
    }

    /**
     * 对方发的文字
     */
    class TextViewSellHolder {
        private TextView tvContent, tvDate, tvName;
        private ImageView ivAvatar;

        private void findId(View view) {
            tvContent = (TextView) view.findViewById(R.id.row_tv_content);
            ivAvatar = (ImageView) view.findViewById(R.id.row_iv_avatar);
            tvDate = (TextView) view.findViewById(R.id.row_tv_date);
            tvName = (TextView) view.findViewById(R.id.row_tv_name);
        }

        /**
         * Appending "" turns each value into text, so a null content, time or name is displayed as
         * the word null.
         */
        private void setData(LeaveMessageInfo info) {
            tvContent.setText(info.getContent() + "");
            tvDate.setText(info.getUpdateTime() + "");
            tvName.setText(info.getName() + "");
            CommonUtil.downloadIcon2ViewCircle(info.getAvatar(), ivAvatar);
        }

    }

    /**
     * 对方发的照片
     */
    class ImageViewSellHolder {
        private ImageView ivImg, ivAvatar;
        private TextView tvDate, tvName;

        private void findId(View view) {
            ivImg = (ImageView) view.findViewById(R.id.row_iv_img);
            ivAvatar = (ImageView) view.findViewById(R.id.row_iv_avatar);
            tvDate = (TextView) view.findViewById(R.id.row_tv_date);
            tvName = (TextView) view.findViewById(R.id.row_tv_name);
        }

        /**
         * The picture is loaded through Universal Image Loader with options that
         * CommonUtil.initOptions builds from leave_default_img; the avatar comes from the message
         * itself.
         */
        private void setData(LeaveMessageInfo info) {
            tvDate.setText(info.getUpdateTime() + "");
            ImageLoader.getInstance().displayImage(
                    info.getImage(),
                    ivImg,
                    CommonUtil
                            .initOptions(R.drawable.leave_default_img));
            CommonUtil.downloadIcon2ViewCircle(info.getAvatar(), ivAvatar);
            tvName.setText(info.getName()+"");
        }
    }

    /**
     * 自己发的文字
     */
    class TextViewBuyHolder {
        private TextView tvContent, tvDate, tvName;
        private ImageView ivAvatar;

        private void findId(View view) {
            tvContent = (TextView) view.findViewById(R.id.row_tv_content);
            ivAvatar = (ImageView) view.findViewById(R.id.row_iv_avatar);
            tvDate = (TextView) view.findViewById(R.id.row_tv_date);
            tvName = (TextView) view.findViewById(R.id.row_tv_name);
        }

        /**
         * Unlike the other party's rows, the avatar comes from the myAvatar given to the
         * constructor, not from the message.
         */
        private void setData(LeaveMessageInfo info) {
            tvDate.setText(info.getUpdateTime() + "");
            tvContent.setText(info.getContent() + "");
            tvName.setText(info.getName() + "");
            CommonUtil.downloadIcon2ViewCircle(myAvatar, ivAvatar);
        }

    }

    /**
     * 自己发的照片
     */
    class ImageViewBuyHolder {
        private ImageView ivImg, ivAvatar;
        private TextView tvDate, tvName;

        private void findId(View view) {
            ivImg = (ImageView) view.findViewById(R.id.row_iv_img);
            ivAvatar = (ImageView) view.findViewById(R.id.row_iv_avatar);
            tvDate = (TextView) view.findViewById(R.id.row_tv_date);
            tvName = (TextView) view.findViewById(R.id.row_tv_name);
        }

        /**
         * Picture loading matches ImageViewSellHolder, but the avatar is again the constructor's
         * myAvatar.
         */
        private void setData(LeaveMessageInfo info) {
            tvDate.setText(info.getUpdateTime() + "");
            tvName.setText(info.getName() + "");
            ImageLoader.getInstance().displayImage(
                    info.getImage(),
                    ivImg,
                    CommonUtil
                            .initOptions(R.drawable.leave_default_img));
            CommonUtil.downloadIcon2ViewCircle(myAvatar, ivAvatar);
        }
    }
}
