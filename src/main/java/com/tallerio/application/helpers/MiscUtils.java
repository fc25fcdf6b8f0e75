/*
 * Small standalone helpers. They recolour a NumberPicker divider through reflection, fold accented
 * text to ASCII, resolve colours across API levels, collapse punctuation to spaces and compare
 * strings with a locale-aware Collator.
 */
package com.tallerio.application.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;

import com.crashlytics.android.Crashlytics;
import com.tallerio.application.analytics.Constants;

import java.text.Collator;
import java.text.Normalizer;
import java.util.regex.Pattern;

public class MiscUtils {

    /**
     * Swaps the private mSelectionDivider field for a ColorDrawable of the given colour. If no
     * field has that name, the loop ends with the picker unchanged. Reflection errors are logged
     * to Crashlytics, not thrown.
     */
    public static void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    Crashlytics.logException(e);
                }
                break;
            }
        }
    }

    public static String stripDiacritics(final String str) {
        if (str == null) {
            return null;
        }
        // ł has no Unicode decomposition, so it is mapped to l first. NFD then splits other
        // accented letters into a base letter plus combining marks, and the regex removes those
        // marks. For example, "żółw" becomes "zolw".
        String nfdNormalizedString = Normalizer.normalize(str.replaceAll("\u0142", "l"), Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[^\\p{ASCII}]");
        return pattern.matcher(nfdNormalizedString).replaceAll("");
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getColorCompat(Context context, int id) {
        // Context.getColor exists only from API 23 (M). Older devices use the deprecated Resources
        // call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static String replaceSpecialChars(String str) {
        // Each run of the listed punctuation and spaces becomes a single space, so "a--b  c"
        // becomes "a b c". Passing null throws NullPointerException.
        return str.replaceAll("[!@#$%^&*()_+\\-={}|\\[\\]\\\\\\:\";\'<>?,.\\/~` ]+", " ");
    }

    public static int compareLocalized(String s, String s1) {
        // Returns a negative number, zero or a positive number, ordered by the collation rules of
        // Constants.LOCALE instead of raw char codes.
        Collator collator = Collator.getInstance(Constants.LOCALE);
        return collator.compare(s, s1);
    }
}
