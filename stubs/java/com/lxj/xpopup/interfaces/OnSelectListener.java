// Stand-in for XPopup's (com.lxj.xpopup) OnSelectListener: the item picked in an attach list.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {

    void onSelect(int position, String text);
}
