/*
 * Keeps the application context and one shared list in static fields, both set up in onCreate;
 * ensureItems creates the list on its first call and returns that same instance afterwards.
 */
package me.belvaro.diskinfo;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps the application context and the shared item list.
 */
public class App extends Application {
	private static Context appContext;
	private static List items = null;
	
	public static Context getContext() {
        return appContext;
    }
	
	public static List ensureItems() {
		if (items == null) {
			items = new ArrayList<>();
		}
		return items;
	}
	
	/**
	 * Returns null until ensureItems has run.
	 */
	public static List getItems() {
		return items;
	}

	@Override
	public void onCreate(){
        super.onCreate();
        App.appContext = this;
        ensureItems();
    }
}
