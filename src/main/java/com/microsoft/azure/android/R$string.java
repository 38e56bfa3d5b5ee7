/*
 * Holds one integer resource ID for a string resource of this package.
 */
package com.microsoft.azure.android;

public final class R$string {
	public static final int dummyString = 2131689638;
}
