package com.pelsavik.simuladoscnh.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Gives the view's outline rounded corners of radius dp and clips the view to it.
 */
fun View.roundCorners(radius: Float) {
	val radiusInPixels = radius * resources.displayMetrics.density
	outlineProvider = object : ViewOutlineProvider() {
		override fun getOutline(view: View, outline: Outline) {
			outline.setRoundRect(0, 0, view.width, view.height, radiusInPixels)
		}
	}
	clipToOutline = true
}
