package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKSuggestionResult, a search suggestion answer: the app only names it in its listeners, and
 * MKSearch never delivers one.
 */
public class MKSuggestionResult {
}
