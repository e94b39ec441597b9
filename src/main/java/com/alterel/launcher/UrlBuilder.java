/*
 * Builds query strings that describe the device, app and locale for server requests. buildBaseUrl
 * is the common core: it opens with ?phonelanguage= when a phone language is known. It then
 * appends &key=value pairs for app language, carrier codes, versions, model, network type,
 * channel, package, minimum SDK, market id and current time. Many public methods return it
 * unchanged or append one or two parameters. urlWithAppInfo, urlWithAidVersion and urlWithExpand
 * build their own strings, and every value is read from application-wide singletons at call time.
 */
package com.alterel.launcher;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.alterel.kinfoc.InfocConfig;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.util.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

public final class UrlBuilder {
	
	public static String baseUrl() {
		return buildBaseUrl();
	}
	
	public static String urlWithAdType(String adType) {
		// adType is appended without URL encoding, so a value containing & or = adds or breaks
		// parameters.
		return buildBaseUrl() + "&adtype=" + adType;
	}
	
	public static String urlWithUuid() {
		return buildBaseUrl() + "&uuid=" + InfocConfig.getUuid(MoSecurityApplication.getInstance().getApplicationContext());
	}
	
	public static String urlWithCloudCfg(String cloudCfgType) {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		String fileVersion = PrefsManager.getInstance(context).getCloudCfgVersion(cloudCfgType);
		return buildBaseUrl() + "&cloudcfgtype=" + cloudCfgType + "&fileversion=" + fileVersion;
	}
	
	public static String urlWithoutQuery() {
		// String.replace removes every question mark, including any that appear inside parameter
		// values.
		return buildBaseUrl().replace("?", "");
	}
	
	public static String mainRecommendUrl() {
		return buildBaseUrl() + "&recommendedtype=mainrecommendation";
	}
	
	public static String funcRecommendUrl() {
		return buildBaseUrl() + "&recommendedtype=funcrecommendation";
	}
	
	public static String homeUrl() {
		return buildBaseUrl();
	}
	
	public static String urlWithAid() {
		// Appends the aid from DisplayUtils to the base query; urlForAid builds the same string.
		return buildBaseUrl() + "&aid=" + DisplayUtils.getAid();
	}
	
	public static String urlForAid() {
		return buildBaseUrl() + "&aid=" + DisplayUtils.getAid();
	}
	
	public static String searchUrl() {
		return buildBaseUrl();
	}
	
	public static String defaultUrl() {
		return buildBaseUrl();
	}
	
	public static String dprUrl() {
		return buildBaseUrl() + "&recommendedtype=dpr";
	}
	
	public static String urlWithExpand(String expand) {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		// Starts its own query at ?cmlanguage= with the selected locale tag, using
		// LanguageItem.LANG_EN when the tag is empty.
		LanguageItem lang = PrefsManager.getInstance(context).getLanguageItem(context);
		StringBuilder sb = new StringBuilder();
		String localeTag = lang.getLocaleTag();
		sb.append("?cmlanguage=");
		if (!TextUtils.isEmpty(localeTag)) {
			sb.append(lang.getLocaleTag());
		} else {
			sb.append(LanguageItem.LANG_EN);
		}
		
		// Reads ro.product.device through SystemProperties with unknown as default, whereas
		// buildBaseUrl sends Build.MODEL under the same device key.
		sb.append("&device=").append(SystemProperties.get("ro.product.device", "unknown"));
		sb.append("&apkversion=");
		sb.append(AppConfig.getVersionString());
		
		sb.append("&expand=");
		sb.append(expand);
		
		return sb.toString();
	}
	
	public static String urlWithDbVersion() {
		String dataVersion = UpdateManager.getInstance().getDataVersion();
		// Each version is added only when it is non-null, so an empty string still adds a
		// parameter with no value.
		String jsonVersion = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getFilterListVersion(null);
		String url = buildBaseUrl();
		if (dataVersion != null) {
			url = url + "&dbversion=" + dataVersion;
		}
		if (jsonVersion != null) {
			url = url + "&jsonversion=" + jsonVersion;
		}
		
		return url;
	}
		
