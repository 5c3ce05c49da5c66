package pushapi;

/**
 * The push channel a device uses: the maker's own service on Xiaomi, Huawei and OPPO phones, JPush
 * (Jiguang) on all others. The push type is what the app's server is told when binding, the device name
 * what the push host registers; JPush has no device name.
 */
public enum DeviceBrand {
    Xiaomi("xiaomi", "xiaomi"),
    Huawei("huawei", "huawei"),
    Oppo("oppo", "oppo"),
    Jiguang("jiguang", null);

    private final String pushType;
    private final String deviceName;

    DeviceBrand(String pushType, String deviceName) {
        this.pushType = pushType;
        this.deviceName = deviceName;
    }

    public String getPushType() {
        return pushType;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
