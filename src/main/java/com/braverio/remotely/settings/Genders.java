/*
 * Gender choices and the symbols stored in ResidentInfo.gender; Unknown uses the text "null",
 * which matches neither radio button.
 */
package com.braverio.remotely.settings;

public enum Genders
{
	Male("M"),
	Female("F"),
	Unknown("null");

	String mSymbol;

	Genders(String symbol)
	{
		mSymbol = symbol;
	}
}