	public static String urlWithAppInfo() {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		StringBuilder sb = new StringBuilder();
		// Starts with appflag=cml and no leading question mark, unlike buildBaseUrl.
		sb.append("appflag=cml");
		
		String language = DisplayUtils.getPhoneLanguage();
		if (!TextUtils.isEmpty(language)) {
			sb.append("&phonelanguage=");
			// Spaces are stripped from free-text values, so a language of "zh CN" is sent as zhCN;
			// other characters are not encoded.
			sb.append(language.replace(" ", ""));
		}
			
		String cmLanguage = getCmLanguage(context);
		if (!TextUtils.isEmpty(cmLanguage)) {
			sb.append("&cmlanguage=");
			sb.append(cmLanguage);
		}

		
		String mcc = InfocConfig.getMcc(context);
		if (!TextUtils.isEmpty(mcc)) {
			sb.append("&mcc=");
			sb.append(mcc);
		}
				
		String mnc = InfocConfig.getMnc(context);
		if (!TextUtils.isEmpty(mnc)) {
			sb.append("&mnc=");
			sb.append(mnc);
		}
		
		String apkVersion = UpdateManager.getInstance().getApkVersion();
		if (!TextUtils.isEmpty(apkVersion)) {
			sb.append("&apkversion=");
			sb.append(apkVersion.replace(" ", ""));
		}
		
		String dbVersion = UpdateManager.getInstance().getDataVersion();
		if (!TextUtils.isEmpty(dbVersion)) {
			sb.append("&dataversion=");
			sb.append(dbVersion.replace(" ", ""));
		}
		
		String sdkVersion = Build.VERSION.RELEASE;
		if (!TextUtils.isEmpty(sdkVersion)) {
			sb.append("&sdkversion=");
			sb.append(sdkVersion.replace(" ", ""));
		}
		
		String manufacture = Build.MANUFACTURER;
		if (!TextUtils.isEmpty(manufacture)) {
			sb.append("&manufacture=");
			sb.append(manufacture.replace(" ", ""));
		}
		

		String channel = DisplayUtils.getChannel();
		if (!TextUtils.isEmpty(channel)) {
			sb.append("&channel=");
			sb.append(channel.replace(" ", ""));
		}
		
		// trdmarket is always added, even when the value is zero or negative.
		long trdMarket = DisplayUtils.getTrdMarket();
		sb.append("&trdmarket=");
		sb.append(Long.toString(trdMarket));
		
		// cl= is always written. With country US and language en it becomes US_en. An empty
		// country falls back to DisplayUtils.getDefaultCountry, and a country with an empty
		// language appends nothing after cl=.
		sb.append("&cl=");
		String country = Locale.getDefault().getCountry();
		String lang = Locale.getDefault().getLanguage();
		if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(lang)) {
			country = country + "_" + lang;
			sb.append(country);
		}
		if (TextUtils.isEmpty(country)) {
			country = DisplayUtils.getDefaultCountry();
			sb.append(country);
		}
		
		sb.append("&aid=" + DisplayUtils.getAid());
		
		// The default time zone ID, for example Europe/London, is appended as it is.
		sb.append("&timezone=" + TimeZone.getDefault().getID());
		
		// getCountry2 may return null or empty, and then the country parameter is left out.
		String countryCode = getCountry2(context);
		if (!TextUtils.isEmpty(countryCode)) {
			sb.append("&country=" + countryCode);
		}
		
		//enabled
		sb.append("&enabled=").append(Integer.toString(getEnabledState(context)));
				
