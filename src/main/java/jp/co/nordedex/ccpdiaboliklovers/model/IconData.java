/*
 * Serializable pair of an icon resource id and an enabled flag, so it can travel as a Serializable
 * extra in an Intent or Bundle. The no-argument constructor gives id 0 and disabled.
 */
package jp.co.nordedex.ccpdiaboliklovers.model;

import java.io.Serializable;

public class IconData implements Serializable {
	
	private int iconId;
	private boolean isEnabled;
	
	public IconData() {
		this.iconId = 0;
		this.isEnabled = false;
	}
	
	public IconData(int iconId, boolean isEnable) {
		this.iconId = iconId;
		this.isEnabled = isEnable;
	}

	/**
	 * iconId
	 * 
	 * @return iconId
	 */
	public int getIconId() {
		return iconId;
	}

	/**
	 * iconId セットする
	 * 
	 * @param iconId
	 */
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	/**
	 * isEnabled
	 * 
	 * @return isEnabled
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * isEnabled セットする
	 * 
	 * @param isEnabled
	 */
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
