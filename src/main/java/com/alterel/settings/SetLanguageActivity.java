package com.alterel.settings;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;

/**
 * Lists the languages of LanguageList with the current one marked; picking one saves and applies
 * it (LanguageItemClickListener) and closes the screen.
 */
public class SetLanguageActivity extends GATrackedBaseActivity {

    PrefsManager prefs = null;
    LanguageSettingAdapter languageAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_language);
        getWindow().setBackgroundDrawable(null);

        prefs = PrefsManager.getInstance(this);
        markCurrentLanguage();

        languageAdapter = new LanguageSettingAdapter(this);
        ListView listView = (ListView) findViewById(R.id.setting_language_list);
        listView.setAdapter(languageAdapter);
        listView.setOnItemClickListener(new LanguageItemClickListener(this));

        findViewById(R.id.btn_back_main).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Marks the stored language in the list: the entry with the same language and country, else
     * the entry of that language with no country. Otherwise nothing is marked.
     */
    private void markCurrentLanguage() {
        LanguageItem current = prefs.getLanguageItem(this);
        LanguageList list = LanguageList.getInstance();
        list.clearSelections();
        LanguageItem match = null;
        for (int i = 0; i < list.getLanguageCount(); i++) {
            LanguageItem item = list.getLanguage(i);
            if (!item.getLanguageCode().equalsIgnoreCase(current.getLanguageCode())) {
                continue;
            }
            if (item.getCountryCode().equalsIgnoreCase(current.getCountryCode())) {
                match = item;
                break;
            }
            if (match == null && item.getCountryCode().length() == 0) {
                match = item;
            }
        }
        if (match != null) {
            match.setSelected(true);
        }
    }

    final void closeActivity() {
        finish();
    }
}
