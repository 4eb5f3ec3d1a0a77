// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout, not served by Maven Central): a row of
// tabs (icon over title). setTabData adds the fragments to the container and a tap on a tab shows its fragment
// and hides the others. Own code, written from the callers.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final LinearLayout tabsContainer;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int currentTab;
    private final int textSelectColor;
    private final int textUnselectColor = 0xFF999999;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue tv = new TypedValue();
        // Tab colours come from the theme's colorPrimary (or a dark grey) and a fixed grey, and
        // attrs is never read. FlycoTabLayout's CommonTabLayout takes its text colours and other
        // styling from its tl_ layout attributes.
        textSelectColor = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true)
                && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT ? tv.data : 0xFF333333;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) ft.add(containerViewId, f).hide(f);
        ft.commit();
        this.tabEntities = tabEntities;
        tabsContainer.removeAllViews();
        int pad = dp(4);
        for (int i = 0; i < tabEntities.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LinearLayout.LayoutParams(dp(23), dp(23)));
            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final int position = i;
            tab.setOnClickListener(v -> setCurrentTab(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(Math.min(currentTab, Math.max(0, tabEntities.size() - 1)));
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Selecting a tab only recolours icons and titles and switches the shown fragment. No
     * indicator is drawn and no listener hears of a tap, whereas the library draws an indicator
     * and calls its OnTabSelectListener when a tab is tapped.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            boolean selected = i == index;
            CustomTabEntity entity = tabEntities.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? textSelectColor : textUnselectColor);
        }
        if (fragmentManager != null && index < fragments.size()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == index) ft.show(fragments.get(i));
                else ft.hide(fragments.get(i));
            }
            ft.commit();
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
