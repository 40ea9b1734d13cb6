/*
 * Lays out a list of goods as a two-column grid inside a ListView: each row holds two product
 * cards, filled from consecutive entries of insList. getCount turns the item count into a row
 * count, getView recycles row views through ViewHolder, and ViewHolder.setBuild maps the row
 * position to list indices and binds name, price, score, trade count, location and picture. Rows
 * themselves are disabled; each card carries its own click listener, which calls onItemClick to
 * open InstrumentDetailsActivity for that item. The isLook flag given at construction decides
 * whether score, trade count and location are shown on the cards.
 */
package com.dalralin.android.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.InstrumentDetailsActivity;
import com.dalralin.android.client.bean.GoodBriefInfo;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

import java.util.List;

public class InstrumentListAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * Holds one entry per card, not per row; the adapter keeps the caller's list reference and
     * reads it in place.
     */
    private List<GoodBriefInfo> insList;
    Context mContext;
    /**
     * Last row count worked out by getCount, which returns it.
     */
    int itemCountNumber;
    /**
     * Copied from isLook; when false, setBuild hides the score, trade count and location views of
     * both cards.
     */
    private boolean isShowScroe;
    /**
     * Items per row, used both to count rows and to turn a row position into list indices;
     * setBuild has branches only for slots 0 and 1, so any further item in a row would get no
     * card.
     */
    int aItemShowImgNumber = 2;
    
    /**
     * The context is used both for inflating rows and, in onItemClick, for starting the details
     * activity and reaching SPUtil.
     */
    public InstrumentListAdapter(Context context,
            List<GoodBriefInfo> insList, boolean isLook) {
        inflater = LayoutInflater.from(context);
        this.insList = insList;
        mContext = context;
        isShowScroe = isLook;
    }
    /**
     * Returning false for every row keeps the ListView from treating rows as clickable or
     * selectable items, so taps reach only the per-card listeners set in setBuild.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
    @Override
    public int getCount() {
        if (insList == null) {
            return 0;
        }else {
            // each row shows aItemShowImgNumber items
            if (insList.size()%aItemShowImgNumber == 0) {
                itemCountNumber = insList.size()/aItemShowImgNumber;
            }else {
                itemCountNumber = insList.size()/aItemShowImgNumber+1;
            }
        }
        return itemCountNumber;
    }
    @Override
    public Object getItem(int position) {
        return insList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Inflates the two-card row layout only when no recycled view is offered, but rebinds the
     * holder every time, because a recycled row still shows the cards of the row it held before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_instrument_list2,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setBuild(insList,position);
        return convertView;
    }
    /**
     * Takes a list index, not a row index, and opens the details screen with that item's goodsId
     * and baseTypeId as long extras, then stores 0 under the two class_select keys through SPUtil.
     */
    private void onItemClick(View view, int position){
        GoodBriefInfo goodBriefInfo = insList.get(position);
        Intent detailsIntent = new Intent(mContext, InstrumentDetailsActivity.class);
        long goodsId = goodBriefInfo.getGoodsId();
        long baseTypeId = goodBriefInfo.getBaseTypeId();
        detailsIntent.putExtra("goodsId", goodsId);
        detailsIntent.putExtra("baseTypeId", baseTypeId);
        mContext.startActivity(detailsIntent);
        SPUtil.getInstance(mContext).putInt("class_select_left", 0);
        SPUtil.getInstance(mContext).putInt("class_select_right", 0);
        
    }
    /**
     * Holds the views of both cards of a row, looked up once per inflated view; as an inner class
     * it reads the adapter's aItemShowImgNumber and isShowScroe and calls onItemClick.
     */
    class ViewHolder {
        private TextView tvTradeCount1,instrumentUnit1,tvTradeCount2,instrumentUnit2;
        RelativeLayout rl_goodsList_item_1,rl_goodsList_item_2;
        ImageView instrumentPhoto1,instrumentPhoto2;
        TextView instrumentName1, instrumentSite1,
                instrumentUnivalence1, instrumentScore1,instrumentName2, instrumentSite2,
                instrumentUnivalence2, instrumentScore2;

        public ViewHolder(View v) {
            tvTradeCount1 =(TextView) v.findViewById(R.id.item_ins_tv_tradecount1);
            rl_goodsList_item_1=(RelativeLayout) v.findViewById(R.id.rl_goodsList_item_1);
            instrumentPhoto1 = (ImageView) v.findViewById(R.id.rl_iv_instrument_1);
            instrumentName1 = (TextView) v.findViewById(R.id.rl_tv_instrument_name_1);
            instrumentSite1 = (TextView) v.findViewById(R.id.rl_tv_instrument_site_1);
            instrumentUnivalence1 = (TextView) v.findViewById(R.id.rl_tv_instrument_univalence_1);
            instrumentScore1 = (TextView) v.findViewById(R.id.rl_tv_instrument_score_1);
            instrumentUnit1 =(TextView) v.findViewById(R.id.rl_tv_instrument_univalence1_unit);
            
            tvTradeCount2 =(TextView) v.findViewById(R.id.item_ins_tv_tradecount2);
            rl_goodsList_item_2=(RelativeLayout) v.findViewById(R.id.rl_goodsList_item_2);
            instrumentPhoto2 = (ImageView) v.findViewById(R.id.rl_iv_instrument_2);
            instrumentName2 = (TextView) v.findViewById(R.id.rl_tv_instrument_name_2);
            instrumentSite2 = (TextView) v.findViewById(R.id.rl_tv_instrument_site_2);
            instrumentUnivalence2 = (TextView) v.findViewById(R.id.rl_tv_instrument_univalence_2);
            instrumentScore2 = (TextView) v.findViewById(R.id.rl_tv_instrument_score_2);
            instrumentUnit2 =(TextView) v.findViewById(R.id.rl_tv_instrument_univalence2_unit);
        }

        /**
         * For row position p, slot i shows list index 2p+i. With 5 items, row 2 gives index 4 for
         * slot 0 and index 5 for slot 1; 5 is past the end, so the second card is hidden and the
         * loop stops. Slot 0 never runs past the end, because getCount only counts rows that start
         * inside the list.
         */
        public void setBuild(final List<GoodBriefInfo> insList,final int position) {
            for (int i = 0; i < aItemShowImgNumber; i++) {
                final int index = aItemShowImgNumber*position+i;
                if (index>=insList.size()) {
                    // INVISIBLE rather than GONE keeps the empty card's space in the row layout.
                    rl_goodsList_item_2.setVisibility(View.INVISIBLE);
                    break;
                }
                if (i==0) {
                    rl_goodsList_item_1.setVisibility(View.VISIBLE);
                    instrumentName1.setText(insList.get(index).getName());
                    
                    // A unit price of exactly 0 shows the fixed negotiable-price text and hides
                    // the unit label; any other price shows the saveDouble text followed by the
                    // yuan-per-unit label.
                    String price = CommonUtil.saveDouble(insList.get(index).getUnitprice());
                    if (insList.get(index).getUnitprice() != 0) {
                        instrumentUnivalence1.setText(""+price);
                        instrumentUnit1.setText("元/"+insList.get(index).getUnit());
                        instrumentUnit1.setVisibility(View.VISIBLE);
                    } else {
                        instrumentUnivalence1.setText("价格面议");
                        instrumentUnit1.setVisibility(View.GONE);
                    }
                    if (isShowScroe) {
                        if (insList.get(index).getScore() == 0) {
                            instrumentScore1.setText("0分");
                        }else {
                            instrumentScore1.setText(insList.get(index).getScore() + "分");
                        }
                        // A trade count of -1 is displayed as zero payers; any other value is
                        // shown as it is.
                        if (insList.get(index).getTradeCount() !=- 1) {
                            tvTradeCount1.setText(insList.get(index).getTradeCount() + "人付款");
                        }else {
                            tvTradeCount1.setText("0人付款");
                        }
                        // A null location still prints the brackets, giving "()".
                        instrumentSite1.setText("("
                                + (insList.get(index).getLocation() != null ? insList.get(index).getLocation() : "") + ")");
                    }else {
                        instrumentScore1.setVisibility(View.GONE);
                        tvTradeCount1.setVisibility(View.GONE);
                        instrumentSite1.setVisibility(View.GONE);
                    }
                    // Loads the item picture into the rounded image view, with default_img passed
                    // for both fallback drawables.
                    CommonUtil.downloadIcon2ViewRound(insList.get(index).getImage(), instrumentPhoto1, R.drawable.default_img, R.drawable.default_img);
                    final int clickIndex = index;
                    // The listener is replaced on every bind and captures clickIndex, so a
                    // recycled card always opens the item it currently shows.
                    rl_goodsList_item_1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            System.out.println(insList.get(clickIndex).getGoodsId());
                            onItemClick(v, clickIndex);
                        }
                    });
                }else if(i==1){
                    // Undoes any INVISIBLE set earlier, because this row view may be recycled from
                    // a short last row; the binding below mirrors the first card's, applied to the
                    // second card's views.
                    rl_goodsList_item_2.setVisibility(View.VISIBLE);
                    instrumentName2.setText(insList.get(index).getName());
                    
                    String price = CommonUtil.saveDouble(insList.get(index).getUnitprice());
                    if (insList.get(index).getUnitprice() != 0) {
                        instrumentUnivalence2.setText(""+price);
                        instrumentUnit2.setText("元/"+insList.get(index).getUnit());
                        instrumentUnit2.setVisibility(View.VISIBLE);
                    } else {
                        instrumentUnivalence2.setText("价格面议");
                        instrumentUnit2.setVisibility(View.GONE);
                    }
                    if (isShowScroe) {
                        if (insList.get(index).getScore() == 0) {
                            instrumentScore2.setText("0分");
                        }else {
                            instrumentScore2.setText(insList.get(index).getScore() + "分");
                        }
                        if (insList.get(index).getTradeCount() !=- 1) {
                            tvTradeCount2.setText(insList.get(index).getTradeCount() + "人付款");
                        }else {
                            tvTradeCount2.setText("0人付款");
                        }
                        instrumentSite2.setText("("
                                + (insList.get(index).getLocation() != null ? insList.get(index).getLocation() : "") + ")");
                    }else {
                        instrumentScore2.setVisibility(View.GONE);
                        tvTradeCount2.setVisibility(View.GONE);
                        instrumentSite2.setVisibility(View.GONE);
                    }
                    CommonUtil.downloadIcon2ViewRound(insList.get(index).getImage(), instrumentPhoto2, R.drawable.default_img, R.drawable.default_img);
                    final int clickIndex = index;
                    rl_goodsList_item_2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            System.out.println(insList.get(clickIndex).getGoodsId());
                            onItemClick(v, clickIndex);
                        }
                    });
                }
            }
        }
    }
    
}
