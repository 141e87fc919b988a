/*
 * Holds two parallel tables of Chinese provinces and their main cities, matched by index, and
 * looks up a province by exact name. getProvinceName walks the provinces in array order, checking
 * each province name before its cities, and returns the first match.
 */
package com.zennorix.huijiao.utils;

/**
 * Provinces and their main cities, for the city pickers. CITY_NAMES[i] are the cities of
 * PROVINCE_NAMES[i]; a municipality lists itself.
 */
public class ProvinceCityData {

    public static final String[] PROVINCE_NAMES = {
            "北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽",
            "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南", "陕西",
            "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆", "香港", "澳门"};

    /**
     * Must keep PROVINCE_NAMES' length and order. getProvinceName loops to CITY_NAMES.length and
     * indexes PROVINCE_NAMES with the same i, so an extra row here would throw
     * ArrayIndexOutOfBoundsException, and a shifted row gives wrong provinces.
     */
    public static final String[][] CITY_NAMES = {
            {"北京"}, {"天津"}, {"上海"}, {"重庆"},
            {"石家庄", "唐山", "秦皇岛", "邯郸", "保定", "张家口", "廊坊"},
            {"太原", "大同", "长治", "晋中", "运城"},
            {"沈阳", "大连", "鞍山", "抚顺", "丹东", "锦州"},
            {"长春", "吉林", "四平", "延边"},
            {"哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆"},
            {"南京", "无锡", "徐州", "常州", "苏州", "南通", "扬州"},
            {"杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "台州"},
            {"合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "安庆"},
            {"福州", "厦门", "莆田", "泉州", "漳州"},
            {"南昌", "景德镇", "九江", "赣州", "上饶"},
            {"济南", "青岛", "淄博", "烟台", "潍坊", "济宁", "临沂"},
            {"郑州", "开封", "洛阳", "新乡", "南阳", "信阳"},
            {"武汉", "黄石", "十堰", "宜昌", "襄阳", "荆州"},
            {"长沙", "株洲", "湘潭", "衡阳", "岳阳", "常德"},
            {"广州", "深圳", "珠海", "汕头", "佛山", "东莞", "中山", "惠州"},
            {"海口", "三亚"},
            {"成都", "绵阳", "德阳", "宜宾", "南充", "乐山"},
            {"贵阳", "遵义", "六盘水", "安顺"},
            {"昆明", "曲靖", "玉溪", "大理", "丽江"},
            {"西安", "宝鸡", "咸阳", "渭南", "汉中", "延安"},
            {"兰州", "天水", "酒泉", "张掖"},
            {"西宁", "海东"},
            {"台北", "高雄", "台中", "台南"},
            {"呼和浩特", "包头", "赤峰", "鄂尔多斯"},
            {"南宁", "柳州", "桂林", "北海"},
            {"拉萨", "日喀则"},
            {"银川", "石嘴山", "吴忠"},
            {"乌鲁木齐", "克拉玛依", "喀什", "伊犁"},
            {"香港"}, {"澳门"}};

    /** The province of a city (or of a province name itself), or "" when it is not listed. */
    public static String getProvinceName(String city) {
        if (city == null) {
            return "";
        }
        for (int i = 0; i < CITY_NAMES.length; i++) {
            // The province name is checked before its cities, so it maps to itself. For example
            // "吉林" is province 7 and also one of its cities, and both checks give "吉林". Matching
            // uses equals, so only exact names match.
            if (PROVINCE_NAMES[i].equals(city)) {
                return PROVINCE_NAMES[i];
            }
            for (String name : CITY_NAMES[i]) {
                if (name.equals(city)) {
                    return PROVINCE_NAMES[i];
                }
            }
        }
        // Unknown names give "" rather than null, just as a null city does.
        return "";
    }
}
