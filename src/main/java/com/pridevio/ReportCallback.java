package com.pridevio;

/**
 * Result of a statistics report (StatsCallback).
 */
public interface ReportCallback {
}
