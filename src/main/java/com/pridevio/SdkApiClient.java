package com.pridevio;

/**
 * The synchronous requests of ApiClient2 under the name their type tokens use.
 */
public class SdkApiClient extends ApiClient2 {
}
