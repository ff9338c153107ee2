package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
    private static Handler handler;
    private static FinalDb finalDb;

    public static int toDip(float dp) {
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static synchronized Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static synchronized FinalDb getFinalDb() {
        if (finalDb == null) {
            finalDb = FinalDb.create(BaseApplication.getInstance());
        }
        return finalDb;
    }

    /**
     * The cached answer of an address: an entity of clazz (fields url, data, save_time), or null.
     */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        try {
            List<?> list = fdb.findAllByWhere(clazz, "url = ?", url);
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps data as the cached answer of url, replacing an older one. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        try {
            fdb.deleteByWhere(clazz, "url = ?", url);
            Object bean = clazz.newInstance();
            set(bean, "url", url);
            set(bean, "data", data);
            set(bean, "save_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void set(Object bean, String name, String value) throws Exception {
        Field field = bean.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
