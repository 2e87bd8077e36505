package com.lorrodor.model;

/**
 * An empty class with no fields or methods, so instances hold no state.
 */
public class MapSearchBean {
}
