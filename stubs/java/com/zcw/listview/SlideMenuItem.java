// Stand-in for SlideListView's SlideMenuItem (not served): the text and background colour
// (a colour resource) of one button of a row's slide menu.
package com.zcw.listview;

public class SlideMenuItem {

    final String text;
    final int colorResId;

    public SlideMenuItem(String text, int colorResId) {
        this.text = text;
        this.colorResId = colorResId;
    }
}
