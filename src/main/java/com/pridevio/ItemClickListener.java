/*
 * Callback for a tap on a list item, given the item's position.
 */
package com.pridevio;

public interface ItemClickListener {

    void onItemClick(int position);
}
