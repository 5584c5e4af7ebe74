package com.brilenia.hotspot.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters of a URL and the resolving of the relative links found in web pages.
 */
public class UrlHelper {

    /**
     * The query parameters of url; empty when it has none. Values stay as they are in the URL.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<String, String>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }

    /** How many times sub stands in str. */
    public static int getSubStringCount(String sub, String str) {
        int count = 0;
        for (int i = str.indexOf(sub); i >= 0; i = str.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }

    /**
     * The folder of the page url, levels folders higher, ending in "/"; never above the host.
     */
    public static String upUrlByLevels(int levels, String url) {
        String folder = getFolder(url);
        int root = folder.indexOf('/', folder.indexOf("://") + 3);
        for (int i = 0; i < levels; i++) {
            int cut = folder.lastIndexOf('/', folder.length() - 2);
            if (cut < root) {
                break;
            }
            folder = folder.substring(0, cut + 1);
        }
        return folder;
    }

    /**
     * Resolves a link against base, a page or a folder. "../" parts are dropped: the caller has
     * already moved base up (upUrlByLevels).
     */
    public static String getImageUrl(String href, String base) {
        if (href.startsWith("http://") || href.startsWith("https://")) {
            return href;
        }
        if (href.startsWith("//")) {
            return base.substring(0, base.indexOf("://") + 1) + href;
        }
        href = href.replace("../", "");
        if (href.startsWith("./")) {
            href = href.substring(2);
        }
        String folder = getFolder(base);
        if (href.startsWith("/")) {
            return folder.substring(0, folder.indexOf('/', folder.indexOf("://") + 3)) + href;
        }
        return folder + href;
    }

    /**
     * The folder of url ending in "/". A last part with a dot (page.html) is a page; one
     * without is a folder.
     */
    private static String getFolder(String url) {
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        if (pathStart < 0) {
            return url + "/";
        }
        String last = url.substring(url.lastIndexOf('/') + 1);
        if (last.contains(".") || last.contains("?")) {
            return url.substring(0, url.lastIndexOf('/') + 1);
        }
        return last.length() == 0 ? url : url + "/";
    }
}
