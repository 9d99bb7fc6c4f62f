package app.util2;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalMath {
    // 将 double 转换为 BigDecimal 的方法，确保精度
    public static BigDecimal toBigDecimal(double value) {
        return new BigDecimal(Double.toString(value));
    }

    /**
     * 两个 double 类型数的加法，并返回四舍五入后的结果
     *
     * @param a 第一个 double 类型数
     * @param b 第二个 double 类型数
     * @return 两个 double 类型数的和，保留两位小数，ROUND_HALF_UP，四舍五入
     */
    public static double addDoubles(double a, double b) {
        BigDecimal bd1 = toBigDecimal(a);
        BigDecimal bd2 = toBigDecimal(b);
        BigDecimal sum = bd1.add(bd2);
        sum = sum.setScale(2, RoundingMode.HALF_UP);
        return sum.doubleValue();
    }

    /**
     * 对 double 类型的数截取小数位，直接舍去
     *
     * @param a 第一个 double 类型数
     * @return 小数位直接舍去，保留两位小数，ROUND_DOWN
     */
    public static double truncateDouble(double a) {
        BigDecimal bd = toBigDecimal(a);
        bd = bd.setScale(2, RoundingMode.DOWN);
        return bd.doubleValue();
    }

    /**
     * 对字符串转换的 double 类型数截取小数位，直接舍去
     *
     * @param num 一个表示数字的字符串
     * @return 小数位直接舍去的结果数 double，保留两位小数，ROUND_DOWN
     */
    public static double truncateStringToDouble(String num) {
        try {
            BigDecimal bd = new BigDecimal(num);
            bd = bd.setScale(2, RoundingMode.DOWN);
            return bd.doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 把 String 类型的数字转为 double 类型并四舍五入到两位小数
     *
     * @param num 数字的字符串形式
     * @return 结果 double ROUND_HALF_UP
     */
    public static double roundToDouble(String num) {
        try {
            BigDecimal bd = new BigDecimal(num);
            bd = bd.setScale(2, RoundingMode.HALF_UP);
            return bd.doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Double 类型转 String
     */
    public static String doubleToString(double value) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        return bigDecimal.toPlainString();
    }

    /**
     * Float 类型转 String
     */
    public static String floatToString(float value) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
        return bigDecimal.toPlainString();
    }

    /**
     * Double 类型转 String
     */
    public static String doubleToPlainString(double value) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
        return bigDecimal.toPlainString();
    }

    /**
     * String 按指定小数位数向下取整
     */
    public static String strToScale(String str, int scale) {
        BigDecimal bigDecimal = new BigDecimal(str);
        bigDecimal = bigDecimal.setScale(scale, RoundingMode.DOWN);
        return bigDecimal.toPlainString();
    }

    /**
     * String 不要四舍五入
     */
    public static String strToScaleUN(String str) {
        BigDecimal bigDecimal = new BigDecimal(str);
        bigDecimal = bigDecimal.setScale(0, RoundingMode.DOWN);
        return bigDecimal.toPlainString();
    }

    /**
     * 两个数字之间的加法，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的和
     */
    public static String addPlain(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal sum = bd1.add(bd2);
        return sum.stripTrailingZeros().toPlainString();
    }

    /**
     * 两个数字之间的加法，并返回四舍五入后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的和，ROUND_HALF_UP，四舍五入
     */
    public static String addRounded(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal sum = bd1.add(bd2);
        sum = sum.setScale(scale, RoundingMode.HALF_UP);
        return sum.stripTrailingZeros().toPlainString();
    }

    /**
     * 三个数字之间的加法，并返回四舍五入后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 三个数字之和，scale，ROUND_HALF_UP，四舍五入
     */
    public static String addThreeRounded(String a, String b, String c, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal sum = bd1.add(bd2).add(bd3);
        sum = sum.setScale(scale, RoundingMode.HALF_UP);
        return sum.stripTrailingZeros().toPlainString();
    }

    /**
     * 计算两个数字之间的乘法，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的乘积
     */
    public static String multiplyPlain(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal product = bd1.multiply(bd2);
        return product.stripTrailingZeros().toPlainString();
    }

    /**
     * 计算两个数字之间的乘法，并返回四舍五入后的结果，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的乘积，ROUND_HALF_UP，四舍五入
     */
    public static String multiplyRounded(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal product = bd1.multiply(bd2);
        product = product.setScale(scale, RoundingMode.HALF_UP);
        return product.stripTrailingZeros().toPlainString();
    }

    /**
     * 计算两个数字之间的乘法，并返回四舍五入后的结果，不去除尾部的 0
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的乘积，ROUND_HALF_UP，四舍五入
     */
    public static String multiplyRoundedKeepZeros(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal product = bd1.multiply(bd2);
        product = product.setScale(scale, RoundingMode.HALF_UP);
        return product.toPlainString();
    }

    /**
     * 计算三个数字之间的乘法，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 乘积
     */
    public static String multiplyThree(String a, String b, String c) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal product = bd1.multiply(bd2).multiply(bd3);
        return product.stripTrailingZeros().toPlainString();
    }

    /**
     * 三个数字之间的加法，并返回四舍五入后的结果，不去除尾部的 0
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 三个数字之和，scale，ROUND_HALF_UP，四舍五入
     */
    public static String addThreeHalfUp(String a, String b, String c, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal sum = bd1.add(bd2).add(bd3);
        sum = sum.setScale(scale, RoundingMode.HALF_UP);
        return sum.toPlainString();
    }

    /**
     * 计算三个数字之间的乘法，按指定小数位数向下取整
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 乘积，ROUND_DOWN，向下取整
     */
    public static String multiplyThreeTruncated(String a, String b, String c, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal product = bd1.multiply(bd2).multiply(bd3);
        product = product.setScale(scale, RoundingMode.DOWN);
        return product.toPlainString();
    }

    /**
     * 计算三个数字之间的乘法，并返回按指定小数位数四舍五入后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 乘积，ROUND_HALF_UP，四舍五入
     */
    public static String multiplyThreeHalfUp(String a, String b, String c, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal product = bd1.multiply(bd2).multiply(bd3);
        product = product.setScale(scale, RoundingMode.HALF_UP);
        return product.toPlainString();
    }

    /**
     * 计算三个数字之间的乘法，并返回按指定小数位数四舍五入后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 乘积，ROUND_HALF_UP，四舍五入
     */
    public static String multiplyThreeHalfUpCopy(String a, String b, String c, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal product = bd1.multiply(bd2).multiply(bd3);
        product = product.setScale(scale, RoundingMode.HALF_UP);
        return product.toPlainString();
    }

    /**
     * 计算两个数字的乘法，按指定小数位数向下取整，并去除尾部的 0
     *
     * @param a 第一个数字，字符串
     * @param b 第二个数字，字符串
     * @return 两个数字之间的乘积，ROUND_DOWN，向下取整；出错时返回空字符串
     */
    public static String multiplyTruncated(String a, String b, int scale) {
        try {
            BigDecimal bd1 = new BigDecimal(a);
            BigDecimal bd2 = new BigDecimal(b);
            BigDecimal product = bd1.multiply(bd2);
            product = product.setScale(scale, RoundingMode.DOWN);
            return product.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 两个数字的乘法，并且不去除尾部的 0，并返回向下取整后的结果
     *
     * @param a 第一个数字，字符串
     * @param b 第二个数字，字符串
     * @return 两个数字之间的乘积，ROUND_DOWN，向下取整
     */
    public static String multiplyTruncatedKeepZeros(String a, String b, int scale) {
        try {
            BigDecimal bd1 = new BigDecimal(a);
            BigDecimal bd2 = new BigDecimal(b);
            BigDecimal product = bd1.multiply(bd2);
            product = product.setScale(scale, RoundingMode.DOWN);
            return product.toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 两个数字的减法，并返回四舍五入后的结果
     *
     * @param a 第一个数字849.526355
     * @param b 第二个数字695.6582
     * @return 两个数字之间的差，ROUND_HALF_UP，四舍五入
     */
    public static String subtractRounded(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal difference = bd1.subtract(bd2);
        difference = difference.setScale(scale, RoundingMode.HALF_UP);
        return difference.stripTrailingZeros().toPlainString();
    }

    /**
     * 两个数字的减法，并返回向下取整后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 向下取整，ROUND_DOWN
     */
    public static String subtractTruncated(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal difference = bd1.subtract(bd2);
        difference = difference.setScale(scale, RoundingMode.DOWN);
        return difference.toPlainString();
    }

    /**
     * 两个数字的减法，并返回四舍五入2位小数后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 四舍五入，ROUND_HALF_UP
     */
    public static String subtractToTwoDecimals(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal difference = bd1.subtract(bd2);
        difference = difference.setScale(2, RoundingMode.HALF_UP);
        return difference.toString();
    }

    /**
     * 两个数字之间的减法，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的差
     */
    public static String subtractPlain(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal sum = bd1.subtract(bd2);
        sum = sum.stripTrailingZeros();
        return sum.toPlainString();
    }

    /**
     * 两个字符串型数字的减法运算
     *
     * @param a 第一个字符串型数字
     * @param b 第二个字符串型数字
     * @return 两个数字的差值，如果参数非法则返回 0
     */
    public static String subtractSafe(String a, String b) {
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            try {
                BigDecimal bd1 = new BigDecimal(a);
                BigDecimal bd2 = new BigDecimal(b);
                BigDecimal difference = bd1.subtract(bd2);
                return difference.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        }
        return String.valueOf(0);
    }

    /**
     * 两个数字的减法，并返回四舍五入后的结果，不去除最后的0
     *
     * @param a 第一个数字10.00
     * @param b 第二个数字0.00
     * @return 两个数字之间的差，ROUND_HALF_UP，四舍五入
     */
    public static String subtractRoundedKeepZeros(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal difference = bd1.subtract(bd2);
        difference = difference.setScale(scale, RoundingMode.HALF_UP);
        return difference.toPlainString();
    }

    /**
     * 获得String转换后的整数，小数部分直接舍去
     *
     * @param s            原始值
     * @param defaultValue 默认值
     * @return String转换后的整数
     */
    public static int toIntOrDefault(String s, int defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        try {
            double dou = Double.parseDouble(s);
            return (int) dou;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 获得String转换后的整数，向下取整
     *
     * @param s            原始值
     * @param defaultValue 默认值
     * @return String转换后的整数
     */
    public static String toIntStringOrDefault(String s, String defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        try {
            double dou = Double.parseDouble(s);
            return String.valueOf((int) dou);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static double parseDoubleOrDefault(String s, int defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String s, int defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 计算数字中小数点后面的位数
     *
     * @param number 要计算的数字的字符串形式
     * @return 小数点后面的位数
     */
    public static int countDecimalPlaces(String number) {
        // 如果字符串是 null 或者为空字符串，则认为没有小数点之后的位数
        if (TextUtils.isEmpty(number)) return 0;
        // 如果字符串中包含小数点，则计算小数点之后的部分的长度
        if (number.indexOf(".") > 0) {
            return number.substring(number.indexOf(".")).length() - 1;
        } else {
            // 如果字符串中不包含小数点，则认为小数点之后的部分的长度为0
            return 0;
        }
    }

    /**
     * 计算数字中小数点前面的位数
     *
     * @param number 要计算的数字的字符串形式
     * @return 小数点前面的位数
     */
    public static int countIntegerDigits(String number) {
        // 如果字符串是 null 或者为空字符串，则认为小数点之前的部分的长度为0
        if (TextUtils.isEmpty(number)) return 0;
        // 如果字符串中不包含小数点，则整个字符串长度即为小数点之前的部分的长度
        if (number.indexOf(".") <= 0) return number.length();
        // 如果字符串中包含小数点，则截取小数点之前的部分的子字符串并计算其长度作为小数点之前的位数
        return number.substring(0, number.indexOf(".")).length();
    }

    /**
     * 去除小数部分尾部的0，小数部分全为0时一并去除小数点
     *
     * @param number 数字的字符串形式
     * @return 处理后的字符串，不含小数点时原样返回
     */
    public static String trimTrailingZeros(String number) {
        if (TextUtils.isEmpty(number) || number.indexOf(".") <= 0) return number;
        return number.replaceAll("0+?$", "").replaceAll("[.]$", "");
    }

    /**
     * 两个数字之间的加法，并返回四舍五入后的结果，不去除尾部的0
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的和，ROUND_HALF_UP，四舍五入
     */
    public static String addRoundedKeepZeros(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal sum = bd1.add(bd2);
        sum = sum.setScale(scale, RoundingMode.HALF_UP);
        return sum.toPlainString();
    }

    /**
     * 两个数字之间的加法，并截取固定位数后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的和，ROUND_DOWN，向下取整
     */
    public static String addTruncated(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal sum = bd1.add(bd2);
        sum = sum.setScale(scale, RoundingMode.DOWN);
        return sum.toPlainString();
    }

    /**
     * 两个数字之间的除法，并返回四舍五入后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的商，ROUND_HALF_UP，四舍五入
     */
    public static String divideHalfUpPlain(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal quotient = bd1.divide(bd2, scale, RoundingMode.HALF_UP);
        return quotient.toPlainString();
    }

    /**
     * 两个数字之间的除法，并返回向下取整后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的商，ROUND_DOWN，向下取整
     */
    public static String divideTruncated(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal quotient = bd1.divide(bd2, scale, RoundingMode.DOWN);
        return quotient.toPlainString();
    }

    /**
     * 两个数字之间的除法，并返回四舍五入后的结果，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的商，ROUND_HALF_UP，四舍五入
     */
    public static String divideHalfUpStripped(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal quotient = bd1.divide(bd2, scale, RoundingMode.HALF_UP);
        return quotient.stripTrailingZeros().toPlainString();
    }

    /**
     * 两个数字之间的除法，并返回四舍五入后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的商，ROUND_HALF_UP，四舍五入
     */
    public static String divideHalfUpCopy(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal quotient = bd1.divide(bd2, scale, RoundingMode.HALF_UP);
        return quotient.toPlainString();
    }

    /**
     * 对字符串数值进行连除操作，并返回四舍五入后的结果，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 连除的商，ROUND_HALF_UP，四舍五入
     */
    public static String divideChainStripped(String a, String b, String c, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal quotient = bd1.divide(bd2.multiply(bd3), scale, RoundingMode.HALF_UP);
        return quotient.stripTrailingZeros().toPlainString();
    }

    /**
     * 对字符串数值进行连除操作，并返回四舍五入后的结果，不去除尾部的0
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 连除的商，ROUND_HALF_UP，四舍五入
     */
    public static String divideChain(String a, String b, String c, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal bd3 = new BigDecimal(c);
        BigDecimal quotient = bd1.divide(bd2.multiply(bd3), scale, RoundingMode.HALF_UP);
        return quotient.toPlainString();
    }

    /**
     * 两个数字之间的除法，并返回向下取整后的整数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的商，ROUND_DOWN，向下取整
     */
    public static int divideToInt(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal quotient = bd1.divide(bd2, 0, RoundingMode.DOWN);
        return parseIntOrDefault(quotient.toPlainString(), 0);
    }

    /**
     * 两个数字的除法，并处理计算过程中的异常
     *
     * @param a            第一个数字
     * @param b            第二个数字
     * @param scale        小数位数
     * @param defaultValue 默认值
     * @return 除法结果，或者是默认值
     */
    public static String divideOrDefault(String a, String b, int scale, String defaultValue) {
        try {
            BigDecimal bd1 = new BigDecimal(a);
            BigDecimal bd2 = new BigDecimal(b);
            BigDecimal sum = bd1.divide(bd2, scale, RoundingMode.DOWN);
            return sum.toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 计算两个数字之间的除法，并返回向负无穷方向取整后的结果，自动为整数或者保留小数
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 两个数字之间的商，ROUND_FLOOR
     */
    public static String divideFloor(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal quotient = bd1.divide(bd2, scale, RoundingMode.FLOOR);
        return quotient.stripTrailingZeros().toPlainString();
    }

    /**
     * 计算两个数字的大小关系
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 返回值为-1、0或1，分别表示a小于、等于b或大于b
     */
    public static int compareDecimals(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        int compareResult = bd1.compareTo(bd2);
        return Integer.compare(compareResult, 0);
    }

    /**
     * 判断第一个数字是否大于第二个数字
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 如果第一个数字大于第二个数字，则返回true；否则返回false
     */
    public static boolean isGreater(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return false;
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        return bd1.compareTo(bd2) > 0;
    }

    /**
     * 判断第一个数字是否大于等于第二个数字
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 如果第一个数字 ≥ 第二个数字，则返回true；否则返回false
     */
    public static boolean isGreaterOrEqual(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return false;
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        return bd1.compareTo(bd2) >= 0;
    }

    /**
     * 判断第一个数字是否小于第二个数字
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 如果第一个数字小于第二个数字，则返回true；否则返回false
     */
    public static boolean isLess(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return false;
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        return bd1.compareTo(bd2) < 0;
    }

    /**
     * 判断第一个数字是否小于等于第二个数字
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @return 如果第一个数字 ≤ 第二个数字，则返回true；否则返回false
     */
    public static boolean isLessOrEqual(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return false;
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        return bd1.compareTo(bd2) <= 0;
    }

    /**
     * 计算 a / b * c，并返回四舍五入到两位小数后的结果
     *
     * @param a 第一个数字
     * @param b 第二个数字
     * @param c 第三个数字
     * @return 计算结果，保留两位小数，ROUND_HALF_UP，四舍五入
     */
    public static String calculateRatio(double a, double b, double c) {
        BigDecimal ratio = BigDecimal.valueOf(a / b * c);
        ratio = ratio.setScale(2, RoundingMode.HALF_UP);
        return ratio.toString();
    }
}
