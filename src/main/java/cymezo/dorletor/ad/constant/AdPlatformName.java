/*
 * String identifiers for ad platforms, held as interface constants so all code referring to a
 * platform uses the same spelling for each name.
 */
package cymezo.dorletor.ad.constant;

public interface AdPlatformName {

	public static final String DOMOB = "domob";
	public static final String YOUMI = "youmi";
	public static final String GDT = "gdt";
	public static final String WAPS = "waps";
	public static final String CHANCE = "chance";
	public static final String YQB = "yqb";

	public static final String WANDOUJIA = "wandoujia";
	public static final String BAYI = "bayi";
	/**
	 * Some values use mixed case, so exact String.equals matching must keep the capital letter.
	 */
	public static final String ADSMOGO = "adsMogo";
	public static final String MV = "mv";
	public static final String BAIDU = "baidu";
	public static final String AD_91 = "ad91";
	public static final String ANWO = "anwo";
	public static final String AD_360 = "ad360";
	public static final String AD_4399 = "ad4399";
	public static final String MUMAYI = "mumayi";
	public static final String MOBILE7 = "mobile7";
	public static final String FEIWO = "feiwo";
	/**
	 * The string value differs from the constant's name.
	 */
	public static final String SAGE = "aide";
	public static final String AD_COCOA = "adCocoa";
}
