/*
 * Binds ServerNotificationModel items into rows that show a title, a message, a formatted date and
 * an icon. Each item's read flag picks both the icon and the background. The adapter keeps its own
 * copy of the list, which updateData replaces completely. A tap on a row goes to the view model,
 * which stores the read state and posts the list again. That post comes back through updateData
 * and redraws the rows.
 */
package com.velrinor.padelbar.ui.notifications;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.padelbar.MyApplication;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.databinding.FragmentItemNotificationBinding;
import com.velrinor.padelbar.ws.model.ServerNotificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ServerNotificationModel}.
 */
public class NotificationsRecyclerViewAdapter extends RecyclerView.Adapter<NotificationsRecyclerViewAdapter.ViewHolder> {

    /**
     * The adapter's own copy of the list, filled only by updateData, so later changes to the
     * caller's list do not affect it.
     */
    private final List<ServerNotificationModel> mValues = new ArrayList<>();
    private final NotificationsViewModel viewModel;

    public NotificationsRecyclerViewAdapter(NotificationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(FragmentItemNotificationBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The current item is stored on the holder so that the click listener set below acts on
        // whatever item is bound to the row when it is tapped.
        holder.mItem = mValues.get(position);
        holder.mTitle.setText(holder.mItem.getTitle());
        holder.mDescription.setText(holder.mItem.getMessage());
        holder.mDateTime.setText(holder.mItem.getDateTimeFormatted());
        // Read items get the plain icon and a soft background. Unread items get the active icon
        // and the theme's touch-feedback background.
        if (holder.mItem.isRead()) {
            holder.mImage.setImageResource(R.drawable.ic_baseline_notifications_none_24);
            holder.mRoot.setBackgroundResource(R.color.secondary_soft_extra);
        } else {
            holder.mImage.setImageResource(R.drawable.ic_baseline_notifications_active_24);
            // The theme attribute is resolved to a drawable resource id through the application
            // context's theme, because setBackgroundResource needs an id, not an attribute.
            TypedValue outValue = new TypedValue();
            MyApplication.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            holder.mRoot.setBackgroundResource(outValue.resourceId);
        }

        // The listener is set again on every bind, replacing the one left from the row's previous
        // item.
        holder.mRoot.setOnClickListener(view -> viewModel.onClickNotification(holder.mItem));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Clears the list and refills it from the new one, then redraws everything. An empty list
     * shows no rows.
     */
    public void updateData(List<ServerNotificationModel> data) {
        mValues.clear();
        mValues.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mRoot;
        public final TextView mTitle;
        public final TextView mDescription;
        public final ImageView mImage;
        private final TextView mDateTime;
        /**
         * Replaced on each bind and read when the row is tapped.
         */
        public ServerNotificationModel mItem;

        public ViewHolder(FragmentItemNotificationBinding binding) {
            super(binding.getRoot());
            mRoot = binding.getRoot();
            mTitle = binding.title;
            mDescription = binding.description;
            mImage = binding.image;
            mDateTime = binding.dateTime;
        }
        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText() + "'";
        }
    }
}
