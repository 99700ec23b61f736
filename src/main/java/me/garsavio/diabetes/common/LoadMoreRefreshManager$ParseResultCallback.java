/*
 * Turns a raw page response into list items; isFirstIndex tells whether the response is for the
 * first page.
 */
package me.garsavio.diabetes.common;

import java.util.ArrayList;

public interface LoadMoreRefreshManager$ParseResultCallback {
	ArrayList parse(Object result, boolean isFirstIndex);
}
