/*
 * Defines the allowed log type codes, which @IntDef checks at compile time. Source-only retention
 * leaves nothing at runtime, so isAvailable gives the same check on plain ints.
 */
package com.lorvivan.base.log

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [LogType.LISTEN_NEWS, LogType.SWITCH, LogType.LOGIN, LogType.START, LogType.READ])
annotation class LogType {
    companion object {
        const val LISTEN_NEWS = 1
        const val SWITCH = 2
        const val LOGIN = 3
        const val START = 4
        const val READ = 99

        // 判断 type 是否为本集合中的合法值
        fun isAvailable(type: Int): Boolean {
            return when (type) {
                LISTEN_NEWS, SWITCH, LOGIN, START, READ -> true
                else -> false
            }
        }
    }
}