		return sb.toString();
	}
	
	
	public static String urlWithAidVersion() {
		StringBuilder sb = new StringBuilder();
		// aid always comes first, and apkversion follows only when the update manager reports one.
		sb.append("aid=" + DisplayUtils.getAid());
		String apkVersion = UpdateManager.getInstance().getApkVersion();
		if (!TextUtils.isEmpty(apkVersion)) {
			sb.append("&apkversion=");
			sb.append(apkVersion.replace(" ", ""));
		}
		return sb.toString();
	}
	
	public static String buildBaseUrl() {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		StringBuilder sb = new StringBuilder();
		String language = DisplayUtils.getPhoneLanguage();
		// When the phone language is empty the string opens with & instead of ?, since no later
		// parameter adds the question mark.
		if (!TextUtils.isEmpty(language)) {
			sb.append("?phonelanguage=");
			sb.append(language.replace(" ", ""));
		}
		
		String cmLanguage = getCmLanguage(context);
		if (!TextUtils.isEmpty(cmLanguage)) {
			sb.append("&cmlanguage=");
			sb.append(cmLanguage);
		}
		
		String mcc = InfocConfig.getMcc(context);
		if (!TextUtils.isEmpty(mcc)) {
			sb.append("&mcc=");
			sb.append(mcc);
		}
		
		String mnc = InfocConfig.getMnc(context);
		if (!TextUtils.isEmpty(mnc)) {
			sb.append("&mnc=");
			sb.append(mnc);
		}
		String apkVersion = UpdateManager.getInstance().getApkVersion();
		if (!TextUtils.isEmpty(apkVersion)) {
			sb.append("&apkversion=");
			sb.append(apkVersion.replace(" ", ""));
		}
		
		String dbVersion = UpdateManager.getInstance().getDataVersion();
		if (!TextUtils.isEmpty(dbVersion)) {
			sb.append("&dataversion=");
			sb.append(dbVersion.replace(" ", ""));
		}
		
		String sdkVersion = Build.VERSION.RELEASE;
		if (!TextUtils.isEmpty(sdkVersion)) {
			sb.append("&sdkversion=");
			sb.append(sdkVersion.replace(" ", ""));
		}
		String model = Build.MODEL;
	        if (!TextUtils.isEmpty(model)) {
	            sb.append("&device=");
	            sb.append(model.replace(" ", ""));
	      }
		// networkstate is always present: wifi when Wi-Fi is connected, otherwise normal, which
		// also covers being offline.
		String network = NetworkUtils.isWifiConnected(context) ? "wifi" : "normal";
		sb.append("&networkstate=");
		sb.append(network);
		String channelId = DisplayUtils.getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			sb.append("&channelid=");
			sb.append(channelId.replace(" ", ""));
		}
		
		String pkg = AppConfig.getPackageName(context);
		if (!TextUtils.isEmpty(pkg)) {
			sb.append("&pkg=");
			sb.append(pkg.replace(" ", ""));
		}
		
		// ICE_CREAM_SANDWICH is API level 14, so minsdk is always 14.
		int minVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		
		sb.append("&minsdk=").append(Integer.toString(minVersion));
		
		long trdMarket = DisplayUtils.getTrdMarket();
		sb.append("&trdmarket=");
		sb.append(Long.toString(trdMarket));
		
		// The wall-clock time in milliseconds at build time, so two calls rarely give the same
		// string.
		long currentTime = System.currentTimeMillis();
		sb.append("&currenttime=");
		sb.append(Long.toString(currentTime));
			
		return sb.toString();
	}
	
	/**
	 * Joins language and country from the stored language item, so en and US give en_US. An empty
	 * country gives just the language, and an empty language gives null; spaces are removed.
	 */
	public static String getCmLanguage(Context ctx) {
		
		String str = null;
		LanguageItem item = PrefsManager.getInstance(ctx).getLanguageItemWithFallbackCountry(ctx);
		String language = item.getLanguageCode();
		if (!TextUtils.isEmpty(language)) {
			String country = item.getCountryCode();
			if (!TextUtils.isEmpty(country)) {
				language = language + "_" + country;
			}
			str = language.replace(" ", "");
		}
		
		return str;
	}
	
	/**
	 * Returns the country code of the same language item getCmLanguage reads, or null when no item
	 * is returned.
	 */
	public static String getCountry2(Context ctx) {
		LanguageItem item = PrefsManager.getInstance(ctx).getLanguageItemWithFallbackCountry(ctx);
		if (item != null) {
			return item.getCountryCode();
		}
		return null;
	}
	
	
	/**
	 * Ignores the context and always returns 1.
	 */
	public static int getEnabledState(Context context) {
		return 1;
	}
}
