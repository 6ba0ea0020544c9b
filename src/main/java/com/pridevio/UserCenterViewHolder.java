/*
 * Holds one RecyclerView row and looks up its views by resource name through ResourceUtils, so no
 * R class is needed: rootView is the whole item, and titleView and iconView are its title text and
 * icon.
 */
package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.sdk.utils.ResourceUtils;

public class UserCenterViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView titleView;
    public ImageView iconView;

    public UserCenterViewHolder(Activity activity, View itemView) {
        super(itemView);
        rootView = itemView;
        titleView = itemView.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_tv_usercenter_item_title"));
        iconView = itemView.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_iv_usercenter_item_icon"));
    }
}
