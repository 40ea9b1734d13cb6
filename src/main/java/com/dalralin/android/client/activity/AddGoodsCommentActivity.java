/*
 * Screen for commenting on a bought goods item. It reads goodsId and tradeId from the extras, caps
 * the comment text at 500 characters with a live remaining count, and collects three star ratings.
 * Commit checks the text and ratings, then runs AddCommentTask with this handler. The handler
 * closes the screen on 30004 or shows the reason on 30005.
 */
package com.dalralin.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.net.asynctask.AddCommentTask;
import com.dalralin.android.client.utils.CommonUtil;

/**
 * 商品评论界面
 */
public class AddGoodsCommentActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	private EditText edtContent; // 评论内容
	private RatingBar rbManner; // 服务态度
	private RatingBar rbEfficiency; // 服务效率
	private RatingBar rbQuality; // 服务质量
	private Button btnCommit; // 提交
	private Button btnBack;
	private TextView titleName;
	private long goodsId;
	private String tradeId;

	private TextView tvCount; // 输入字数
	/**
	 * Limit used by the text watcher both for the remaining count and for trimming over-long
	 * input.
	 */
	private int count = 500;// 总字数

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30004:
				showShortToast("提交成功！");
				finish();
				break;
			case 30005:
				String msgString = (String) msg.obj;
				if(msgString!=null&&!msgString.equals("")){
					showShortToast(""+msgString);
				}else{
					showShortToast("提交失败！");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goodscomment);
		// Both extras go unchanged into AddCommentTask on commit.
		goodsId = getIntent().getExtras().getLong("goodsId");
		tradeId = getIntent().getExtras().getString("tradeId");
		initView();
	}

	private void initView() {

		btnBack = (Button) findViewById(R.id.title_btn_back);
		titleName = (TextView) findViewById(R.id.title_tv_name);

		btnBack.setVisibility(View.VISIBLE);
		titleName.setText(getResources().getString(R.string.rl_goods_comment));
		edtContent = (EditText) findViewById(R.id.goods_comment_edt_content);
		rbManner = (RatingBar) findViewById(R.id.goods_comment_rb_scroe_manner);
		rbEfficiency = (RatingBar) findViewById(R.id.goods_comment_rb_scroe_efficiency);
		rbQuality = (RatingBar) findViewById(R.id.goods_comment_rb_scroe_quality);
		btnCommit = (Button) findViewById(R.id.goods_comment_btn_commit);
		tvCount = (TextView) findViewById(R.id.goods_comment_tv_contentcount);
		rbManner.setOnRatingBarChangeListener(this);
		rbEfficiency.setOnRatingBarChangeListener(this);
		rbQuality.setOnRatingBarChangeListener(this);
		btnBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		initClick();
	}

	private void initClick() {
		tvCount.setText("" + count);
		/**
		 * 字数改变监听
		 */
		edtContent.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the latest text so afterTextChanged can compare its length with the limit.
				temp = s;
				System.out.println("s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining characters, e.g. 480 typed gives 20; typing a 501st character shows -1
				// until the trim below runs.
				int number = AddGoodsCommentActivity.this.count - s.length();
				tvCount.setText("" + number);
				selectionStart = edtContent.getSelectionStart();
				selectionEnd = edtContent.getSelectionEnd();
				// count here is the 500 field, since afterTextChanged has no parameter of that
				// name; an over-long text loses the character just before the cursor and is set
				// back into the field.
				if (temp.length() > count) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					edtContent.setText(s);
					edtContent.setSelection(tempSelection);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.goods_comment_btn_commit:
			if (edtContent.getText().toString().trim().equals("")) {
				showShortToast("请输入评价");
			} else {
				// The cast drops fractions, so a rating of 2.5 becomes 2 and 0.5 becomes 0, which
				// the check below rejects.
				int manner = (int) rbManner.getRating();
				int efficiency = (int) rbEfficiency.getRating();
				int quality = (int) rbQuality.getRating();
				// All three ratings must be at least 1; the network is checked only after that.
				if (manner == 0 || efficiency == 0 || quality == 0) {
					showShortToast("评分均不能为0");
				} else if (CommonUtil.isEnabledNetWork(this)) {
					// The text is sent untrimmed, although the empty check above trims it.
					AddCommentTask addCommentTask = new AddCommentTask(this,
							handler, goodsId, quality, manner, efficiency,
							edtContent.getText().toString(), tradeId);
					addCommentTask.execute();
					break;
				} else {
					showShortToastNetError();
				}
			}
			break;

		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Rating changes are only printed; the values sent are read again from the bars on commit.
		switch (ratingBar.getId()) {
		case R.id.goods_comment_rb_scroe_manner:
			int manner = (int) rbManner.getRating();
			System.out.println("态度评分=" + manner);
			break;
		case R.id.goods_comment_rb_scroe_efficiency:
			int efficiency = (int) rbEfficiency.getRating();
			System.out.println("效率评分=" + efficiency);
			break;
		case R.id.goods_comment_rb_scroe_quality:
			int quality = (int) rbQuality.getRating();
			System.out.println("质量评分=" + quality);
			break;
		}
	}

}
