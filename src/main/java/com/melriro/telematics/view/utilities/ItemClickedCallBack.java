package com.melriro.telematics.view.utilities;

/**
 * Single-method callback that reports the position of a clicked item.
 */
public interface ItemClickedCallBack  {
    public void onItemClick(int position);
}
