/*
 * Looks up resources of the context's own package by name and type at run time. Each getInstance
 * call wraps the given context in a new lookup object, so nothing is cached between calls.
 */
package com.beltato.supersdk.utils.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the SDK's resources by name, so that the SDK needs no R class of its own.
 */
public class ReflectResource {

    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, so a wrong name ends in a not-found error
        // or a null view in the methods below.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(getId(name, "layout"), null);
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getId(name, "id"));
    }

    public String getString(String name) {
        return context.getString(getId(name, "string"));
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getId(name, "drawable"), context.getTheme());
    }
}
