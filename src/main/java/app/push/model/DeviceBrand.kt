package app.push.model

/**
 * 推送通道所属的厂商：pushType 为绑定推送时上报给服务端的通道编号，deviceName 为推送注册时上报的设备名。
 */
enum class DeviceBrand(private val pushType: Int, private val deviceName: String) {
    /**
     * pushType goes to the server as is, so keep each number fixed if entries are reordered.
     */
    Jiguang(0, "jiguang"),
    Xiaomi(1, "xiaomi"),
    Huawei(2, "huawei"),
    Oppo(3, "oppo");

    fun getPushType(): Int = pushType

    fun getDeviceName(): String = deviceName
}
