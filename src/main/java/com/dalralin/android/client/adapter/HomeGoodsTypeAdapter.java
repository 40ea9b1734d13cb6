/*
 * Supplies a ViewPager with exactly two HomeGoodsTypeFragment pages: the instrument type at index
 * 0 and the server type at index 1. Callers can later push new GoodTypeInfo into both pages
 * through setData. instantiateItem overwrites the two fields with whatever fragment the pager
 * actually uses, so setData reaches that instance even when the fragment manager supplied the
 * fragment without calling getItem.
 */
package com.dalralin.android.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalralin.android.client.bean.GoodTypeInfo;
import com.dalralin.android.client.fragment.HomeGoodsTypeFragment;

public class HomeGoodsTypeAdapter extends FragmentPagerAdapter {

	/**
	 * Created in the constructor and replaced in instantiateItem by the instance the pager uses.
	 */
	HomeGoodsTypeFragment instrumentFragment;
	HomeGoodsTypeFragment serverFragment;

    public HomeGoodsTypeAdapter(FragmentManager fm,
    		GoodTypeInfo instrumentData,GoodTypeInfo serverData) {
        super(fm);      
        instrumentFragment=new HomeGoodsTypeFragment(instrumentData, HomeGoodsTypeFragment.typeOfInstrument);
        serverFragment=new HomeGoodsTypeFragment(serverData, HomeGoodsTypeFragment.typeOfServer);
    }
    
    /**
     * Creates both pages without data; setData is what fills them later.
     */
    public HomeGoodsTypeAdapter(FragmentManager fm) {
        super(fm);        
        instrumentFragment=new HomeGoodsTypeFragment(HomeGoodsTypeFragment.typeOfInstrument);
        serverFragment=new HomeGoodsTypeFragment(HomeGoodsTypeFragment.typeOfServer);
    }

    @Override
    public int getCount() {
        return 2;
    }
    
    /**
     * Pushes data into the live fragments in place. The pager itself does not rebuild pages; the
     * live fragments are the ones instantiateItem hands the pager, which after the activity is
     * re-created are the fragments the fragment manager restored.
     */
    public void setData(GoodTypeInfo instrument,GoodTypeInfo service){
    	instrumentFragment.setData(instrument);
    	serverFragment.setData(service);
    }

    @Override
    public Fragment getItem(int i) {
        // Any index other than 0 gives the server page.
        return i == 0 ? instrumentFragment
        		:serverFragment;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already in the manager under this position's tag
        // when one exists, and calls getItem only otherwise.
        HomeGoodsTypeFragment fragment = (HomeGoodsTypeFragment) super.instantiateItem(container, position);
        if (position == 0) {
            instrumentFragment = fragment;
        } else {
            serverFragment = fragment;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default, which reports every position as unchanged, so notifyDataSetChanged
        // does not replace these pages.
        return super.getItemPosition(object);
    }

}
