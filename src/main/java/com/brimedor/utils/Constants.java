/*
 * Shared string constants for the app: preference keys and their file name, remote endpoint
 * addresses, three same-length category arrays, screen labels and short keys for passing content
 * data. UU is the base address that several of the endpoint strings are built from, so those
 * strings follow whatever host UU names.
 */
package com.brimedor.utils;

public class Constants {

    /**
     * 保存用户数据
     */
    public static String SHARE_USER_ID = "share_user_id";
    public static String SHARE_PWD = "share_pwd";

    /**
     * sharedPreference name
     */
    public static String SHARED_PREFERENCE = "SharedPreferences";

    /*** 广告链接*/
    public static String banner = "http://promo.example:8090/appad/tiyi1016/index.json";
    /**
     * LOGINURL through SQHomeUrl are built by concatenating UU when the class initializes, so UU
     * must stay declared above them, and reassigning UU later does not change the strings already
     * built.
     */
    public static String UU = "https://forum.example:8099";
    public static String U1 = "https://content.example/json/sjb/sjbxw.json";
    public static String U2 = "https://content.example/json/sjb/sjbys.json";
    public static String U3 = "https://content.example/json/sjb/sjbys.json";
    public static String U4 = "https://content.example/json/sjb/zqxw.json";
    public static String LOGINURL = UU + "/e/member/doaction.php";
    /**
     * GetInfo, Fatie and SearchUrl all resolve to the same ecms.php address, so any difference
     * between those requests has to come from the parameters sent with them.
     */
    public static String GetInfo = UU + "/e/DoInfo/ecms.php";
    public static String upData = UU + "/e/extend/json/sz.php?enews=lgjy";
    public static String Fatie = UU + "/e/DoInfo/ecms.php";
    public static String SearchUrl = UU + "/e/DoInfo/ecms.php";
    public static String SQHomeUrl = UU+"/e/DoInfo/ecms.php?enews=GetClassList&bclassid=37";
    public static String SQHomeUrl1 = "https://content.example/e/extend/newjson/json.php?enews=GetClassList&bclassid=281";
    public static String zxun = "https://content.example/e/extend/json/json.php";

    /**
     * classid, classid1 and classname each hold 28 entries in the same order, so index 0 is "70",
     * 70 and 励志文章, and index 27 is "97", 97 and 励志奖学金. An entry added to one array must be added
     * at the same index in the other two. The trailing comma adds no element.
     */
    public static String[] classid = {"70","71","72","73","74","75","76","77","78","79","80","81","82","83","84","85","86","87","88","89","90","91","92","93","94","95","96","97",};
    public static int[] classid1 = {70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90,91,92,93,94,95,96,97,};
    public static String[] classname = {"励志文章","励志故事","励志名言","励志电影","人生感悟","经典语录","职场励志","青春励志","为人处世","励志演讲","经典美文","励志口号","励志教育","大学生励志","成功励志","励志人物","名人名言","励志歌曲","人生哲理","经典句子","励志创业","高三励志","家庭教育","感悟亲情","伤感日志","励志书籍","励志诗歌","励志奖学金",};

//    APPNAME
    public static String DownloadAPPName = "lgjy.apk";

    public static String SCTT = "收藏详情";
    public static String SQ = "广场详情";
    public static String FTIE = "修改帖子";

    public static String XIEYIKEY = "XieyiKey";

    /**
     * 内容数据处理Key
     */
    public static String Newstext = "1";
    public static String Id = "2";
    public static String PIC = "3";
    public static String Title = "4";
    public static String XQType = "5";

}
