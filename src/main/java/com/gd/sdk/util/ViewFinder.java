/*
 * Binds views to fields by name. For each instance field of the target's class and its
 * superclasses, stopping before GDBaseDialog or Object, it looks up a view id with the field's
 * name. If the root holds a view of a compatible type under that id, it stores that view in the
 * field. Fields with no id, no view or another type are left as they were.
 */
package com.gd.sdk.util;

import android.view.View;

import com.gd.sdk.dialog.GDBaseDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按字段名绑定控件：target 类（及其父类，到 GDBaseDialog 为止）中名字是资源 id 的字段，
 * 被设为 root.findViewById(id)。
 */
public class ViewFinder {

    public static void init(Object target, View root) {
        Class<?> cls = target.getClass();
        while (cls != null && cls != GDBaseDialog.class && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                int id = ResLoader.getId(root.getContext(), field.getName());
                if (id == 0) {
                    continue;
                }
                View view = root.findViewById(id);
                // The isInstance check keeps field.set from throwing IllegalArgumentException; a
                // TextView field whose same-named id holds an ImageView is skipped.
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
