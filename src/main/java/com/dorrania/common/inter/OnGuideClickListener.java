/*
 * Callback carrying a clicked position together with an int drawable value.
 */
package com.dorrania.common.inter;

public interface OnGuideClickListener {

    void onGuideClickListener(int position, int drawable);
}
