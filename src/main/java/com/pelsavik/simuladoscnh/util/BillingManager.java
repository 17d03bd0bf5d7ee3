/*
 * Wraps a Play Billing client in one process-wide instance; init creates it and getInstance
 * returns it, or null before init. Building it creates the client and connects. Once setup reports
 * OK, it loads details of the two weekly subscriptions and, through separate async queries, writes
 * the active subscription, plus version and used-trial flags to PurchaseManager. After any
 * disconnect it retries a second later. initPurchaseProcess launches a flow for a loaded product,
 * and the result comes back through handlePurchasesUpdated, which acknowledges the purchase if
 * needed, records the entitlement and reports to billingPurchaseListener.
 */
package com.pelsavik.simuladoscnh.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

public class BillingManager {

    /**
     * Each call to init replaces this, building and connecting a new client.
     */
    private static BillingManager instance;
    public static void init(Application app){
        instance = new BillingManager(app);
    }
    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * This id is not in PREMIUM_VERSION_PRODUCTS, so its details are never queried; it is used
     * only in isPurchaseSubs, to mark a purchase as the plus version.
     */
    public static final String PLUS_VERSION_PRODUCT_ID = "com.pelsavik.simuladocnh.plus";
    public static final String WEEKLY_SUBS_PRODUCT_ID = "com.pelsavik.cnh.weekly";
    public static final String WEEKLY_SUBS_TRIAL_PRODUCT_ID = "com.pelsavik.cnh.weekly.trial";

