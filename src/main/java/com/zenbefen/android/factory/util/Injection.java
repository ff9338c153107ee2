/*
 * Fills an activity's annotated view fields by reflection, matching each field's name to a view id
 * name. Call init only after the content view is set, because it looks the views up with
 * findViewById.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Fills an activity's @InjectByName fields with the views of the same id names.
 */
public class Injection {

    public static void init(Activity activity) {
        // Walks from the concrete class up to just below Activity, so annotated fields of base
        // activities in between are filled as well.
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectByName.class)) {
                    int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
                    try {
                        field.setAccessible(true);
                        field.set(activity, activity.findViewById(id));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
