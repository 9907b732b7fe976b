/*
 * Shows the server's promotions in a pull-to-refresh list and opens a promotion's link when it is
 * tapped. The adapter is created in the constructor with the fragment as its click listener. A new
 * PromotionsViewModel is made each time the view is built, and it loads once at start and again on
 * every swipe. Posted lists go to updateView, and errors go to showError.
 */
package com.velrinor.padelbar.ui.promotions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.padelbar.common.FragmentEx;
import com.velrinor.padelbar.databinding.FragmentPromotionsBinding;
import com.velrinor.padelbar.ws.model.ServerPromoModel;

import java.util.List;

public class PromotionsFragment extends FragmentEx implements PromotionsRecyclerViewAdapter.PromotionsItemInterface {

    private PromotionsViewModel viewModel;
    private final int mColumnCount = 1;
    /**
     * Created once per fragment instance, so it outlives view recreation and keeps its last list
     * until the next updateView.
     */
    private final PromotionsRecyclerViewAdapter adapter;
    private FragmentPromotionsBinding binding;

    public PromotionsFragment() {
        adapter = new PromotionsRecyclerViewAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Made fresh with each new view, so the promotions are loaded again every time.
        viewModel = new PromotionsViewModel();
        binding = FragmentPromotionsBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        // Set the adapter
        initializeRecyclerView(binding.list);
        // Bound to the view lifecycle, so updates stop before onDestroyView clears binding.
        viewModel.getPromotions().observe(getViewLifecycleOwner(), this::updateView);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> showError(message));

        viewModel.loadPromotionsFromServer();

        binding.swipeContainer.setOnRefreshListener(() -> viewModel.loadPromotionsFromServer());

        return root;
    }

    private void initializeRecyclerView(RecyclerView recyclerView) {
        // Set the adapter
        Context context = getContext();
        // With mColumnCount fixed at 1, the linear layout manager is always the one used.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The view model posts an empty list on failure too, so this always ends the loading and
     * refresh indicators and shows the empty text when there is nothing to list.
     */
    private void updateView(List<ServerPromoModel> data) {
        adapter.updateData(data);
        binding.textPromotionsEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        binding.loading.setVisibility(View.GONE);
        binding.swipeContainer.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onClickPromotion(ServerPromoModel model, int pos) {
        viewModel.openLinkUrl(model.getLinkUrl(), requireContext());
    }
}
