package device

import app.util2.DeviceUtils
import app.push.model.DeviceBrand

/**
 * Tells which push channel the device has, from the ROM that DeviceUtils detects.
 */
object DeviceHelper {
    val brand: DeviceBrand
        get() = when {
            DeviceUtils.isXiaomiRom() -> DeviceBrand.Xiaomi
            DeviceUtils.isHuaweiRom() -> DeviceBrand.Huawei
            DeviceUtils.isOppoRom() -> DeviceBrand.Oppo
            else -> DeviceBrand.Jiguang
        }
}
