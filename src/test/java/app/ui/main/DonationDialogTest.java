/*
 * Drives the donation dialog that MainActivity opens when started with EXTRA_SHOW_DONATE_DIALOG,
 * against a BillingClient whose static products, purchases and availability flag each test fills
 * in before opening. Each test builds the activity, polls with waitFor until the MainFragment
 * tagged "donate" has a view binding, then checks the product rows, the header and message texts,
 * the spinner and the premium preference. A purchase flow is finished by calling
 * BillingClient.completePurchase; acknowledgement is then read back from the Purchase object and
 * the unlock from AppComponent's premiumPreference.
 */
package app.ui.main;

import static org.robolectric.Shadows.shadowOf;
import android.content.ComponentName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.cyroro.materialpods.MainActivity;
import com.cyroro.materialpods.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.binding.ProgressRecyclerBinding;
import app.scan.AppComponent;
import app.scan.AppConstants;

/** The donation dialog, opened as MainActivity opens it, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DonationDialogTest {
    private MainActivity activity;

    @Before
    public void emptyStore() {
        // Robolectric answers a bind with a null binder, which Room's multi-instance client rejects
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), "androidx.room.MultiInstanceInvalidationService"));
        // These lists and the flag are static and outlive a test, so each test starts from an
        // empty catalogue, no purchases and a reachable store.
        BillingClient.products.clear();
        BillingClient.purchases.clear();
        BillingClient.available = true;
    }

    /** BillingManager's LiveData live as long as the process: their posted values must land before the next test. */
    @After
    public void deliverPostedValues() {
        ShadowLooper.idleMainLooper();
    }

    private void addProducts() {
        BillingClient.products.add(new ProductDetails("sku_five_dollars", "Coffee (MaterialPods)", "A big coffee", "$5.00"));
        BillingClient.products.add(new ProductDetails("sku_one_dollar", "Pizza (MaterialPods)", "A slice of pizza", "$1.00"));
        BillingClient.products.add(new ProductDetails("sku_two_dollars", "Cake (MaterialPods)", "A piece of cake", "$2.00"));
    }

    private ProgressRecyclerBinding open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(AppConstants.EXTRA_SHOW_DONATE_DIALOG, true);
        // setup() runs the activity through create, start and resume. The dialog is added from
        // there, but it and its binding only appear after queued main-thread work runs, hence the
        // poll.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The fragment can be found before its view is bound, so both must be non-null.
        waitFor(() -> dialog() != null && dialog().viewBinding != null);
        return dialog().viewBinding;
    }

    private MainFragment dialog() {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("donate");
    }

    private void tapFirstProduct(ProgressRecyclerBinding b) throws InterruptedException {
        waitFor(() -> b.recycler.getChildCount() == 3);
        // Clearing the header means that a later wait for a header text passes only once the
        // dialog writes it again after the purchase flow. Otherwise the "no purchases" text shown
        // on opening would satisfy it at once.
        b.header.setText("");
        b.recycler.getChildAt(0).performClick();
    }

    private boolean isPro() {
        // A fresh AppComponent reads the stored preference, so the test sees what the dialog has
        // persisted, not a cached value.
        return new AppComponent(RuntimeEnvironment.getApplication()).premiumPreference.get();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of at most 500 rounds drains the main looper and then sleeps 10 ms, so the wait
        // gives up after roughly 5 seconds. The sleep gives work on other threads time to post
        // results that the next round delivers.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showDialogExtraOpensTheProductsFromGooglePlay() throws InterruptedException {
        addProducts();
        ProgressRecyclerBinding b = open();
        waitFor(() -> b.recycler.getChildCount() == 3);
        assertEquals(View.GONE, b.progress.getVisibility());
        String[][] expected = {{"Coffee", "A big coffee"}, {"Pizza", "A slice of pizza"}, {"Cake", "A piece of cake"}};
        for (int i = 0; i < 3; i++) {
            View row = b.recycler.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.name_text)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.detail_text)).getText().toString());
        }
        // With no owned purchases, the header settles on the no-purchases status once the purchase
        // query answers.
        waitFor(() -> b.header.getText().toString().equals(text(R.string.donate_status_no_purchases)));
    }

    @Test
    public void theTaskIsLeftOutOfRecentsWhileTheDialogIsOpen() throws InterruptedException {
        // A one-element array lets the anonymous AppTask record the last flag it was given.
        boolean[] excluded = {false};
        ActivityManager.AppTask task = new ActivityManager.AppTask(null) {
            @Override
            public void setExcludeFromRecents(boolean exclude) {
                excluded[0] = exclude;
            }
        };
        // ActivityManager will hand out only this task, so the dialog's exclude call reaches the
        // override above.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        open();
        assertTrue(excluded[0]);
        dialog().dismiss();
        // The dialog's dismissal is delivered on the main looper, and only after that does the
        // flag return to false.
        ShadowLooper.idleMainLooper();
        assertFalse(excluded[0]);
    }

    @Test
    public void emptyCatalogueOrNoConnectionShowsAMessageNotASpinner() throws InterruptedException {
        ProgressRecyclerBinding b = open();
        // An empty catalogue shows the empty-catalogue message in text4, with the spinner hidden.
        waitFor(() -> b.text4.getText().toString().equals(text(R.string.donate_catalog_empty)));
        assertEquals(View.VISIBLE, b.text4.getVisibility());
        assertEquals(View.GONE, b.progress.getVisibility());

        // Products are present this time but the store is unavailable, so the error message shows
        // rather than the rows. A second activity is built for it.
        BillingClient.available = false;
        addProducts();
        ProgressRecyclerBinding failed = open();
        waitFor(() -> failed.text4.getText().toString().equals(text(R.string.donate_status_error)));
        assertEquals(View.GONE, failed.progress.getVisibility());
    }

    @Test
    public void unpaidPurchaseFlowUnlocksNothing() throws InterruptedException {
        addProducts();
        ProgressRecyclerBinding b = open();
        // The flow is started but never completed, so nothing reaches the purchase listener and
        // the premium flag stays off.
        tapFirstProduct(b);
        waitFor(() -> b.header.getText().toString().equals(text(R.string.donate_status_no_purchases)));
        assertFalse(isPro());
    }

    @Test
    public void completedPurchaseIsAcknowledgedAndUnlocksPro() throws InterruptedException {
        addProducts();
        ProgressRecyclerBinding b = open();
        tapFirstProduct(b);
        Purchase purchase = new Purchase("token-1", Purchase.PurchaseState.PURCHASED);
        // Delivers the purchased state to the listener. The dialog then acknowledges it, sets the
        // premium flag and hides the subheader.
        BillingClient.completePurchase(purchase);
        waitFor(() -> b.header.getText().toString().equals(text(R.string.donate_status_has_purchases)));
        assertTrue(purchase.isAcknowledged());
        assertTrue(isPro());
        assertEquals(View.GONE, b.subheader.getVisibility());
    }

    @Test
    public void ownedUnacknowledgedPurchaseIsAcknowledgedOnOpening() throws InterruptedException {
        addProducts();
        Purchase purchase = new Purchase("token-2", Purchase.PurchaseState.PURCHASED);
        // Already owned but unacknowledged when the store is queried on opening, so it is
        // acknowledged without any tap.
        BillingClient.purchases.add(purchase);
        ProgressRecyclerBinding b = open();
        waitFor(() -> purchase.isAcknowledged() && b.header.getText().toString().equals(text(R.string.donate_status_has_purchases)));
        assertTrue(isPro());
    }

    @Test
    public void pendingPurchasesUnlockNothing() throws InterruptedException {
        addProducts();
        Purchase owned = new Purchase("token-3", Purchase.PurchaseState.PENDING);
        BillingClient.purchases.add(owned);
        ProgressRecyclerBinding b = open();
        // An owned purchase that is still pending counts as no purchase in the header.
        waitFor(() -> b.header.getText().toString().equals(text(R.string.donate_status_no_purchases)));

        tapFirstProduct(b);
        Purchase pending = new Purchase("token-4", Purchase.PurchaseState.PENDING);
        // A pending result from a new flow switches the header to the pending status, and neither
        // purchase gets acknowledged.
        BillingClient.completePurchase(pending);
        waitFor(() -> b.header.getText().toString().equals(text(R.string.donate_status_pending)));
        assertFalse(owned.isAcknowledged());
        assertFalse(pending.isAcknowledged());
        assertFalse(isPro());
    }
}
