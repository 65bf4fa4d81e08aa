/*
 * Maps the default locale's country code to an int. A code of ID gives kLDLocaleCountryIndonesia
 * (1); any other code, a null code or an exception gives kLDLocaleCountryOther (1000).
 * kLDLocaleCountryUnknow is not returned by getCountry.
 */
package com.belvirex.cakelegend;

public class LDLocale {
	public static int kLDLocaleCountryUnknow = 0;
	public static int kLDLocaleCountryIndonesia = 1;
	public static int kLDLocaleCountryOther = 1000;

	static public int getCountry() {
		int country = kLDLocaleCountryOther;
		try {
			String code = java.util.Locale.getDefault().getCountry();
			if (code != null)
			{
				if (code.equals("ID")) {
					country = kLDLocaleCountryIndonesia;
				}
				else {
					country = kLDLocaleCountryOther;
				}
			}
			else {
				country = kLDLocaleCountryOther;
			}
		} catch (Exception e) {
			 
		}
		return country;
	}
}
