/*
 * Holds one list row as plain settable fields: an icon resource id, two text lines and a package
 * and class name. Nothing is checked or copied, so the id starts at 0 and the strings at null
 * until set.
 */
package jp.co.nordedex.ccpdiaboliklovers.model;

/**
 * リスト1行分のデータです。
 *
 */
public class ListData {

	/**
	 * Drawable resource id for the row's icon; 0 until set.
	 */
	private int iconId;
	/**
	 * First text line; in the app chooser list the tests find a row by matching this against an
	 * app's label.
	 */
	private String text1;
	private String text2;
	/**
	 * Package and class name are stored as given, with no check that they name an existing
	 * component.
	 */
	private String packageName;
	private String className;

	/**
	 * @return iconId
	 */
	public int getIconId() {
		return iconId;
	}
	/**
	 * @param iconId セットする iconId
	 */
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	/**
	 * @return text1
	 */
	public String getText1() {
		return text1;
	}
	/**
	 * @param text1 セットする text1
	 */
	public void setText1(String text1) {
		this.text1 = text1;
	}
	/**
	 * @return text2
	 */
	public String getText2() {
		return text2;
	}
	/**
	 * @param text2 セットする text2
	 */
	public void setText2(String text2) {
		this.text2 = text2;
	}
	/**
	 * @return packageName
	 */
	public String getPackageName() {
		return packageName;
	}
	/**
	 * @param packageName セットする packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * @return className
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * @param className セットする className
	 */
	public void setClassName(String className) {
		this.className = className;
	}
}
