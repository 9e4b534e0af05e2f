/*
 * Caches typefaces by name, so each font asset is read once per process and later calls get the
 * same Typeface object.
 */
package com.tortarel.stickerphotoeditor.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceHelper {

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    // Loads assets/fonts/<name>.ttf once and keeps it.
    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            // A missing asset makes createFromAsset throw, so nothing is cached for that name.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }
}
