/*
 * Appends timestamped, caller-tagged lines to per-type log files under the app's external cache
 * directory, and reads or clears those files. Callers use saveToLocalStr, readLog and clearLog.
 * Each of them hands its file work to one single-thread executor, so writes, clears and reads run
 * one at a time in the order they were submitted, and a read queued after a save sees that line.
 * getLogFile resolves and creates the file for every task, and readLog returns its text through a
 * main-looper Handler.
 */
package com.lorvivan.base.log

import android.os.Handler
import android.os.Looper
import com.pribevan.xsb_core_net.application.XSBCoreApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Matcher
import java.util.regex.Pattern

object LogFileSaveUtils {
    private const val LOG_FILE = "user_log"
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    // 内部方法：清空日志文件
    private fun clearLogInternal(logFile: File) {
        try {
            // Opening without append truncates the file, so writing an empty string leaves it at
            // zero length. Failures are only printed, so the caller cannot tell that a clear did
            // not happen.
            FileWriter(logFile).use { writer ->
                writer.write("")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 查找调用者信息
     */
    private fun findCaller(): StackTraceElement? {
        // 获取当前堆栈
        val stackTrace = Thread.currentThread().stackTrace
        // 当前类的名称
        val currentClassName = LogFileSaveUtils::class.java.name

        // 遍历堆栈，找到第一个非当前类的调用者
        for (i in 2 until stackTrace.size) {
            // The loop starts at index 2 to pass the frames of the stack-walking calls themselves.
            // It then skips frames of this object, of the thread, of android.os and androidx
            // classes, and of any class name containing lambda. The first remaining frame with a
            // method name is the caller, and the method returns null if no frame qualifies.
            val element = stackTrace[i]
            val className = element.className

            // 跳过当前类和系统类
            if (className.contains(currentClassName) ||
                className.startsWith("java.lang.Thread") ||
                className.startsWith("android.os.") ||
                className.startsWith("androidx.") ||
                className.contains("lambda")
            ) {
                continue
            }

            // 找到调用者，只要有方法名就返回
            if (element.methodName.isNotEmpty()) {
                return element
            }
        }

        return null
    }

    private fun formatCallerInfo(caller: StackTraceElement?): String {
        // A null caller gives an empty string, which leaves a double space before the dash in the
        // saved line.
        if (caller == null) return ""

        val className = caller.className

        // 获取主类名
        var simpleClassName = className.substring(className.lastIndexOf('.') + 1)

        // 获取真实的方法名（处理Lambda/匿名类）
        var methodName = caller.methodName
        // 非Lambda时作为前缀拼接的类名
        var callerClassName = ""

        // 处理内部类和Lambda
        if (simpleClassName.contains("$")) {
            // Nested class separators become dots, e.g. com.a.Foo$Bar gives Foo.Bar.
            simpleClassName = simpleClassName.replace('$', '.')
        }

        // 提取Lambda真实方法名
        val matcher: Matcher? = if (methodName.contains("lambda$")) {
            // matches() needs the whole method name to fit, so only names of the form
            // lambda$<method>$<digits> are rewritten. Group 1 is the enclosing method name.
            Pattern.compile("lambda\\$(.+?)\\$(\\d+).*$").matcher(methodName)
        } else {
            null
        }
        if (matcher != null && matcher.matches()) {
            methodName = "lambda(" + matcher.group(1) + ")." + simpleClassName
        } else {
            callerClassName = simpleClassName
        }
        val lineNumber = caller.lineNumber

        return if (callerClassName.isEmpty())
            "$methodName($lineNumber)"
        else
            "$callerClassName.$methodName($lineNumber)"
    }

    private fun getLogFile(@LogType type: Int): File {
        // The directory is user_log under externalCacheDir, and mkdirs creates it on first use.
        val logDir = XSBCoreApplication.getInstance().externalCacheDir?.path + "/$LOG_FILE"
        val logFile = File(logDir)

        if (!logFile.exists()) {
            logFile.mkdirs()
        }
        // Each LogType maps to its own file name in that directory.
        val fileName = when (type) {
            LogType.LISTEN_NEWS -> "/app_listen_log.log"
            LogType.SWITCH -> "/app_switch_log.log"
            LogType.LOGIN -> "/app_login_log.log"
            LogType.START -> "/app_start_time_log.log"
            LogType.READ -> "/app_read_log.log"
            else -> ""
        }
        val file = File(logDir + fileName)

        try {
            if (!file.exists()) {
                // The file is created up front so that length() and the reader find an existing
                // file. Creation errors are only printed.
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * 清空日志文件
     */
    fun clearLog(@LogType type: Int) {
        // The clear waits behind pending writes, so lines saved before this call are cleared too.
        executor.execute {
            val logFile = getLogFile(type)
            clearLogInternal(logFile)
        }
    }

    /**
     * 读取日志文件内容并回调在主线程返回
     */
    fun readLog(@LogType type: Int, callback: (String) -> Unit) {
        executor.execute {
            val logFile = getLogFile(type)
            val content = StringBuilder()
            try {
                // Each line is re-terminated with \n. On an IOException the callback still gets
                // whatever was read, which may be empty.
                BufferedReader(FileReader(logFile)).use { reader ->
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        content.append(line).append("\n")
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // 回调在主线程
            mainHandler.post {
                callback(content.toString())
            }
        }
    }

    /**
     * 保存日志：格式化参数
     */
    fun saveToLocalStr(@LogType type: Int, content: String) {
        // 当前时间戳
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Time, caller and line text are built on the calling thread. This makes the timestamp the
        // call time, and it keeps the caller's frames on the stack, which they would not be on the
        // executor thread.
        val timestamp = sdf.format(Date())

        // 获取调用者信息
        val caller = findCaller()
        val callerInfo = formatCallerInfo(caller)

        // 格式化日志行
        val logLine = "[$timestamp] $callerInfo - $content\n"

        // 耗时写入在子线程
        executor.execute {
            // 选择文件存储在外部cache中
            val logFile = getLogFile(type)
            // 检查文件大小，超过5MB时清空
            if (logFile.length() > 5 * 1024 * 1024) {
                // Once the file passes 5 MB (5,242,880 bytes) it is emptied before this line is
                // appended, so the file restarts from this line instead of rotating.
                clearLogInternal(logFile)
            }
            // 追加日志到文件
            try {
                // Append mode adds the line at the end, and one writer is opened and closed for
                // each line.
                FileWriter(logFile, true).use { writer ->
                    writer.write(logLine)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


}
