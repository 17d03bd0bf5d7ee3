/*
 * Main screen, shown as a three-tab ViewPager of fragments, plus a navigation drawer whose items
 * open a browser, an e-mail composer or the premium screen, and a banner ad that is hidden for
 * premium users. onCreate must call loadViews first, because every later setup step uses the view
 * fields it fills. Screen-view events go to Firebase Analytics when a tab is selected, on resume
 * and when the drawer closes, all through trackerAnalytics; "Tela Sobre" is logged when the drawer
 * opens.
 */
package com.pelsavik.simuladoscnh;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelsavik.simuladoscnh.Menu.ExercicioFragment;
import com.pelsavik.simuladoscnh.Menu.HistoricoFragment;
import com.pelsavik.simuladoscnh.Menu.SimuladosFragment;
import com.pelsavik.simuladoscnh.util.PurchaseManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import list.ActivityToolBar;

public class MainActivity extends ActivityToolBar
		implements NavigationView.OnNavigationItemSelectedListener {

	private DrawerLayout mDrawerLayout;
	private NavigationView mNavigationView;
	private ViewPager viewPager;
	private AdView adView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadViews();
		overrideOnBackPressed();
		// Sets the shadow drawn over the content when the drawer opens from the start edge.
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		setupPremiumVersionNavigationItem();
		mNavigationView.setNavigationItemSelectedListener(this);
		setupToggle();
		setupViewPager();
		loadBannerAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume rather than once in onCreate, so a purchase made in
		// PremiumVersionActivity hides the ad as soon as the user returns.
		if (isPlusVersion()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
		}

		if (viewPager != null) {
			trackerAnalytics(viewPager.getCurrentItem());
		}
	}

	private void loadViews() {
		setContentView(R.layout.activity_main);

		mDrawerLayout = findViewById(R.id.drawer_layout);
		mNavigationView = findViewById(R.id.NavigationView);
		viewPager = findViewById(R.id.pager);
		adView = findViewById(R.id.adView);
	}

	private void setupPremiumVersionNavigationItem() {
		// The span covers the whole title, from 0 to length(), so the premium item shows entirely
		// in the primary color.
		SpannableString premiumVersionTitle = new SpannableString(getString(R.string.about_premium_version));
		premiumVersionTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)),
				0, premiumVersionTitle.length(), 0);

		mNavigationView.getMenu().findItem(R.id.navigation_item_premium_version).setTitle(premiumVersionTitle);
	}

	private void setupViewPager() {
		TabLayout tabLayout = findViewById(R.id.sliding_tabs);
		// Keeps the tab indicator following the swipe position.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				trackerAnalytics(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		// The adapter must be set before setupWithViewPager, which builds the tabs from the
		// adapter's count and page titles.
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

		tabLayout.setupWithViewPager(viewPager);
	}

	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void trackerAnalytics(final int position) {
		// Positions match the adapter's order (0 simulados, 1 exercícios, 2 histórico); any other
		// position logs nothing.
		switch (position) {
			case 0:
				logScreenName("Tela Novo Simulado");
				break;

			case 1:
				logScreenName("Tela Lista Exerc\u00edcios");
				break;

			case 2:
				logScreenName("Tela Hist\u00f3rico");
				break;
		}
	}
	
	private void logScreenName(final String screenName) {
		Bundle bundle = new Bundle();
		// Sent as a SCREEN_VIEW event whose SCREEN_NAME is the fixed label for the page.
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
		FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
	}

	/*** PLUS VERSION ***/

	private boolean isPlusVersion() {
		return PurchaseManager.isPremiumUser(this);
	}

	/*** PLUS VERSION ***/

	private void overrideOnBackPressed() {
		// The callback is created enabled, so it handles every back press: the first press closes
		// an open drawer, and a press with the drawer closed finishes this activity and those
		// below it in the task.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
					mDrawerLayout.closeDrawer(GravityCompat.START);
				} else {
					finishAffinity();
				}
			}
		});
	}

	public void onSectionAttached(int sectionId) {
		Intent share = null;
		// Stays empty if the package info lookup throws, and the e-mail intents are then sent with
		// an empty body.
		String informacao = "";

		// app version and device info sent as the body of support e-mails
		try {
			informacao = "[Simulados CNH " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " - Android " +
					Build.VERSION.RELEASE + " - DEV " + Build.DEVICE + "]";
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (sectionId) {
			case R.id.navigation_item_faq:
				String faq = getString(R.string.content_section4);
				share = new Intent(Intent.ACTION_VIEW);
				share.setData(Uri.parse(faq));
				break;

			case R.id.navigation_item_contact:
				String contato = getString(R.string.content_section5);
				share = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle e-mail.
				share.setType("message/rfc822");
				share.putExtra(Intent.EXTRA_EMAIL, new String[]{"suporte@empresa.example"});
				share.putExtra(Intent.EXTRA_SUBJECT, contato);
				share.putExtra(Intent.EXTRA_TEXT, informacao);

				break;

			case R.id.navigation_item_problems:
				String problema = getString(R.string.content_section2);
				share = new Intent(Intent.ACTION_SEND);
				share.setType("message/rfc822");
				share.putExtra(Intent.EXTRA_EMAIL, new String[]{"suporte@empresa.example"});
				share.putExtra(Intent.EXTRA_SUBJECT, problema);
				share.putExtra(Intent.EXTRA_TEXT, informacao);
				break;

			case R.id.navigation_item_rate:
				share = new Intent(Intent.ACTION_VIEW);
				share.setData(Uri.parse(MyApplication.appURL));
				break;

			case R.id.navigation_item_suggestion:
				String sugestao = getString(R.string.content_section3);
				share = new Intent(Intent.ACTION_VIEW);
				share.setData(Uri.parse(sugestao));
				break;

			case R.id.navigation_item_more_apps:
				String maisApps = "https://play.google.com/store/apps/dev?id=0000000000000000000";
				share = new Intent(Intent.ACTION_VIEW);
				share.setData(Uri.parse(maisApps));
				break;

			case R.id.navigation_item_premium_version:
				// Both premium branches return early, so only the other items reach the chooser
				// below.
				if(isPlusVersion()) {
					// The dialog can only be closed with its OK button, since it is not
					// cancelable.
					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_CNH_DialogAlert);
					builder.setMessage(getString(R.string.jacomprou));
					builder.setCancelable(false);

					builder.setPositiveButton(
							"OK",
							(dialog, id) -> dialog.dismiss());

					AlertDialog alert = builder.create();
					alert.show();
					return;
				} else {
					PremiumVersionActivity.openFrom(this);
					return;
				}
		}

		startActivity(Intent.createChooser(share, "Share via"));
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		restoreActionBar();

		// Main menu items are shown only while the drawer is closed. onDrawerOpened and
		// onDrawerClosed invalidate the menu so it is rebuilt without or with them.
		if (!mDrawerLayout.isDrawerOpen(mNavigationView)) {
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button toggles the drawer; the item still goes on to super afterwards.
		if (item.getItemId() == android.R.id.home) {
			if (!mDrawerLayout.isDrawerOpen(mNavigationView)) {
				mDrawerLayout.openDrawer(mNavigationView);
			} else {
				mDrawerLayout.closeDrawer(mNavigationView);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(final MenuItem menuItem) {
		onSectionAttached(menuItem.getItemId());

		// Returning false leaves the tapped item unchecked in the drawer.
		return false;
	}

	private void setupToggle() {
		final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				// Rebuilds the options menu so onCreateOptionsMenu inflates the main items again
				// now the drawer is closed.
				supportInvalidateOptionsMenu();

				if (viewPager != null) {
					// Logs the tab again after the drawer closes, because opening the drawer
					// logged "Tela Sobre".
					trackerAnalytics(viewPager.getCurrentItem());
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				logScreenName("Tela Sobre");
				supportInvalidateOptionsMenu();
			}
		};

		// syncState is posted so it runs after the drawer has laid out and restored its open
		// state; otherwise the icon could show the wrong state.
		mDrawerLayout.post(mDrawerToggle::syncState);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
	}

	/**
	 * Adapter of the ViewPager.
	 * Extends FragmentPagerAdapter.
	 * Responsible for the creation of Fragments and their titles.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		static final int PAGE_COUNT = 3;
		private final String[] tabTitles;
		/**
		 * Caches fragments per position, so repeated getItem calls on this adapter reuse one
		 * instance per tab.
		 */
		private final Fragment[] fragments = new Fragment[PAGE_COUNT];
		
		public ViewPagerAdapter(final FragmentManager fragmentManager) {
			super(fragmentManager);
			// The titles must stay in the same order as the fragments that getItem builds for
			// positions 0 to 2.
			this.tabTitles = new String[]{
					MainActivity.this.getResources().getString(R.string.simulados),
					MainActivity.this.getResources().getString(R.string.exercicios),
					MainActivity.this.getString(R.string.historico)};
		}
		
		@NonNull
		@Override
		public Fragment getItem(final int position) {
			// A position outside 0 to 2 throws here before the switch is reached, so the default
			// branch never runs for a valid index.
			Fragment fragment = fragments[position];
			if (fragment == null) {
				fragment = switch (position) {
					case 0 -> SimuladosFragment.newInstance();
					case 1 -> ExercicioFragment.newInstance();
					case 2 -> HistoricoFragment.newInstance();
					default -> fragment;
				};
			}
			
			fragments[position] = fragment;
			
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(final int position) {
			return tabTitles[position];
		}
		
		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}
}
