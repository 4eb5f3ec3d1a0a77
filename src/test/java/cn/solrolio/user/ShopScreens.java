package cn.solrolio.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import host.Driver;
import java.util.ArrayList;
import java.util.List;

/** What the home and shop tests share: texts of shown views by id name, and taps on a view inside a list row. */
final class ShopScreens {

    static int id(View v, String name) {
        return v.getResources().getIdentifier(name, "id", v.getContext().getPackageName());
    }

    /** The text of the first shown view with this id name. */
    static String text(Driver driver, String name) {
        return ((TextView) driver.find(name)).getText().toString();
    }

    /** The shown texts of the views with this id name under the view with the other id name, in order. */
    static List<String> texts(Driver driver, String under, String name) {
        List<String> out = new ArrayList<>();
        View root = driver.find(under);
        collect(root, id(root, name), out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && (id == 0 || v.getId() == id)) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The view with this id name in the row that shows the text. */
    static View inRow(Driver driver, String rowText, String name) {
        View v = driver.find(rowText);
        int id = id(v, name);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    static void rowTap(Driver driver, String rowText, String name) {
        inRow(driver, rowText, name).performClick();
        driver.settle();
    }
}
