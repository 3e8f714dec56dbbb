/*
 * Sets phone formatting on a themed CleanableEditText, then checks both the grouped text it shows
 * and the plain digits it hands back.
 */
package com.dorrotro.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanableEditTextTest {

    @Test
    public void phoneFormatGroupsDigitsAndGivesThemBackPlain() {
        // The AppCompat light theme is supplied because AppCompat widgets need an AppCompat theme
        // on their context.
        CleanableEditText edit = new CleanableEditText(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
        edit.setIsPhoneFormat(true);
        // The letter is dropped and only 11 of the 13 remaining digits are kept. They show in
        // 3-4-4 groups, and getFormatText strips the spaces again.
        edit.setText("138a1234567899");
        assertEquals("138 1234 5678", edit.getText().toString());
        assertEquals("13812345678", edit.getFormatText());
    }
}
