/*
 * Shows one order review passed in as the "comment" extra. onCreate takes the Comment from the
 * intent extras, and init binds the title bar, the text views and the rating bars. setData then
 * writes the content, the overall score and three sub-scores as labelled text. The quality,
 * efficiency and attitude scores also set the three RatingBars. The only action on this screen is
 * the back button, which closes it.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.bean.Comment;

/**
 * 查看评论
 * 
 * 
 */
public class ShowOrderCommentActivity extends BaseActivity implements
		View.OnClickListener {

	/** 标题 */
	private TextView tvTitle;

	/** 返回 */
	private Button btnBack;

	/** 评价内容 */
	private TextView tvContent;

	/** 综合评分 */
	private TextView tvScore;

	/** 质量评分 */
	private TextView tvQuality;

	/** 效率评分 */
	private TextView tvEfficiency;

	/** 态度评分 */
	private TextView tvAttitude;

	/** 效率平分条 */

	private RatingBar rbEfficiency;
	/** 质量评分条 */
	private RatingBar rbQuality;
	/** 态度评分条 */
	private RatingBar rbAttitude;

	/** 评论实体 */
	private Comment comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showordercomment);
		// The caller must start this activity with extras that hold a Comment under "comment".
		// Without extras getExtras() returns null, and setData later dereferences comment.
		comment = (Comment) getIntent().getExtras().get("comment");

		init();
		// setData must run after init, because it writes into the views that init looks up.
		setData();
	}

	private void init() {

		btnBack = (Button) findViewById(R.id.title_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText(getResources().getString(R.string.rl_goods_comment));

		tvContent = (TextView) findViewById(R.id.showordercomment_tv_content);
		tvScore = (TextView) findViewById(R.id.showordercomment_tv_score);

		tvQuality = (TextView) findViewById(R.id.showordercomment_tv_qualityscore);
		tvEfficiency = (TextView) findViewById(R.id.showordercomment_tv_efficiencyscore);
		tvAttitude = (TextView) findViewById(R.id.showordercomment_tv_attitudescore);

		rbEfficiency = (RatingBar) findViewById(R.id.showordercomment_rb_scroe_efficiency);
		rbQuality = (RatingBar) findViewById(R.id.showordercomment_rb_scroe_quality);
		rbAttitude = (RatingBar) findViewById(R.id.showordercomment_rb_scroe_manner);

	}

	private void setData() {
		tvContent.setText("评价内容：" + comment.getContent());
		// The overall score is shown only as text; no rating bar is bound to it.
		tvScore.setText("综合评分：" + comment.getScore());
		tvQuality.setText("质量评分：" + comment.getQuality());
		tvEfficiency.setText("效率评分：" + comment.getEfficiency());
		tvAttitude.setText("态度评分：" + comment.getAttitude());
		// Only the three sub-scores drive rating bars. The number of stars and the step size of
		// each bar come from the layout, not from this code.
		rbQuality.setRating(comment.getQuality());
		rbEfficiency.setRating(comment.getEfficiency());
		rbAttitude.setRating(comment.getAttitude());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}

}
