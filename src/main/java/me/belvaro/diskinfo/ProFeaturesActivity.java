/*
 * Shows the pro features screen: onCreate sets the layout and toolbar, then adds
 * ProFeaturesFragment into the container only on a fresh start. Purchasing goes through
 * ProPurchase.launch, which is reached both from the get_pro menu item and from getPro.
 */
package me.belvaro.diskinfo;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import me.belvaro.diskinfo.pro.R;
import me.belvaro.diskinfo.util.ProPurchase;

public class ProFeaturesActivity extends AppCompatActivity {
	
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}
	
	public void getPro(View view) {
		ProPurchase.launch(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_features);
		setupToolbar();

		// A non-null saved state means the fragment manager re-adds the fragment itself, so adding
		// it here as well would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container,
							new ProFeaturesFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_pro_features, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.get_pro) {
			ProPurchase.launch(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
