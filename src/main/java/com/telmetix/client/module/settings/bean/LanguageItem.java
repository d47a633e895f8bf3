/*
 * Pairs a language-region code with a display name; SettingFragment builds one from AppState's
 * locale and shows the result of getLanguage on its language row.
 */
package com.telmetix.client.module.settings.bean;

import android.text.TextUtils;

import app.config.AppState;

public class LanguageItem {
    public String languageCountry;
    public String language;

    /**
     * Recomputes the name from languageCountry and overwrites the language field, so a name given
     * to the constructor or setLanguage is replaced; an empty code returns "English" and leaves
     * the field untouched. Unlisted codes fall through to "English", e.g. "ru-RU" gives "Русский"
     * while "zh-CN" gives "English".
     */
    public String getLanguage() {
        if (TextUtils.isEmpty(languageCountry)) {
            return "English";
        }
        language = "English";
        if ("en-GB".equals(languageCountry)) {
            language = "English";
        } else if ("ru-RU".equals(languageCountry)) {
            language = "Русский";
        } else if ("es-ES".equals(languageCountry)) {
            language = "Español";
        } else if ("it-IT".equals(languageCountry)) {
            language = "Italiano";
        } else if ("fr-FR".equals(languageCountry)) {
            language = "Français";
        } else if ("pt-BR".equals(languageCountry)) {
            language = "Português";
        } else if ("de-DE".equals(languageCountry)) {
            language = "Deutsch";
        } else if ("ja-JP".equals(languageCountry)) {
            language = "日本語";
        } else if ("ar-AR".equals(languageCountry)) {
            language = "اللغة العربية";
        } else if ("en-IN".equals(languageCountry)) {
            // The en-IN and en-SEA entries read as "English" only when they equal the app's
            // current locale; otherwise they show a region name, e.g. en-IN under an en-GB locale
            // reads "India".
            if ("en-IN".equals(AppState.getInstance().locale)) {
                language = "English";
            } else {
                language = "India";
            }
        } else if ("hi-IN".equals(languageCountry)) {
            language = "हिन्दी";
        } else if ("en-SEA".equals(languageCountry)) {
            if ("en-SEA".equals(AppState.getInstance().locale)) {
                language = "English";
            } else {
                language = "Southeast Asia";
            }
        }

        return language;
    }

    public LanguageItem(String languageCountry, String language) {
        this.languageCountry = languageCountry;
        this.language = language;
    }

    public LanguageItem(String languageCountry) {
        this.languageCountry = languageCountry;
    }

    public LanguageItem setLanguage(String language) {
        this.language = language;
        return this;
    }

}
