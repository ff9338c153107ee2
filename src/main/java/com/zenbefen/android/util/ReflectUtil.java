package com.zenbefen.android.util;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Calls into classes that may be absent from the app; every call answers null when it fails.
 */
public class ReflectUtil {

    /**
     * Calls a static method of className.
     */
    public static Object invoke(String className, String methodName, Class[] types, Object... args) {
        return invokeByStaticMethod(className, methodName, types, args);
    }

    public static Object invokeByStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Throwable e) {
            LogUtil.d("invoke " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    /**
     * Builds className with the given constructor, then calls methodName on the new object and
     * answers its result.
     */
    public static Object invokeByConstructor(String className, Class[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class[] types, Object[] args) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getConstructor(constructorTypes);
            Object object = constructor.newInstance(constructorArgs);
            return cls.getMethod(methodName, types).invoke(object, args);
        } catch (Throwable e) {
            LogUtil.d("invoke " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    /**
     * A new instance of the fragment class className.
     */
    public static Fragment getFragment(String className) {
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (Throwable e) {
            LogUtil.d("fragment " + className + ": " + e);
            return null;
        }
    }
}
