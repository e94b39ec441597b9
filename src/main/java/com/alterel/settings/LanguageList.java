/*
 * Holds a lazily created, process-wide list of the supported UI languages, built once from the
 * application instance in a fixed order that starts with English. Callers can read entries by
 * index, count them, clear every selected flag or test whether a language and country pair is
 * present. No entries are added or removed after loading.
 */
package com.alterel.settings;

import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

public class LanguageList {

	private static LanguageList instance = null;
	private ArrayList languages = null;
	
	private LanguageList() {
		loadLanguages();
	}
	
	/**
	 * The first call builds the list, which needs the application instance to exist already,
	 * because each item reads its name through that context.
	 */
	public static LanguageList getInstance() {
		if (instance == null) {
			instance = new LanguageList();
		}
		return instance;
	}
	
	/**
	 * Out-of-range indexes, including negative ones, return null instead of throwing; for example,
	 * index 23 on the 23 loaded entries gives null.
	 */
	public LanguageItem getLanguage(int index) {		
		return index >= 0 && index < languages.size() ? (LanguageItem)languages.get(index) : null;
	}
	
	public int getLanguageCount() {
		return languages.size();
	}
	
	public void clearSelections() {
		for (int i = 0; i < languages.size(); i++)
			((LanguageItem)languages.get(i)).setSelected(false);
	}
	
	/**
	 * Both parts must match, ignoring case. A language-only entry holds an empty country, so (de,
	 * "") finds German while (de, null) does not, because equalsIgnoreCase(null) returns false.
	 */
	public boolean hasLanguage(String languageCode, String countryCode) {
		LanguageItem item;
		boolean find = false;
		for (int i = 0; i < languages.size(); i++) {
			item = (LanguageItem)languages.get(i);
			if ( item.getLanguageCode().equalsIgnoreCase(languageCode)
					&& item.getCountryCode().equalsIgnoreCase(countryCode) ) {
				find = true;
				break;
			}
		}
		return find;
	}
	
	/**
	 * This order is the order used by index. es and pt each appear twice, once plain and once with
	 * a country, and each pair resolves to a different display name.
	 */
	private void loadLanguages() {
		MoSecurityApplication appContext = MoSecurityApplication.getInstance();
		
		languages = new ArrayList();
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_EN ));        // English
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_ZH, LanguageItem.COUNTRY_CN));          // Chinese Simplified
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_ZH, LanguageItem.COUNTRY_TW));          // Chinese Traditional
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_AR ));        // Arabic
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_DE ));        // German
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_EL ));        // Greek
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_ES ));        // Espanol(Spain)
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_ES, LanguageItem.COUNTRY_US));		// Espanol(US)
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_FR ));        // French
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_HR ));        // Croatian
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_HU ));        // Hungarian
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_IT ));        // Italy
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_KO ));        // Korean
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_NL ));        // Dutch
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_PL ));        // Polish
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_PT ));        // Portugal
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_PT, LanguageItem.COUNTRY_BR));  // Portugal Brazil
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_RU ));        // Russian
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_SK ));		// Slovak
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_SR ));        // Serbian
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_TR ));        // Turkish
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_UK ));        // Ukrainian
		languages.add(new LanguageItem(appContext, LanguageItem.LANG_VI ));        // Vietnam
	}
}
