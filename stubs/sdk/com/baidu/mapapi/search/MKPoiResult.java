package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKPoiResult, a place search answer: the app only names it in its listeners, and
 * MKSearch never delivers one.
 */
public class MKPoiResult {
}
