/*
 * A two-column picker in which the left list shows parent entries and the right list shows the
 * children of the chosen parent. Callers first set the parents, childlist, homeName and the
 * starting positions, then call initialize(), which inflates the layout and wires both adapters
 * and their click listeners. A pick builds a name and id, saves the positions under
 * class_select_left/class_select_right through SPUtil, sets RESULT_OK and finishes the host. The
 * listeners cast mContext to SelectorClassActivity, so the view must live in that activity.
 */
package com.dalralin.android.client.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.BaseActivity;
import com.dalralin.android.client.activity.SelectorClassActivity;
import com.dalralin.android.client.adapter.InstrumentSecondLevelAdapter;
import com.dalralin.android.client.adapter.InstrumentSecondLevelChildAdapter;
import com.dalralin.android.client.utils.SPUtil;

import java.util.ArrayList;
import java.util.Map;

// 两级联动选择器
public class TwolevellinkagePicker extends LinearLayout {

	private ArrayList<Map<String, Object>> parents;
	private ArrayList<ArrayList<Map<String, Object>>> childlist;

	private LayoutInflater mInflater;
	/**
	 * -1 means nothing selected. setLeftValue sets it for preselection, a left click updates it,
	 * and the right listener reads it to find the parent row.
	 */
	private int mPosLeft = -1;
	private int mPosRight = -1;

	private ListView lvLeft, lvRight;

	private Context mContext;

	/**
	 * Holds the name of the last child row chosen through the non-zero branch. A left click clears
	 * it, and getRightValue returns it.
	 */
	private String mCurLeft;

	private String mCurRight;

	private String homeName;

	public String getHomeName() {
		return homeName;
	}

	public TwolevellinkagePicker(Context context) {
		super(context);
		init(context);
	}

	public TwolevellinkagePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArrayList<Map<String, Object>> getSummaries() {
		return parents;
	}

	public void setParents(ArrayList<Map<String, Object>> parents) {
		this.parents = parents;
	}

	public ArrayList<ArrayList<Map<String, Object>>> getDetails() {

		return childlist;
	}

	public void setChilds(ArrayList<ArrayList<Map<String, Object>>> childs) {
		this.childlist = childs;
	}

	private void init(Context context) {
		mContext = context;
	}

	/**
	 * Must run after the data, homeName and positions are set, because initView reads them once to
	 * build the adapters.
	 */
	public void initialize() {
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.custom_twofold_listview, this);
		lvLeft = (ListView) view.findViewById(R.id.lvLeft);
		lvRight = (ListView) view.findViewById(R.id.lvRight);

		final InstrumentSecondLevelAdapter lAdapter = new InstrumentSecondLevelAdapter(
				mContext, parents);
		lAdapter.setCheckedPosition(mPosLeft);

		lvLeft.setAdapter(lAdapter);

		ArrayList<Map<String, Object>> rights = new ArrayList<Map<String, Object>>();
		// The right list starts empty unless both positions are non-negative. For example,
		// setLeftValue(2) and setRightValue(1) show childlist.get(2) with row 1 checked.
		if (mPosLeft >= 0 && mPosRight >= 0) {
			rights = childlist.get(mPosLeft);
		}

		final InstrumentSecondLevelChildAdapter rAdapter = new InstrumentSecondLevelChildAdapter(
				mContext, rights);
		rAdapter.setCheckedPosition(mPosRight);

		lvRight.setAdapter(rAdapter);

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int posLeft,
					long arg3) {
				// Left row 0 is returned directly. Its titleName and id become the result, and
				// both saved positions reset to 0.
				if (posLeft == 0) {
					Intent intent = new Intent();
					intent.putExtra("name", parents.get(posLeft)
							.get("titleName").toString());
					intent.putExtra("id",
							Long.parseLong(parents.get(posLeft).get("id")
									.toString()));
					((SelectorClassActivity) mContext).setResult(
							((SelectorClassActivity) mContext).RESULT_OK,
							intent);

					SPUtil.getInstance(mContext).putInt("class_select_left", 0);
					SPUtil.getInstance(mContext)
							.putInt("class_select_right", 0);

					((SelectorClassActivity) mContext).finish();
					((BaseActivity) mContext).finish();
				} else {
					// Any other left row only moves the highlight and swaps the right list to that
					// parent's children, dropping the previous child name.
					mCurRight = null;
					lAdapter.setCheckedPosition(posLeft);
					lAdapter.setCheckedView(view
							.findViewById(R.id.rl_tv_item_list_card_number));

					mPosLeft = posLeft;
					rAdapter.setData(childlist.get(mPosLeft));
				}
			}
		});

		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int posRight,
					long arg3) {

				// Both branches below use these names, so they are read before the branch.
				String parentname = parents.get(mPosLeft).get("name")
						.toString();
				String name = childlist.get(mPosLeft).get(posRight)
						.get("name").toString();

				// Right row 0 stands for the whole parent. Under left row 0 the result is homeName
				// alone with the child's id. Otherwise it is homeName/parent with the parent's id;
				// for example, "A" and "B" give "A/B".
				if (posRight == 0) {
					Intent intent = new Intent();
					if (mPosLeft == 0) {
						intent.putExtra("name", homeName);
						intent.putExtra("id", Long.parseLong(childlist.get(mPosLeft).get(posRight).get("id").toString()));
					} else {
						intent.putExtra("name", homeName + "/" + parentname);
						intent.putExtra("id", Long.parseLong(parents.get(mPosLeft).get("id").toString()));
					}

					SPUtil.getInstance(mContext).putInt("class_select_left",
							mPosLeft);
					SPUtil.getInstance(mContext).putInt("class_select_right",
							posRight);
					((SelectorClassActivity) mContext).setResult(
							((SelectorClassActivity) mContext).RESULT_OK,
							intent);
					((SelectorClassActivity) mContext).finish();
				} else {
					// Other child rows return the full path, such as "A/B/C", with the child's id.
					// Saving both positions lets a later picker be preselected.
					rAdapter.setCheckedPosition(posRight);
					rAdapter.setCheckedView(view.findViewById(R.id.rl_tv_item_list_card_number));
					mCurRight = childlist.get(mPosLeft).get(posRight)
							.get("name").toString();

					Intent intent = new Intent();
					intent.putExtra("name", homeName + "/" + parentname
							+ "/" + name);
					intent.putExtra("id",
							Long.parseLong(childlist.get(mPosLeft).get(posRight)
									.get("id").toString()));
					SPUtil.getInstance(mContext).putInt("class_select_left",
							mPosLeft);
					SPUtil.getInstance(mContext).putInt("class_select_right",
							posRight);
					((SelectorClassActivity) mContext).setResult(
							((SelectorClassActivity) mContext).RESULT_OK,
							intent);
					((SelectorClassActivity) mContext).finish();
				}
			}
		});
	}

	/**
	 * Returns "" when no left row is selected, so callers can call it before any pick.
	 */
	public String getLeftVaue() {
		return mPosLeft >= 0 ? parents.get(mPosLeft).get("name").toString()
				: "";
	}

	public void setLeftValue(int index) {
		this.mPosLeft = index;
	}

	public String getRightValue() {
		return mCurRight;
	}

	public void setRightValue(int subIndex) {
		this.mPosRight = subIndex;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}
}
