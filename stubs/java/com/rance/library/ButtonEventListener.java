// Stand-in for the SectorMenuButton library's ButtonEventListener (not served). Index 0 is the
// main button; the sub-buttons report 1, 2, ... in the order of their ButtonData.
package com.rance.library;

public interface ButtonEventListener {

    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
