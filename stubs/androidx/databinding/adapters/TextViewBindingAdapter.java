// Stand-in for the data binding adapters' TextViewBindingAdapter (androidx.databinding:databinding-adapters,
// which no registry serves): sets a TextView's text only when it differs, so that an unchanged
// binding leaves the cursor and the view's layout alone.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
