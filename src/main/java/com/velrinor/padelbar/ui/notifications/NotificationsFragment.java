/*
 * Shows the server's notifications in a pull-to-refresh list. Each time the view is built it
 * creates a NotificationsViewModel and an adapter tied to it, then watches the view model's list
 * and error LiveData and starts a load. The same load runs again on every swipe. When each result
 * arrives, updateView pushes it to the adapter and clears the loading indicators.
 */
package com.velrinor.padelbar.ui.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.padelbar.common.FragmentEx;
import com.velrinor.padelbar.databinding.FragmentNotificationsBinding;
import com.velrinor.padelbar.ws.model.ServerNotificationModel;

import java.util.List;

public class NotificationsFragment extends FragmentEx {

    private NotificationsViewModel viewModel;
    /**
     * Fixed at 1, so initializeRecyclerView always chooses the linear layout manager.
     */
    private final int mColumnCount = 1;
    private FragmentNotificationsBinding binding;
    private NotificationsRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built directly each time the view is created, so every new view starts with an empty
        // list and loads again.
        viewModel = new NotificationsViewModel();
        // The adapter takes the view model so that tapping a row can mark that notification as
        // read.
        adapter = new NotificationsRecyclerViewAdapter(viewModel);
        binding = FragmentNotificationsBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        initializeRecyclerView(binding.list);
        // The observers are tied to the view lifecycle, so they stop before onDestroyView clears
        // binding, and updateView never sees a null binding.
        viewModel.getNotifications().observe(getViewLifecycleOwner(), this::updateView);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> showError(message));

        loadDataFromServer();

        // A swipe reuses the same load, and the next updateView call stops the refresh spinner.
        binding.swipeContainer.setOnRefreshListener(this::loadDataFromServer);

        return root;
    }

    private void loadDataFromServer() {
        viewModel.loadNotificationsFromServer();
    }

    private void initializeRecyclerView(RecyclerView recyclerView) {
        // Set the adapter
        Context context = getContext();
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * This also runs on failure, because the view model posts an empty list when loading fails.
     * That shows the empty text and stops both the spinner and the refresh indicator.
     */
    private void updateView(List<ServerNotificationModel> data) {
        adapter.updateData(data);
        binding.textNotificationsEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        binding.loading.setVisibility(View.GONE);
        binding.swipeContainer.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding holds references to views, so it is released once the view is gone.
        binding = null;
    }
}
