/*
 * Reads name/value rows from a fixed content provider URI. Each nonzero row becomes a deferred
 * action on the given ResolverList, and that action later applies a type, name or label switch to
 * an AdSettingsSink through the static apply methods. Rows are matched by name prefix, and rows
 * with unknown prefixes or zero values are skipped. If the query yields no rows or any row throws,
 * a fixed message is shown as a toast.
 */
package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.prisario.adv.ResolverList;
import com.lb.library.FileUtils;
import com.lb.library.LogConfig;
import com.lb.library.ToastUtils;

import advcore.AdSettingsSink;

public abstract class AdSettingsReader {
    public static void applyTypeSetting(int type, boolean enabled, AdSettingsSink sink) {
        sink.setType(type, enabled);
    }

    public static void applyNameSetting(String name, boolean enabled, AdSettingsSink sink) {
        sink.setName(name, enabled);
    }

    public static void applyLabelSetting(String label, boolean enabled, AdSettingsSink sink) {
        sink.setLabel(label, enabled);
    }

    /**
     * Reads ad switches from the launcher app's settings provider; shows a toast if none could be read.
     */
    public static void loadAdSettings(Context context, ResolverList producer) {
        Cursor cursor = null;
        boolean loaded = true;
        try {
            // The projection order fixes column 0 as the name and column 1 as the value.
            cursor = context.getContentResolver().query(Uri.parse("content://launcher.ads.setting.example/ads_setting"), new String[]{"name", "value"}, null, null, null);
            // A null cursor and an empty result both count as a failed load.
            if (cursor == null || !cursor.moveToFirst()) {
                loaded = false;
            } else {
                do {
                    String name = cursor.getString(0);
                    int value = cursor.getInt(1);
                    // A value of 0 skips the row. A value of 1 means enabled, and any other
                    // nonzero value means disabled, so "type:4" with value 2 queues
                    // SettingTypeConsumer(4, false).
                    if (value != 0) {
                        boolean loading = value == 1;
                        if (name.startsWith("name:")) {
                            producer.addAction(new SettingNameConsumer(name.substring(5), loading));
                        } else if (name.startsWith("type:")) {
                            // A non-numeric type suffix throws here. The catch marks the load as
                            // failed, but actions already queued from earlier rows stay in
                            // producer.
                            producer.addAction(new SettingTypeConsumer(Integer.parseInt(name.substring(5)), loading));
                        } else if (name.startsWith("label:")) {
                            producer.addAction(new SettingLabelConsumer(name.substring(6), loading));
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogConfig.logError("AdvManager", e);
            loaded = false;
        } finally {
            // Closes the cursor whether the loop finished or threw.
            FileUtils.close(cursor);
        }
        if (!loaded) {
            String message = "未找到自定义广告设置文件，请确保AppLauncher已经打开";
            ToastUtils.showToast(context, message);
            if (LogConfig.enabled) {
                Log.e("AdvManager", message);
            }
        }
    }
}
