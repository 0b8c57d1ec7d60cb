/*
 * Supplies a ViewPager with one Page fragment per entry of PICS. getItem stores the position as
 * the "page" argument, and Page.onCreateView reads it back to pick the picture and the text at the
 * same index. PICS and TEXTS are parallel arrays. getCount follows PICS alone, so TEXTS must be at
 * least as long and in the same order.
 */
package adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinex.yalla_ishan.R;

/**
 * The four onboarding pages of Welcome, each a picture and a line of text.
 */
public class Pager_Adapter extends FragmentPagerAdapter {

	static final int[] PICS = { R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3, R.drawable.welcome_4 };
	static final int[] TEXTS = { R.string.welcome_1, R.string.welcome_2, R.string.welcome_3, R.string.welcome_4 };

	public Pager_Adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		Page page = new Page();
		Bundle args = new Bundle();
		// The index travels in the arguments rather than in a field because the fragment manager
		// re-creates pages from their arguments. Page reads the same "page" key, so the two must
		// match.
		args.putInt("page", index);
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return PICS.length;
	}

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.welcome_page, container, false);
			int page = getArguments().getInt("page");
			((ImageView) rootView.findViewById(R.id.img_page)).setImageResource(PICS[page]);
			((TextView) rootView.findViewById(R.id.txt_page)).setText(TEXTS[page]);
			return rootView;
		}
	}
}
