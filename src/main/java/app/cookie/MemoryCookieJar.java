/*
 * Keeps cookies in memory keyed by URL host, with both methods synchronized on the jar so the
 * shared map and its lists are used under one lock. A host's list is created only by
 * loadForRequest, and saveFromResponse only updates hosts that already have one.
 */
package app.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieJar implements CookieJar {
    private final Map<String, List<Cookie>> hostCookies = new HashMap();

    @Override // app.cookie.CookieJar
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // If no request for this host has been loaded yet, the list is absent and the incoming
        // cookies are dropped.
        List<Cookie> cookiesList = this.hostCookies.get(url.host());
        if (cookiesList == null) {
            return;
        }
        // Stored cookies named like an incoming one are removed before the add, so stored a=1, b=2
        // plus incoming a=3 leaves b=2, a=3.
        ArrayList existCookies = new ArrayList();
        for (Cookie cookie : cookies) {
            for (Cookie existing : cookiesList) {
                if (cookie.name().equals(existing.name())) {
                    existCookies.add(existing);
                }
            }
        }
        cookiesList.removeAll(existCookies);
        cookiesList.addAll(cookies);
    }

    @Override // app.cookie.CookieJar
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        Map<String, List<Cookie>> map = this.hostCookies;
        String strHost = url.host();
        Object obj = map.get(strHost);
        if (obj == null) {
            ArrayList arrayList = new ArrayList();
            map.put(strHost, arrayList);
            obj = arrayList;
        }
        // Returns a copy so callers can't change the stored list; an unseen host first gets an
        // empty list registered.
        return new ArrayList((List) obj);
    }
}
