/*
 * Runs the home screen, where the user opens existing documents, creates new ones and reopens
 * recent ones. onCreate builds the options menu, picks a layout strategy, inflates one of two
 * layouts depending on DocsAppLauncher.isAllInstalled, and connects the buttons and the recent
 * list to a HomeDocumentAdapter fed by the shared RecentDocuments session. The storage receiver is
 * registered in onResume and released in onPause, and the session is refreshed on resume and on
 * each storage mount or unmount. Pickers started with request codes 1 to 4 return to
 * onActivityResult, which works out a document uri and passes it to openDocument.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.a;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemListBuilder;
import com.google.android.apps.docs.editors.menu.MenuGroupBuilder;
import com.google.android.apps.docs.lormelio.actions.AboutAction;
import com.google.android.apps.docs.lormelio.doc.Prototype;
import com.google.android.apps.docs.lormelio.filepicker.FileListIcons;
import com.google.android.apps.docs.lormelio.homescreen.HomeDocumentAdapter;
import com.qo.android.filesystem.ExternalStorageHotPlugReceiver;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.StorageEventListener;
import com.qo.android.lormelio.LormelioDispatcher;
import com.qo.android.utils.DocsAppLauncher;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.mime.MimeTypes;
import com.lormelio.mx.engine.ArchiveUtils;

import java.io.File;
import java.util.Collections;

public class HomeActivity extends FragmentActivity implements StorageEventListener {
	/**
	 * Application-wide recent list, fetched in onCreate; this activity installs its listener there
	 * and removes it in onDestroy only while it still owns it.
	 */
	private RecentDocuments session;

	/**
	 * May be a ListView, which gets header and footer views, or another AbsListView, which gets
	 * neither.
	 */
	AbsListView recentGrid;

	/**
	 * Set to an empty item list in onCreate; later contents arrive through the session listener.
	 */
	HomeDocumentAdapter homeAdapter;
	private com.google.android.apps.docs.editors.menu.MenuFragment menuHelper;

	/**
	 * Receives the HOME events sent below; startSession in onStart and endSession in onStop
	 * bracket each visible period.
	 */
	org.apache.poi.hpsf.m eventTracker;
	/**
	 * Chosen once in onCreate; it supplies the header and footer layout ids, the open menu and the
	 * button and label wiring.
	 */
	HomeLayoutStrategy layoutStrategy;

	/**
	 * Read from ScreenSizeUtils.isTablet; it is passed to the menu setup and, together with a.c(),
	 * switches the open label text.
	 */
	private boolean tabletMode;

	/**
	 * Singleton from getInstance; it is registered only between onResume and onPause.
	 */
	private ExternalStorageHotPlugReceiver storageReceiver;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// Created first because the install check further down already sends an event through it.
		this.eventTracker = new org.apache.poi.hpsf.m(this);
		this.tabletMode = ScreenSizeUtils.isTablet(getResources());
		// When a.c() is true the storage-API layout is used, otherwise PhoneHomeLayout; the
		// strategy must exist before createOpenMenu and the header and footer inflation below.
		this.layoutStrategy = (a.c() ? new PhoneStorageApiHomeLayout(this)
				: new PhoneHomeLayout(this));
		// The helper must exist before setItemModel, onCreateOptionsMenu and dispatchKeyEvent use
		// it.
		this.menuHelper = ContentResolverUtil.attachMenuWithPopups(
				ContentResolverUtil.getMenuManager(this), this,
				this.tabletMode, 3, 0, 3, 0, null, null);
		MenuGroupBuilder newDocMenuBuilder = new MenuGroupBuilder();
		newDocMenuBuilder.setHeading(new CheckableMenuItem(
				com.lormelio.android.R.string.New,
				com.lormelio.android.R.drawable.content_new));

		newDocMenuBuilder.addItem(ActionMenuItem.create(
				com.lormelio.android.R.string.new_word_document_menu,
				com.lormelio.android.R.drawable.sm_toolbar_quickword,
				new HomeMenuListener(this)));

		newDocMenuBuilder.addItem(ActionMenuItem.create(
				com.lormelio.android.R.string.new_excel_document_menu,
				com.lormelio.android.R.drawable.sm_toolbar_quicksheet,
				new HomeMenuSecondListener(this)));

		newDocMenuBuilder.addItem(ActionMenuItem.create(
				com.lormelio.android.R.string.new_powerpoint_document_menu,
				com.lormelio.android.R.drawable.sm_toolbar_quickpoint,
				new NewPowerPointClickListener(this)));

		AboutAction aboutAction = new AboutAction(this);
		// The top-level order is the strategy's open group, the New group, About, then Help.
		MenuItemListBuilder menuBuilder = new MenuItemListBuilder();
		menuBuilder.addItem(this.layoutStrategy.createOpenMenu());
		menuBuilder.addItem(newDocMenuBuilder.build());
		menuBuilder.addItem(aboutAction.createAboutItem());
		menuBuilder.addItem(new ArchiveUtils(this, EventContext.HOME)
				.createHelpMenuItem());
		this.menuHelper.setItemModel(menuBuilder.build());
		
		/*
		 * Check whether all of the Neo editors are installed.
		 */
		if(DocsAppLauncher.isAllInstalled(this)){
			// This layout choice is made only once; onResume checks again and hides the promo
			// container if every editor has since been installed.
			eventTracker.sendEvent(EventContext.HOME,
					"TOMBSTONE_allTreeNeoEditorsAreInstalled_doNotShowYellowPromoBanner");
			setContentView(com.lormelio.android.R.layout.home_activity);
		}else{
			
			eventTracker.sendEvent(EventContext.HOME,
					"TOMBSTONE_notAllNeoEditorsAreInstalled_showYellowPromoBanner");
			setContentView(com.lormelio.android.R.layout.home_activity_with_neo_promo);
		}

		
		// Must be assigned before setListener below and before onResume calls refresh.
		this.session = com.lormelio.mx.MxApplication2.getInstance3()
				.getRecentDocs();

		// findViewById returns null when the inflated layout lacks the view, so the listener is
		// attached only when the button exists.
		Button installButton = (Button) findViewById(com.lormelio.android.R.id.home_activity_install_button);
		if (installButton != null) {
			installButton.setOnClickListener(new InstallButtonClickListener(this));
		}
		this.recentGrid = ((AbsListView) findViewById(com.lormelio.android.R.id.recent_grid));
		// Headers and footers are added before setAdapter further down; the null data and false
		// arguments make them unselectable.
		if ((this.recentGrid instanceof ListView)) {
			ListView recentList = (ListView) (ListView) this.recentGrid;
			recentList.setItemsCanFocus(true);
			recentList.addHeaderView(getLayoutInflater().inflate(
					this.layoutStrategy.headerLayoutId, null, false), null,
					false);

			recentList.addFooterView(getLayoutInflater().inflate(
					this.layoutStrategy.footerLayoutId, null, false), null,
					false);
		}

		// Any of these views may be null; PhoneHomeLayout null-checks each one.
		this.layoutStrategy.bindOpenButtons(
				findViewById(com.lormelio.android.R.id.open_drive_button),
				findViewById(com.lormelio.android.R.id.open_device_button),
				findViewById(com.lormelio.android.R.id.open_sapi_button));

		this.layoutStrategy.bindNewDocLabels(findViewById(com.lormelio.android.R.id.new_word_doc_text), 
				findViewById(com.lormelio.android.R.id.new_excel_doc_text),
				findViewById(com.lormelio.android.R.id.new_powerpoint_doc_text));

		setClickListenerIfPresent(
				findViewById(com.lormelio.android.R.id.new_word_doc_button),
				new NewWordDocClickListener(this));

		setClickListenerIfPresent(
				findViewById(com.lormelio.android.R.id.new_excel_doc_button),
				new HomeButtonClickListener(this));

		setClickListenerIfPresent(
				findViewById(com.lormelio.android.R.id.new_powerpoint_doc_button),
				new HomeOptionClickListener(this));

		// The first listener opens the item's document, and the second passes the item's uri to
		// a.a.
		this.homeAdapter = new HomeDocumentAdapter(
				this, new HomeItemClickListener(this),
				new RecentDocumentClickListener(this));

		this.recentGrid.setOnItemSelectedListener(new ItemSelectedListener(
				this));
		this.recentGrid.setAdapter(this.homeAdapter);
		// Starting empty lets the grid lay out before the session delivers any items.
		this.homeAdapter.setItems(Collections.emptyList());
		this.recentGrid.requestLayout();
		// Set after the adapter is attached, so updates always have a populated view to reach.
		this.session.setListener(new RecentsAdapterUpdater(this));
		if ((this.tabletMode) && (a.c())) {
			((TextView) findViewById(com.lormelio.android.R.id.open_from_file_label))
					.setText(com.lormelio.android.R.string.open_file_label);
		}

		// Only fetched here; registration waits for onResume.
		this.storageReceiver = ExternalStorageHotPlugReceiver.getInstance();
	}

	@Override
	public void onStart() {
		// Paired with endSession in onStop.
		this.eventTracker.startSession();
		super.onStart();
	}

	@Override
	public void onStop() {
		this.eventTracker.endSession();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// setListener refuses null. A home screen created since then keeps its own listener.
		if (this.session.listener != null && this.session.listener.activity == this) {
			this.session.listener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Undoes both registrations made in onResume, so storage callbacks stop while the activity
		// is paused.
		unregisterReceiver(this.storageReceiver);
		this.storageReceiver.removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume makes the recent list reflect changes made while the activity
		// was in the background.
		this.session.refresh();
		this.storageReceiver.addListener(this);
		// Media broadcasts carry file-scheme data, and a filter without addDataScheme("file")
		// would match none of them.
		IntentFilter f = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		f.addAction(Intent.ACTION_MEDIA_EJECT);
		f.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		f.addDataScheme("file");
		registerReceiver(this.storageReceiver, f);
		// Re-checked on every resume so the promo disappears once all editors are installed, for
		// example after the install button's Play Store trip.
		View promoView = findViewById(com.lormelio.android.R.id.home_activity_promo_container);
		if(promoView!=null && DocsAppLauncher.isAllInstalled(this)){
			promoView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return this.menuHelper.prepareMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Apart from the 3377 case, only request codes 1 to 4 with RESULT_OK (-1) reach the else
		// branch. For example, request 2 with result 0 goes to super.onActivityResult, while
		// request 3377 with result 1 opens data's uri and type directly.
		if (((requestCode != 1) && (requestCode != 2)
				&& (requestCode != 3) && (requestCode != 4) || (resultCode != -1))) {
			if ((requestCode == 3377) && (resultCode == 1)) {
				openDocument(data.getData(), data.getType());
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			// On this path data is dereferenced without a null check.
			Log.i("HomeActivity", "Uri is " + data.getDataString());
			Uri newUri;
			// Request 3 comes from showStorageMenu. Only the read and write grant bits of the
			// returned flags are kept; a read-only grant gives FLAG_GRANT_READ_URI_PERMISSION
			// alone.
			if (requestCode == 3) {
				int takeFlags = data.getFlags()
						& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				ContentResolverUtil.setIntValue(getContentResolver(),
						data.getData(), takeFlags);
				newUri = data.getData();
			} else {
				// For requests 1, 2 and 4, a Google Docs uri that also carries EXTRA_STREAM is
				// replaced by the stream uri; in every other case the data uri is used.
				if (data.hasExtra(Intent.EXTRA_STREAM) && FileUtils.isGoogleDocsUri(data.getData())) {
					newUri = (Uri)(data.getParcelableExtra(Intent.EXTRA_STREAM));
				} else {
					newUri = data.getData();
				}
			}
			// The type may be null, and openDocument accepts a null type.
			openDocument(newUri, data.getType());
		}
	}

	/**
	 * Called by the new-document listeners. It dispatches a file uri built from an empty path with
	 * the prototype's MIME type, sends the prototype itself as the NewDocumentType extra, and sets
	 * neoPromoCurrentActivityAsBackground.
	 */
	final void startNewDocument(Prototype aPrototype) {
		startActivity(LormelioDispatcher
				.createIntent(this, Uri.fromFile(new File("")),
						aPrototype.getMimeType())
				.putExtra(
						"com.lormelio.android.NewDocumentType",
						aPrototype)
				.putExtra("neoPromoCurrentActivityAsBackground", true));
	}

	/**
	 * A null type is let through; only a non-null type that FileListIcons rejects shows the short
	 * toast. HomeItemClickListener uses the same check.
	 */
	private void openDocument(Uri uri, String type) {

		if ((type == null) || (FileListIcons.isSupportedMimeType(type))) {
			startActivity(LormelioDispatcher.createIntent(this, uri, type));
		} else {
			Toast.makeText(this,
					com.lormelio.android.R.string.error_unknown_format, 0)
					.show();
		}
	}

	/**
	 * Names the target class in the com.google.android.apps.docs package explicitly and sends the
	 * office list as a "mimeTypes" extra; the Drive listeners call it for ACTION_PICK and then for
	 * the GET_CONTENT fallback.
	 */
	static Intent createPickIntent(String action, String className) {
		Intent pickIntent = new Intent(action);
		pickIntent.setType("*/*");
		pickIntent.setClassName("com.google.android.apps.docs", className);
		pickIntent.putExtra(
				"mimeTypes",
				MimeTypes.getOfficeExtensions().toArray(
						new String[0]));
		return pickIntent;
	}

	private static void setClickListenerIfPresent(View view,
			View.OnClickListener listener) {
		// A missing view or listener is skipped without any error.
		if ((view != null) && (listener != null)) {
			view.setOnClickListener(listener);
		}
	}

	static void setClickListenerIfPresent(HomeActivity activity, View view,
			View.OnClickListener listener) {
		setClickListenerIfPresent(view, listener);
	}

	static void setViewVisibility(HomeActivity activity, View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * A non-null label must be a TextView, or the cast throws ClassCastException.
	 */
	static void setLabelText(HomeActivity activity, View label, int textId) {
		if (label != null) {
			((TextView) label).setText(textId);
		}
	}

	/**
	 * Picks a document with the file browser in pick mode; the result comes back with request
	 * code 1.
	 */
	static void openFromDevice(HomeActivity activity) {
		// Addresses FileActivity inside this app by class name, so no chooser appears.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setClassName(activity, "com.lormelio.mx.single_activity.FileActivity");
		intent.setType("*/*");
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Opens a document through the storage access framework; the result comes back with request
	 * code 3, which takes a persistable grant.
	 */
	static void showStorageMenu(HomeActivity activity) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES,
				MimeTypes.getOfficeExtensions().toArray(new String[0]));
		activity.startActivityForResult(intent, 3);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {

		// Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so the menu helper gets the first
		// chance at each back release; if it consumes the event, the activity does no back
		// handling.
		if ((paramKeyEvent.getKeyCode() == 4)
				&& (paramKeyEvent.getAction() == 1)
				&& (this.menuHelper != null)
				&& (this.menuHelper.dispatchKeyEvent(paramKeyEvent))) {
			return true;
		}

		return super.dispatchKeyEvent(paramKeyEvent);
	}

	@Override
	public final void onStorageMounted() {
		// Both storage callbacks only refresh the session, and they arrive only while this
		// listener is added, between onResume and onPause.
		this.session.refresh();
	}

	@Override
	public final void onStorageUnmounted() {
		this.session.refresh();
	}
}
