/*
 * Binds a list of favorited goods to list rows, reusing each inflated row through a ViewHolder
 * kept in the row's tag. getView takes the item at the position and hands it to the holder's
 * setBuild, which picks one of two looks by goods status. Status 0 gets normal colors and a color
 * photo loaded straight into the view. Any other status gets gray text, an overdue badge and a
 * grayscale photo from setImageToIvOff. That method keeps a black-and-white PNG on disk, named by
 * the MD5 of the image URL, and reuses it on later binds.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.MyFavoriteGoodsInfo;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.MD5Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 我的仪器收藏列表的适配器
 *
 */
public class MyCollectionListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it on every call, so edits the
     * caller makes to the same list show on the next redraw.
     */
    private List<MyFavoriteGoodsInfo> insList;
    private LayoutInflater inflater;
    private Context mContext;

    public MyCollectionListViewAdapter(Context context,
                                       List<MyFavoriteGoodsInfo> insList) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.insList = insList;
    }

    @Override
    public int getCount() {
        // Equals the list size in every case; an empty list gives 0 rows.
        return insList.size() != 0 ? insList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return insList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a holder on the tag. A recycled row reuses that holder, so setBuild
        // must reset every view it styles.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_collectionlistviewitem,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyFavoriteGoodsInfo ins = insList.get(position);
        holder.setBuild(convertView, ins, position);
        return convertView;
    }

    class ViewHolder {
        ImageView instrumentPhoto;//图片
        private ImageView ivOverdue;//过期图标
        private TextView tvOverdue;//过期文本
        TextView instrumentName;//名字
        TextView instrumentAddress;//地址
        TextView instrumentPrice;//价格
        TextView instrumentScore;//分数
        RelativeLayout layoutPrice;//价格布局
        private TextView tvUnit;//单位

        public ViewHolder(View v) {
            instrumentPhoto = (ImageView) v.findViewById(R.id.collectionitem_iv_img);
            ivOverdue = (ImageView) v.findViewById(R.id.collectionitem_iv_overdue);
            tvOverdue = (TextView) v.findViewById(R.id.collectionitem_tv_overdue);
            instrumentName = (TextView) v.findViewById(R.id.collectionitem_tv_name);
            instrumentAddress = (TextView) v.findViewById(R.id.collectionitem_tv_address);
            instrumentPrice = (TextView) v.findViewById(R.id.collectionitem_tv_price);
            instrumentScore = (TextView) v.findViewById(R.id.collectionitem_tv_score);
            layoutPrice = (RelativeLayout) v.findViewById(R.id.collectionitem_layout_price);
            tvUnit = (TextView) v.findViewById(R.id.collectionitem_tv_price_unit);
        }

        /**
         * Fills the row for one item. Each branch sets badge visibility, text colors, score
         * background and row background again, because a recycled row may still carry the other
         * look from an earlier item.
         */
        public void setBuild(View convertView, final MyFavoriteGoodsInfo ins, int position) {

            int status = ins.getGoodsStatus();
            // The photo belongs to this item now; a late gray copy of an earlier item is dropped.
            instrumentPhoto.setTag(ins);
            final ImageLoader instance = ImageLoader.getInstance();
            final DisplayImageOptions options = CommonUtil.initOptions(R.drawable.default_img);
            // Any nonzero status takes the overdue look; status 0 goes to the else branch.
            if (status != 0) {
                ivOverdue.setVisibility(View.VISIBLE);
                tvOverdue.setVisibility(View.VISIBLE);
                instrumentName.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                instrumentAddress.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                instrumentPrice.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                instrumentScore.setBackgroundResource(R.drawable.my_favorite_goods_scroe_gray);
                tvUnit.setTextColor(mContext.getResources().getColor(R.color.darkgray));

                // 得到MD5图片名称
                setImageToIvOff(ins, instance, options, instrumentPhoto);

                // The grayscale photo call above returns at once; any disk write it starts runs on
                // a background task.
                instrumentName.setText("" + ins.getGoodsName());

                String local = ins.getLocation();
                // A null or empty location shows as an empty string, in both branches.
                if (local != null && !local.equals("")) {
                    instrumentAddress.setText("" + local);
                } else {
                    instrumentAddress.setText("");
                }

                instrumentScore.setText("" + ins.getScore() + "分");
                // A zero unit price shows 价格面议 and hides the unit with GONE, so it takes no space.
                // Any other price goes through CommonUtil.saveDouble and is shown with 元/ and the
                // unit.
                if (ins.getUnitPrice() != 0) {
                    instrumentPrice.setText("" + CommonUtil.saveDouble(ins.getUnitPrice()));
                    tvUnit.setText("元/" + ins.getUnit());
                    tvUnit.setVisibility(View.VISIBLE);
                } else {
                    instrumentPrice.setText("价格面议");
                    tvUnit.setVisibility(View.GONE);
                }
                // This background replaces the bg_instrument_selector drawable that the normal
                // branch sets on the same recycled row.
                convertView.setBackgroundResource(R.color.color_overdue_item);
            } else {
                // INVISIBLE, not GONE, hides the badge and its text while keeping their space, so
                // the row keeps the same layout in both states.
                ivOverdue.setVisibility(View.INVISIBLE);
                tvOverdue.setVisibility(View.INVISIBLE);
                instrumentName.setTextColor(mContext.getResources().getColor(R.color.res_serve_classfy));
                instrumentAddress.setTextColor(mContext.getResources().getColor(R.color.res_serve_classfy));
                instrumentPrice.setTextColor(mContext.getResources().getColor(R.color.color_red));
                instrumentScore.setBackgroundResource(R.drawable.new_ins_score);
                tvUnit.setTextColor(mContext.getResources().getColor(R.color.res_serve_classfy));
                instrumentName.setText("" + ins.getGoodsName());
                instrumentAddress.setText(ins.getLocation() != null ? "" + ins.getLocation() : "");
                // As in the overdue branch, a zero price shows 价格面议 without the unit.
                instrumentPrice.setText(ins.getUnitPrice() != 0 ? "" + CommonUtil.saveDouble(ins.getUnitPrice()) : "价格面议");
                instrumentScore.setText(ins.getScore() + "分");
                // The unit text is always written, but it is shown only when the price is nonzero.
                tvUnit.setText("元/" + ins.getUnit());
                tvUnit.setVisibility(ins.getUnitPrice() != 0 ? View.VISIBLE : View.GONE);
                // Normal items load the color photo straight from the URL into the view with
                // default_img options; nothing is written to the grayscale folder.
                instance.displayImage(ins.getImage(), instrumentPhoto, options);
                convertView.setBackgroundResource(R.drawable.bg_instrument_selector);
            }

        }

        /**
         * 设置不可见加载图片,设置为灰色
         *
         * @param ins
         * @param instance
         * @param options
         * @param ivOff
         */
        public void setImageToIvOff(final MyFavoriteGoodsInfo ins, final ImageLoader instance, final DisplayImageOptions options, final ImageView ivOff) {
            String imageFilePathName;
            try {
                // The cache file name is the MD5 digest of the image URL, so the same URL always
                // maps to the same file under Constants.FOLDER_IMAGE, and items that share a URL
                // share one file.
                imageFilePathName = MD5Utils.md5Digest(ins.getImage());
                final String imageFilePath = Constants.FOLDER_IMAGE + imageFilePathName;
                if (new File(imageFilePath).exists()) {
                    instance.displayImage("file://" + imageFilePath, ivOff, options);
                } else {
                    // loadImage only fetches the bitmap and does not bind it to a view. The result
                    // is converted, written to imageFilePath and only then displayed; until then
                    // the row drops the earlier item's photo and load and shows the default image.
                    instance.cancelDisplayTask(ivOff);
                    ivOff.setImageResource(R.drawable.default_img);
                    instance.loadImage(ins.getImage(), options,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                // On failure or cancel nothing more is drawn, so the default
                                // image stays.
                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, final Bitmap loadedImage) {

                                    // Conversion and PNG encoding run in doInBackground, off the
                                    // main thread. onPostExecute runs back on the main thread,
                                    // where the ImageView may be touched.
                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(
                                                Void... params) {
                                            Bitmap map;
                                            try {
                                                map = CommonUtil
                                                        .convertToBlackWhite(loadedImage);

                                                // Creating the stream creates the file or truncates
                                                // any file already at that path.
                                                FileOutputStream out = new FileOutputStream(
                                                        imageFilePath);
                                                try {
                                                    // compress reports a failed write, e.g. a
                                                    // full storage, only by returning false.
                                                    if (!map.compress(
                                                            Bitmap.CompressFormat.PNG,
                                                            100,
                                                            out)) {
                                                        throw new IOException("PNG not written");
                                                    }
                                                } finally {
                                                    // Closed in finally, so the file handle is released
                                                    // even when compress fails and the IOException is
                                                    // thrown.
                                                    out.close();
                                                }
                                                // Only the grayscale copy is recycled, after the PNG
                                                // is written; the bitmap from the loader is not
                                                // touched here.
                                                map.recycle();
                                            } catch (Exception e) {
                                                // A partly written file is removed so it is not
                                                // taken for the cached copy. onPostExecute still
                                                // runs and shows the fail image.
                                                e.printStackTrace();
                                                new File(imageFilePath).delete();
                                            }
                                            // The result is not used; onPostExecute only relies on
                                            // the task having finished.
                                            return null;
                                        }

                                        protected void onPostExecute(
                                                String result) {
                                            super.onPostExecute(result);
                                            // This is a reference comparison against the tag set
                                            // in setBuild. If the row was rebound to another
                                            // object after the load began, even one for the same
                                            // goods, the gray photo is not shown.
                                            if (ivOff.getTag() == ins) {
                                                instance.displayImage("file://"
                                                        + imageFilePath, ivOff, options);
                                            }
                                        }
                                    }.execute();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {

                                }
                            });
                }
            } catch (Exception e) {
                // An exception before the load starts, such as one from the digest, is only logged
                // and leaves the photo unchanged.
                e.printStackTrace();
            }
        }

    }
}
