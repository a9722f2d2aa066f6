/*
 * Stand-in for the points callback of the WAPS ad and points service (not rebuilt; see README).
 */
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
