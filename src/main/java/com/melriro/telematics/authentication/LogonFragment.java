package com.melriro.telematics.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriro.telematics.OnBoardingInterface;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.BaseLoginFragment;
import com.melriro.telematics.authentication.onboarding.activation.forgotPassword.view.ForgotPasswordFragment;
import com.melriro.telematics.data.FeedBackURL;
import com.melriro.telematics.databinding.FragmentLoginNewDesignBinding;

/**
 * The sign-in page: e-mail and password, the sign-in button and the forgot-password link. The
 * log-in itself runs in BaseLoginFragment.
 */
public class LogonFragment extends BaseLoginFragment {
    private OnBoardingInterface onBoardingInterface;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof OnBoardingInterface) {
            onBoardingInterface = (OnBoardingInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentLoginNewDesignBinding binding = FragmentLoginNewDesignBinding.inflate(inflater, container, false);
        view = binding.getRoot();

        if (onBoardingInterface != null) {
            onBoardingInterface.onSetToolbar(getString(R.string.log_in_fragment_title), true);
        }

        mLogin = binding.signInBtn;
        mForgotPassword = binding.forgotpassword;
        infoView = binding.errorInfo;
        infoView.setVisibility(View.GONE);
        binding.emailInvalidInfo.setVisibility(View.GONE);
        binding.debugServerUrl.setVisibility(View.GONE);

        // A user name handed over (for example after a password reset) is filled in.
        Credentials autofill = getArguments() != null ? getArguments().getParcelable(EXTRA_AUTOFILL_CREDENTIALS) : null;
        if (autofill != null && autofill.getUsername() != null) {
            binding.emailAddressEt.setText(autofill.getUsername());
        }

        // The help button opens the FAQ; the chat is offered on the activation pages.
        binding.fabSupport.setVisibility(View.GONE);
        binding.fabFaq.setVisibility(View.GONE);
        binding.fabMain.setOnClickListener(v -> binding.fabFaq.setVisibility(
                binding.fabFaq.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        binding.fabFaq.setOnClickListener(v -> FeedBackURL.openInBrowser(requireContext()));

        binding.passwordEt.setOnEditorActionListener(this);
        setControls(binding.emailAddressEt, binding.passwordEt, mLogin, binding.emailInvalidInfo);
        initControllers();
        return view;
    }

    /**
     * The forgot-password page starts with the e-mail typed here.
     */
    @Override
    public Bundle getForgotScreenArguments() {
        Bundle arguments = new Bundle();
        arguments.putString(ForgotPasswordFragment.USER_NAME_KEY, getCredentials().getUsername());
        return arguments;
    }
}
