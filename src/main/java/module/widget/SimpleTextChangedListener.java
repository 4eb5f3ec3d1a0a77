/*
 * Implements all three TextWatcher callbacks as no-ops. Being abstract, it must be subclassed, and
 * any callback left unoverridden does nothing.
 */
package module.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty defaults, so subclasses need only override afterTextChanged.
 */
public abstract class SimpleTextChangedListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
