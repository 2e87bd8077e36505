/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.lorrodor.jiebonew;

public interface IMoreFindView {
}
