/*
 * Shows comments as rows. The ViewHolder finds its five views once per inflated row, and setData
 * fills them from a Comment on every bind. The avatar loads through the shared ImageLoader with
 * default_avatar options.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.Comment;
import com.dalralin.android.client.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品评价列表的Adapter：头像、昵称、时间、评价内容和评分
 */
public class ResourceEvaAdapter extends BaseAdapter {
	private List<Comment> commentList;
	private LayoutInflater mInflater;

	public ResourceEvaAdapter(Context context, List<Comment> commentList) {
		this.commentList = commentList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView ivAvatar;
		private TextView tvName;
		private TextView tvDate;
		private TextView tvBody;
		private TextView tvScore;

		private void findId(View v) {
			ivAvatar = (ImageView) v.findViewById(R.id.rl_res_eva_iv);
			tvName = (TextView) v.findViewById(R.id.rl_res_eva_name_tv);
			tvDate = (TextView) v.findViewById(R.id.rl_res_eva_date_tv);
			tvBody = (TextView) v.findViewById(R.id.rl_res_eva_body_tv);
			tvScore = (TextView) v.findViewById(R.id.rl_res_eva_score_tv);
		}

		/**
		 * Runs on every bind, recycled rows included, and sets every view, so no value from an
		 * earlier comment remains.
		 */
		private void setData(Comment comment) {
			ImageLoader.getInstance().displayImage(comment.getAvatar(), ivAvatar,
					CommonUtil.initOptions(R.drawable.default_avatar));
			tvName.setText(comment.getNickName());
			tvDate.setText(comment.getCreateTime());
			tvBody.setText(comment.getContent());
			// score is a double, so it prints with a decimal point: 4.5 shows "4.5分" and 5 shows
			// "5.0分".
			tvScore.setText(comment.getScore() + "分");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// findId must run before setData, because the holder's views are null until then.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_resourceevaitem, null);
			viewHolder.findId(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(commentList.get(position));
		return convertView;
	}
}
