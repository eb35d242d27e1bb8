// Stand-in data for the Baidu search and location services: a small table of Chinese cities (name, province, district, centre) that geocoding, suggestions, POI search and location resolve against.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityTable {
    public static final CityTable[] CITIES = {
            new CityTable("北京市", "北京市", "东城区", 39.9300, 116.3956),
            new CityTable("上海市", "上海市", "黄浦区", 31.2492, 121.4879),
            new CityTable("天津市", "天津市", "和平区", 39.1439, 117.2108),
            new CityTable("重庆市", "重庆市", "渝中区", 29.5446, 106.5306),
            new CityTable("哈尔滨市", "黑龙江省", "南岗区", 45.7732, 126.6577),
            new CityTable("济南市", "山东省", "历下区", 36.6828, 117.0250),
            new CityTable("郑州市", "河南省", "金水区", 34.7566, 113.6496),
            new CityTable("西安市", "陕西省", "新城区", 34.2778, 108.9531),
            new CityTable("南京市", "江苏省", "玄武区", 32.0572, 118.7781),
            new CityTable("杭州市", "浙江省", "上城区", 30.2592, 120.2194),
            new CityTable("苏州市", "江苏省", "姑苏区", 31.3118, 120.6173),
            new CityTable("武汉市", "湖北省", "江岸区", 30.5811, 114.3162),
            new CityTable("长沙市", "湖南省", "芙蓉区", 28.2135, 112.9793),
            new CityTable("成都市", "四川省", "青羊区", 30.6799, 104.0679),
            new CityTable("广州市", "广东省", "越秀区", 23.1200, 113.3076),
            new CityTable("深圳市", "广东省", "福田区", 22.5470, 114.0660),
            new CityTable("昆明市", "云南省", "五华区", 25.0492, 102.7146),
            new CityTable("乌鲁木齐市", "新疆维吾尔自治区", "天山区", 43.8404, 87.5650),
            new CityTable("拉萨市", "西藏自治区", "城关区", 29.6626, 91.1119)
    };

    public final String city;
    public final String province;
    public final String district;
    public final LatLng centre;

    private CityTable(String city, String province, String district, double latitude, double longitude) {
        this.city = city;
        this.province = province;
        this.district = district;
        this.centre = new LatLng(latitude, longitude);
    }

    /** The cities nearest to the point, nearest first, by plain distance in degrees. */
    public static List<CityTable> nearest(final LatLng point, int count) {
        List<CityTable> sorted = new ArrayList<CityTable>(Arrays.asList(CITIES));
        Collections.sort(sorted, new Comparator<CityTable>() {
            @Override
            public int compare(CityTable a, CityTable b) {
                return Double.compare(distance(a.centre, point), distance(b.centre, point));
            }
        });
        return sorted.subList(0, count);
    }

    /**
     * The cities a text names: those whose city, province or district name holds the text, or whose
     * city name without its last character (广州 of 广州市) the text holds. An empty text names none.
     */
    public static List<CityTable> find(String text) {
        List<CityTable> result = new ArrayList<CityTable>();
        if (text.length() == 0) {
            return result;
        }
        for (CityTable c : CITIES) {
            if (c.city.contains(text) || c.province.contains(text) || c.district.contains(text)
                    || text.contains(c.city.substring(0, c.city.length() - 1))) {
                result.add(c);
            }
        }
        return result;
    }

    /** Province, city and district, with the province left out where it is the city itself. */
    public String address() {
        return (province.equals(city) ? "" : province) + city + district;
    }

    /** The city as a place found by a search. */
    public PoiInfo toPoiInfo() {
        PoiInfo poi = new PoiInfo();
        poi.name = city;
        poi.address = address();
        poi.uid = city;
        poi.location = centre;
        return poi;
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = a.longitude - b.longitude;
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }
}
