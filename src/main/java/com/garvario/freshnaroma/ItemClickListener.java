/*
 * Callback for a click on a list item: the view, its position, and whether the click was long.
 */
package com.garvario.freshnaroma;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position, boolean isLongClick);
}
