/*
 * Keeps a phone number in groups of three, four and four digits with spaces between them. It
 * rewrites the text after each edit and puts the cursor back after the same digit. Rewriting the
 * text fires the watcher again, so a flag skips that nested call.
 */
package com.yz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框：输入时格式化为 "xxx xxxx xxxx"，getRealNumber() 取不带空格的号码
 */
public class NumberFormatEditText extends AppCompatEditText {

    /**
     * True only while afterTextChanged is replacing the text itself.
     */
    private boolean formatting;

    public NumberFormatEditText(Context context) {
        super(context);
        init();
    }

    public NumberFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String text = s.toString();
                // With no selection the value is -1, which is treated as a cursor at the end.
                int cursor = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
                int digitsBeforeCursor = 0;
                StringBuilder digits = new StringBuilder();
                // Drops non-digit characters and counts only the digits left of the cursor, so the
                // cursor can be placed again.
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (c >= '0' && c <= '9') {
                        digits.append(c);
                        if (i < cursor) digitsBeforeCursor++;
                    }
                }
                StringBuilder formatted = new StringBuilder();
                int newCursor = 0;
                // Spaces go only before the 4th and 8th digits, so any digits past the 11th follow
                // with no more spaces. Example: '1380' with the cursor at 4 becomes '138 0', with
                // the cursor after the 0 at 5.
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) formatted.append(' ');
                    formatted.append(digits.charAt(i));
                    if (i < digitsBeforeCursor) newCursor = formatted.length();
                }
                // Returning when nothing changed avoids a needless replace and leaves the cursor
                // where the user put it.
                if (formatted.toString().equals(text)) return;
                formatting = true;
                s.replace(0, s.length(), formatted);
                setSelection(Math.min(newCursor, s.length()));
                formatting = false;
            }
        });
    }

    /**
     * Strips only spaces. A null text gives an empty string.
     */
    public String getRealNumber() {
        Editable text = getText();
        return text == null ? "" : text.toString().replace(" ", "");
    }
}
