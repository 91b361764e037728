package me.belvaro.diskinfo.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;

import java.util.Calendar;

import me.belvaro.diskinfo.dialogs.ChangelogDialog;
import me.belvaro.diskinfo.pro.R;
import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The night mode default applies to the whole app, not just this activity, and is set
		// again each time this screen is created.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		AboutPage aboutPage = new AboutPage(this)
				.isRTL(false)
				.setImage(R.drawable.ic_launcher)
				.setDescription(getString(R.string.app_name))
				.addItem(new Element().setTitle(getVersionText()))
				.addItem(createHistoryItem())
				.addPlayStore(getAppPackage())
				.addItem(new Element().setTitle(getCopyright()).setGravity(Gravity.CENTER));

		addTranslations(aboutPage);

		// create() builds the view from the items added so far, so every addItem call must come
		// before it.
		setContentView(aboutPage.create());
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning true tells the framework the up navigation was handled here.
		onBackPressed();
		return true;
	}

	private void addTranslations(AboutPage aboutPage) {
		aboutPage.addGroup(getString(R.string.translations));
		aboutPage.addItem(buildItem(R.drawable.us, "English: Example Apps"));
		aboutPage.addItem(buildItem(R.drawable.it, "Italiano: Luca Verdi"));
		aboutPage.addItem(buildItem(R.drawable.pl, "Polski: Example Apps"));
		aboutPage.addItem(buildItem(R.drawable.br, "Português: Ana Souza"));
		aboutPage.addItem(buildItem(R.drawable.ru, "Русский: Ivan Petrov"));
		aboutPage.addItem(buildItem(R.drawable.ua, "Українська: Olena Koval"));
	}

	/**
	 * The lookup asks for this app's own package, and the hard-coded name is used only if that
	 * lookup throws.
	 */
	private String getAppPackage() {
		String packageName = "me.belvaro.diskinfo";
		try {
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			// Keep the default package name.
		}
		return packageName;
	}

	/**
	 * Tinting is turned off so the flag icons keep their own colors.
	 */
	private Element buildItem(Integer flag, String label) {
		return new Element().setAutoApplyIconTint(Boolean.FALSE).setIconDrawable(flag).setTitle(label);
	}

	Element createHistoryItem() {
		Element historyItem = new Element();
		historyItem.setTitle(getString(R.string.cl_title));
		historyItem.setIconDrawable(R.drawable.ic_history_black_24dp);
		historyItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built and shown on every click.
				new ChangelogDialog(AboutActivity.this).build().show();
			}
		});
		return historyItem;
	}


	private String getCopyright() {
		// The copy_right string needs one integer placeholder, such as %d, which receives the
		// current four-digit year.
		return String.format(getString(R.string.copy_right),
				Calendar.getInstance().get(Calendar.YEAR));
	}

	private String getVersionText() {
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//Do nothing
		}
		// If the lookup failed, versionName is still empty, so the version template is shown with
		// nothing in its placeholder.
		return String.format(getString(R.string.version), versionName);
	}

}
