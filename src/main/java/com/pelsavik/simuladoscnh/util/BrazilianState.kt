/*
 * Pairs a numeric id with a state's display name.
 */
package com.pelsavik.simuladoscnh.util

data class BrazilianState(var id: Int, var name: String)
