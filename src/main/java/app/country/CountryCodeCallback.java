/*
 * Callback that receives a chosen country code together with the view involved.
 */
package app.country;

import android.view.View;

import com.zenvivo.tellus.bean.CountryCode;

public interface CountryCodeCallback {
    void onCountrySelected(CountryCode countryCode, View view);
}
