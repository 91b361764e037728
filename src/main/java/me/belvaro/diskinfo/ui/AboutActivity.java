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

public class AboutActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This sets the app-wide default, so night mode stays on for other screens after this one
		// closes.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

		// The action bar is null when the theme has none, so the up arrow is skipped then.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		a.a.a.a_2 aboutPage = new a.a.a.a_2(this)
				.a(false)
				.a(R.drawable.ic_launcher)
				.c(getString(R.string.app_name))
				.a(new a.a.a.c().a(getVersionText()))
				.a(createHistoryItem())
				.a(getAppPackage())
				.a(new a.a.a.c().a(getCopyright()).a(Gravity.CENTER));

		addTranslations(aboutPage);

		setContentView(aboutPage.a());
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning true marks the up press as handled after going back.
		onBackPressed();
		return true;
	}

	private void addTranslations(a.a.a.a_2 aboutPage) {
		aboutPage.b(getString(R.string.translations));
		aboutPage.a(buildItem(R.drawable.us, "English: Example Apps"));
		aboutPage.a(buildItem(R.drawable.it, "Italiano: Luca Verdi"));
		aboutPage.a(buildItem(R.drawable.pl, "Polski: Example Apps"));
		aboutPage.a(buildItem(R.drawable.br, "Português: Ana Souza"));
		aboutPage.a(buildItem(R.drawable.ru, "Русский: Ivan Petrov"));
		aboutPage.a(buildItem(R.drawable.ua, "Українська: Olena Koval"));
	}

	/**
	 * If the lookup fails, the literal name is shown instead of the installed one.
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

	private a.a.a.c buildItem(Integer flag, String label) {
		return new a.a.a.c().a(Boolean.FALSE).b(flag).a(label);
	}

	a.a.a.c createHistoryItem() {
		a.a.a.c clearHistory = new a.a.a.c();
		clearHistory.a(getString(R.string.cl_title));
		clearHistory.b(R.drawable.ic_history_black_24dp);
		clearHistory.a(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ChangelogDialog(AboutActivity.this).build().show();
			}
		});
		return clearHistory;
	}


	/**
	 * The year comes from the device clock each time the screen is built.
	 */
	private String getCopyright() {
		return String.format(getString(R.string.copy_right),
				Calendar.getInstance().get(Calendar.YEAR));
	}

	/**
	 * If the lookup fails, the version text is still shown, with an empty name.
	 */
	private String getVersionText() {
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//Do nothing
		}
		return String.format(getString(R.string.version), versionName);
	}

}
