/*
 * Supplies a ViewPager with pages from a fragment list and tab titles from a parallel title list.
 * The page count follows only the fragment list, so the two lists may differ in length.
 */
package module.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<CharSequence> titleList;
    private List<? extends Fragment> fragmentList;

    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> list, List<CharSequence> strings) {
        super(fm);
        fragmentList = list;
        titleList = strings;
    }

    @Override
    public int getCount() {
        // A null fragment list gives an empty pager instead of throwing.
        return null == fragmentList ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles become empty strings, so three fragments with two titles show a blank
        // third tab.
        return position >= titleList.size() ? "" : titleList.get(position);
    }

    public void setTitleList(List<CharSequence> titleList) {
        this.titleList = titleList;
        // Notifying makes the pager redraw its titles at once.
        notifyDataSetChanged();
    }

}
