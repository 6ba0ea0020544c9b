package com.pridevio;

/**
 * The same callback under the name the requesters use.
 */
public interface RequestCallback<T> extends ApiCallback<T> {
}
