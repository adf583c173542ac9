// Stand-in for pin-edittext-field's PinField: an EditText that hands its text to a listener once all its digits are typed.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.widget.AppCompatEditText;

public class PinField extends AppCompatEditText {
    private final int numberOfFields;
    private OnTextCompleteListener onTextCompleteListener;

    public PinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads the digit count from android:maxLength, defaulting to 4, whereas the
        // library reads its own noOfFields attribute and draws a box for each digit.
        numberOfFields = attrs == null ? 4
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
    }

    public OnTextCompleteListener getOnTextCompleteListener() {
        return onTextCompleteListener;
    }

    public void setOnTextCompleteListener(OnTextCompleteListener onTextCompleteListener) {
        this.onTextCompleteListener = onTextCompleteListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A listener answering true has the keyboard closed.
        if (onTextCompleteListener != null && text.length() == numberOfFields
                && onTextCompleteListener.onTextComplete(text.toString())) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public interface OnTextCompleteListener {
        boolean onTextComplete(String enteredText);
    }
}
