/*
 * A PopupWindow that places its content relative to an anchor view by turning two position codes
 * into x and y offsets for showAsDropDown.
 */
package michael.roy.whatsscan.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class MICHAEL_ROY_WHATSSCAN_RelativePopupWindow extends PopupWindow {
    public MICHAEL_ROY_WHATSSCAN_RelativePopupWindow(Context context) {
        super(context);
    }

    /**
     * vertical: 0 centred on, 1 above, 2 below the anchor; horizontal: 0 centred on, 1 to the left
     * of, 2 to the right of the anchor.
     */
    public void showOnAnchor(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        // Measuring with UNSPECIFIED gives the content's natural size before the popup has been
        // shown, and the offsets need that size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // showAsDropDown places the popup's top left corner at the anchor's bottom left corner.
        int y = vertical == 0 ? -(anchor.getHeight() + height) / 2 : vertical == 1 ? -(anchor.getHeight() + height) : 0;
        // Example: an anchor 200 wide and a popup 80 wide give (200-80)/2 = 60 when centred, -80
        // to the left and 200 to the right. A code other than 0 or 1 falls to the right.
        int x = horizontal == 0 ? (anchor.getWidth() - width) / 2 : horizontal == 1 ? -width : anchor.getWidth();
        showAsDropDown(anchor, x, y);
    }
}
