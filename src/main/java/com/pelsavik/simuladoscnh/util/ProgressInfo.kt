/*
 * Pairs a display label with an integer percentage.
 */
package com.pelsavik.simuladoscnh.util

data class ProgressInfo(
    val label: String,
    val percentage: Int
)
