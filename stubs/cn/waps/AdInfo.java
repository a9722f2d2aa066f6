/*
 * Stand-in for the ad description of the WAPS ad and points service (not rebuilt; see README).
 */
package cn.waps;

public class AdInfo {
}
