/*
 * Fetches a list of apps from a web service and hands it to the owning Activity. The constructor
 * stores the Activity and the ad type and takes the Activity as listener if it implements
 * GetServiceInterface. When Checksconnect reports a network, it then queues a form-encoded POST
 * through Actionsadapter. The response JSON becomes ServiceData entries, which are passed in one
 * call to onGridClickInterface. A failed request, a non-zero errFlag or malformed JSON produces no
 * call.
 */
package com.brirolin.shivalwp.matrix;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse_activity code to post the ad type and package name to the service and get response in json format
 */

public class Parse_activity {

	Activity parentContext;
	String mParams;
	private ArrayList<ServiceData> arrayListService;
	private GetServiceInterface getServiceInterface;

	private String packageName = "";
	private OverrideLoader overrideLoader;

	public Parse_activity(Activity _ctx, String _params) {
		this.parentContext = _ctx;
		this.mParams = _params;

		packageName = parentContext.getPackageName();

		overrideLoader = new OverrideLoader(parentContext);

		this.arrayListService = new ArrayList<ServiceData>();
		settingInterfaceListner(getServiceInterface);

		// Only an Activity that implements GetServiceInterface receives results; this assignment
		// comes before init so the listener is in place before any response arrives.
		if (parentContext instanceof GetServiceInterface) {
			getServiceInterface = (GetServiceInterface) parentContext;
		}
		init();
	}

	/**
	 * chk internet
	 */

	private void init() {
		// With no network, no request is made and nothing retries later.
		if (Checksconnect.isNewtworkOK()) {
			callServiceData();
		}
	}

	public void settingInterfaceListner(GetServiceInterface _onLoading) {
		this.getServiceInterface = _onLoading;
	}

	private void callServiceData() {

		try {
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					overrideLoader.JNIBitmapGet(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String resultJSON) {
							parsingJsonData(resultJSON);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					// Sent as the form fields adtype, which is the constructor's params string,
					// and packagename, which is this app's own package.
					Map<String, String> params = new HashMap<String, String>();
					params.put("adtype", mParams);
					params.put("packagename",parentContext.getPackageName());
					return params;
				}

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded; charset=UTF-8";
				}
			};
			Actionsadapter.getInstance().addToRequestQueue(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parsing json
	 * @param resultJSON
	 */

	private void parsingJsonData(String resultJSON) {
		try {
			JSONObject jsonObject = new JSONObject(resultJSON);

			// The expected shape is errFlag 0 plus a result array of objects with app_name,
			// app_packagename and app_icon; any other errFlag is ignored.
			if (jsonObject.getInt("errFlag") == 0) {

				JSONArray jsonArray = jsonObject.getJSONArray("result");

				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject childObject = jsonArray.getJSONObject(j);
					String application_name = childObject.getString("app_name");
					String package_name = childObject.getString("app_packagename");
					String app_icon = childObject.getString("app_icon");


					ServiceData serviceData = new ServiceData();
					serviceData.setApplicationName(application_name);
					serviceData.setPackageName(package_name);
					serviceData.setAppLogo(app_icon);
					// A missing key throws JSONException part way through the loop; earlier
					// entries stay in the list, but the listener is not called.
					arrayListService.add(serviceData);
				}
				if (arrayListService != null) {
					// The whole list goes to the listener in one call; it is empty if result was
					// an empty array.
					getServiceInterface.onGridClickInterface(arrayListService);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds one app's name, package and icon address; each field starts as an empty string.
	 */
	public class ServiceData {
		String applicationName = "";
		String packageName = "";

		public String getApplicationName() {
			return applicationName;
		}

		public void setApplicationName(String applicationName) {
			this.applicationName = applicationName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		String appLogo = "";

		public String getAppLogo() {
			return appLogo;
		}

		public void setAppLogo(String appLogo) {
			this.appLogo = appLogo;
		}
	}

	/**
	 * Grid view interface
	 */
	public interface GetServiceInterface {
		/**
		 * Called once with every parsed entry after a successful response.
		 */
		void onGridClickInterface(ArrayList<ServiceData> arrayListService);
	}
}
