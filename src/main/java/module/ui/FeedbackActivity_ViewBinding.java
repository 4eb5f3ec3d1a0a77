/*
 * ButterKnife binder that fills six FeedbackActivity view fields from the source layout and clears
 * them on unbind, so the views are not held after the activity's views go away. Each instance
 * binds once in its constructor and may be unbound only once.
 */
package module.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

public final class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        // Each lookup throws if its view is missing or has a different type, so a layout lacking
        // any of these ids fails at bind time.
        target.rvListTag = Utils.findRequiredViewAsType(source, R.id.rvListTag, "field 'rvListTag'", RecyclerView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Nulling target first makes any later unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to its views.
        target.rvListTag = null;
        target.etInput = null;
        target.tvCount = null;
        target.rvList = null;
        target.etContact = null;
        target.etPhone = null;
    }
}
