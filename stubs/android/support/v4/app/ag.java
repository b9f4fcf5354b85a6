// Stand-in for the support library's navigation helper, under the short name that the code uses.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ag {

	// Takes the activity up to the parent activity that the manifest names.
	public static void a(Activity activity) {
		Intent upIntent = activity.getParentActivityIntent();
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(upIntent);
		activity.finish();
	}

}
