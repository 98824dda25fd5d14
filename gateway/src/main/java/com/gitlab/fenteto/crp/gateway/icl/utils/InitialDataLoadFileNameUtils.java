package com.gitlab.fenteto.crp.gateway.icl.utils;

/**
 * 初始化数据加载文件名工具类
 *
 * <p>文件名格式: F[文件类型][参与者代码][日期][时分秒][子类别][子文件类型][顺序码][修改版本]
 * <ul>
 *   <li>F:初始化数据加载文件标识符(首字母)
 *   <li>文件类型:4位，字符型(DCTB)
 *   <li>参与者代码
 *   <li>日期:8位，数值型(格式:yyyyMMdd，日固定01)
 *   <li>时分秒:6位，数值型(固定000000)
 *   <li>子类别
 *   <li>子文件类型:1位，字符型(固定X)
 *   <li>顺序码
 *   <li>修改版本
 * </ul>
 */
public class InitialDataLoadFileNameUtils {

    /** ZIP文件扩展名 */
    private static final String EXT_ZIP = ".ZIP";

    private static final String PREFIX = "F";

    private static final String FILE_CATEGORY_DCTB = "DCTB";

    private static final String TIME_COMPONENT = "000000";

    /** 子文件类型固定为X */
    private static final String SUB_FILE_TYPE = "X";

    /** TXT文件扩展名 */
    private static final String EXT_TXT = ".TXT";

    private InitialDataLoadFileNameUtils() {
        // 工具类，禁止实例化
    }

    /**
     * 构建初始化数据加载文件基础名
     *
     * @param participantCode 参与者代码
     * @param contributionMonth 贡献月 (格式: yyyy-MM)
     * @param subCategory 子类别
     * @param sequenceNumber 顺序号
     * @param amendmentVersion 修订版本
     */
    public static String buildBaseName(
            String participantCode,
            String contributionMonth,
            String subCategory,
            String sequenceNumber,
            String amendmentVersion) {
        // Removes every hyphen and appends day 01, so "2024-03" becomes "20240301". The month
        // format is not checked, and a null month throws NullPointerException.
        String date = contributionMonth.replace("-", "") + "01";
        // Fields are joined with no separators, so each must already have its fixed width for the
        // name to split back apart. A null argument appears as the text "null".
        return PREFIX
                + FILE_CATEGORY_DCTB
                + participantCode
                + date
                + TIME_COMPONENT
                + subCategory
                + SUB_FILE_TYPE
                + sequenceNumber
                + amendmentVersion;
    }

    /**
     * 构建压缩包文件名
     *
     * <p>格式: [基础名].ZIP
     */
    public static String buildZipFileName(String baseName) {
        return baseName + EXT_ZIP;
    }

    /**
     * 构建TXT文件名
     *
     * <p>格式: [基础名].TXT
     */
    public static String buildTxtFileName(String baseName) {
        return baseName + EXT_TXT;
    }
}
