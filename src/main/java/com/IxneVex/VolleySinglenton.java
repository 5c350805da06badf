/*
 * Lazily creates one shared holder of a Volley RequestQueue, so every caller gets the same queue.
 */
package com.IxneVex;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Administra singleton de la libreria volley
 */
public class VolleySinglenton {
	private static VolleySinglenton mVolleyS = null;
	private RequestQueue mRequestQueue;
	
	private VolleySinglenton(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}
	
	public static VolleySinglenton dameInstancia(Context context) {
		// Only the first caller's context builds the queue; later calls ignore their context and
		// return the existing instance.
		if(mVolleyS == null) {
			mVolleyS = new VolleySinglenton(context);
		}
		
		return(mVolleyS);
	}
	
	public RequestQueue dameRequestQueue() {
		return (mRequestQueue);
	}
}
