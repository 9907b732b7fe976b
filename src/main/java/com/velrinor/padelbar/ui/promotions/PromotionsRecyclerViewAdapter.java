/*
 * Binds ServerPromoModel items into rows with a title, a message and an image loaded by Picasso.
 * Taps are passed to a PromotionsItemInterface, which is held through a weak reference. updateData
 * replaces the whole list and redraws it.
 */
package com.velrinor.padelbar.ui.promotions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.padelbar.R;
import com.velrinor.padelbar.databinding.FragmentItemPromotionBinding;
import com.velrinor.padelbar.ws.model.ServerPromoModel;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ServerPromoModel}.
 */
public class PromotionsRecyclerViewAdapter extends RecyclerView.Adapter<PromotionsRecyclerViewAdapter.ViewHolder> {

    private final List<ServerPromoModel> mValues = new ArrayList<>();
    /**
     * Weak, so the adapter does not keep its listener alive. Once the listener has been collected,
     * taps do nothing.
     */
    private final WeakReference<PromotionsItemInterface> promoInterface;

    public PromotionsRecyclerViewAdapter(PromotionsItemInterface promoInterface) {
        this.promoInterface = new WeakReference<>(promoInterface);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(FragmentItemPromotionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mTitle.setText(holder.mItem.getTitle());
        holder.mDescription.setText(holder.mItem.getMessage());

        // fit waits for the view's size and scales the image to it, and centerCrop fills that
        // size. The placeholder shows while the image loads, and the error drawable shows if
        // loading fails.
        Picasso.get().load(holder.mItem.getImageUrl())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.ic_load_image_error_24)
                .into(holder.mImage);

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoInterface.get() != null) {
                    // getAbsoluteAdapterPosition can return NO_POSITION (-1) if the row is tapped
                    // while the list is being redrawn after updateData.
                    promoInterface.get().onClickPromotion(holder.mItem, holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Copies the given list into the adapter's own list and redraws all rows; an empty list shows
     * none.
     */
    public void updateData(List<ServerPromoModel> data) {
        mValues.clear();
        mValues.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mRoot;
        public final TextView mTitle;
        public final TextView mDescription;
        public final ImageView mImage;
        /**
         * Replaced on each bind, so the listener passes the item currently shown in the row.
         */
        public ServerPromoModel mItem;

        public ViewHolder(FragmentItemPromotionBinding binding) {
            super(binding.getRoot());
            mRoot = binding.getRoot();
            mTitle = binding.title;
            mDescription = binding.description;
            mImage = binding.image;
        }
        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText() + "'";
        }
    }

    /**
     * Package-private, so only classes in this package, such as PromotionsFragment, can implement
     * it.
     */
    interface PromotionsItemInterface {
        void onClickPromotion(ServerPromoModel model, int pos);
    }
}
