package com.alterel.kinfoc;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Builds the public part of a report (who and what sends it) as "k=v&k=v", as the feedback form
 * sends it along.
 */
public class ReportInfoBuilder {

    private final Context context;

    public ReportInfoBuilder(Context context) {
        this.context = context;
    }

    /**
     * @param type where the information goes, for example 2 for the feedback form
     */
    public String build(int type) {
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder(256);
        sb.append("type=").append(type);
        sb.append("&product=").append(InfocConfig.getProductName(context, context.getClass()));
        sb.append("&ver=").append(InfocConfig.getAppVersion(context, context.getClass()));
        sb.append("&uuid=").append(InfocConfig.getUuid(context));
        sb.append("&mcc=").append(InfocConfig.getMcc(context));
        sb.append("&mnc=").append(InfocConfig.getMnc(context));
        sb.append("&lang=").append(locale.getLanguage()).append('_').append(locale.getCountry());
        sb.append("&model=").append(Build.MODEL);
        sb.append("&brand=").append(Build.BRAND);
        sb.append("&api=").append(Build.VERSION.SDK_INT);
        return sb.toString();
    }
}
