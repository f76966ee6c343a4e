/*
 * Gathers device, SIM, network and app details and bundles most of them into a JSON string. Each
 * value is computed lazily on first read and then cached for the life of the instance. toJson
 * reads eight of these values into a PhoneInfoModel and serializes it with Gson. appName and
 * apkVersionName are never included in that output.
 */
package com.meituan.ai.speech.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.support.annotation.Keep
import android.telephony.TelephonyManager
import android.view.WindowManager
import com.google.gson.Gson

@Keep
@SuppressLint("MissingPermission")
class PhoneInfoUtil(val context: Context) {

    /**
     * Shared by the four telephony-backed properties. It is resolved inside their try blocks, so a
     * failed lookup or cast yields "none" instead of throwing.
     */
    private val manager: TelephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * 获取电话号码
     */
    val phoneNumber: String by lazy {
        try {
            manager.line1Number
        } catch (e: Exception) {
            "none"
        }
    }

    /**
     * 获取网络相关信息
     */
    val networkInfo: String by lazy {
        try {
            ("NetworkCountryIso=" + manager.networkCountryIso
                    + "   NetworkOperator=" + manager.networkOperator
                    + "  NetworkOperatorName=" + manager.networkOperatorName
                    + "   NetworkType=" + manager.networkType)
        } catch (e: Exception) {
            "none"
        }
    }

    /**
     * 获取手机类型
     */
    val phoneType: Any by lazy {
        // Typed Any because it holds either the platform's Int phone-type code or the fallback
        // "none"; toJson flattens both with toString.
        try {
            manager.phoneType
        } catch (e: Exception) {
            "none"
        }
    }

    /**
     * sim卡相关信息
     */

    val simInfo: String by lazy {
        try {
            ("SimCountryIso=" + manager.simCountryIso
                    + "   SimOperator=" + manager.simOperator
                    + "   SimOperatorName=" + manager.simOperatorName
                    + "   SimSerialNumber=" + manager.simSerialNumber
                    + "   SimState=" + manager.simState)
        } catch (e: Exception) {
            "none"
        }
    }

    /**
     * app的名称
     */

    val appName: String by lazy {
        // Has no try block, so any lookup failure reaches the caller. Kotlin's lazy keeps no value
        // after a throw and re-runs this block on the next read.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val labelRes = info.applicationInfo!!.labelRes

        context.resources.getString(labelRes)
    }

    /**
     * 设备的屏幕长宽
     */
    val metrics: IntArray by lazy {

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        // Fills size in place, so the array reads width then height, e.g. [1080, 2340].
        display.getSize(size)
        intArrayOf(size.x, size.y)
    }

    val productInfo: String by lazy {
        try {
            ("Brand=" + Build.BRAND
                    + "   BOARD=" + Build.BOARD
                    + "   MANUFACTURER=" + Build.MANUFACTURER
                    + "   PRODUCT=" + Build.PRODUCT)
        } catch (e: Exception) {
            "none"
        }
    }

    val osInfo: String by lazy {
        try {
            ("Model=" + Build.MODEL
                    + "   Version=" + Build.VERSION.RELEASE)
        } catch (e: Exception) {
            "none"
        }
    }

    val apkVersionName: String by lazy {
        try {
            val packageName = context.packageName
            // A null versionName is stored as "", the same value the not-found branch returns.
            context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace() // 做错误处理
            ""
        }
    }

    val apkVersionCode: Int by lazy {
        try {
            val packageName = context.packageName
            // Returns -1 only when the package cannot be found; toJson then writes it as the
            // string "-1".
            context.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace() // 做错误处理
            -1
        }
    }


    @Keep
    fun toJson(): String {
        val bean = PhoneInfoModel()
        // Reading each property here triggers its lazy initializer on the first call to toJson, so
        // this first call may do the system-service and package-manager work.
        bean.apkVersionCode = apkVersionCode.toString()
        bean.metrics = metrics
        bean.networkInfo = networkInfo
        bean.osInfo = osInfo
        bean.phoneNumber = phoneNumber
        bean.phoneType = phoneType.toString()
        bean.productInfo = productInfo
        bean.simInfo = simInfo

        val gson = Gson()
        // Passing the class explicitly makes Gson serialize using PhoneInfoModel's declared
        // fields.
        return gson.toJson(bean, PhoneInfoModel::class.java)
    }

}
