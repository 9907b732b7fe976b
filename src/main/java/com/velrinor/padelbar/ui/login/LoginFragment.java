/*
 * Shows the login form and wires it to a LoginViewModel created with the view. The login button
 * sends the current username and password, the forgot-password button opens an e-mail dialog that
 * calls resetPassword, and register navigates with no login. Error messages from the view model go
 * to showError, and any login-success value leads to goToRedirect.
 */
package com.velrinor.padelbar.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.FragmentEx;
import com.velrinor.padelbar.databinding.FragmentLoginBinding;

/**
 * Login screen. On success it goes to the destination that asked for the login
 * (ARG_FRAGMENT_TO_REDIRECT), else home.
 */
public class LoginFragment extends FragmentEx {

    public static final String ARG_FRAGMENT_TO_REDIRECT = "ARG_FRAGMENT_TO_REDIRECT";

    private LoginViewModel viewModel;
    private FragmentLoginBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewModel = new LoginViewModel();
        binding = FragmentLoginBinding.inflate(inflater, container, false);

        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), this::showError);
        // The observed value is ignored, so any value set on the LiveData navigates;
        // LoginViewModel only ever sets true.
        viewModel.getLoginSuccess().observe(getViewLifecycleOwner(), success -> goToRedirect());

        // Both texts are read at click time, so each click sends what the fields hold at that
        // moment.
        binding.buttonLogin.setOnClickListener(v -> viewModel.login(
                binding.editUsername.getText().toString(), binding.editPassword.getText().toString()));
        binding.buttonForgotPassword.setOnClickListener(v -> askEmailForResetPassword());
        binding.buttonRegister.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.nav_register));

        return binding.getRoot();
    }

    private void askEmailForResetPassword() {
        EditText email = new EditText(requireContext());
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint(R.string.login_email);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.login_forgot_password)
                .setView(email)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> viewModel.resetPassword(email.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void goToRedirect() {
        NavController navController = NavHostFragment.findNavController(this);
        // Missing arguments and a missing key both give 0, which means no redirect.
        int redirect = (getArguments() != null) ? getArguments().getInt(ARG_FRAGMENT_TO_REDIRECT, 0) : 0;
        // Popping to nav_home while keeping it removes the login screen, so back from the redirect
        // target returns home, not to login.
        navController.popBackStack(R.id.nav_home, false);
        if (redirect != 0) {
            navController.navigate(redirect);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy go once the view is destroyed, since the
        // fragment can outlive its view.
        binding = null;
    }
}
