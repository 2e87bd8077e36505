package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu place search SDK's PoiIndoorResult (the app runs no indoor search).
 */
public class PoiIndoorResult {
}
