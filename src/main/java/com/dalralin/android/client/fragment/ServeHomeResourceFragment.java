/*
 * Fetches the first-level goods types on a background thread and fills a grid with the children of
 * the service type. getdata's thread calls Api.getGoodTypeFirst and posts the response to han
 * under code 1001. handleMessage then swaps the text view for the grid and sets a
 * FragmentHomeServeAdapter. onCreateView assigns api and han before calling getdata, and the
 * thread needs both. A tap opens InstrumentListActivity for the tapped type.
 */
package com.dalralin.android.client.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalralin.android.client.R;
import com.dalralin.android.client.activity.InstrumentListActivity;
import com.dalralin.android.client.adapter.FragmentHomeServeAdapter;
import com.dalralin.android.client.bean.GoodTypeInfo;
import com.dalralin.android.client.bean.GoodTypeInfoFistLevResponse;
import com.dalralin.android.client.net.Api;

import java.util.List;

/**
 * Shows a grid of service child types using the instrument home layout. The Context constructor
 * gives the Context used for the Api; with the no-arg constructor, which the system uses when it
 * re-creates the fragment, onCreateView takes the host activity.
 */
@SuppressLint("ValidFragment")
public class ServeHomeResourceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private Api api;

    private FragmentHomeServeAdapter adapter;

    private GridView resGv;

    private TextView resTV;

    private Handler han;

    private List<GoodTypeInfo> riList;

    public List<GoodTypeInfo> getRiList() {
        return riList;
    }

    public void setRiList(List<GoodTypeInfo> riList) {
        this.riList = riList;
    }

    private Context context;

    public ServeHomeResourceFragment() {

    }

    public ServeHomeResourceFragment(Context context) {
        this.context = context;
    }

    private LocalBroadcastManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View serveView = inflater.inflate(
                R.layout.fragment_resource_home_instrument, null);
        if (context == null) {
            context = getActivity();
        }
        api = Api.getInstance(context);

        resGv = (GridView) serveView.findViewById(R.id.rl_resource_homne_gv);
        resTV = (TextView) serveView.findViewById(R.id.rl_resource_homne_tv);
        resGv.setOnItemClickListener(this);

        // Created on the main thread in onCreateView, so handleMessage runs there and may change
        // the views; the worker thread only posts to it.
        han = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    // The only code handled; a message with any other code is ignored.
                    case 1001:
                        GoodTypeInfoFistLevResponse goodsType = (GoodTypeInfoFistLevResponse) msg.obj;
                        List<GoodTypeInfo> serveType = goodsType.getServiceType().getChildren();
                        resGv.setVisibility(View.VISIBLE);
                        resTV.setVisibility(View.GONE);
                        adapter = new FragmentHomeServeAdapter(
                                activity, serveType);
                        resGv.setAdapter(adapter);

                        break;
                }
            }
        };
        getdata();
        return serveView;
    }

    private void getdata() {
        // The network call runs off the main thread. Any exception is printed and no message is
        // sent, so the grid and text view stay in their layout state.
        new Thread() {
            public void run() {
                try {
                    GoodTypeInfoFistLevResponse goodTypeFirst = api
                            .getGoodTypeFirst();

                    Message msg = new Message();
                    msg.what = 1001;
                    // The response travels in msg.obj and is cast back to
                    // GoodTypeInfoFistLevResponse in the handler.
                    msg.obj = goodTypeFirst;
                    han.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * A tap on a service type lists its goods, as the instrument grid does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Takes the item from the grid's adapter, so the cast requires the adapter's items to be
        // GoodTypeInfo; no separate list field is kept here.
        GoodTypeInfo type = (GoodTypeInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(context, InstrumentListActivity.class);
        // The list screen gets the type's id and name under the keys id and name.
        intent.putExtra("id", type.getId());
        intent.putExtra("name", type.getName());
        startActivity(intent);
    }
}
