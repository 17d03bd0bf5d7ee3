/*
 * Builds a localized price text for a Play Billing subscription product from its offers.
 * getFormattedPrice takes the first pricing phase of the first non-trial offer and of the trial
 * offer, parses each ISO-8601 billingPeriod with java.time.Period, and fills "[*...*]"
 * placeholders in string resources. When a trial offer exists, the full-price text is nested
 * inside the trial template, and the remaining "[*period*]" gets the trial length.
 */
package com.pelsavik.simuladoscnh.util

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.pelsavik.simuladoscnh.R
import java.time.Period

typealias PricingPhase = ProductDetails.PricingPhase

class BillingFormatter {
    companion object {
        /**
         * Offer id that marks the trial offer; both phase lookups compare against it.
         */
        private const val FREE_TRIAL_OFFER_ID = "teste-gratis"

        private fun getFullSubscriptionPhase(product: ProductDetails): PricingPhase? {
            // Returns null when the product has no subscription offers or none matches.
            return product.subscriptionOfferDetails?.firstOrNull { it.offerId != FREE_TRIAL_OFFER_ID }?.pricingPhases?.pricingPhaseList?.get(0)
        }

        private fun getFreeTrialSubscriptionPhase(product: ProductDetails): PricingPhase? {
            return product.subscriptionOfferDetails?.firstOrNull{ it.offerId == FREE_TRIAL_OFFER_ID }?.pricingPhases?.pricingPhaseList?.get(0)
        }

        fun getFormattedPrice(product: ProductDetails, context: Context): String {
            val fullSubscriptionPhase = getFullSubscriptionPhase(product)
            val freeTrialPhase = getFreeTrialSubscriptionPhase(product)

            // Stays empty when neither phase is found.
            var subscriptionPrice = ""

            if (fullSubscriptionPhase != null) {
                val fullSubscriptionPeriod = Period.parse(fullSubscriptionPhase.billingPeriod)
                // An unmapped period yields null, so "[*period*]" is replaced with an empty
                // string.
                val fullSubscriptionPeriodString = formattedPeriod(fullSubscriptionPeriod)?.let { context.getString(it) }

                subscriptionPrice = context.getString(R.string.premium_subscription_price)
                    .replace("[*period*]", fullSubscriptionPeriodString ?: "")
                    .replace("[*price*]", fullSubscriptionPhase.formattedPrice)
            }

            if (freeTrialPhase != null) {
                // The full-price text, already filled, goes into "[*subscription_price*]", so the
                // later "[*period*]" replacement only touches the trial template's placeholder.
                subscriptionPrice = context.getString(R.string.premium_free_trial_subscription_price)
                    .replace("[*subscription_price*]", subscriptionPrice)

                val freeTrialDuration = Period.parse(freeTrialPhase.billingPeriod)
                val freeTrialDurationString = context.getString(R.string.free_trial_subscription_period)
                    .replace("[*days*]", freeTrialDuration.days.toString())

                subscriptionPrice = subscriptionPrice.replace("[*period*]", freeTrialDurationString)
            }

            return subscriptionPrice
        }

        /**
         * Maps a period to a resource id: "P1Y" gives year, "P1M" gives month, "P7D" (or "P1W")
         * gives week, "P1D" gives day, and any other value gives null; years are checked first.
         */
        private fun formattedPeriod(period: Period): Int? {
            when {
                period.years == 1 -> return R.string.year_subscription_period
                period.months == 1 -> return R.string.month_subscription_period
                period.days > 0 -> {
                    when (period.days) {
                        7 -> return R.string.week_subscription_period
                        1 -> return R.string.day_subscription_period
                    }
                }
            }
            return null
        }
    }
}
