/*
 * Keeps eight string values in static fields, so every caller in the process sees the same value.
 * Setters overwrite the stored value, and getters return the last one set.
 */
package teacher.longke.com.teacher.utils;

public class UserConfig {
    public static String getOrderID() {
        return OrderID;
    }

    /**
     * Any string, including null, is stored as given, so a null set here is what getOrderID later
     * returns.
     */
    public static void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public static String getGoodsTab1Image() {
        return GoodsTab1Image;
    }

    public static void setGoodsTab1Image(String goodsTab1Image) {
        GoodsTab1Image = goodsTab1Image;
    }

    public static String getGoodsTab2Image() {
        return GoodsTab2Image;
    }

    public static void setGoodsTab2Image(String goodsTab2Image) {
        GoodsTab2Image = goodsTab2Image;
    }

    /**
     * Every field starts as an empty string, so a getter called before its setter returns ""
     * rather than null. Nothing is saved, so the values are lost when the process ends.
     */
    private static String DiDian ="";
    private static String RecordFile ="";
    private static String ContentID ="";
    private static String ClassId ="";
    private static String GoodsId="";
    private static String GoodsTab1Image="";
    private static String GoodsTab2Image="";
    private static String OrderID="";

    public static String getGoodsId() {
        return GoodsId;
    }

    public static void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public static String getClassId() {
        return ClassId;
    }

    public static void setClassId(String classId) {
        ClassId = classId;
    }

    public static String getContentID() {
        return ContentID;
    }

    public static void setContentID(String contentID) {
        ContentID = contentID;
    }

    public static String getRecordFile() {
        return RecordFile;
    }

    public static void setRecordFile(String recordFile) {
        RecordFile = recordFile;
    }

    public static String getDiDian() {
        return DiDian;
    }

    public static void setDiDian(String diDian) {
        DiDian = diDian;
    }
}
