package com.meituan.ai.speech.base.utils

import android.support.annotation.Keep

import com.google.gson.Gson

/**
 * JSON 转换对象工具类
 * @param json     JSON 字符串
 * @return 对象
 */
@Keep
private inline fun <reified T> fromJson(json: String): T {
    // A new Gson instance is created on every call, so this keeps no shared parser state.
    val gson = Gson()
    return gson.fromJson(json, T::class.java)
}

/**
 * JSON 转换对象工具类（接收者为 JSON 字符串）
 * @param classType 对象类型
 * @return 对象
 */
@Keep
fun <T> String.fromJson(classType: Class<T>): T {
    // Parses the receiver string with a fresh Gson. Gson returns null for empty input even though
    // T is declared non-null.
    val gson = Gson()
    return gson.fromJson(this, classType)
}

/**
 * 判断一个集合是否为空
 * @param collection 集合
 * @return true:null 或空列表（即size=0）;false:非空
 */
@Keep
fun <T> isEmpty(collection: Collection<T>?) = (collection == null || collection.isEmpty())

/**
 * 返回异常的详细信息
 * @param e 捕获的异常
 * @return 异常的详细信息
 */
@Keep
fun Any.getExceptionMessage(e: Exception): String {
    // Builds the exception's toString followed by one stack frame per line, each ending in a
    // newline.
    val sb: StringBuilder = StringBuilder()
    sb.append(e.toString() + "\n")
    val stack = e.stackTrace
    for (i in stack.indices) {
        sb.append(stack[i].toString() + "\n")
    }
    return sb.toString()
}
