package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKShareUrlResult, a share link answer: the app only names it in its listeners, and
 * MKSearch never delivers one.
 */
public class MKShareUrlResult {
}
