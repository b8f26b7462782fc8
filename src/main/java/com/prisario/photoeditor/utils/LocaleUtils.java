/*
 * Supplies the locales offered for the app's language choice and the label shown for each.
 * getSupportedLocales builds a fresh list on every call, with Locale.ROOT first, and
 * getLanguageName turns those entries into display names.
 */
package com.prisario.photoeditor.utils;

import android.text.TextUtils;

import com.lb.library.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import resources.StringRes;

public abstract class LocaleUtils {

    /**
     * Returns a raw List, so callers must cast each entry to Locale; the insertion order here is
     * the order returned.
     */
    public static List getSupportedLocales() {
        List list = new ArrayList<>();
        list.add(Locale.ROOT); // 默认语言
        list.add(Locale.ENGLISH); // 英文
        list.add(new Locale("hi")); // 印地语
        list.add(new Locale("es")); // 西班牙语
        list.add(new Locale("fr")); // 法语
        list.add(new Locale("ar")); // 阿拉伯语
        list.add(new Locale("bn")); // 孟加拉语
        list.add(new Locale("in")); // 印尼语
        list.add(new Locale("pt")); // 葡萄牙语
        list.add(new Locale("ru")); // 俄语
        list.add(new Locale("fa")); // 波斯语
        list.add(new Locale("ur")); // 乌尔都语
        list.add(new Locale("de")); // 德语
        list.add(new Locale("it")); // 意大利语
        list.add(new Locale("ja")); // 日语
        list.add(new Locale("ko")); // 韩语
        list.add(new Locale("cs")); // 捷克语
        list.add(new Locale("pl")); // 波兰语
        list.add(new Locale("el")); // 希腊语
        list.add(new Locale("tr")); // 土耳其语
        list.add(new Locale("uk")); // 乌克兰语
        list.add(new Locale("sv")); // 瑞典语
        list.add(new Locale("ms")); // 马来语
        list.add(new Locale("vi")); // 越南语
        list.add(new Locale("da")); // 丹麦语
        list.add(new Locale("ro")); // 罗马尼亚语
        list.add(new Locale("sl")); // 斯洛文尼亚语
        list.add(new Locale("fi")); // 芬兰语
        list.add(new Locale("nl")); // 荷兰语
        list.add(new Locale("hu")); // 匈牙利语
        list.add(new Locale("sk")); // 斯洛伐克语
        list.add(new Locale("ca")); // 加泰罗尼亚语
        list.add(new Locale("lv")); // 拉脱维亚语
        list.add(new Locale("bg")); // 保加利亚语
        list.add(new Locale("th")); // 泰国语
        list.add(new Locale("pa")); // 旁遮普语
        list.add(new Locale("kn")); // 卡纳达语
        list.add(new Locale("ta")); // 泰米尔语
        list.add(new Locale("te")); // 泰卢固语
        list.add(new Locale("ml")); // 马拉雅拉姆语
        list.add(new Locale("mr")); // 马拉地语
        list.add(new Locale("uz")); // 乌兹别克语
        list.add(Locale.TRADITIONAL_CHINESE); // 繁体中文
        list.add(Locale.SIMPLIFIED_CHINESE); // 简体中文
        return list;
    }

    /**
     * There are three cases. An empty language, as in Locale.ROOT, gives the localized
     * system-default string. Chinese gets a fixed label that is simplified only for country CN, so
     * zh_TW and other zh regions get the traditional label. Every other locale is named in its own
     * language, so new Locale("de") gives "Deutsch".
     */
    public static String getLanguageName(Locale locale) {
        if (TextUtils.isEmpty(locale.getLanguage())) {
            return ApplicationHolder.getInstance().getContext().getResources().getString(StringRes.system_default_language);
        } else if ("zh".equals(locale.getLanguage())) {
            if ("CN".equals(locale.getCountry())) {
                return "简体中文";
            }
            return "繁體中文";
        }
        return locale.getDisplayLanguage(locale);
    }
}
