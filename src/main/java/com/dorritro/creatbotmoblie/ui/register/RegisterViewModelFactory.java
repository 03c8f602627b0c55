/*
 * Builds RegisterViewModel, whose constructor is package-private, for ViewModelProvider.
 */
package com.dorritro.creatbotmoblie.ui.register;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class RegisterViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts any supertype of RegisterViewModel, such as ViewModel
        // itself, so asking for ViewModel.class still gets a RegisterViewModel. Every other class
        // falls through to the exception below.
        if (modelClass.isAssignableFrom(RegisterViewModel.class)) {
            return (T) new RegisterViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
