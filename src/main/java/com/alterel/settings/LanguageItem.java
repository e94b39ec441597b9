/*
 * Describes one selectable UI language with a language code, an optional country code, a display
 * name read from string resources and a selected flag. Both constructors call resolveDisplayName,
 * which picks the name by language code, and also by country for es, pt and zh. It also rewrites
 * some codes: he becomes iw, id becomes in, and any item whose name equals the English name is
 * reset to en with no country. getLocaleTag joins the two codes with a hyphen, for example zh-CN.
 */
package com.alterel.settings;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.locker.R;

public class LanguageItem {
	
	/**
	 * Passed as a language code, this string matches no branch in resolveDisplayName, so the item
	 * resolves to English and its code becomes en.
	 */
	public static String	LANGUAGE_DEFAULT = "language_default";
	
	public static String	LANG_EN = "en";
	public static String	LANG_DE = "de";
	public static String	LANG_ES = "es";
	public static String	LANG_FR = "fr";
	public static String	LANG_HU = "hu";
	public static String	LANG_IT = "it";
	public static String	LANG_KO = "ko";
	public static String	LANG_PT = "pt";
	public static String	LANG_RO = "ro";
	public static String	LANG_RU = "ru";
	public static String	LANG_TR = "tr";
	public static String	LANG_VI = "vi";
	public static String	LANG_ZH = "zh";
	public static String	LANG_EL = "el";
	public static String	LANG_IW = "iw";
	public static String	LANG_HE = "he";
	public static String	LANG_IN = "in";
	public static String	LANG_ID = "id";
	public static String	LANG_JA = "ja";
	public static String	LANG_TH = "th";	
	public static String 	LANG_UK = "uk";
	public static String 	LANG_SK = "sk";
	public static String 	LANG_AR = "ar";
	public static String 	LANG_NL = "nl";
	public static String 	LANG_NB = "nb";
	public static String	LANG_PL = "pl";
	public static String	LANG_HR = "hr";
	
	public static String	LANG_CS = "cs";
	public static String	LANG_HI = "hi";
	public static String	LANG_MS = "ms";
	public static String	LANG_SR	= "sr";
	public static String	LANG_BG = "bg";
	
	public static String	COUNTRY_DEFAULT = "country_default";
	
	public static String	COUNTRY_CN = "CN";
	public static String	COUNTRY_TW = "TW";
	public static String	COUNTRY_US = "US";
	public static String	COUNTRY_BR = "BR";
	
	/**
	 * The codes default to empty, so the one-argument constructor leaves countryCode empty and
	 * getLocaleTag returns the language alone.
	 */
	private String			languageCode = "";
	private String			countryCode = "";
	private String			displayName = "";
	private boolean			selected = false;
	
	private Context		context = null;
	
	/**
	 * languageCode must not be null, because resolveDisplayName calls equalsIgnoreCase on it.
	 */
	public LanguageItem(Context context, String languageCode) {
		this.languageCode = languageCode;	
		this.context = context;
		resolveDisplayName();
	}
	
	public LanguageItem(Context context, String languageCode, String countryCode) {
		this.languageCode = languageCode;
		// A null country becomes empty, so later equalsIgnoreCase calls and getLocaleTag never see
		// null.
		this.countryCode = countryCode == null ? "" : countryCode;
		this.context = context;
		resolveDisplayName();
	}
	
