/*
 * Subclasses write only afterTextChanged; beforeTextChanged and onTextChanged are left empty, so
 * nothing runs before the edited text is in place.
 */
package teacher.longke.com.teacher.android.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that only needs afterTextChanged.
 */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
