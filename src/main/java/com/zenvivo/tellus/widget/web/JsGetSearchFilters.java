/*
 * Callback that receives a set of search filters as one JSON object.
 */
package com.zenvivo.tellus.widget.web;

import org.json.JSONObject;

public interface JsGetSearchFilters {

    void onSearchFiltersCallback(JSONObject filtersMap);
}
