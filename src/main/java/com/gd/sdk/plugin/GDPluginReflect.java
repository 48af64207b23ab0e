/*
 * Wraps reflection calls into plugin classes so that any failure, including an exception thrown by
 * the called code, is logged and becomes a null result. Callers pass the class loader, usually the
 * plugin loader's, and must treat null as failure, though a void or null-returning method also
 * gives null.
 */
package com.gd.sdk.plugin;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 通过插件的 ClassLoader 反射调用插件里的类。
 */
public class GDPluginReflect {
    private static final String TAG = "GDSDK_Plugin";

    /**
     * 调用静态方法；失败时返回 null。
     */
    public static Object loadStaticMethod(ClassLoader classLoader, String className, String methodName,
                                          Class<?>[] types, Object[] args) {
        // Passes no callback, so errCode 0 is never reported.
        return loadStaticMethod(classLoader, className, methodName, types, args, 0, null);
    }

    /**
     * 调用静态方法；类不存在、方法不存在或方法抛出异常时回调 callback.onPluginLoadError(errCode) 并返回 null。
     */
    public static Object loadStaticMethod(ClassLoader classLoader, String className, String methodName,
                                          Class<?>[] types, Object[] args, int errCode,
                                          GDPluginLoadErrorCallback callback) {
        try {
            // Initializes the class (true), so its static blocks run before the method lookup.
            Class<?> cls = Class.forName(className, true, classLoader);
            // getMethod finds only public methods, inherited ones included; types must match the
            // declared parameter types exactly.
            Method method = cls.getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Throwable e) {
            Log.e(TAG, "loadStaticMethod " + className + "." + methodName + " failed", e);
            if (callback != null) {
                callback.onPluginLoadError(errCode);
            }
            return null;
        }
    }

    /**
     * 创建对象；失败时返回 null。
     */
    public static Object loadClassCtor(ClassLoader classLoader, String className, Class<?>[] types, Object[] args) {
        try {
            Class<?> cls = Class.forName(className, true, classLoader);
            Constructor<?> constructor = cls.getConstructor(types);
            return constructor.newInstance(args);
        } catch (Throwable e) {
            Log.e(TAG, "loadClassCtor " + className + " failed", e);
            return null;
        }
    }

    /**
     * 调用对象的无参方法；失败时返回 null。
     */
    public static Object loadMethod(Object target, String methodName) {
        try {
            // Looks the method up on the runtime class, so a null target lands in the catch and
            // returns null.
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Throwable e) {
            Log.e(TAG, "loadMethod " + methodName + " failed", e);
            return null;
        }
    }
}
