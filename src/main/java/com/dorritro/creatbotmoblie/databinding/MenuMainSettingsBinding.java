/*
 * Wraps an inflated settings menu whose root is a LinearLayout and exposes twelve of its child
 * views as final fields. The children are an account section with an icon, a list and two actions,
 * a language section with an icon, a list and two options, and about and logout entries. Both
 * inflate methods end in bind, which looks up every child by id before the private constructor
 * runs. A returned binding therefore never holds a null view.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

/**
 * ViewBinding for menu_main_settings.xml.
 */
public final class MenuMainSettingsBinding implements ViewBinding {
    /**
     * The inflated root itself. bind casts the passed view to LinearLayout, so a root of any other
     * type fails with ClassCastException at bind time rather than later.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView about;

    @NonNull
    public final LinearLayout accountSettings;

    @NonNull
    public final TextView accountSettingsCancelAccount;

    @NonNull
    public final TextView accountSettingsChangePassword;

    @NonNull
    public final ImageView accountSettingsIcon;

    @NonNull
    public final LinearLayout accountSettingsList;

    @NonNull
    public final TextView languageCn;

    @NonNull
    public final TextView languageEn;

    @NonNull
    public final TextView logout;

    @NonNull
    public final LinearLayout selectLanguage;

    @NonNull
    public final ImageView selectLanguageIcon;

    @NonNull
    public final LinearLayout selectLanguageList;

    /**
     * Private, so instances only come from bind after every argument has been found and
     * null-checked.
     */
    private MenuMainSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView about,
            @NonNull LinearLayout accountSettings,
            @NonNull TextView accountSettingsCancelAccount,
            @NonNull TextView accountSettingsChangePassword,
            @NonNull ImageView accountSettingsIcon,
            @NonNull LinearLayout accountSettingsList,
            @NonNull TextView languageCn,
            @NonNull TextView languageEn,
            @NonNull TextView logout,
            @NonNull LinearLayout selectLanguage,
            @NonNull ImageView selectLanguageIcon,
            @NonNull LinearLayout selectLanguageList) {
        this.rootView = rootView;
        this.about = about;
        this.accountSettings = accountSettings;
        this.accountSettingsCancelAccount = accountSettingsCancelAccount;
        this.accountSettingsChangePassword = accountSettingsChangePassword;
        this.accountSettingsIcon = accountSettingsIcon;
        this.accountSettingsList = accountSettingsList;
        this.languageCn = languageCn;
        this.languageEn = languageEn;
        this.logout = logout;
        this.selectLanguage = selectLanguage;
        this.selectLanguageIcon = selectLanguageIcon;
        this.selectLanguageList = selectLanguageList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and never attaches, so the returned root is outside any view
     * hierarchy until the caller adds it.
     */
    @NonNull
    public static MenuMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the parent only supplies layout parameters, then
     * adds the root itself when asked. The returned object stays bound to the layout root rather
     * than the parent. If attachToParent is true the parent must be non-null, or parent.addView
     * throws NullPointerException.
     */
    @NonNull
    public static MenuMainSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_main_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each required child in a fixed order inside the labelled block. The first lookup
     * that yields null breaks out, skipping the constructor, and control falls through to the
     * error code after the block.
     */
    @NonNull
    public static MenuMainSettingsBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break it names exactly the missing
        // view. For example, if about and account_settings are found but
        // account_settings_cancel_account is not, id still holds
        // R.id.account_settings_cancel_account when the block is left.
        int id;
        missingId:
        {
            id = R.id.about;
            // The generic lookup infers its type from the variable, so a view of another class
            // under this id throws ClassCastException at this assignment instead of returning
            // null.
            TextView about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }

            id = R.id.account_settings;
            LinearLayout accountSettings = ViewBindings.findChildViewById(rootView, id);
            if (accountSettings == null) {
                break missingId;
            }

            id = R.id.account_settings_cancel_account;
            TextView accountSettingsCancelAccount = ViewBindings.findChildViewById(rootView, id);
            if (accountSettingsCancelAccount == null) {
                break missingId;
            }

            id = R.id.account_settings_change_password;
            TextView accountSettingsChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (accountSettingsChangePassword == null) {
                break missingId;
            }

            id = R.id.account_settings_icon;
            ImageView accountSettingsIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountSettingsIcon == null) {
                break missingId;
            }

            id = R.id.account_settings_list;
            LinearLayout accountSettingsList = ViewBindings.findChildViewById(rootView, id);
            if (accountSettingsList == null) {
                break missingId;
            }

            id = R.id.language_cn;
            TextView languageCn = ViewBindings.findChildViewById(rootView, id);
            if (languageCn == null) {
                break missingId;
            }

            id = R.id.language_en;
            TextView languageEn = ViewBindings.findChildViewById(rootView, id);
            if (languageEn == null) {
                break missingId;
            }

            id = R.id.logout;
            TextView logout = ViewBindings.findChildViewById(rootView, id);
            if (logout == null) {
                break missingId;
            }

            id = R.id.select_language;
            LinearLayout selectLanguage = ViewBindings.findChildViewById(rootView, id);
            if (selectLanguage == null) {
                break missingId;
            }

            id = R.id.select_language_icon;
            ImageView selectLanguageIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectLanguageIcon == null) {
                break missingId;
            }

            id = R.id.select_language_list;
            LinearLayout selectLanguageList = ViewBindings.findChildViewById(rootView, id);
            if (selectLanguageList == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed. The root cast to LinearLayout becomes
            // getRoot's result.
            return new MenuMainSettingsBinding((LinearLayout) rootView, about, accountSettings,
                    accountSettingsCancelAccount, accountSettingsChangePassword, accountSettingsIcon,
                    accountSettingsList, languageCn, languageEn, logout, selectLanguage,
                    selectLanguageIcon, selectLanguageList);
        }
        // Turns the numeric id into its resource name so the message identifies the layout id. For
        // example, it ends in select_language_list when only that last lookup failed. No partial
        // binding is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
