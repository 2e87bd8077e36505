package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu place search SDK's PoiDetailResult (the app asks for no details).
 */
public class PoiDetailResult {
}
