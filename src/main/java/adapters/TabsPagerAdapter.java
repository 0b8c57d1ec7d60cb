/*
 * Supplies the three pager tabs, creating a Recharge, Transfer_bal or User_Defind fragment for
 * positions 0, 1 and 2.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.Recharge;
import fragment.Transfer_bal;
import fragment.User_Defind;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		Fragment fragment = null ;

		// Indices outside 0 to 2 fall through and return null; getCount keeps the pager within
		// that range.
		switch (index) {
		case 0:
			fragment = new Recharge();
			break;
		case 1:
			fragment = new Transfer_bal();
			break;

		case 2:
			fragment = new User_Defind();
			break;


		}

		return fragment;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 3;
	}

}
