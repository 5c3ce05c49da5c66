/*
 * Keeps the user's carrier data in a static field backed by a JSON string in key-value storage.
 * getCarrier reads storage only while the field is null, and setCarrier updates the field first
 * and then writes the same value back to storage.
 */
package cache;

import com.zenvivo.tellus.bean.CarrierData;

import app.util.JsonUtils;
import storage.SpHelper;

public final class CarrierCache {

    public static final CarrierCache INSTANCE = new CarrierCache();

    private static CarrierData cachedCarrier = null;

    public static CarrierData getCarrier() {
        // Null marks "not loaded yet", so a null result from loading is read from storage again on
        // every call.
        if (cachedCarrier == null) {
            cachedCarrier = loadCarrier();
        }
        return cachedCarrier;
    }

    private static CarrierData loadCarrier() {
        String json = SpHelper.getString("hc_sp_info", "user_carrier");
        return JsonUtils.fromJson(json, CarrierData.class);
    }

    private static void saveCarrier(CarrierData carrierData) {
        String json = JsonUtils.toJson(carrierData);
        SpHelper.putString("hc_sp_info", "user_carrier", json);
    }

    public static void setCarrier(CarrierData carrierData) {
        cachedCarrier = carrierData;
        saveCarrier(carrierData);
    }

    private CarrierCache() {
    }
}