    /**
     * The product list sent by queryPlusVersionProduct: the regular and the trial weekly
     * subscriptions, both typed SUBS.
     */
    public static List<QueryProductDetailsParams.Product> PREMIUM_VERSION_PRODUCTS;
    static {
        PREMIUM_VERSION_PRODUCTS = Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(WEEKLY_SUBS_PRODUCT_ID).setProductType(BillingClient.ProductType.SUBS).build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(WEEKLY_SUBS_TRIAL_PRODUCT_ID).setProductType(BillingClient.ProductType.SUBS).build()
        );
    }

    private BillingClient billingClient;

    /**
     * Every branch of handlePurchasesUpdated reports to this listener, so it has to be set before
     * a purchase flow returns. An update with several purchases calls it once per purchase.
     */
    public BillingPurchaseListener billingPurchaseListener;

    /**
     * Stays null until queryProduct gets a non-empty details list; an empty answer keeps the
     * previous value.
     */
    private List<ProductDetails> products;
    private final Context context;

    private BillingManager(Context context){
        this.context = context;
        start();
    }

    public List<ProductDetails> getProducts() {
        return products;
    }

    private void start(){

        // enablePendingPurchases lets pending purchases through; they reach handlePurchase in a
        // state other than PURCHASED and are reported as not purchased.
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this::handlePurchasesUpdated)
                .enablePendingPurchases()
                .build();

        startConnection();
    }

    private void startConnection(){

        // A setup result other than OK neither runs the queries nor retries; only a service
        // disconnect schedules another attempt.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    queryProduct();
                    checkActivePurchases();
                    checkPurchasesHistory();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Retries after 1000 ms on a new Timer thread by calling startConnection again,
                // and this repeats for each later disconnect.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startConnection();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Routes a purchase update by response code. OK with a list checks each purchase, and
     * ITEM_ALREADY_OWNED first starts a refresh of the stored flags. Every other code, cancel
     * included, goes to userDidNotPurchase.
     */
    private void handlePurchasesUpdated(BillingResult billingResult, List<Purchase> purchases){
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {

                handlePurchase(purchase, each -> {

                    if(each){
                        // For a purchase acknowledged just now, acknowledgePurchase saves it again
                        // right after this callback; both calls set the same flag to true.
                        savePremiumPurchase(purchase);
                        billingPurchaseListener.userDidPurchase();
                    }else{
                        // responseCode is OK here, so the listener receives OK for a purchase that
                        // is pending or could not be acknowledged.
                        billingPurchaseListener.userDidNotPurchase(responseCode);
                    }
                });
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            checkActivePurchases();
            billingPurchaseListener.userDidNotPurchase(responseCode);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            System.out.println("User Canceled");
            billingPurchaseListener.userDidNotPurchase(responseCode);
        } else {
            billingPurchaseListener.userDidNotPurchase(responseCode);
        }
    }

    /**
     * Three outcomes: PURCHASED and not yet acknowledged goes to acknowledgePurchase and answers
     * later; PURCHASED and acknowledged answers true at once; any other state answers false.
     */
    private void handlePurchase(Purchase purchase, Consumer<Boolean> listener){

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase, listener);
            }else{
                listener.accept(true);
            }
        }else{
            listener.accept(false);
        }
    }

    private void acknowledgePurchase(Purchase purchase, Consumer<Boolean> listener){

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // The listener is told before the entitlement is saved, and a failed acknowledgement saves
        // nothing.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                listener.accept(true);
                savePremiumPurchase(purchase);
            }else{
                listener.accept(false);
            }
        });
    }

    /**
     * Maps the first product id through isPurchaseSubs. A weekly id sets the subscription flag and
     * the plus id sets the plus flag; an unknown id or an empty product list changes nothing.
     */
    private void savePremiumPurchase(Purchase purchase){

        Optional<Boolean> isSubs = isPurchaseSubs(purchase);

        if(isSubs.isPresent()){
            if(isSubs.get()){
                PurchaseManager.setUserHasActiveSubscription(context, true);
            }else{
                PurchaseManager.setUserIsPlusVersion(context, true);
            }
        }
    }

    /**
     * Requests details for PREMIUM_VERSION_PRODUCTS; the answer arrives asynchronously on the
     * given listener.
     */
    private void queryPlusVersionProduct(ProductDetailsResponseListener queryProductDetailsResponse){

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(PREMIUM_VERSION_PRODUCTS)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, queryProductDetailsResponse);
    }

    private void queryProduct() {

        queryPlusVersionProduct((billingResult, productDetailsList) -> {
            // The response code is not checked, so an empty list, whatever its cause, leaves
            // products as it was.
            if (!productDetailsList.isEmpty()) {
                this.products = productDetailsList;
            }
        });
    }

    public void initPurchaseProcess(Activity activity, String productId){

        // Matches the exact product id against the loaded details; for example, productId(true)
        // gives the trial weekly id.
        Optional<ProductDetails> product = this.products.stream().filter(each -> each.getProductId().equals(productId)).findFirst();

        if(product.isPresent()){

            ProductDetails productDetails = product.get();

            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();

            // A product without subscription offers has a null offer list, and no flow starts and
            // no message is printed.
            if(subscriptionOfferDetailsList != null){

                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        Collections.singletonList(

                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(subscriptionOfferDetailsList.get(0).getOfferToken())
                                        .build()
                        );

                BillingFlowParams billingFlowParams =  BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                billingClient.launchBillingFlow(activity, billingFlowParams);
            }
        }else{
            System.out.println("PRODUCT ID: " + productId + "NOT FOUND");
        }
    }

    /**
     * Runs two independent queries. The subscription flag becomes true if any SUBS purchase is
     * PURCHASED and acknowledged, and the plus flag is set the same way from INAPP purchases. An
     * OK answer with no such purchase sets the flag false, while a non-OK answer leaves it
     * unchanged.
     */
    private void checkActivePurchases(){

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {

            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                boolean hasActivePurchase = list.stream().anyMatch(each -> each.getPurchaseState() == Purchase.PurchaseState.PURCHASED && each.isAcknowledged());
                PurchaseManager.setUserHasActiveSubscription(context, hasActivePurchase);
            }
        });

        QueryPurchasesParams queryPlusVersionPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(queryPlusVersionPurchasesParams, (billingResult, list) -> {
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                boolean isPlusVersion = list.stream().anyMatch(each -> each.getPurchaseState() == Purchase.PurchaseState.PURCHASED && each.isAcknowledged());
                PurchaseManager.setUserIsPlusVersion(context, isPlusVersion);
            }
        });
    }

    /**
     * Marks the trial as used if the first product of any SUBS history record is the trial weekly
     * id; a non-OK or null result leaves the flag unchanged.
     */
    private void checkPurchasesHistory(){

        QueryPurchaseHistoryParams queryPurchaseHistoryParams =
                QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();

        billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, (billingResult, purchaseHistoryRecordList) -> {

            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null){
                boolean hasTestedFreePeriod = purchaseHistoryRecordList.stream().anyMatch(each -> {
                    if(!each.getProducts().isEmpty()){
                        return each.getProducts().get(0).equals(BillingManager.WEEKLY_SUBS_TRIAL_PRODUCT_ID);
                    }
                    return false;
                });
                PurchaseManager.setUserHasAlreadyTestedFreeSubscriptionPeriod(context, hasTestedFreePeriod);
            }
        });
    }

    /**
     * true picks the trial weekly id and false picks the regular weekly id.
     */
    public static String productId(boolean canUseTestPeriod){
        return canUseTestPeriod
                ? BillingManager.WEEKLY_SUBS_TRIAL_PRODUCT_ID
                : BillingManager.WEEKLY_SUBS_PRODUCT_ID;
    }

    /**
     * Reads the first product id. Either weekly id gives Optional.of(true) and the plus id gives
     * Optional.of(false); an empty list or any other id gives Optional.empty().
     */
    public static Optional<Boolean> isPurchaseSubs(Purchase purchase){

        if(!purchase.getProducts().isEmpty()){

            String productID = purchase.getProducts().get(0);

            if(productID.equals(WEEKLY_SUBS_PRODUCT_ID) || productID.equals(WEEKLY_SUBS_TRIAL_PRODUCT_ID)){
                return Optional.of(true);
            }else if(productID.equals(PLUS_VERSION_PRODUCT_ID)){
                return Optional.of(false);
            }
        }

        return Optional.empty();
    }
}
