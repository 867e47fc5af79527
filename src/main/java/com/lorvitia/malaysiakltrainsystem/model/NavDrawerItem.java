package com.lorvitia.malaysiakltrainsystem.model;

/**
 * One drawer row: its title and icon resource id.
 */
public class NavDrawerItem {

	private final String title;
	private final int icon;

	/**
	 * opensWebsite marks the fares row; the row's click is handled by position, so no view reads it.
	 */
	public NavDrawerItem(String title, int icon, boolean opensWebsite) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
