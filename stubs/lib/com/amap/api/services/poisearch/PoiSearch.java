// Stand-in for AMap's PoiSearch (the AMap search SDK calls its maker's servers). It asks the stand-in
// server instead: GET <root>/poi?keyword=&city=&lat=&lon=&radius=&page=&size= where <root> is the system
// property app.server.url less its trailing "api/"; the server filters its POI data by keyword, city
// and distance and answers a JSON array of {name, address, lat, lon, adcode}. Unset, the search answers
// no results. Code 1000 is success, 1804 a network failure.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Each search starts a new thread and posts onPoiSearched to the main looper with a PoiResult that
 * holds only the list of places, unlike AMap's result, which also carries the query and the page
 * count; the context argument is unused.
 */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResult result = null;
            int code = 1000;
            try {
                result = new PoiResult(fetch());
            } catch (Exception e) {
                code = 1804;
            }
            PoiResult answer = result;
            int answerCode = code;
            main.post(() -> {
                if (listener != null) listener.onPoiSearched(answer, answerCode);
            });
        }).start();
    }

    private ArrayList<PoiItem> fetch() throws Exception {
        ArrayList<PoiItem> items = new ArrayList<>();
        String base = System.getProperty("app.server.url");
        if (base == null) return items;
        String url = base.replaceFirst("api/$", "") + "poi?keyword=" + encode(query.keyword)
                + "&city=" + encode(query.city)
                + "&lat=" + (bound == null ? "" : bound.center.getLatitude())
                + "&lon=" + (bound == null ? "" : bound.center.getLongitude())
                + "&radius=" + (bound == null ? "" : bound.radius)
                + "&page=" + query.pageNum + "&size=" + query.pageSize;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject poi = element.getAsJsonObject();
                items.add(new PoiItem(poi.get("name").getAsString(), poi.get("address").getAsString(),
                        new LatLonPoint(poi.get("lat").getAsDouble(), poi.get("lon").getAsDouble()), poi.get("adcode").getAsString()));
            }
        } finally {
            connection.disconnect();
        }
        return items;
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        /**
         * The POI type is kept but never sent with the request, so results are not narrowed by
         * category as AMap's type argument narrows them.
         */
        private final String type;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
