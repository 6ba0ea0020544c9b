/*
 * Abstract ResultCallback that adds no members of its own.
 */
package com.pridevio.sdk.base;

import com.pridevio.ResultCallback;

public abstract class BaseMethodPasser implements ResultCallback {
}
