// Stand-in for Android-PickerView's (com.contrarywind) OnItemSelectedListener: the item a
// WheelView settled on after the user scrolled it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
