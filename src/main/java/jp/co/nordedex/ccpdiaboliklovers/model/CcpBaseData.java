/*
 * Plain data holder for one wallpaper and icon catalog item, with its product and display names,
 * price, two resource ids and a purchase flag. All String fields except description start as ""
 * and all numbers as 0, so callers get empty values rather than null until a setter runs.
 * description stays null until it is set.
 */
package jp.co.nordedex.ccpdiaboliklovers.model;

public class CcpBaseData {
	
	private String productId = "";
	private String liveWallpaperName = "";
	private String thumbName;
	private String iconName;
	private String iconContent;
	private String description;
	/**
	 * Whole-number price, filled either directly or by parsing text in setPriceStr.
	 */
	private int price;
	private int iconId;
	private int livethumbId;
	/**
	 * Purchase state of this one item, kept apart from the app-wide flag in CcpApplication.
	 */
	private boolean isPurchase;
	
	
	public CcpBaseData() {
		super();
		this.setThumbName("");
		this.iconName = "";
		this.iconContent = "";
		this.price = 0;
		this.iconId = 0;
		this.livethumbId = 0;
		this.isPurchase = false;
	}
	
	/**
	 * @return productId
	 */
	public String getProductId() {
		return productId;
	}
	/**
	 * @param productId セットする productId
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * @return liveWallpaperName
	 */
	public String getLiveWallpaperName() {
		return liveWallpaperName;
	}
	/**
	 * @param liveWallpaper セットする liveWallpaper
	 */
	public void setLiveWallpaperName(String liveWallpaper) {
		this.liveWallpaperName = liveWallpaper;
	}
	/**
	 * @return thumbName
	 */
	public String getThumbName() {
		return thumbName;
	}
	/**
	 * @param thumbName セットする thumbName
	 */
	public void setThumbName(String thumbName) {
		this.thumbName = thumbName;
	}
	/**
	 * @return iconName
	 */
	public String getIconName() {
		return iconName;
	}
	/**
	 * @param iconName セットする iconName
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	/**
	 * @return iconContent
	 */
	public String getIconContent() {
		return iconContent;
	}
	/**
	 * @param iconContent セットする iconContent
	 */
	public void setIconContent(String iconContent) {
		this.iconContent = iconContent;
	}
	/**
	 * @return price
	 */
	public int getPrice() {
		return price;
	}
	/**
	 * @param price セットする price
	 */
	public void setPrice(int price) {
		this.price = price;
	}
	
	/**
	 * @param price セットする price
	 */
	public void setPriceStr(String price) {
		// Text that is not a plain base-10 int resets price to 0, and null or "" count as such
		// text. "300" gives 300, while "300円" or "1.5" give 0.
		try {
			this.price = Integer.parseInt(price);
		} catch (NumberFormatException e) {
			this.price = 0;
		}
	}
	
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
	 * @return livethumbId
	 */
	public int getLivethumbId() {
		return livethumbId;
	}
	/**
	 * @param livethumbId セットする livethumbId
	 */
	public void setLivethumbId(int livethumbId) {
		this.livethumbId = livethumbId;
	}
	
	/**
	 * @return isPurchase
	 */
	public boolean isPurchase() {
		return isPurchase;
	}
	/**
	 * @param isPurchase セットする isPurchase
	 */
	public void setPurchase(boolean isPurchase) {
		this.isPurchase = isPurchase;
	}
	
	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description セットする description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
}