	/**
	 * Starts from the English name so that any code with no branch falls back to English. Matching
	 * ignores case, so DE resolves the same as de.
	 */
	public void resolveDisplayName() {
		
		displayName = context.getString( R.string.settings_language_en );			
		
		if( languageCode.equalsIgnoreCase(LANG_DE)) {
			displayName = context.getString( R.string.settings_language_de );	
		}else if( languageCode.equalsIgnoreCase(LANG_EL) ) {
			displayName = context.getString( R.string.settings_language_el );
		}else if( languageCode.equalsIgnoreCase(LANG_ES) ) {
			
			// Only US selects a separate Spanish name, and any other country, or none, gets the
			// general one.
			if(countryCode.equalsIgnoreCase(COUNTRY_US)) {
				displayName = context.getString( R.string.settings_language_es_us );
			}else {
				displayName = context.getString( R.string.settings_language_es );
			}			
			
		}else if( languageCode.equalsIgnoreCase(LANG_FR) ) {
			displayName = context.getString( R.string.settings_language_fr );
		}else if( languageCode.equalsIgnoreCase(LANG_IW) ) {
			displayName = context.getString( R.string.settings_language_he );
		}else if( languageCode.equalsIgnoreCase(LANG_HE) ) {  // renamed
			languageCode = LANG_IW;
			displayName = context.getString( R.string.settings_language_he );
		}else if( languageCode.equalsIgnoreCase(LANG_HU) ) {
			displayName = context.getString( R.string.settings_language_hu );
		}else if( languageCode.equalsIgnoreCase(LANG_IN) ) {
			displayName = context.getString( R.string.settings_language_id );
		}else if( languageCode.equalsIgnoreCase(LANG_ID) ) { // renamed
			languageCode = LANG_IN;
			displayName = context.getString( R.string.settings_language_id );
		}else if( languageCode.equalsIgnoreCase(LANG_IT) ) {
			displayName = context.getString( R.string.settings_language_it );
		}else if( languageCode.equalsIgnoreCase(LANG_JA) ) {
			displayName = context.getString( R.string.settings_language_ja );
		}else if( languageCode.equalsIgnoreCase(LANG_KO) ) {
			displayName = context.getString( R.string.settings_language_ko );
		}else if( languageCode.equalsIgnoreCase(LANG_PT) ) {
			
			if(countryCode.equalsIgnoreCase(COUNTRY_BR)) {
				displayName = context.getString( R.string.settings_language_pt_br );
			}else {
				displayName = context.getString( R.string.settings_language_pt );
			}			
			
		}else if( languageCode.equalsIgnoreCase(LANG_RO) ) {
			displayName = context.getString( R.string.settings_language_ro );
		}else if( languageCode.equalsIgnoreCase(LANG_RU) ) {
			displayName = context.getString( R.string.settings_language_ru );
		}else if (languageCode.equalsIgnoreCase(LANG_SK)) {
			displayName = context.getString( R.string.settings_language_sk );
		}else if( languageCode.equalsIgnoreCase(LANG_TH) ) {
			displayName = context.getString( R.string.settings_language_th );
		}else if( languageCode.equalsIgnoreCase(LANG_TR) ) {
			displayName = context.getString( R.string.settings_language_tr );
		}else if( languageCode.equalsIgnoreCase(LANG_UK) ) {
			displayName = context.getString( R.string.settings_language_uk );	
		}else if( languageCode.equalsIgnoreCase(LANG_VI) ) {
			displayName = context.getString( R.string.settings_language_vi );
		}else if( languageCode.equalsIgnoreCase(LANG_ZH) ) {
			
			// zh with neither CN nor TW keeps the English name, and the check at the end then
			// turns the item into en.
			if (countryCode.equalsIgnoreCase(COUNTRY_CN) ) {
				displayName = context.getString( R.string.settings_language_zh_cn );
			} else if (countryCode.equalsIgnoreCase(COUNTRY_TW) ) {
				displayName = context.getString( R.string.settings_language_zh_tw );
			}			
			
		}else if (languageCode.equalsIgnoreCase(LANG_AR)) {
			displayName = context.getString( R.string.settings_language_ar );
		}else if (languageCode.equalsIgnoreCase(LANG_NL)) {
			displayName = context.getString( R.string.settings_language_nl );
		}else if (languageCode.equalsIgnoreCase(LANG_NB)) {
			displayName = context.getString( R.string.settings_language_nb );
		}else if( languageCode.equalsIgnoreCase(LANG_PL) ) {
			displayName = context.getString( R.string.settings_language_pl );
		}else if (languageCode.equalsIgnoreCase(LANG_HR)) {
			displayName = context.getString(R.string.settings_language_hr);
		}else if( languageCode.equalsIgnoreCase(LANG_CS) ) {
			displayName = context.getString( R.string.settings_language_cs );
		}else if( languageCode.equalsIgnoreCase(LANG_HI) ) {
			displayName = context.getString( R.string.settings_language_hi );
		}else if( languageCode.equalsIgnoreCase(LANG_MS) ) {
			displayName = context.getString( R.string.settings_language_ms );
		}else if( languageCode.equalsIgnoreCase(LANG_SR)) { 
			displayName = context.getString( R.string.settings_language_sr );
		}else if( languageCode.equalsIgnoreCase(LANG_BG)) { 
			displayName = context.getString( R.string.settings_language_bg );
		}
		
		// Compares names, not codes. Any item whose resolved name equals the English string is
		// reset to en with an empty country, so (zh, HK) ends up as plain en.
		if (displayName.equalsIgnoreCase(context.getString( R.string.settings_language_en )  )) {
			languageCode = LANG_EN;
			countryCode = "";
		}
	}
	
	public String getLanguageCode() {
		return languageCode;
	}
	
	/**
	 * For example, (pt, BR) gives pt-BR and (de) gives de, because an empty country part is left
	 * out.
	 */
	public String getLocaleTag() {
		if( TextUtils.isEmpty( countryCode ) ) {
			return languageCode;
		}else {
			return languageCode + "-" + countryCode;
		}
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public String getDisplayName() { 
		return displayName;
	}
	
	/**
	 * Only sets a flag, and items hold no link to each other, so keeping a single selection is up
	 * to the caller, for example by using LanguageList.clearSelections first.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
}
