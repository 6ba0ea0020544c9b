/*
 * Shows a list of UserCenterItem rows in a RecyclerView. Each row is inflated from a layout looked
 * up by name through ResourceHelper, then gets the item's title and icon resource. A tap reports
 * the row's position to the ItemClickListener.
 */
package com.pridevio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevel.core.model.UserCenterItem;

import java.util.List;

public class UserCenterAdapter extends RecyclerView.Adapter<UserCenterViewHolder> {

  public final LayoutInflater inflater;
  public final List<UserCenterItem> items;

  public ItemClickListener listener;
  public final Activity activity;

  public UserCenterAdapter(Activity activity, List<UserCenterItem> items,
                           ItemClickListener listener) {
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
    this.items = items;
    this.listener = listener;
  }


  @Override
  public UserCenterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // The parent is passed only for layout params. attachToRoot is false because RecyclerView adds
    // the view itself.
    View view = inflater.inflate(ResourceHelper.getInstance(activity).getLayoutId("xj_usercenter_recyclerview_item_layout"), viewGroup, false);
    return new UserCenterViewHolder(activity, view);
  }


  private void onItemClick(int position, View view) {
    // Only the position reaches the listener, which is called without a null check.
    listener.onItemClick(position);
  }


  @Override
  public void onBindViewHolder(final UserCenterViewHolder holder, final int position) {

    // Each bind sets a new click listener, replacing the one a recycled holder had from its
    // previous row.
    holder.rootView.setOnClickListener(v -> {
      onItemClick(position, v);
    });
    holder.titleView.setText(items
            .get(position).mTitle);
    // mIcon is passed as a drawable resource id.
    holder.iconView.setImageResource(items
            .get(position).mIcon);

  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return items == null ? 0 : items.size();
  }
}
