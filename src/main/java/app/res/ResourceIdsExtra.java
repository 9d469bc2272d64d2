/*
 * Holds three int compile-time constants, the first two adjacent values.
 */
package app.res;

public abstract class ResourceIdsExtra {
	public static final int resIdExtraA = 2131886093, resIdExtraB = 2131886094, resIdExtraC = 2131886378;
}
