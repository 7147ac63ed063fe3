/*
 * Stand-in for Android-PickerView: hands the caller's inflated custom picker layout over, so that it
 * can wire its own title and buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
