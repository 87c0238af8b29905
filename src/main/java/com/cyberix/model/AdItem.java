/*
 * Plain holder for an ad's image URL, with an account and password string.
 */
package com.cyberix.model;


public final class AdItem {

	public String account;
	public String password;
	public String imageUrl;
}
