package com.pridevio;

/**
 * The game-facing SDK interface that SdkProxy implements.
 */
public interface SdkInterface extends SdkPresenter {
}
