package com.pridevio;

public interface RequestErrorListener {
    void onFailure(int upDate, int requestCode, String errorMessage);
}
