package com.zennorix.huijiao.utils;

/**
 * The city list of the city picker, built from ProvinceCityData: group 0 holds the located city
 * (filled in by the picker), then one group per province. A city's id is its province's number
 * times 100 plus its place in the province, from 1; a province's id is its number, from 1.
 */
public class CityUtil {
    public static final String[] groupNames;
    public static final int[] groupIds;
    public static final String[][] cityNames;
    public static final int[][] cityIds;
    /** The city the device was last located in, "" before any location. */
    private static volatile String locationCity = "";

    static {
        int n = ProvinceCityData.PROVINCE_NAMES.length;
        groupNames = new String[n + 1];
        groupIds = new int[n + 1];
        cityNames = new String[n + 1][];
        cityIds = new int[n + 1][];
        groupNames[0] = "定位城市";
        cityNames[0] = new String[]{"定位中"};
        cityIds[0] = new int[]{0};
        for (int i = 0; i < n; i++) {
            groupNames[i + 1] = ProvinceCityData.PROVINCE_NAMES[i];
            groupIds[i + 1] = i + 1;
            String[] cities = ProvinceCityData.CITY_NAMES[i];
            cityNames[i + 1] = cities.clone();
            cityIds[i + 1] = new int[cities.length];
            for (int j = 0; j < cities.length; j++) {
                cityIds[i + 1][j] = (i + 1) * 100 + j + 1;
            }
        }
    }

    private static String trim(String city) {
        return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** The id of a city by name (a trailing 市 is ignored), or -1 when it is not listed. */
    public static int getLocationMsgForCity(String cityName) {
        String name = trim(cityName);
        if (name == null || name.length() == 0) {
            return -1;
        }
        for (int i = 1; i < cityNames.length; i++) {
            for (int j = 0; j < cityNames[i].length; j++) {
                if (cityNames[i][j].equals(name)) {
                    return cityIds[i][j];
                }
            }
        }
        return -1;
    }

    /** The name of a city by id, or "" when the id is unknown. */
    public static String getLocaltionCityNameForCityId(int cityId) {
        for (int i = 1; i < cityIds.length; i++) {
            for (int j = 0; j < cityIds[i].length; j++) {
                if (cityIds[i][j] == cityId) {
                    return cityNames[i][j];
                }
            }
        }
        return "";
    }

    /** Remembers the located city. */
    public static void setLocationMsgForCity(String city) {
        locationCity = city == null ? "" : trim(city);
    }
}
