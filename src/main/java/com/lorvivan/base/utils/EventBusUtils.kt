package com.lorvivan.base.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Events by key: observers of `get(key)` receive each value posted with `post`.
 */
object EventBusUtils {
    private val bus = HashMap<String, Observable<Any?>>()

    fun get(key: String): Observable<Any?> = synchronized(bus) { bus.getOrPut(key) { Observable() } }

    class Observable<T> : MutableLiveData<T>() {
        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }
    }
}
